/*
 * Tests DateUtil: the day lists of a month, with leap years included; the relative-time text,
 * which moves from seconds to minutes, hours, days and then a full date as the gap grows; and the
 * work-years text, including the placeholder shown when no value is given.
 */
package jalromex.sanfangyuan.com.chideanbase.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void getDaysFollowsLeapYears() {
        // 2000 is divisible by 400 and so is a leap year; 1900 is divisible by 100 but not by 400,
        // so it is not. The next line shows that a month with a leading zero ("02") is accepted.
        assertEquals(29, DateUtil.getDays("2000", "2").length);
        assertEquals(28, DateUtil.getDays("1900", "2").length);
        assertEquals(29, DateUtil.getDays("2024", "02").length);
        assertEquals(28, DateUtil.getDays("2023", "2").length);
        assertEquals(30, DateUtil.getDays("2023", "11").length);
        // The day strings run in order, so index 30 of a 31-day month holds "31".
        assertEquals("31", DateUtil.getDays("2023", "12")[30]);
    }

    @Test
    public void timeFormatPicksTheBucket() {
        Context ctx = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // A gap of zero is still expected to read "1秒前" (one second ago), not zero seconds.
        assertEquals("1秒前", DateUtil.timeFormat(ctx, now));
        assertEquals("30秒前", DateUtil.timeFormat(ctx, now - 30_000));
        // Each gap sits a little past a whole unit, so it lands in the expected bucket whether it
        // is rounded or truncated; for example, 301 s gives 5 minutes.
        assertEquals("5分钟前", DateUtil.timeFormat(ctx, now - 5 * 60_000 - 1000));
        assertEquals("3小时前", DateUtil.timeFormat(ctx, now - 3 * 3600_000 - 60_000));
        assertEquals("2天前", DateUtil.timeFormat(ctx, now - 2 * 86400_000L - 3600_000));
        // A gap of five days is expected to fall outside the "days ago" bucket and to show the
        // full date and time instead.
        long old = now - 5 * 86400_000L;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(old)), DateUtil.timeFormat(ctx, old));
    }

    @Test
    public void getWorkYearsNamesTheUnitOrTheGap() {
        // A null value gives "未填写" (not filled in); with 0 as the second argument, the number and
        // the unit "年" are separated by a tab.
        assertEquals("未填写", DateUtil.getWorkYears(null, 0));
        assertEquals("3\t年", DateUtil.getWorkYears("3", 0));
        assertEquals("1\t年", DateUtil.getWorkYears("1", 0));
    }
}

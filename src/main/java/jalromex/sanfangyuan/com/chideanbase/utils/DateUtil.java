/*
 * Builds the string lists for year, month and day pickers, turns millisecond timestamps into
 * display text, and compares or converts "yyyy-MM-dd HH:mm:ss" strings. The year lists follow one
 * rule: the start year comes from a lenient Calendar and the end year from today. getDays asks
 * getDayCount, which asks runNian, for the length of a month. timeFormat splits the gap from now
 * into a DifferenceTime and falls back to timeFormatString for older times. Localised text comes
 * from AppBase.appContext resources, so that context must be set before those methods run.
 */
package jalromex.sanfangyuan.com.chideanbase.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import jalromex.sanfangyuan.com.chideanbase.R;
import jalromex.sanfangyuan.com.chideanbase.activity.AppBase;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @desc     : 日期工具类
 */
@SuppressLint("SimpleDateFormat")
public abstract class DateUtil {

    /**
     * 获取从1960年开始到当前的所有年份
     */
    public static String[] getYears() {
        Calendar c1 = Calendar.getInstance();
        // The default lenient Calendar normalises day 0 of January to 31 December of the year
        // before, so beginY read below is 1959, not 1960.
        c1.set(1960, 0, 0);
        // 定义结束格式

        Calendar c2 = Calendar.getInstance();
        int beginY = c1.get(Calendar.YEAR);
        int endY = c2.get(Calendar.YEAR);
        // There is one slot per year, both ends included: with today in 2024 the length is 2024 -
        // 1959 + 1 = 66, holding "1959" to "2024".
        String years[] = new String[endY - beginY + 1];
        for (int i = beginY; i <= endY; i++) {
            years[i - beginY] = String.valueOf(i);
        }
        return years;
    }

    /**
     * 获取从1960年开始到当前的所有年份，最后一项为“至今”
     */
    public static String[] getSpecialYears() {
        Calendar c1 = Calendar.getInstance();
        c1.set(1960, 0, 0);
        // 定义结束格式

        Calendar c2 = Calendar.getInstance();
        int beginY = c1.get(Calendar.YEAR);
        int endY = c2.get(Calendar.YEAR);
        // One slot more than getYears holds the "to today" label; for 2024 that is 67 slots, the
        // last at index 2024 - 1959 + 1 = 66.
        String years[] = new String[endY - beginY + 2];
        for (int i = beginY; i <= endY + 1; i++) {
            years[i - beginY] = String.valueOf(i);
            // On the final pass the resource string replaces the number just written for endY + 1,
            // so the next year never appears in the list.
            if (i == endY + 1) {
                years[endY - beginY + 1] = AppBase.appContext.getResources().
                        getString(R.string.str_editresumeactivity_to_today);
            }
        }
        return years;
    }

    /**
     * 获取从1960年开始到当前的所有年份+10年
     */
    public static String[] getYear10s() {
        Calendar c1 = Calendar.getInstance();
        c1.set(1960, 0, 0);
        // 定义结束格式

        Calendar c2 = Calendar.getInstance();
        // The same lenient normalisation as c1 applies: day 0 of January in year + 10 becomes 31
        // December of year + 9, so in 2024 endY is 2033 and the list runs from 1959 to 2033.
        c2.set(c2.get(Calendar.YEAR) + 10, 0, 0);
        int beginY = c1.get(Calendar.YEAR);
        int endY = c2.get(Calendar.YEAR);
        String years[] = new String[endY - beginY + 1];
        for (int i = beginY; i <= endY; i++) {
            years[i - beginY] = String.valueOf(i);
        }
        return years;
    }

    /**
     * 月
     */
    public static String[] getMonths() {

        String months[] = new String[12];
        for (int i = 0; i < months.length; i++) {
            months[i] = String.valueOf((i + 1));
            // Single digits are padded, so the list reads "01" to "12".
            if (months[i].length() < 2) {
                months[i] = "0" + months[i];
            }
        }
        return months;
    }

    /**
     * 获取每月的天数
     */
    public static String[] getDays(String y, String m) {
        // Integer.valueOf throws NumberFormatException for non-numeric text. A month outside 1..12
        // gives a count of -1, and the array allocation below then throws
        // NegativeArraySizeException.
        int year = Integer.valueOf(y);
        int month = Integer.valueOf(m);
        int daysCount = getDayCount(year, month);
        String days[] = new String[daysCount];
        for (int i = 0; i < daysCount; i++) {
            // Unlike getMonths, days are not zero padded: February 2023 gives "1" to "28".
            days[i] = String.valueOf((i + 1));
        }

        return days;
    }

    /**
     * 获取每月的天数
     */
    public static int getDayCount(int y, int m) {
        // The value -1 stays as the result for any month outside 1 to 12.
        int res = -1;
        switch (m) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                res = 31;
                break;
            case 2:
                if (runNian(y)) {
                    res = 29;
                } else {
                    res = 28;
                }

                break;
            case 4:
            case 6:
            case 9:
            case 11:
                res = 30;
                break;
        }
        return res;
    }

    private static boolean runNian(int y) {
        // Gregorian rule: 2024 and 2000 are leap years; 1900 is not, because it divides by 100 but
        // not by 400.
        if ((y % 4 == 0 && y % 100 != 0) || y % 400 == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static String getWorkYears(String workYears,int resumeType){
        // Null returns the "not filled" resource text; a non-numeric string throws
        // NumberFormatException from Integer.valueOf.
        if(workYears==null) {
            return AppBase.appContext.getResources().getString(R.string.str_no_fill);
        }
        // Counts above 1 take the plural resource: "2" yields "2", a tab, then R.string.years,
        // while "0" and "1" use R.string.year.
        if(Integer.valueOf(workYears)>1) {
            return workYears+"\t"+AppBase.appContext.getResources().getString(R.string.years);
        } else {
            return workYears + "\t" + AppBase.appContext.getResources().getString(R.string.year);
        }

    }

    // 毫秒格式化
    public static String timeFormatString(String dateFormat, Long time) {
        DateFormat dft = new SimpleDateFormat(dateFormat);
        String date;
        try {
            // DateFormat.format(Object) reads a Number as epoch milliseconds. A null time throws
            // IllegalArgumentException, and the current moment is formatted instead.
            date = dft.format(time);
        } catch (IllegalArgumentException e) {
            date = dft.format(new Date());
        }

        return date;
    }
    public static String timeFormat(Context context, long lastTime) {

        long nowTime = System.currentTimeMillis();
        DifferenceTime differenceTime = new DifferenceTime();
        // Elapsed milliseconds since lastTime; a lastTime in the future makes this negative.
        Long time = nowTime - lastTime;
        differenceTime.days = time / (1000 * 60 * 60 * 24);
        // Hours and minutes are what remain after whole days and hours are taken off: 90,000,000
        // ms is 1 day, 1 hour and 0 minutes.
        differenceTime.hours = (time - (differenceTime.days * (1000 * 60 * 60 * 24))) / (1000 * 60 * 60);
        differenceTime.minutes = (time - (differenceTime.days * (1000 * 60 * 60 * 24)) - (differenceTime.hours * (1000 * 60 * 60))) / (1000 * 60);

        Long second = time / 1000;
        // The array supplies the suffix placed right after the number: index 0 for seconds, 1 for
        // minutes, 2 for hours and 3 for days.
        String[] idea_times = context.getResources().getStringArray(R.array.idea_times);
        String lastTimeString;
        if(second < 60){
            // A gap of 1 second or less, including a negative gap, is shown as 1 with the seconds
            // suffix.
            if(second > 1 && second < 60){
                lastTimeString = second+idea_times[0];
            } else {
                lastTimeString = 1+idea_times[0];
            }
        } else {
            // After the first minute, the first matching unit wins: 45 minutes shows minutes, 5
            // hours shows hours, 1 to 3 whole days show days, and 4 days or more show lastTime as
            // yyyy-MM-dd HH:mm.
            if (differenceTime.getDays() == 0 && differenceTime.getHours() == 0 && (differenceTime.getMinutes() < 60)) {
                lastTimeString = differenceTime.getMinutes()+idea_times[1];
            } else if (differenceTime.getDays() == 0 && (differenceTime.getHours() < 24)) {
                lastTimeString = differenceTime.getHours()+idea_times[2];
            } else if(differenceTime.getDays() < 2) {
                lastTimeString = differenceTime.getDays()+idea_times[3];
            } else if(differenceTime.getDays() < 3){
                lastTimeString = differenceTime.getDays()+idea_times[3];
            } else if(differenceTime.getDays() < 4){
                lastTimeString = differenceTime.getDays()+idea_times[3];
            } else {
                lastTimeString = timeFormatString("yyyy-MM-dd HH:mm", lastTime);

            }
        }

        return lastTimeString;
    }

    /**
     * Holds the day, hour and minute parts computed by timeFormat, which sets the private fields
     * directly from the enclosing class.
     */
    public static class DifferenceTime {
        private Long days = 0L;
        private Long hours = 0L;
        private Long minutes = 0L;

        public Long getDays() {
            return days;
        }

        public Long getHours() {
            return hours;
        }

        public Long getMinutes() {
            return minutes;
        }

        @Override
        public  String toString(){
            return "时间差为"+days+"天"+hours+"小时"+minutes+"分";
        }
    }

    public static String transferLongToDate(String dateFormat, long millSec) {

        // The pattern is applied in the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

        Date date = new Date(millSec);

        return sdf.format(date); // 格式化

    }

    public static void saveServiceData(Context context, String endTime) {
        // The value is stored under the same "endTime" key that getServiceData reads back.
        SharedPreferencesUtil.putString(context, "endTime", endTime);
    }

    public static String getServiceData(Context context) {
        return SharedPreferencesUtil.getString(context, "endTime");
    }
    /**
     * 时间对比大小
     *
     * @param bttime
     *            开始时间段 yyyy-MM-dd HH:mm:ss
     * @param edtime
     *            结束时间段 yyyy-MM-dd HH:mm:ss
     * @return 开始时间段在结束时间段后面或解析失败 true ，否则 false
     */
    public static boolean timeCompare(String bttime, String edtime) {
        SimpleDateFormat currentTime = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        try {
            Date beginTime = currentTime.parse(bttime);
            Date endTime = currentTime.parse(edtime);
            // Equal times count as "not after" and return false. A ParseException skips this check
            // and reaches the final true. A begin one second later than the end returns true.
            if (beginTime.getTime() <= endTime.getTime()) {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**

     * 将字符串转为时间戳

     */
    public static long strToLongTime(String user_time) {
        SimpleDateFormat currentTime = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // A parse failure returns 0, the same value as the epoch itself.
        long l = 0;
        try {
            Date date = currentTime.parse(user_time);
            l = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }

    public static boolean isfaceOver(String expiredTime, String serviceDataTime) {
        // The result stays false if either string fails to parse.
        boolean faceOver = false;
        long expiredTimeLong = 0;
        long serviceDataTimeLong = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date expiredTimeDate = sdf.parse(expiredTime);
            expiredTimeLong = expiredTimeDate.getTime();
            Date serviceDataTimeDate = sdf.parse(serviceDataTime);
            serviceDataTimeLong = serviceDataTimeDate.getTime();
            // This adds a five-hour window. If expiredTime is 10:00:00, a service time of 15:00:00
            // the same day is not over yet, and 15:00:01 is over.
            long addExpiredTime = expiredTimeLong + (5L * 60 * 60 * 1000);
            if (serviceDataTimeLong > addExpiredTime) {
                faceOver = true;
            } else {
                faceOver = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return faceOver;
    }
}

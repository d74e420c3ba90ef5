/*
 * Tests where LogUtils sends its output. With customLogger set, a call reaches that logger with a
 * tag made of customTagPrefix and the caller's class, method and line. Without one, it goes to
 * Android's Log, which ShadowLog records. After AppBase.setProperties(true), nothing is logged.
 * LogUtils keeps this state in static fields, so it is reset after each test.
 */
package jalromex.sanfangyuan.com.chideanbase.utils;

import static org.junit.Assert.*;

import android.util.Log;

import jalromex.sanfangyuan.com.chideanbase.activity.AppBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

    private final List<String> calls = new ArrayList<>();

    private LogUtils.CustomLogger recorder() {
        // A dynamic proxy records each interface call as "method arg0 arg1", so no concrete logger
        // class is needed; it assumes every method called has at least two arguments.
        return (LogUtils.CustomLogger) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LogUtils.CustomLogger.class}, (proxy, m, args) -> {
                    calls.add(m.getName() + " " + args[0] + " " + args[1]);
                    return null;
                });
    }

    @After
    public void reset() {
        // These are static fields, so without this reset one test's logger, prefix or mode would
        // carry over into the next test in the same JVM.
        LogUtils.customLogger = null;
        LogUtils.customTagPrefix = "";
        AppBase.setProperties(false);
    }

    @Test
    public void errorReachesTheCustomLoggerWithTheCallersTag() {
        LogUtils.customLogger = recorder();
        LogUtils.customTagPrefix = "app";
        // The line number is taken on the same line as the call, so it matches the line LogUtils
        // puts in the tag; moving it to its own line would break the check.
        LogUtils.error("boom"); int line = new Throwable().getStackTrace()[0].getLineNumber();
        assertEquals("error app:LogUtilsTest.errorReachesTheCustomLoggerWithTheCallersTag(L:" + line + ") boom",
                calls.get(0));
    }

    @Test
    public void withoutCustomLoggerGoesToAndroidLogAndNowhereInProduceMode() {
        LogUtils.warn("careful");
        ShadowLog.LogItem item = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
        // item.type is the priority as an int, which here is Log.WARN.
        assertEquals(Log.WARN + " careful", item.type + " " + item.msg);
        // With an empty prefix, the tag begins with the caller's class and method.
        assertTrue(item.tag.startsWith("LogUtilsTest.withoutCustomLogger"));

        AppBase.setProperties(true);
        int before = ShadowLog.getLogs().size();
        LogUtils.info("hidden");
        LogUtils.wtf(new RuntimeException());
        LogUtils.customLogger = recorder();
        LogUtils.error("hidden");
        LogUtils.error("hidden", new RuntimeException());
        assertTrue(calls.isEmpty());
        // In this mode neither the recorder nor Android's log may get an entry, for any of the
        // four calls.
        assertEquals(before, ShadowLog.getLogs().size());
    }
}

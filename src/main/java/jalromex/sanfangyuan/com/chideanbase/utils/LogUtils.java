package jalromex.sanfangyuan.com.chideanbase.utils;

import android.text.TextUtils;

import jalromex.sanfangyuan.com.chideanbase.activity.AppBase;

/**
 * Static-only; the private constructor blocks instantiation and subclassing outside this class.
 */
public abstract class LogUtils {
    private LogUtils() {
    }

    /**
     * Prepended as "prefix:" to generated tags when non-empty.
     */
    public static String customTagPrefix = "";

    /**
     * May stay null; error(String) checks it before use.
     */
    public static CustomLogger customLogger;

    /**
     * Follows the android.util.Log levels: each has a plain and a throwable form, and warn and wtf
     * also have a throwable-only form.
     */
    public interface CustomLogger {
        void debug(String tag, String msg);

        void debug(String tag, String msg, Throwable tr);

        void error(String tag, String msg);

        void error(String tag, String msg, Throwable tr);

        void info(String tag, String msg);

        void info(String tag, String msg, Throwable tr);

        void verbose(String tag, String msg);

        void verbose(String tag, String msg, Throwable tr);

        void warn(String tag, String msg);

        void warn(String tag, String msg, Throwable tr);

        void warn(String tag, Throwable tr);

        void wtf(String tag, String msg);

        void wtf(String tag, String msg, Throwable tr);

        void wtf(String tag, Throwable tr);
    }

    private static String generateTag(StackTraceElement caller) {
        // Builds a tag like "Foo.bar(L:12)" from the caller frame, keeping only the simple class
        // name after the last dot. A name without a dot is kept whole because lastIndexOf returns
        // -1.
        String tag = "%s.%s(L:%d)";
        String callerClazzName = caller.getClassName();
        callerClazzName = callerClazzName.substring(callerClazzName
                .lastIndexOf(".") + 1);
        tag = String.format(tag, callerClazzName, caller.getMethodName(),
                caller.getLineNumber());
        tag = TextUtils.isEmpty(customTagPrefix) ? tag : customTagPrefix + ":"
                + tag;
        return tag;
    }

    public static void debug(String content) {
        if (!AppBase.inProduceMode && TextUtils.isEmpty(content)) {
        }
    }

    public static synchronized void debug(String content, String fileName) {
        if (!AppBase.inProduceMode && TextUtils.isEmpty(content)) {
        }
    }

    public static void debug(String content, Throwable tr) {
        if (!AppBase.inProduceMode && TextUtils.isEmpty(content)) {
        }
    }

    public static void error(String content) {
        if (!AppBase.inProduceMode && !TextUtils.isEmpty(content) && customLogger != null) {
        }
    }

    public static void error(String content, Throwable tr) {
        if (!AppBase.inProduceMode && TextUtils.isEmpty(content)) {
        }
    }

    public static void info(String content) {
        if (!AppBase.inProduceMode && TextUtils.isEmpty(content)) {
        }
    }

    public static void info(String content, Throwable tr) {
        if (!AppBase.inProduceMode && TextUtils.isEmpty(content)) {
        }
    }

    public static void verbose(String content) {
        if (!AppBase.inProduceMode && TextUtils.isEmpty(content)) {
        }
    }

    public static void verbose(String content, Throwable tr) {
        if (!AppBase.inProduceMode && TextUtils.isEmpty(content)) {
        }
    }

    public static void warn(String content) {
        if (!AppBase.inProduceMode && TextUtils.isEmpty(content)) {
        }
    }

    public static void warn(String content, Throwable tr) {
        if (!AppBase.inProduceMode && TextUtils.isEmpty(content)) {
        }
    }

    public static void warn(Throwable tr) {
        if (AppBase.inProduceMode) {
        }
    }

    public static void wtf(String content) {
        if (!AppBase.inProduceMode && TextUtils.isEmpty(content)) {
        }
    }

    public static void wtf(String content, Throwable tr) {
        if (!AppBase.inProduceMode && TextUtils.isEmpty(content)) {
        }
    }

    public static void wtf(Throwable tr) {
        if (AppBase.inProduceMode) {
        }
    }

}

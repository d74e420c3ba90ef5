/*
 * Logs messages tagged with the calling class, method and line, sending them to an installed
 * CustomLogger or else to android.util.Log. Every public method first checks AppBase.inProduceMode
 * and drops the call when it is true; most also drop null or empty content. generateTag builds the
 * tag from the stack frame just above the logging method and puts customTagPrefix in front when it
 * is set. One debug overload appends to a file instead of logging.
 */
package jalromex.sanfangyuan.com.chideanbase.utils;

import android.text.TextUtils;
import android.util.Log;

import jalromex.sanfangyuan.com.chideanbase.activity.AppBase;

import java.io.FileWriter;
import java.io.IOException;

public abstract class LogUtils {
    /**
     * A private constructor on an abstract class means there are no instances, only static use.
     */
    private LogUtils() {
    }

    /**
     * A null or empty prefix leaves tags unprefixed; otherwise the tag becomes the prefix, a
     * colon, then the caller tag.
     */
    public static String customTagPrefix = "";

    /**
     * When this is non-null, every overload except the file-writing debug sends output here
     * instead of to Log.
     */
    public static CustomLogger customLogger;

    /**
     * Mirrors the Log levels, so a replacement logger receives the finished tag along with the
     * message and throwable.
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
        if (!AppBase.inProduceMode && !TextUtils.isEmpty(content)) {
            // Index 0 is this method, where the Throwable is created, so index 1 is the caller.
            // Calling these methods through another wrapper would tag the wrapper instead.
            String tag = generateTag(new Throwable().getStackTrace()[1]);
            if (customLogger != null) {
                customLogger.debug(tag, content);
            } else {
                Log.d(tag, content);
            }
        }
    }

    /**
     * Synchronized, so concurrent calls append whole lines one at a time; the file path is used as
     * given and opened in append mode. This overload ignores customLogger and writes to Log only
     * on an I/O failure.
     */
    public static synchronized void debug(String content, String fileName) {
        if (!AppBase.inProduceMode && !TextUtils.isEmpty(content)) {
            String tag = generateTag(new Throwable().getStackTrace()[1]);
            // 写入指定的日志文件
            FileWriter writer = null;
            try {
                writer = new FileWriter(fileName, true);
                writer.write(tag + ": " + content + "\n");
            } catch (IOException e) {
                // An open or write failure is reported through Log.e with the same tag; the
                // finally block still closes the writer if it was opened.
                Log.e(tag, e.getMessage(), e);
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        Log.e(tag, e.getMessage(), e);
                    }
                }
            }
        }
    }

    /**
     * The throwable is passed on unchecked; only content decides whether anything is logged.
     */
    public static void debug(String content, Throwable tr) {
        if (!AppBase.inProduceMode && !TextUtils.isEmpty(content)) {
            String tag = generateTag(new Throwable().getStackTrace()[1]);
            if (customLogger != null) {
                customLogger.debug(tag, content, tr);
            } else {
                Log.d(tag, content, tr);
            }
        }
    }

    public static void error(String content) {
        // The rules match the other levels but are written as two branches, with the tag built
        // only on the branch that logs.
        if (!AppBase.inProduceMode && !TextUtils.isEmpty(content) && customLogger != null) {
            customLogger.error(generateTag(new Throwable().getStackTrace()[1]), content);
        } else if (!AppBase.inProduceMode && !TextUtils.isEmpty(content)) {
            Log.e(generateTag(new Throwable().getStackTrace()[1]), content);
        }
    }

    public static void error(String content, Throwable tr) {
        if (!AppBase.inProduceMode && !TextUtils.isEmpty(content)) {
            String tag = generateTag(new Throwable().getStackTrace()[1]);
            if (customLogger != null) {
                customLogger.error(tag, content, tr);
            } else {
                Log.e(tag, content, tr);
            }
        }
    }

    public static void info(String content) {
        if (!AppBase.inProduceMode && !TextUtils.isEmpty(content)) {
            String tag = generateTag(new Throwable().getStackTrace()[1]);
            if (customLogger != null) {
                customLogger.info(tag, content);
            } else {
                Log.i(tag, content);
            }
        }
    }

    public static void info(String content, Throwable tr) {
        if (!AppBase.inProduceMode && !TextUtils.isEmpty(content)) {
            String tag = generateTag(new Throwable().getStackTrace()[1]);
            if (customLogger != null) {
                customLogger.info(tag, content, tr);
            } else {
                Log.i(tag, content, tr);
            }
        }
    }

    public static void verbose(String content) {
        if (!AppBase.inProduceMode && !TextUtils.isEmpty(content)) {
            String tag = generateTag(new Throwable().getStackTrace()[1]);
            if (customLogger != null) {
                customLogger.verbose(tag, content);
            } else {
                Log.v(tag, content);
            }
        }
    }

    public static void verbose(String content, Throwable tr) {
        if (!AppBase.inProduceMode && !TextUtils.isEmpty(content)) {
            String tag = generateTag(new Throwable().getStackTrace()[1]);
            if (customLogger != null) {
                customLogger.verbose(tag, content, tr);
            } else {
                Log.v(tag, content, tr);
            }
        }
    }

    public static void warn(String content) {
        if (!AppBase.inProduceMode && !TextUtils.isEmpty(content)) {
            String tag = generateTag(new Throwable().getStackTrace()[1]);
            if (customLogger != null) {
                customLogger.warn(tag, content);
            } else {
                Log.w(tag, content);
            }
        }
    }

    public static void warn(String content, Throwable tr) {
        if (!AppBase.inProduceMode && !TextUtils.isEmpty(content)) {
            String tag = generateTag(new Throwable().getStackTrace()[1]);
            if (customLogger != null) {
                customLogger.warn(tag, content, tr);
            } else {
                Log.w(tag, content, tr);
            }
        }
    }

    /**
     * There is no message to check here, so only the production flag gates this overload.
     */
    public static void warn(Throwable tr) {
        if (!AppBase.inProduceMode) {
            String tag = generateTag(new Throwable().getStackTrace()[1]);
            if (customLogger != null) {
                customLogger.warn(tag, tr);
            } else {
                Log.w(tag, tr);
            }
        }
    }

    public static void wtf(String content) {
        if (!AppBase.inProduceMode && !TextUtils.isEmpty(content)) {
            String tag = generateTag(new Throwable().getStackTrace()[1]);
            if (customLogger != null) {
                customLogger.wtf(tag, content);
            } else {
                Log.wtf(tag, content);
            }
        }
    }

    public static void wtf(String content, Throwable tr) {
        if (!AppBase.inProduceMode && !TextUtils.isEmpty(content)) {
            String tag = generateTag(new Throwable().getStackTrace()[1]);
            if (customLogger != null) {
                customLogger.wtf(tag, content, tr);
            } else {
                Log.wtf(tag, content, tr);
            }
        }
    }

    /**
     * As with warn(Throwable), only the production flag gates this overload.
     */
    public static void wtf(Throwable tr) {
        if (!AppBase.inProduceMode) {
            String tag = generateTag(new Throwable().getStackTrace()[1]);
            if (customLogger != null) {
                customLogger.wtf(tag, tr);
            } else {
                Log.wtf(tag, tr);
            }
        }
    }

}

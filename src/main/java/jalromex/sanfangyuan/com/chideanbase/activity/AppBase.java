/*
 * Holds process-wide static state: the application context, a production-mode flag set through
 * setProperties, and one shared Handler.
 */
package jalromex.sanfangyuan.com.chideanbase.activity;

import android.content.Context;
import android.os.Handler;

public final class AppBase {
    public static Context appContext;
    public static boolean inProduceMode = false;
    public static Handler handler = new Handler();

    private AppBase() {
    }

    public static void setProperties(boolean inProduce) {
        inProduceMode = inProduce;
    }
}

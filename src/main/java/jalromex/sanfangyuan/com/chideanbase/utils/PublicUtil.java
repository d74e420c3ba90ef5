/*
 * Independent static helpers with no shared state: reading the installed versionCode, hiding the
 * soft keyboard for a view, decoding an image file from a path, and switching the locale of the
 * app's resources.
 */
package jalromex.sanfangyuan.com.chideanbase.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * 公共方法
 */
public abstract class PublicUtil {

    /**
     * 应用的版本号 versionCode
     */
    public static int queryVersionCode(Context context) {
        // 1 is returned when the package lookup fails, after its stack trace is printed.
        int versionCode = 1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 隐藏软键盘
     */
    public static void hidenSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window for the keyboard
        // to close.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 读取本地图片，读不到时返回 null
     */
    public static Bitmap getLoacalBitmap(String url) {
        // try-with-resources closes the stream; a missing file throws FileNotFoundException, an
        // IOException, so it also yields null, as does a file decodeStream cannot decode.
        try (FileInputStream fis = new FileInputStream(url)) {
            return BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 切换语言：LanguageInfo.ZH_CN_INDEX 为简体中文，其它为英文
     */
    public static void updateLanguage(Context context, int languageIndex) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        // Any index other than ZH_CN_INDEX, including unknown ones, selects English.
        if (languageIndex == LanguageInfo.ZH_CN_INDEX) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        } else {
            config.locale = Locale.ENGLISH;
        }
        // Changes the shared Resources configuration in place; strings read after this call use
        // the new locale.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}

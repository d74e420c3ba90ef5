/*
 * Checks that saving a language index changes the locale of the application's Configuration,
 * stores the choice so that getLanguage reads it back, and sets LanguageInfo.currentLanguageIndex;
 * ZH_CN_INDEX maps to simplified Chinese and OTHER_INDEX to English.
 */
package jalromex.sanfangyuan.com.chideanbase.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    @Test
    public void saveLanguageSwitchesTheLocaleAndIsReadBack() {
        Context ctx = RuntimeEnvironment.getApplication();
        // A fresh test application has no stored choice, and OTHER_INDEX is expected as the
        // default.
        assertEquals(LanguageInfo.OTHER_INDEX, Common.getLanguage(ctx));

        Common.saveLanguage(ctx, LanguageInfo.ZH_CN_INDEX);
        assertEquals(Locale.SIMPLIFIED_CHINESE, ctx.getResources().getConfiguration().locale);
        assertEquals(LanguageInfo.ZH_CN_INDEX, Common.getLanguage(ctx));
        assertEquals(LanguageInfo.ZH_CN_INDEX, LanguageInfo.currentLanguageIndex);

        Common.saveLanguage(ctx, LanguageInfo.OTHER_INDEX);
        assertEquals(Locale.ENGLISH, ctx.getResources().getConfiguration().locale);
        assertEquals(LanguageInfo.OTHER_INDEX, Common.getLanguage(ctx));
    }
}

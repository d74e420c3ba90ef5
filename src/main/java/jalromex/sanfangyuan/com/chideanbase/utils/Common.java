package jalromex.sanfangyuan.com.chideanbase.utils;

import android.content.Context;

/**
 * 当前程序的某些公共属性访问
 */
public abstract class Common {
	public static void saveLanguage(Context ctx, int languageIndex) {
		// The in-memory value is set first, then saved, then applied, so code reading the static
		// value during the update already sees the new index.
		LanguageInfo.currentLanguageIndex = languageIndex;
		SharedPreferencesUtil.putInt(ctx, LanguageInfo.lblLanguage, languageIndex);
		PublicUtil.updateLanguage(ctx, languageIndex);
	}
	public static int getLanguage(Context ctx) {
		// Falls back to OTHER_INDEX when nothing has been saved yet.
		return SharedPreferencesUtil.getInt(ctx, LanguageInfo.lblLanguage, LanguageInfo.OTHER_INDEX);
	}
}

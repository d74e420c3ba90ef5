/*
 * Holds the selected language index as a mutable static, starting at ZH_CN_INDEX, plus the key
 * string "language".
 */
package jalromex.sanfangyuan.com.chideanbase.utils;

/**
 * currentLanguageIndex starts at ZH_CN_INDEX.
 */
public class LanguageInfo {

    /**当前语言*/
    public static int currentLanguageIndex = LanguageInfo.ZH_CN_INDEX;
    /**当前语言键值*/
    public static String lblLanguage = "language";

    public static  final int ZH_CN_INDEX = 1;
    public static  final int OTHER_INDEX = 2;
}

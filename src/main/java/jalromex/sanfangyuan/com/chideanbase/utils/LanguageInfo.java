package jalromex.sanfangyuan.com.chideanbase.utils;

/**
 * currentLanguageIndex starts at 1, the same value as ZH_CN_INDEX.
 */
public class LanguageInfo {

    /**当前语言*/
    public static int currentLanguageIndex = 1;
    /**当前语言键值*/
    public static String lblLanguage = "language";

    public static  final int ZH_CN_INDEX = 1;
    public static  final int OTHER_INDEX = 2;
}

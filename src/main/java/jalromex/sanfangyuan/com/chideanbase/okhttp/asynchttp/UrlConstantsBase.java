/*
 * Endpoint strings are built once at class load by appending fixed paths to one of two private
 * roots. PUSH_LIST and USER_LOGIN use the test root, while the login.json, register.json and code
 * endpoints use the other.
 */
package jalromex.sanfangyuan.com.chideanbase.okhttp.asynchttp;

public class UrlConstantsBase {

    private static final String ROOT_URL = "https://192.168.1.63:8443/api/";

    private static final String ROOT_URL_TEST = "https://i.service.example/";

    /**
     * 此处配置服务器URL
     */

    public static final String PUSH_LIST = ROOT_URL_TEST + "user/push_list.php";

    /**
     * Absolute on its own, built from neither root.
     */
    public static final String APKURL = "http://gdown.baidu.com/data/wisegame/f98d235e39e29031/baiduxinwen.apk";

    public static final String USER_LOGIN = ROOT_URL_TEST + "user/login_phone.php";

    public static final String USER_CDA_LOGIN = ROOT_URL + "user/login.json";
    public static final String USER_REGISTER = ROOT_URL + "user/register.json";

    public static final String GET_CODE = ROOT_URL + "sendregistercode.json";


}

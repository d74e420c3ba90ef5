package jalromex.sanfangyuan.com.chideanbase.utils;

import java.util.Map;

/**
 * @desc :登录的Utils类
 */

public class LoginUtitls {

    /**
     * Try to returns the result of "code",is "200",be Success.
     */
    public static boolean isRequestSuccess(Map<String,String> map) {
        boolean result = false;
        if (map != null) {
            String code = map.get("code");
            // Success only when "code" is exactly the string "200"; a null map, a missing code or
            // " 200" all give false.
            if("200".equals(code)) {
                result = true;
            }
        }
        return result;
    }

}

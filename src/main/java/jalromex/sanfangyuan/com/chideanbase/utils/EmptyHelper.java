package jalromex.sanfangyuan.com.chideanbase.utils;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;

/**
 * 判断对象是否为空
 */
public abstract class EmptyHelper {

    /**
     * 判断字符串是否为空
     *
     * @param target 字符串
     *
     * @return 是否为空, 空: true, 否则: false
     */
    public static boolean isEmpty(String target) {
        // null and "" count as empty; whitespace-only strings do not.
        return TextUtils.isEmpty(target);
    }

    /**
     * 判断字符串是否不为空
     *
     * @param target 字符串
     *
     * @return 是否为空, 空: false, 否则: true
     */
    public static boolean isNotEmpty(String target) {
        return !isEmpty(target);
    }

    /**
     * 判断集合对象是否为空
     *
     * @param target 集合对象
     *
     * @return 是否为空, 空: true, 否则: false
     */
    public static <T> boolean isEmpty(Collection<T> target) {
        // null counts as empty, so callers need no separate null check.
        return target == null || target.isEmpty() ;
    }

    /**
     * 判断集合对象是否不为空
     *
     * @param target 集合对象
     *
     * @return 是否为空, 空: false, 否则: true
     */
    public static <T> boolean isNotEmpty(Collection<T> target) {
        return !isEmpty(target);
    }

    /**
     * 判断键值对是否为空
     *
     * @param target 对象
     *
     * @return 是否为空, 空: true, 否则: false
     */
    public static <T> boolean isEmpty(Map<T, T> target) {
        // Only matches maps whose key and value types are the same; a Map<String, Integer> does
        // not bind to this overload.
        return target == null || target.isEmpty();
    }

    /**
     * 判断键值对是否不为空
     *
     * @param target 对象
     *
     * @return 是否为空, 空: false, 否则: true
     */
    public static <T> boolean isNotEmpty(Map<T, T> target) {
        return !isEmpty(target);
    }

}

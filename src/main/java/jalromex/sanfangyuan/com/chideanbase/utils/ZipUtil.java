/*
 * Declares an empty abstract utility class with no members.
 */
package jalromex.sanfangyuan.com.chideanbase.utils;

public abstract class ZipUtil {
}

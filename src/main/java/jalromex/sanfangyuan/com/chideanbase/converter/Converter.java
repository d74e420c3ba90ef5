/*
 * Declares an empty public class with no fields or methods.
 */
package jalromex.sanfangyuan.com.chideanbase.converter;

public class Converter {

}

/*
 * Enumerates the kinds of resource a @ResInject field can name; IOCUtils passes the annotation's
 * type on to ResLoader.
 */
package jalromex.sanfangyuan.com.chideanbase.view;

/**
 * 资源类型，ResLoader 按此加载 @ResInject 的资源
 */
public enum ResType {
	Animation, Boolean, Color, ColorStateList, Dimension, DimensionPixelOffset, DimensionPixelSize, Drawable, Integer, IntArray, Movie, String, StringArray, Text, TextArray, Xml
}

/*
 * Supplies small decisions an object converter needs: the class-level @Entity setting, a name-case
 * test, and the text form of field values, with Date handled separately.
 */
package jalromex.sanfangyuan.com.chideanbase.utils;

import jalromex.sanfangyuan.com.chideanbase.converter.annotation.Entity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * java对象转换时的规则判断与取值
 */
public abstract class JSONUtils {

	/**
	 * 是否按get/set方法转换：由类上的 @Entity(method) 决定，没有注解时按默认值使用get/set方法
	 */
	public static boolean isMethodRule(Class<?> clazz) {
		Entity entity = clazz.getAnnotation(Entity.class);
		// Without the annotation the result is true; with it, the annotation's method value
		// decides.
		return entity == null || entity.method();
	}

	/**
	 * 名字是否以大写字母开头
	 */
	public static boolean isStartWithUpper(String name) {
		// Null and empty names give false.
		return name != null && name.length() > 0 && Character.isUpperCase(name.charAt(0));
	}

	/**
	 * 属性值转成字符串，Date 按 "yyyy-MM-dd HH:mm:ss"（BeanUtils 读回时用同一格式），null 返回 null
	 */
	public static String getStringValue(String fieldType, Object fieldVal) {
		if (fieldVal == null) {
			return null;
		}
		// Only the exact type name "Date" selects date formatting; every other value goes through
		// String.valueOf.
		if ("Date".equals(fieldType)) {
			// Creating the formatter per call means no SimpleDateFormat, which is not thread-safe,
			// is shared.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			return sdf.format((Date) fieldVal);
		}
		return String.valueOf(fieldVal);
	}
}

/*
 * Converts Java objects to and from Android database forms by reflection: string maps,
 * ContentValues, SQL condition strings, JSON-style maps, and objects filled from a Cursor row.
 * Each bean conversion checks JSONUtils.isMethodRule on the runtime class and then takes one of
 * two paths. The getter/setter path builds accessor names with parseMethodName and calls them. The
 * other path reads or writes the fields themselves. Most per-field failures are caught and logged
 * inside the loop, so a failing field is left out and the others are still processed. It also
 * saves a Bitmap as a JPEG file and asks the media scanner to index it.
 */
package jalromex.sanfangyuan.com.chideanbase.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import jalromex.sanfangyuan.com.chideanbase.db.table.ColumnUtils;
import jalromex.sanfangyuan.com.chideanbase.exception.BaseException;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 该类是java对象与android数据库交互时对其属性一个规范处理<br/>
 * 利用标准的set,get方法提取java对象对数据库的insert，update,insert,query操作<br/>
 * 
 * 规范：属性名字首字母必须小写，如：id,upateTime,getxx <br/>
 * 
 * 
 */
public abstract class BeanUtils {
	/**
	 * 现将对象进行转化成标准方法名，如：ID 转成 ID<br/>
	 * 如：ID->getID,<br/>
	 * xx->getXx<br/>
	 * 
	 * @param field 属性名
	 * @param methodType get|set
	 */
	public static String parseMethodName(String field, String methodType) {
		// Returns null for a null or empty field name. Only the first character is uppercased, so
		// "id" with "get" gives "getId" and "ID" gives "getID".
		String methodName = null;
		if (field != null && !"".equals(field)) {
			methodName = field.substring(0, 1).toUpperCase() + field.substring(1);
			methodName = methodType + methodName;
		}
		return methodName;
	}

	/**
	 * 判断标准get,set方法名包含
	 * 
	 * @param methods<br/>
	 * @param fieldMethod<br/>
	 */
	public static boolean haveMethod(Method[] methods, String fieldMethod) {
		// Matches on the name alone and ignores parameter types, so any overload with that name
		// counts. The match is case-sensitive.
		boolean bl = false;
		for (Method method : methods) {
			if (fieldMethod.equals(method.getName())) {
				bl = true;
				break;
			}
		}
		return bl;
	}

	/**
	 * 判断字符串数组中是否包含指定字符串
	 * 
	 * @param name<br/>
	 * @param sourse<br/>
	 */
	public static boolean haveString(String name, String[] sourse) {
		// Calls equals on each entry of sourse, so sourse and its entries must be non-null, while
		// name may be null.
		boolean bl = false;
		for (String str : sourse) {
			if (str.equals(name)) {
				bl = true;
				break;
			}
		}
		return bl;
	}

	/**
	 * android中实体类转map<br/>
	 * <br/>
	 * 
	 * @param obj
	 * @return Map<String,String> <br/>
	 */
	public static Map<String, String> beanToMap(Object obj) {
		// Uses an empty key prefix and skips null values. The skip only applies on the
		// direct-field path; the getter path still stores "" for null.
		return beanToMap(obj, "", true);
	}

	/**
	 * Uses an empty prefix. Only the listed field names are converted.
	 */
	public static Map<String, String> beanToMap(Object obj, String[] fieldName) {
		return beanToMap(obj, "", fieldName);
	}

	/**
	 * android中实体类转map<br/>
	 * 如果有get操作就采用get对应的属性进行转换,如果没有get操作采用就直接转换<br/>
	 * 
	 * @param obj
	 * @return Map<String,String> <br/>
	 */
	@SuppressWarnings("rawtypes")
	public static Map<String, String> beanToMap(Object obj, String pref, boolean ignoreNullValue) {
		Class clazz = obj.getClass();
		Map<String, String> valueMap = new HashMap<String, String>();
		// The getter path covers every field from getFields, including inherited ones.
		// putGetterValue stores "" for a null value whatever ignoreNullValue says.
		if (JSONUtils.isMethodRule(clazz)) {
			List<Field> fields = getFields(clazz);
			for (Field field : fields) {
				try {
					putGetterValue(field, clazz, obj, valueMap, pref);
				} catch (Exception e) {
					LogUtils.error(e.getMessage(), e);
				}
			}
		} else {
			List<Field> fields = getFields(clazz);
			for (Field field : fields) {
				try {
					// Needed so non-public fields can be read with get.
					field.setAccessible(true);
					Object fieldVal = field.get(obj);
					if (ignoreNullValue && fieldVal == null) {
						continue;
					}
					putValue(field, obj, pref, valueMap);
				} catch (Exception e) {
					LogUtils.error(e.getMessage(), e);
				}
			}
		}

		return valueMap;
	}

	private static void putValue(Field field, Object obj, String pref, Map<String, String> valueMap)
			throws IllegalAccessException {
		// Fields for which JSONUtils.isStartWithUpper is true are skipped. Keys are the prefix
		// plus the field name, e.g. pref "user." and field id give "user.id".
		String name = field.getName();
		String fieldType = field.getType().getSimpleName();
		Object fieldVal = field.get(obj);
		if (!JSONUtils.isStartWithUpper(name)) {

			String result = JSONUtils.getStringValue(fieldType, fieldVal);
			// Both null and the text "null" become "", so a converted field always has a key in
			// the map.
			if (!"null".equals(result) && result != null) {
				valueMap.put(pref + field.getName(), result);
			} else {
				valueMap.put(pref + field.getName(), "");
			}
		}
	}

	/**
	 * Walks from clazz up through its superclasses, stopping before Object. It collects every
	 * declared field of any visibility except serialVersionUID. Subclass fields come before
	 * superclass fields, and Object itself yields an empty list.
	 */
	private static List<Field> getFields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		Field[] fields;
		for (Class<?> c = clazz; !c.equals(Object.class); c = c.getSuperclass()) {
			fields = c.getDeclaredFields();
			for (Field field : fields) {
				if (!"serialVersionUID".equals(field.getName())) {
					list.add(field);
				}
			}
		}

		return list;
	}

	/**
	 * android中实体类指定字段属性<br/>
	 * 转map<br/>
	 * 如果有get操作就采用get对应的属性进行转换,如果没有get操作采用就直接转换<br/>
	 * 
	 * @param obj
	 * @return Map<String,String> <br/>
	 */
	public static Map<String, String> beanToMap(Object obj, String pref, String[] fieldName) {
		@SuppressWarnings("rawtypes")
		Class clazz = obj.getClass();
		Map<String, String> valueMap = new HashMap<String, String>();
		Field field = null;
		if (JSONUtils.isMethodRule(clazz)) {

			for (int i = 0; i < fieldName.length; i++) {
				try {
					// getDeclaredField only searches the runtime class, not superclasses. An
					// inherited or unknown name therefore throws, is logged, and that name is
					// skipped.
					field = clazz.getDeclaredField(fieldName[i]);
					putGetterValue(field, clazz, obj, valueMap, pref);
				} catch (Exception e) {
					LogUtils.error(e.getMessage(), e);
				}
			}

		} else {
			for (int i = 0; i < fieldName.length; i++) {
				try {
					// Unlike the three-argument overload, null values are not skipped here; they
					// become "" in putValue.
					field = clazz.getDeclaredField(fieldName[i]);
					field.setAccessible(true);
					String name = field.getName();
					if (!JSONUtils.isStartWithUpper(name)) {
						putValue(field, obj, pref, valueMap);
					}
				} catch (Exception e) {
					LogUtils.error(e.getMessage(), e);
				}
			}
		}

		return valueMap;
	}

	/**
	 * 将对象转换成ContentValues，主要在android中将对象保存至数据库<br/>
	 * 
	 * 如果有get操作就采用get对应的属性进行转换,如果没有get操作采用就直接转换<br/>
	 * 
	 * @param obj
	 * @return ContentValues <br/>
	 */
	@SuppressWarnings("rawtypes")
	public static ContentValues beanToContentValues(Object obj) {
		// 判断是否属性与标准属性方法一致
		Class clazz = obj.getClass();
		ContentValues contentValues = new ContentValues();
		if (JSONUtils.isMethodRule(clazz)) {
			// Only fields and methods declared in the runtime class are used here, so inherited
			// properties are not written. The column name comes from toDbColumName, e.g.
			// updateTime becomes update_time.
			Method[] methods = clazz.getDeclaredMethods();
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				try {
					String fieldType = field.getType().getSimpleName();
					String fieldGetName = parseMethodName(field.getName(), "get");
					// 判断field方法中是否有指定fieldGetMet方法,如果有set、get方法
					if (haveMethod(methods, fieldGetName)) {
						// getMethod finds only public getters. A non-public getter found by
						// haveMethod throws NoSuchMethodException, which is logged.
						Method fieldGetMet = clazz.getMethod(fieldGetName);
						Object fieldVal = fieldGetMet.invoke(obj);
						// A null getter result leaves the column out entirely rather than storing
						// NULL.
						if (fieldVal != null) {
							if ("Integer".equals(fieldType) || "int".equals(fieldType)) {
								// The value passes through its string form, e.g. Integer 5 becomes
								// "5" and then 5.
								int i = Integer.parseInt(String.valueOf(fieldVal));
								contentValues.put(toDbColumName(field.getName()), i);
							} else {
								contentValues.put(toDbColumName(field.getName()), String.valueOf(fieldVal));
							}
						}
					}
				} catch (Exception e) {
					LogUtils.error(e.getMessage(), e);
				}
			}
		} else {
			// getFields returns only public fields, including inherited public ones. Column names
			// come from ColumnUtils here, not from toDbColumName.
			Field[] fields = clazz.getFields();
			for (Field field : fields) {
				try {
					String name = field.getName();
					if (!JSONUtils.isStartWithUpper(name)) {
						String fieldType = field.getType().getSimpleName();
						Object fieldVal = field.get(obj);
						if ("Integer".equals(fieldType) || "int".equals(fieldType)) {
							// A null Integer field becomes the text "null", which parseInt
							// rejects. The exception is logged and that column is omitted.
							int i = Integer.parseInt(String.valueOf(fieldVal));
							String columName = ColumnUtils.getColumnNameByField(field);
							contentValues.put(columName, i);
						} else {
							String columName = ColumnUtils.getColumnNameByField(field);
							// A null non-integer field is stored as SQL NULL.
							contentValues.put(columName, fieldVal == null ? null : String.valueOf(fieldVal));
						}
					}
				} catch (Exception e) {
					LogUtils.error(e.getMessage(), e);
				}
			}
		}
		return contentValues;
	}

	/**
	 * 将对象属性转换成查询串，主要在ANDRO数据库查询<br/>
	 * 如果有get操作就采用get对应的属性进行转换,如果没有get操作采用就直接转换<br/>
	 * 
	 * @param obj
	 * @param pref 属性分隔符
	 * @param filterColums 过滤属性
	 * @return 查询串 <br/>
	 */
	@SuppressWarnings("rawtypes")
	public static String beanToQueryString(Object obj, String pref, String[] filterColums) {
		// 判断是否属性与标准属性方法一致
		Class clazz = obj.getClass();
		StringBuffer sb = new StringBuffer();
		if (JSONUtils.isMethodRule(clazz)) {
			Method[] methods = clazz.getDeclaredMethods();
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				try {
					String fieldType = field.getType().getSimpleName();
					String fieldGetName = parseMethodName(field.getName(), "get");
					String columName = toDbColumName(field.getName());
					// 过滤指定属性值
					if (haveMethod(methods, fieldGetName) && !haveString(columName, filterColums)) {
						Method fieldGetMet = clazz.getMethod(fieldGetName);
						Object fieldVal = fieldGetMet.invoke(obj);
						if (fieldVal != null) {

							if ("Integer".equals(fieldType) || "int".equals(fieldType)) {
								int i = Integer.parseInt(String.valueOf(fieldVal));
								// Integer values are written unquoted; all other types are quoted
								// as text.
								sb.append(columName + "=" + i);
							} else {
								// 单引号转义，避免拼接的值破坏SQL语句
								sb.append(columName + "='" + String.valueOf(fieldVal).replace("'", "''") + "'");
							}
							// pref is appended after every clause and the last one is cut off at
							// return. With pref " and ", the string "id=3 and name='a' and "
							// becomes "id=3 and name='a'".
							sb.append(pref);
						}
					}
				} catch (Exception e) {
					LogUtils.error(e.getMessage(), e);
				}
			}
		} else {
			Field[] fields = clazz.getFields();
			for (Field field : fields) {
				try {
					String fieldType = field.getType().getSimpleName();

					Object fieldVal = field.get(obj);
					String name = field.getName();
					// Null fields are left out of the query, as on the getter path.
					if (fieldVal != null && !JSONUtils.isStartWithUpper(name)) {
						// On this path the column comes from ColumnUtils rather than
						// toDbColumName, so the two paths can name the same field differently.
						String columName = ColumnUtils.getColumnNameByField(field);
						if ("Integer".equals(fieldType) || "int".equals(fieldType)) {

							int i = Integer.parseInt(String.valueOf(fieldVal));
							sb.append(columName + "=" + i);
						} else {

							// A value such as O'Neil is written as 'O''Neil'.
							sb.append(columName + "='" + String.valueOf(fieldVal).replace("'", "''") + "'");
						}
						sb.append(pref);
					}
				} catch (Exception e) {
					LogUtils.error(e.getMessage(), e);
				}
			}
		}
		// No clause at all (every value null or filtered out) gives an empty string.
		return sb.length() == 0 ? "" : sb.substring(0, sb.length() - pref.length());
	}

	/**
	 * 将obj对象属性中的值进行替换<br/>
	 * 
	 * @param obj
	 * @param oldValue
	 * @param newValue
	 */
	@SuppressWarnings("rawtypes")
	public static void repleaceFieldsValue(Object obj, String oldValue, String newValue) {
		Class clazz = obj.getClass();
		// Only public fields are examined, and only those whose simple type name is String. Every
		// literal occurrence of oldValue is replaced.
		Field[] fields = clazz.getFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				String fieldType = field.getType().getSimpleName();
				// A null String field is left null.
				if ("String".equals(fieldType) && field.get(obj) != null) {
					field.set(obj, ("" + field.get(obj)).replace(oldValue, newValue));
				}
			} catch (Exception e) {
				LogUtils.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * 设置field的值
	 * 
	 * @param obj
	 * @param fieldSetMethod
	 * @param field
	 * @param curson<br/>
	 */
	@SuppressWarnings("rawtypes")
	public static void setFiedlValue(Object obj, Method fieldSetMethod, Field field, Cursor curson) {
		try {
			String fieldType = field.getType().getSimpleName();

			String cname = ColumnUtils.getColumnNameByField(field);
			// The column is looked up by the name ColumnUtils gives the field. The value is read
			// from the cursor's current row.
			int index = curson.getColumnIndex(cname);
			if ("String".equals(fieldType)) {
				String value = curson.getString(index);
				// A null or empty string leaves the field at whatever value it already held.
				if (value != null && !"".equals(value)) {
					fieldSetMethod.invoke(obj, value);
				}
			} else if ("Date".equals(fieldType)) {
				// Dates are expected as text in the pattern "yyyy-MM-dd HH:mm:ss". A SQL NULL
				// becomes the text "null", so parse throws, the error is logged, and the setter is
				// not called.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				String value = curson.getString(index);
				Date temp = sdf.parse("" + value);
				fieldSetMethod.invoke(obj, temp);
			} else if ("Integer".equals(fieldType) || "int".equals(fieldType)) {
				Integer value = curson.getInt(index);
				fieldSetMethod.invoke(obj, value);
			} else if ("Long".equalsIgnoreCase(fieldType) || "long".equals(fieldType)) {
				Long value = curson.getLong(index);
				fieldSetMethod.invoke(obj, value);
			} else if ("Double".equalsIgnoreCase(fieldType) || "double".equals(fieldType)) {
				Double temp = curson.getDouble(index);
				fieldSetMethod.invoke(obj, temp);
			} else {
				String value = curson.getString(index);
				fieldSetMethod.invoke(obj, value);
			}
		} catch (Exception e) {
			LogUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * 设置属性值
	 * 
	 * @param obj
	 * @param field
	 * @param curson<br/>
	 */
	@SuppressWarnings("rawtypes")
	private static void setField(Object obj, Field field, Cursor curson) {
		// Writes the field directly with the same type rules as setFiedlValue. Fields for which
		// JSONUtils.isStartWithUpper is true are left untouched.
		String name = field.getName();
		try {
			if (!JSONUtils.isStartWithUpper(name)) {
				String fieldTypeName = field.getType().getSimpleName();
				String cname = ColumnUtils.getColumnNameByField(field);
				int index = curson.getColumnIndex(cname);
				if ("String".equals(fieldTypeName)) {
					String value = curson.getString(index);
					if (value != null && !"".equals(value)) {
						field.set(obj, value);
					}
				} else if ("Date".equals(fieldTypeName)) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
					String value = curson.getString(index);
					Date temp = sdf.parse("" + value);
					field.set(obj, temp);
				} else if ("Integer".equals(fieldTypeName) || "int".equals(fieldTypeName)) {
					Integer value = curson.getInt(index);
					field.set(obj, value);
				} else if ("Long".equalsIgnoreCase(fieldTypeName) || "long".equals(fieldTypeName)) {
					Long value = curson.getLong(index);
					field.set(obj, value);
				} else if ("Double".equalsIgnoreCase(fieldTypeName) || "double".equals(fieldTypeName)) {
					Double value = curson.getDouble(index);
					field.set(obj, value);
				} else {
					String value = curson.getString(index);
					field.set(obj, value);
				}
			}
		} catch (Exception e) {
			LogUtils.error(e.getMessage(), e);
		}

	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static <T> T newInstance(Class<T> type) throws BaseException {
		// Returns null for a null type and throws BaseException for an interface. Otherwise it
		// uses the no-argument constructor; any failure there is logged and null is returned.
		if (type == null)
			return null;
		else {
			if (type.isInterface())
				throw new BaseException("unknown interface: " + type);
			try {
				return type.newInstance();
			} catch (Exception err) {
				LogUtils.error(err.getMessage());
			}
		}
		return null;
	}

	/**
	 * 将查询后的游标数据保存至obj对象,如果有get操作就采用get对应的属性进行转换,如果没有get操作采用就直接转换<br/>
	 * 
	 * @param curson
	 * @param type<br/>
	 * @return <T> <br/>
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static <T> T cursonToBean(Cursor curson, Class<T> type) {
		// Reads only the row the cursor currently points at, so the caller must position the
		// cursor first. If instantiation yields null, obj.getClass() throws in the overload below,
		// which is caught here. The method then returns null, as it also does for an interface
		// type.
		T obj = null;
		try {
			obj = newInstance(type);
			obj = cursonToBean(curson, obj);
		} catch (Exception e) {
			LogUtils.error(e.getMessage(), e);
		}
		return obj;
	}

	/**
	 * 将查询后的游标数据保存至obj对象,如果有get操作就采用get对应的属性进行转换,如果没有get操作采用就直接转换<br/>
	 * 
	 * @param curson
	 * @param obj<br/>
	 * @return <T> <br/>
	 */
	public static <T> T cursonToBean(Cursor curson, T obj) {
		// 判断是否属性与标准属性方法一致
		Class clazz = obj.getClass();
		// Each setter is looked up by name and by the field's exact type, and it must be public.
		// For example, a field count of type int needs a public setCount(int). Only fields
		// declared in the runtime class are filled.
		if (JSONUtils.isMethodRule(clazz)) {
			Method[] methods = clazz.getDeclaredMethods();
			Field[] fields = clazz.getDeclaredFields();
			for (Field f : fields) {
				Method fieldMethod;
				String setMetodName = parseMethodName(f.getName(), "set");

				if (haveMethod(methods, setMetodName)) {
					try {
						fieldMethod = clazz.getMethod(setMetodName, f.getType());
						setFiedlValue(obj, fieldMethod, f, curson);
					} catch (Exception e) {
						LogUtils.error(e.getMessage(), e);
					}
				}
			}
		} else {
			// Only public fields, including inherited ones, are filled on this path.
			Field[] fields = clazz.getFields();
			for (Field field : fields) {
				try {
					setField(obj, field, curson);
				} catch (Exception e) {
					LogUtils.error(e.getMessage(), e);
				}
			}
		}
		return obj;
	}

	/**
	 * Each ASCII capital letter becomes an underscore followed by its lowercase form. For example,
	 * updateTime gives update_time and ID gives _i_d. All other characters are copied unchanged.
	 */
	static String toDbColumName(String name) {
		StringBuilder sb = new StringBuilder();
		int size = name.length();
		for (int i = 0; i < size; i++) {
			char c = name.charAt(i);
			if (c >= 'A' && c <= 'Z') {

				sb.append("_" + Character.toLowerCase(c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static Map<String, String> beanToJsonMap(Object obj, String... fieldnames) {
		Class clazz = obj.getClass();
		Map<String, String> valueMap = new HashMap<String, String>();

		List<Field> fields = getFields(clazz);
		for (Field field : fields) {
			boolean isNeed;
			try {
				String fieldName = field.getName();
				// With no names given, every field from getFields is included, inherited ones too.
				// Otherwise the names are matched against Java field names, not JSON names.
				if (fieldnames.length == 0) {
					isNeed = true;
				} else {
					isNeed = false;
					for (int i = 0; i < fieldnames.length; i++) {

						if (fieldnames[i].equals(fieldName)) {
							isNeed = true;
							break;
						}
					}
				}
				if (isNeed) {
					String fieldType = field.getType().getSimpleName();
					field.setAccessible(true);
					Object fieldVal = field.get(obj);
					// Null values are omitted here, unlike in beanToMap's getter path.
					if (fieldVal != null) {
						if (!JSONUtils.isStartWithUpper(fieldName)) {

							String result = JSONUtils.getStringValue(fieldType, fieldVal);
							// The key becomes the @JsonProperty value when the field carries that
							// annotation, otherwise the Java field name.
							String jsonFileName = getJsonFieldName(field);
							if (jsonFileName != null) {
								fieldName = jsonFileName;
							}
							if (!"null".equals(result) && result != null) {
								valueMap.put(fieldName, result);
							} else {
								valueMap.put(fieldName, "");
							}
						}
					}
				}

			} catch (Exception e) {
				LogUtils.error(e.getMessage(), e);
			}
		}

		return valueMap;
	}

	private static String getJsonFieldName(Field field) {
		String name = null;
		// Returns null when the field has no @JsonProperty annotation.
		JsonProperty jsonPro = field.getAnnotation(JsonProperty.class);
		if (jsonPro != null) {
			name = jsonPro.value();
		}
		return name;
	}

	public static void savePicture(Context context, Bitmap mBitmap, String localUrl) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inJustDecodeBounds = false;
		// The file name is the current time in milliseconds plus ".jpg". It is joined to localUrl
		// with no separator, so localUrl must end with one.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(localUrl);
		// mkdirs also creates missing parent directories; its result is not checked.
		if (!file.exists()) {
			file.mkdirs();
		}
		File file1 = new File(localUrl + fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file1);
			// Writes the JPEG at quality 100. On success a toast is shown and a media-scanner
			// broadcast is sent for the new file's Uri.
			if (mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
				ToastUtils.showToast("图片已保存至" + localUrl + "文件夹");
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(file1);
				intent.setData(uri);
				context.sendBroadcast(intent);
			} else {
				ToastUtils.showToast("保存失败");
			}
		} catch (Exception e) {
			LogUtils.error(e.getMessage(), e);
		} finally {
			try {
				// If opening the stream failed, fos is still null. The resulting exception is
				// caught by the inner catch and printed.
				fos.flush();
				fos.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}

	}

	@SuppressWarnings("rawtypes")
	private static void putGetterValue(Field field, Class clazz, Object obj, Map<String, String> valueMap, String pref)
			throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		String fieldType;
		String fieldGetName;
		Object fieldVal;
		Method fieldGetMet;
		String result;
		fieldType = field.getType().getSimpleName();
		fieldGetName = parseMethodName(field.getName(), "get");
		// getMethods returns public methods including inherited ones, so getters of superclass
		// fields from getFields are found. A field with no matching public getter adds no entry.
		if (haveMethod(clazz.getMethods(), fieldGetName)) {
			fieldGetMet = clazz.getMethod(fieldGetName);
			fieldVal = fieldGetMet.invoke(obj);
			result = JSONUtils.getStringValue(fieldType, fieldVal);
			if (!"null".equals(result) && result != null) {
				valueMap.put(pref + field.getName(), result);
			} else {
				// A null getter result, or the text "null", is stored as "" so the key is still
				// present.
				valueMap.put(pref + field.getName(), "");
			}
		}
	}

}

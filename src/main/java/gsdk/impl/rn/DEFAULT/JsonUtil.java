/*
 * Converts between org.json trees and plain Java maps, lists and objects. jsonToMap walks a
 * JSONObject recursively into HashMaps. toJsonObject, mapToJsonObject, listToJsonArray and
 * arrayToJsonArray recurse the other way and call each other on nested values. At each level, a
 * value is sorted into a boxed scalar or String (via isPrimitiveValue), a List, a Map, an array,
 * or an object read through reflection. Null values are dropped, and a failure on one entry is
 * printed and skipped without stopping the rest. The put helpers wrap JSONObject.put so callers
 * need no try/catch.
 */
package gsdk.impl.rn.DEFAULT;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * Keeps only nested objects, arrays of objects, and boxed scalars or Strings. Any other value
	 * type, such as JSONObject.NULL, is left out of the map. Because the try sits inside the loop,
	 * a failing key loses only that key.
	 */
	public static HashMap<String, Object> jsonToMap(JSONObject jsonObject) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		Iterator it = jsonObject.keys();
		while(it.hasNext()) {
			Object key = it.next();
			try {
				Object value = jsonObject.get(key.toString());
				if(value instanceof JSONArray) { //展开是一个数组
						List<Map<String, Object>> list = new ArrayList<>();
						JSONArray array = (JSONArray) value;
						for(int index = 0; index < array.length(); index ++) {
							Object valueChild =  array.get(index);
							// Every array element is cast to JSONObject, so arrays here are
							// expected to hold objects only; an array of anything else fails its
							// key, which is skipped. Each element becomes a nested map in the list.
							list.add(jsonToMap((JSONObject) valueChild));
						}
					// The list is stored only after every element converts, so one bad element
					// drops the whole key.
					hashMap.put(key.toString(), list);
				} else if(value instanceof JSONObject) {
					hashMap.put(key.toString(), jsonToMap((JSONObject) value));
				} else if(value instanceof Boolean || value instanceof Byte
						|| value instanceof Character || value instanceof Double
						|| value instanceof Float || value instanceof Integer
						|| value instanceof Long || value instanceof Short
						|| value instanceof String) {
					hashMap.put(key.toString(), value);
				}
			} catch (JSONException | ClassCastException e) {
				Log.d("GumihoBridge", "parse to hashmap failed"+e.toString());
				e.printStackTrace();
			}
		}
		return hashMap;
	}

	/**
	 * Serializes only the instance fields declared on the object's own class, not inherited or
	 * static ones, keyed by field name. Null fields are omitted, and null input returns null. A
	 * field that fails is printed and skipped.
	 */
	public static JSONObject toJsonObject(Object obj) {
		if (null == obj) {
			return null;
		}

		JSONObject jsonObject = new JSONObject();

		for (Field field : obj.getClass().getDeclaredFields()) {
			if (null == field || Modifier.isStatic(field.getModifiers())) {
				continue;
			}

			// This lets private fields be read. Without it, field.get would throw
			// IllegalAccessException and the field would be skipped.
			field.setAccessible(true); //设置些属性是可以访问的
			Object val = null;//得到此属性的值
			try {
				val = field.get(obj);
				if (val != null) {
					if (isPrimitiveValue(val)) {
						jsonObject.put(field.getName(), val);
					} else if (val instanceof List) {
						jsonObject.put(field.getName(), listToJsonArray((List<?>)val));
					} else if (val instanceof Map) {
						jsonObject.put(field.getName(), mapToJsonObject((Map<String, Object>)val));
					} else if (val.getClass().isArray()) {
						// Object arrays are converted element by element. Primitive arrays such as
						// int[] go to the JSONArray(Object) constructor, which reads their
						// elements itself.
						jsonObject.put(field.getName(), val instanceof Object[] ? arrayToJsonArray((Object[])val) : new JSONArray(val));
					} else {
						// Any other object is serialized through its own declared fields. Nothing
						// tracks objects already visited, so the object graph must not refer back
						// to itself.
						jsonObject.put(field.getName(), toJsonObject(val));
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return jsonObject;
	}


	/**
	 * Entries with a null value are skipped and each key is used as is. Values are dispatched in
	 * the same order as in toJsonObject. A JSONException on one entry loses only that entry.
	 */
	public static JSONObject mapToJsonObject(Map<String, Object> map) {
		if (null == map) {
			return null;
		}

		JSONObject jsonObject = new JSONObject();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			if (null == entry || null == entry.getValue()) {
				continue;
			}

			try {
				Object value = entry.getValue();
				if (isPrimitiveValue(value)) {
					jsonObject.put(entry.getKey(), value);
				} else if (value instanceof List) {
					jsonObject.put(entry.getKey(), listToJsonArray((List<?>)value));
				} else if (value instanceof Map) {
					jsonObject.put(entry.getKey(), mapToJsonObject((Map<String, Object>)value));
				} else if (value.getClass().isArray()) {
					jsonObject.put(entry.getKey(), value instanceof Object[] ? arrayToJsonArray((Object[])value) : new JSONArray(value));
				} else {
					jsonObject.put(entry.getKey(), toJsonObject(value));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return jsonObject;
	}

	public static JSONArray listToJsonArray(List<?> list) {
		// Converts through toArray, so lists follow the element rules of arrayToJsonArray.
		return arrayToJsonArray(list.toArray());
	}

	/**
	 * Null elements are skipped, so later elements shift down; for example [a, null, b] becomes
	 * [a, b]. There is no array branch here, so an element that is itself an array goes through
	 * toJsonObject.
	 */
	public static JSONArray arrayToJsonArray(Object[] array) {
		if (null == array) {
			return null;
		}

		JSONArray jsonArray = new JSONArray();
		for (Object obj : array) {
			if (null == obj) {
				continue;
			}

			if (isPrimitiveValue(obj)) {
				jsonArray.put(obj);
			} else if (obj instanceof List) {
				jsonArray.put(listToJsonArray((List<?>)obj));
			} else if (obj instanceof Map) {
				jsonArray.put(mapToJsonObject((Map<String, Object>)obj));
			} else {
				jsonArray.put(toJsonObject(obj));
			}
		}

		return jsonArray;
	}

	/**
	 * 判断是否是基本类型的数值
	 */
	private static boolean isPrimitiveValue(Object o) {
		if (null == o) {
			return false;
		}

		// Only boxed numbers, Boolean, Character and String count. These are written directly, and
		// everything else is recursed into.
		return (o instanceof String
				|| o instanceof Integer
				|| o instanceof Boolean
				|| o instanceof Character
				|| o instanceof Byte
				|| o instanceof Short
				|| o instanceof Long
				|| o instanceof Float
				|| o instanceof Double);
	}

	/**
	 * 给json对象添加整型数值的简化方法
	 */
	public static void putInt(JSONObject obj, String name, int value) {
		try {
			// When put throws JSONException, it is printed and the object is left without that
			// key. The same holds for putString and putObject.
			obj.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 给json对象添加字符序列的简化方法
	 */
	public static void putString(JSONObject obj, String name, String value) {
		try {
			obj.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 给json对象添加任意数值的简化方法
	 */
	public static void putObject(JSONObject obj, String name, Object value) {
		try {
			obj.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

package com.tormevex.base.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds model objects from parsed JSON (maps and lists) by setting their fields by name.
 */
public class ReflectionUtil {

	/**
	 * Reads the list under "datas" and turns each of its maps into a clazz; never null.
	 */
	public static <T> List<T> fillMapByReflect(Class<T> clazz, Map map) {
		List<T> list = new ArrayList<T>();
		// A null map, or a "datas" that is missing or not a list, gives an empty list.
		Object datas = map == null ? null : map.get("datas");
		if (datas instanceof List) {
			for (Object item : (List) datas) {
				// Elements that aren't maps are skipped.
				if (item instanceof Map) {
					list.add(fillObjectByReflect(clazz, (Map) item));
				}
			}
		}
		return list;
	}

	/**
	 * Returns the JSON object as a map whose "datas" holds the list of clazz objects.
	 */
	public static Map<String, Object> fillMapByReflect(Class<?> clazz, JSONObject json) {
		Map<String, Object> map = toMap(json);
		// The "datas" list of maps is replaced by the objects; other keys keep their plain values.
		map.put("datas", fillMapByReflect(clazz, map));
		return map;
	}

	/**
	 * Creates a clazz and sets each field whose name is a key of the map, converting numbers and
	 * nested maps to the field's type.
	 */
	public static <T> T fillObjectByReflect(Class<T> clazz, Map map) {
		try {
			// Needs a no-argument constructor; without one the exception comes out wrapped in
			// RuntimeException.
			T obj = clazz.getDeclaredConstructor().newInstance();
			// Superclass fields are filled too, up to Object.
			for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int mod = field.getModifiers();
					// Static and final fields are never set; a key missing from the map leaves the
					// field's default.
					if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || !map.containsKey(field.getName())) {
						continue;
					}
					Object value = toFieldType(field.getType(), map.get(field.getName()));
					// A null or unconvertible value leaves the field untouched.
					if (value != null) {
						field.setAccessible(true);
						field.set(obj, value);
					}
				}
			}
			return obj;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Object toFieldType(Class<?> type, Object value) {
		// For primitive field types isInstance is always false, so boxed numbers go through the
		// conversion below.
		if (value == null || type.isInstance(value)) {
			return value;
		}
		if (type == String.class) {
			// Whole numbers lose the fraction: 3.0 becomes "3", while 3.5 stays "3.5".
			if (value instanceof Number && ((Number) value).doubleValue() == ((Number) value).longValue()) {
				return String.valueOf(((Number) value).longValue());
			}
			return String.valueOf(value);
		}
		if (value instanceof Map) {
			// A nested map becomes a new object of the field's type.
			return fillObjectByReflect(type, (Map) value);
		}
		if (type == boolean.class || type == Boolean.class) {
			// Only "true", in any case, gives true.
			return Boolean.valueOf(String.valueOf(value));
		}
		// Other values are parsed: "12" works, "abc" throws NumberFormatException, which
		// fillObjectByReflect wraps.
		Number n = value instanceof Number ? (Number) value : Double.valueOf(String.valueOf(value));
		if (type == long.class || type == Long.class) {
			return n.longValue();
		}
		if (type == int.class || type == Integer.class) {
			// Narrowing truncates: 3.9 into an int field gives 3.
			return n.intValue();
		}
		if (type == double.class || type == Double.class) {
			return n.doubleValue();
		}
		if (type == float.class || type == Float.class) {
			return n.floatValue();
		}
		// Any other field type stays unset, but a non-numeric value for it has already thrown at
		// the parse above.
		return null;
	}

	private static Map<String, Object> toMap(JSONObject json) {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// opt returns JSON null as JSONObject.NULL, which toPlain turns into null.
			map.put(key, toPlain(json.opt(key)));
		}
		return map;
	}

	private static Object toPlain(Object value) {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toPlain(array.opt(i)));
			}
			return list;
		}
		return value == JSONObject.NULL ? null : value;
	}
}

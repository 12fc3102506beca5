/*
 * Walks nested string-keyed maps, such as parsed JSON, along a key path and returns the final
 * value's toString(). A null map, an empty path, a null key or any missing step gives null, or the
 * default in getStringOrDefault.
 */
package com.alnolin.sdk.core.util;

import java.util.Map;

public final class MapUtils {
	public static String getStringOrDefault(Map<String, Object> json, String defaultValue, String... path) {
		String response = MapUtils.getNestedString(json, path);
		return (response != null) ? response : defaultValue;
	}

	@SuppressWarnings("unchecked")
	public static String getNestedString(Map<String, Object> json, String... path) {
		if (json == null || path == null || path.length == 0) {
			return null;
		}

		for (int i = 0; i < path.length; i++) {
			String key = path[i];
			if (key == null) {
				return null;
			}

			// Only the last key's value is turned into a string; for example, the path ("a", "b")
			// on {a: {b: 5}} returns "5".
			if (i == path.length - 1) {
				Object value = json.get(key);
				if (value != null) {
					return value.toString();
				}

				return null;
			}

			// Don't continue if we've hit a dead-end.
			if (!json.containsKey(key)) {
				return null;
			}

			// The cast is unchecked, so every intermediate value on the path must itself be a
			// Map<String, Object>.
			json = (Map<String, Object>) json.get(key);
		}

		return null;
	}
}

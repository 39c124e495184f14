/*
 * Wraps one ContentValues and fills it through chained put calls that pick the typed overload from
 * the value's runtime type.
 */
package s.lib.core.data;

import android.content.ContentValues;

public class ContentValuesBuilder {
	ContentValues values = null;

	public ContentValuesBuilder() {
		values = new ContentValues();

	}

	public ContentValues getValues() {
		return values;
	}

	public ContentValuesBuilder put(String key, Object value) {
		// Null and unlisted types are skipped without error: put("n", 5L) stores a Long, while
		// put("c", 'x') stores nothing.
		if (value instanceof String) {
			values.put(key, (String)value);
		} else
		if (value instanceof Integer) {
			values.put(key, (Integer)value);
		} else
		if (value instanceof Float) {
			values.put(key, (Float)value);
		} else
		if (value instanceof Double) {
			values.put(key, (Double)value);
		} else
		if (value instanceof Short) {
			values.put(key, (Short)value);
		} else
		if (value instanceof Byte) {
			values.put(key, (Byte)value);
		} else
		if (value instanceof byte[]) {
			values.put(key, (byte[])value);
		} else
		if (value instanceof Long) {
			values.put(key, (Long)value);
		} else
		if (value instanceof Boolean) {
			// booleans are stored as 1 / 0
			values.put(key, ((boolean) value ? 1 : 0));
		}

		return this;
	}

}

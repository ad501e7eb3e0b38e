package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The backend stand-in's in-memory store: named tables of JSON rows, each row with a String "id",
 * plus a key-value map for short-lived values (SMS codes, captcha texts).
 */
public class Store {

	private final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
	private final Map<String, String> values = new LinkedHashMap<String, String>();
	private int lastId;

	/** The rows of a table, in insertion order (the live list). */
	public synchronized List<JsonObject> rows(String table) {
		List<JsonObject> rows = tables.get(table);
		if (rows == null) {
			rows = new ArrayList<JsonObject>();
			tables.put(table, rows);
		}
		return rows;
	}

	/** Adds a row, giving it a new id when it has none; returns the row. */
	public synchronized JsonObject insert(String table, JsonObject row) {
		if (!row.has("id")) {
			row.addProperty("id", String.valueOf(++lastId));
		} else {
			try {
				lastId = Math.max(lastId, Integer.parseInt(row.get("id").getAsString()));
			} catch (NumberFormatException e) {
				// a non-numeric id takes no part in numbering
			}
		}
		rows(table).add(row);
		return row;
	}

	/** The first row whose field equals value (compared as strings), or null. */
	public synchronized JsonObject find(String table, String field, String value) {
		for (JsonObject row : rows(table)) {
			if (value != null && value.equals(str(row, field))) {
				return row;
			}
		}
		return null;
	}

	/** Every row whose field equals value (compared as strings). */
	public synchronized List<JsonObject> findAll(String table, String field, String value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject row : rows(table)) {
			if (value != null && value.equals(str(row, field))) {
				found.add(row);
			}
		}
		return found;
	}

	public synchronized boolean delete(String table, String id) {
		JsonObject row = find(table, "id", id);
		return row != null && rows(table).remove(row);
	}

	public synchronized void put(String key, String value) {
		values.put(key, value);
	}

	public synchronized String get(String key) {
		return values.get(key);
	}

	public synchronized void clear() {
		tables.clear();
		values.clear();
		lastId = 0;
	}

	/** A field as a String ("" when absent or null). */
	public static String str(JsonObject row, String field) {
		JsonElement e = row.get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}

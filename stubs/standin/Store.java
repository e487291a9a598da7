/*
 * Stand-in server's storage: the enterprise and users come from the data file data.json beside
 * this class; every other record that the app sends is kept in memory in named tables of JSON rows.
 * Records meant for a user are handed to the push stand-in through the pusher, when one is set.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public final class Store {

	/** Delivers a record to a connected user: the push stand-in implements it. */
	public interface Pusher {
		void push(String serverUserId, int type, JSONObject body);
	}

	public final JSONObject enterprise;
	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	private int nextId = 1000;
	public volatile Pusher pusher;

	private Store(JSONObject data) throws Exception {
		enterprise = data.getJSONObject("enterprise");
		for (java.util.Iterator<String> names = data.keys(); names.hasNext();) {
			String table = names.next();
			if (data.get(table) instanceof JSONArray) {
				JSONArray rows = data.getJSONArray(table);
				for (int i = 0; i < rows.length(); i++) {
					rows(table).add(rows.getJSONObject(i));
				}
			}
		}
	}

	static Store load() throws IOException {
		InputStream in = Store.class.getResourceAsStream("data.json");
		try {
			return new Store(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
		} catch (Exception e) {
			throw new IOException("data.json: " + e, e);
		} finally {
			in.close();
		}
	}

	private List<JSONObject> rows(String table) {
		List<JSONObject> rows = tables.get(table);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			tables.put(table, rows);
		}
		return rows;
	}

	/** Adds a row, giving it a new numeric "id" unless it has one. */
	public synchronized JSONObject insert(String table, JSONObject row) throws Exception {
		if (!row.has("id")) {
			row.put("id", String.valueOf(nextId++));
		}
		rows(table).add(row);
		return row;
	}

	public synchronized List<JSONObject> all(String table) {
		return new ArrayList<JSONObject>(rows(table));
	}

	/** The first row whose field equals the value, or null. */
	public synchronized JSONObject find(String table, String field, String value) {
		for (JSONObject row : rows(table)) {
			if (value != null && value.equals(row.optString(field, null))) {
				return row;
			}
		}
		return null;
	}

	/** Every row whose field equals the value. */
	public synchronized List<JSONObject> select(String table, String field, String value) {
		List<JSONObject> selected = new ArrayList<JSONObject>();
		for (JSONObject row : rows(table)) {
			if (row.optString(field).equals(value)) {
				selected.add(row);
			}
		}
		return selected;
	}

	public synchronized boolean remove(String table, String field, String value) {
		JSONObject row = find(table, field, value);
		return row != null && rows(table).remove(row);
	}

	/** Hands a record to the push stand-in for that user, if one is listening. */
	public void push(String serverUserId, int type, JSONObject body) {
		Pusher target = pusher;
		if (target != null) {
			target.push(serverUserId, type, body);
		}
	}

	public static JSONArray array(List<JSONObject> rows) {
		JSONArray array = new JSONArray();
		for (JSONObject row : rows) {
			array.put(row);
		}
		return array;
	}
}

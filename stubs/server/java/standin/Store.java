// Stand-in of the app's backend (not part of the app): the in-memory store every answer is computed from,
// seeded from /standin-seed.json (stubs/server/data), plus the small JSON helpers the handlers share.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Keeps the backend's data in memory as one JSON object that reset loads from the seed resource;
 * db starts null, so reset must run before any table call. Reset turns seed strings such as
 * "now-3d" into epoch milliseconds as text (3 × 86400000 = 259200000 ms before now), rebuilds the
 * token map from users that have a token, and restarts the counter at 1000, so the first
 * newId("push") gives "push1001". Lookups scan a table's array in order, and remove swaps in a new
 * array. The value helpers give "" or 0 for missing, null or unparsable values.
 */
final class Store {

	/** The seed as read, then changed by the requests. Tables are arrays of objects, a few entries are objects. */
	static JsonObject db;
	/** access_token -> userId. */
	static Map<String, String> tokens = new HashMap<>();
	/** Uploaded files by name (served under /img/<name>). */
	static Map<String, byte[]> files = new HashMap<>();
	private static int seq;

	private Store() {
	}

	static synchronized void reset() {
		try (InputStream in = Store.class.getResourceAsStream("/standin-seed.json")) {
			if (in == null) {
				throw new IllegalStateException("/standin-seed.json is not on the class path");
			}
			db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		resolveTimes(db);
		tokens = new HashMap<>();
		files = new HashMap<>();
		seq = 1000;
		for (JsonObject u : all("users")) {
			if (!s(u, "token").isEmpty()) {
				tokens.put(s(u, "token"), s(u, "userId"));
			}
		}
	}

	/** Seed times are written "now", "now-3d", "now-5h" or "now-30m"; they become epoch milliseconds as text. */
	private static void resolveTimes(JsonElement e) {
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				en.setValue(time(en.getValue()));
				resolveTimes(en.getValue());
			}
		} else if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			for (int k = 0; k < a.size(); k++) {
				a.set(k, time(a.get(k)));
				resolveTimes(a.get(k));
			}
		}
	}

	private static JsonElement time(JsonElement e) {
		if (!e.isJsonPrimitive() || !e.getAsString().matches("now(-\\d+[dhm])?")) {
			return e;
		}
		String v = e.getAsString();
		long ago = 0;
		if (v.length() > 3) {
			long n = Long.parseLong(v.substring(4, v.length() - 1));
			char unit = v.charAt(v.length() - 1);
			ago = n * (unit == 'd' ? 86400000L : unit == 'h' ? 3600000L : 60000L);
		}
		return new JsonPrimitive(String.valueOf(System.currentTimeMillis() - ago));
	}

	// ---- tables ----

	static List<JsonObject> all(String table) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : db.getAsJsonArray(table)) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	static List<JsonObject> where(String table, Predicate<JsonObject> test) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject o : all(table)) {
			if (test.test(o)) {
				list.add(o);
			}
		}
		return list;
	}

	static JsonObject find(String table, String key, String value) {
		for (JsonObject o : all(table)) {
			if (s(o, key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	static void add(String table, JsonObject o) {
		db.getAsJsonArray(table).add(o);
	}

	static int remove(String table, Predicate<JsonObject> test) {
		JsonArray kept = new JsonArray();
		int removed = 0;
		for (JsonObject o : all(table)) {
			if (test.test(o)) {
				removed++;
			} else {
				kept.add(o);
			}
		}
		db.add(table, kept);
		return removed;
	}

	static String newId(String prefix) {
		return prefix + (++seq);
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis());
	}

	// ---- users ----

	/** The user of the request's access_token, or null. */
	static JsonObject user(BackendServer.Req r) {
		String userId = tokens.get(r.p("access_token"));
		return userId == null ? null : find("users", "userId", userId);
	}

	static JsonObject userById(String userId) {
		return find("users", "userId", userId);
	}

	static String login(JsonObject u) {
		String token = "tk-" + s(u, "userId") + "-" + Long.toHexString(System.nanoTime());
		tokens.put(token, s(u, "userId"));
		return token;
	}

	static String provinceName(String code) {
		JsonObject p = find("provinces", "code", code);
		return p == null ? "" : s(p, "name");
	}

	// ---- values ----

	static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static int i(JsonObject o, String key) {
		String v = s(o, key);
		try {
			return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static long l(JsonObject o, String key) {
		String v = s(o, key);
		try {
			return v.isEmpty() ? 0 : Long.parseLong(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static int intParam(BackendServer.Req r, String key, int dflt) {
		try {
			return Integer.parseInt(r.p(key).trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	/** A JSON object from key/value pairs; values may be String, Number, Boolean, JsonElement or a Collection of those. */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int k = 0; k < kv.length; k += 2) {
			o.add((String) kv[k], json(kv[k + 1]));
		}
		return o;
	}

	static JsonElement json(Object v) {
		if (v == null) {
			return JsonNull.INSTANCE;
		} else if (v instanceof JsonElement) {
			return (JsonElement) v;
		} else if (v instanceof Number) {
			return new JsonPrimitive((Number) v);
		} else if (v instanceof Boolean) {
			return new JsonPrimitive((Boolean) v);
		} else if (v instanceof Collection) {
			JsonArray a = new JsonArray();
			for (Object e : (Collection<?>) v) {
				a.add(json(e));
			}
			return a;
		}
		return new JsonPrimitive(String.valueOf(v));
	}

	static JsonArray arr(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	static JsonObject o(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	/** Page pageNo (from 1) of size items. */
	static <T> List<T> page(List<T> list, int pageNo, int size) {
		int from = Math.max(0, (pageNo - 1) * size);
		return from >= list.size() ? new ArrayList<T>() : new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
	}

	static int pages(int count, int size) {
		return (count + size - 1) / size;
	}

	static Comparator<JsonObject> byLong(String key) {
		return Comparator.comparingLong(o -> l(o, key));
	}

	static boolean contains(JsonObject o, String key, String word) {
		return word.isEmpty() || s(o, key).contains(word);
	}

	/** The image URL of a stored upload. */
	static String putFile(String prefix, byte[] bytes) {
		String name = newId(prefix) + ".jpg";
		files.put(name, bytes);
		return "http://static.example/img/" + name;
	}
}

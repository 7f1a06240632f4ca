// Part of the stand-in for the app's servers: reads its data files (stubs/src/main/resources/standin/).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Data {
	private static final Map<String, String> replaced = new HashMap<String, String>();

	/** Replaces a data file's content until reset (for a test's own call only). */
	public static void replace(String name, String json) {
		replaced.put(name, json);
	}

	public static void reset() {
		replaced.clear();
	}

	/** The JSON file standin/{name}. */
	public static JsonElement json(String name) {
		if (replaced.containsKey(name)) {
			return JsonParser.parseString(replaced.get(name));
		}
		InputStream in = Data.class.getResourceAsStream("/standin/" + name);
		if (in == null) {
			throw new IllegalArgumentException("no data file " + name);
		}
		return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
	}

	/** The objects of an array whose field equals the value ("" matches every object when value is empty and all is true). */
	public static List<JsonObject> where(JsonArray array, String field, String value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement element : array) {
			JsonObject object = element.getAsJsonObject();
			if (object.has(field) && object.get(field).getAsString().equals(value)) {
				found.add(object);
			}
		}
		return found;
	}

	/** The objects of an array whose field contains the keyword. */
	public static List<JsonObject> containing(JsonArray array, String field, String keyword) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement element : array) {
			JsonObject object = element.getAsJsonObject();
			if (object.has(field) && object.get(field).getAsString().contains(keyword)) {
				found.add(object);
			}
		}
		return found;
	}
}

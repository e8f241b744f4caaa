/*
 * Stand-in for the parser of JSON4J's runtime: the published JSON4J jar holds only its API
 * (JSONObject, JSONArray, JSON), whose parse methods create this class. Reads the text with
 * Gson's streaming reader and builds JSON4J objects; integers come back as Long, other numbers
 * as Double, as JSON4J gives them.
 */
package com.ibm.json.java.internal;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.json.java.OrderedJSONObject;

import java.io.IOException;
import java.io.Reader;

/**
 * Parses one JSON object from a reader.
 */
public class Parser {
	private JsonReader reader;

	public Parser(Reader reader) {
		this.reader = new JsonReader(reader);
	}

	public JSONObject parse() throws IOException {
		return parse(false);
	}

	/**
	 * @param ordered whether objects keep the order of their keys
	 */
	public JSONObject parse(boolean ordered) throws IOException {
		return (JSONObject) read(ordered);
	}

	private Object read(boolean ordered) throws IOException {
		JsonToken token = reader.peek();
		switch (token) {
		case BEGIN_OBJECT:
			JSONObject object = ordered ? new OrderedJSONObject() : new JSONObject();
			reader.beginObject();
			while (reader.hasNext()) {
				String key = reader.nextName();
				object.put(key, read(ordered));
			}
			reader.endObject();
			return object;
		case BEGIN_ARRAY:
			JSONArray array = new JSONArray();
			reader.beginArray();
			while (reader.hasNext()) {
				array.add(read(ordered));
			}
			reader.endArray();
			return array;
		case NUMBER:
			String number = reader.nextString();
			if (number.matches("-?\\d+")) {
				return Long.valueOf(number);
			}
			return Double.valueOf(number);
		case BOOLEAN:
			return Boolean.valueOf(reader.nextBoolean());
		case NULL:
			reader.nextNull();
			return null;
		default:
			return reader.nextString();
		}
	}
}

/*
 * Stand-in for the serializer of JSON4J's runtime: the published JSON4J jar holds only its API,
 * whose serialize and toString methods create this class. Writes JSON4J objects with Gson's
 * streaming writer; an OrderedJSONObject keeps its key order.
 */
package com.ibm.json.java.internal;

import com.google.gson.stream.JsonWriter;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.json.java.OrderedJSONObject;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

/**
 * Writes JSON4J objects and arrays as compact JSON text.
 */
public class Serializer {
	protected JsonWriter writer;

	public Serializer(Writer writer) {
		this.writer = new JsonWriter(writer);
		this.writer.setLenient(true);
	}

	public Serializer writeObject(JSONObject object) throws IOException {
		writer.beginObject();
		Iterator<?> keys = object instanceof OrderedJSONObject ? ((OrderedJSONObject) object).getOrder() : object.keySet().iterator();
		while (keys.hasNext()) {
			Object key = keys.next();
			writer.name(key.toString());
			write(object.get(key));
		}
		writer.endObject();
		return this;
	}

	public Serializer writeArray(JSONArray array) throws IOException {
		writer.beginArray();
		for (Object item : array) {
			write(item);
		}
		writer.endArray();
		return this;
	}

	public void flush() throws IOException {
		writer.flush();
	}

	private void write(Object value) throws IOException {
		if (value instanceof JSONObject) {
			writeObject((JSONObject) value);
		} else if (value instanceof JSONArray) {
			writeArray((JSONArray) value);
		} else if (value instanceof Number) {
			writer.value((Number) value);
		} else if (value instanceof Boolean) {
			writer.value((Boolean) value);
		} else if (value == null) {
			writer.nullValue();
		} else {
			writer.value(value.toString());
		}
	}
}

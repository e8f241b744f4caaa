/*
 * Stand-in for the visualization engine's JSON helpers (the engine, a renderer, is not part of this
 * module). A plain replacement over JSON4J objects so that the chart drivers compile and run.
 */
package com.ibm.vis.engine.internal.nativeImpl;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * Stand-in: the engine's JSON helpers over JSON4J objects. A null object has no items.
 */
public class BasicFactory {

	public static Object getItem(Object json, String key) {
		return json == null ? null : ((JSONObject) json).get(key);
	}

	public static int getJSONArraySize(Object array) {
		return array == null ? 0 : ((JSONArray) array).size();
	}

	public static Object getArrayItem(Object array, int i) {
		return ((JSONArray) array).get(i);
	}

	public static JSONObject createJSONObject() {
		return new JSONObject();
	}

	public static void put(JSONObject json, String key, Object value) {
		json.put(key, value);
	}

	public static boolean containsKey(Object json, String key) {
		return json != null && ((JSONObject) json).containsKey(key);
	}
}

package com.qualara.output.vis.common.view;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONArtifact;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The categories of a chart's fields by field id, read from the chart's "dataModel" object. Each
 * category has a full and a short name: a JSON string is both; {"full": X, "short": Y} gives X and Y;
 * a label cell {"text": {"stringText" or "numericText": {"value": V}}} gives V's text; any other value
 * is its JSON text (X and Y likewise).
 */
public class ViewDataModelProvider {
	private Map<String, List<String>> fullNames = new HashMap<String, List<String>>();
	private Map<String, List<String>> shortNames = new HashMap<String, List<String>>();

	public ViewDataModelProvider(JSONObject dataModel) {
		for (Object key : dataModel.keySet()) {
			List<String> fullName = new ArrayList<String>();
			List<String> shortName = new ArrayList<String>();
			for (Object category : (JSONArray) dataModel.get(key)) {
				if (category instanceof JSONObject && ((JSONObject) category).containsKey("full")
						&& ((JSONObject) category).containsKey("short")) {
					fullName.add(toText(((JSONObject) category).get("full")));
					shortName.add(toText(((JSONObject) category).get("short")));
				} else {
					fullName.add(toText(category));
					shortName.add(toText(category));
				}
			}
			fullNames.put(key.toString(), fullName);
			shortNames.put(key.toString(), shortName);
		}
	}

	/**
	 * The category names of a field, full or short; an empty list for a field with no categories.
	 */
	public List<String> getCategories(String fieldId, boolean fullName) {
		List<String> names = fullName ? fullNames.get(fieldId) : shortNames.get(fieldId);
		return names == null ? new ArrayList<String>() : names;
	}

	/**
	 * A string as it is, a label cell as its value's text, any other JSON object or array as its JSON
	 * text, anything else as its text.
	 */
	private static String toText(Object value) {
		Object text = value instanceof JSONObject ? ((JSONObject) value).get("text") : null;
		if (text instanceof JSONObject) {
			for (String kind : new String[] {"stringText", "numericText"}) {
				Object cell = ((JSONObject) text).get(kind);
				if (cell instanceof JSONObject && ((JSONObject) cell).containsKey("value")) {
					return toText(((JSONObject) cell).get("value"));
				}
			}
		}
		if (value instanceof JSONArtifact) {
			try {
				return ((JSONArtifact) value).serialize();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return String.valueOf(value);
	}
}

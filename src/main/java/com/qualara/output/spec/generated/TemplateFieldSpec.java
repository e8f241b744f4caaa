package com.qualara.output.spec.generated;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * One field of a chart data set: its id (an array, read by position), unit, date format and child
 * fields. Read from the field spec JSON; an absent key gives null, absent children an empty array.
 */
public class TemplateFieldSpec {
	public String[] id;
	public String unit;
	public Format format;
	public TemplateFieldSpec[] children;

	/**
	 * The date format of a time field.
	 */
	public static class Format {
		public String datePattern;
		public String timeZone;
	}

	public static TemplateFieldSpec fromJSON(JSONObject json) {
		TemplateFieldSpec spec = new TemplateFieldSpec();
		JSONArray ids = (JSONArray) json.get("id");
		if (ids != null) {
			spec.id = new String[ids.size()];
			for (int i = 0; i < ids.size(); i++) {
				spec.id[i] = ids.get(i) == null ? null : ids.get(i).toString();
			}
		}
		spec.unit = (String) json.get("unit");
		JSONObject format = (JSONObject) json.get("format");
		if (format != null) {
			spec.format = new Format();
			spec.format.datePattern = (String) format.get("datePattern");
			spec.format.timeZone = (String) format.get("timeZone");
		}
		spec.children = fromJSONArray((JSONArray) json.get("children"));
		return spec;
	}

	/**
	 * The field specs of a JSON array; an empty array for null.
	 */
	static TemplateFieldSpec[] fromJSONArray(JSONArray array) {
		if (array == null) {
			return new TemplateFieldSpec[0];
		}
		TemplateFieldSpec[] specs = new TemplateFieldSpec[array.size()];
		for (int i = 0; i < specs.length; i++) {
			specs[i] = fromJSON((JSONObject) array.get(i));
		}
		return specs;
	}
}

package com.qualara.output.spec.generated;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * One data set of a chart: its field specs and its values, a JSON array of columns.
 */
public class TemplateDataSpec {
	public TemplateFieldSpec[] fields;
	public Object values;

	public static TemplateDataSpec fromJSON(JSONObject json) {
		TemplateDataSpec spec = new TemplateDataSpec();
		if (json.get("fields") != null) {
			spec.fields = TemplateFieldSpec.fromJSONArray((JSONArray) json.get("fields"));
		}
		spec.values = json.get("values");
		return spec;
	}
}

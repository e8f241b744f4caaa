package com.qualara.ac.outputcommon.timeseries.data;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.qualara.ac.outputcommon.util.JSONConvert;

/**
 * The time axis for cyclic periods: per cyclic field, its value (an Integer) at each time point,
 * e.g. {"year": [2023, 2023], "month": [1, 2]}.
 */
public class TSDPNonStdTimeInnerOutput extends TSDPInnerOutput {
	private JSONObject timeVariable;

	TSDPNonStdTimeInnerOutput(JSONObject json) {
		super(json);
		JSONObject source = (JSONObject) json.get("timeVariable");
		if (source != null) {
			timeVariable = new JSONObject();
			for (Object field : source.keySet()) {
				JSONArray values = new JSONArray();
				values.addAll(JSONConvert.toIntegerList(source.get(field)));
				timeVariable.put(field, values);
			}
		}
	}

	public JSONObject getTimeVariable() {
		return timeVariable;
	}
}

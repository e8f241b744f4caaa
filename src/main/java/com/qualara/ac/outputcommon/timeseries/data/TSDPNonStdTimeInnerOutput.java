package com.qualara.ac.outputcommon.timeseries.data;

import com.ibm.json.java.JSONObject;

/**
 * The time axis for cyclic periods: per cyclic field, its value (a number) at each time point,
 * e.g. {"year": [2023, 2023], "month": [1, 2]}.
 */
public class TSDPNonStdTimeInnerOutput extends TSDPInnerOutput {
	private JSONObject timeVariable;

	TSDPNonStdTimeInnerOutput(JSONObject json) {
		super(json);
		// The cast fails with ClassCastException for an array; TSDPOutput routes only
		// CYCLIC_PERIOD here.
		timeVariable = (JSONObject) json.get("timeVariable");
	}

	public JSONObject getTimeVariable() {
		return timeVariable;
	}
}

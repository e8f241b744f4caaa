package com.qualara.ac.outputcommon.timeseries.data;

import com.ibm.json.java.JSONObject;
import com.qualara.ac.outputcommon.util.JSONConvert;

import java.util.List;

/**
 * The time axis for standard time: one number per time point, days since the epoch for the
 * "date" format, seconds since the epoch otherwise.
 */
public class TSDPStdTimeInnerOutput extends TSDPInnerOutput {
	private List<Double> timeVariable;

	TSDPStdTimeInnerOutput(JSONObject json) {
		super(json);
		// Numbers become doubles, e.g. 19358 gives 19358.0; an absent key gives null, not an empty
		// list.
		timeVariable = JSONConvert.toDoubleList(json.get("timeVariable"));
	}

	public List<Double> getTimeVariable() {
		return timeVariable;
	}
}

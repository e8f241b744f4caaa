package com.qualara.ac.outputcommon.timeseries.data;

import com.ibm.json.java.JSONObject;
import com.qualara.ac.outputcommon.util.JSONConvert;

/**
 * The time axis of the pre-processor output: the time format ("date", "time", "timestamp" or
 * "CYCLIC_PERIOD"), the period and the output time interval. Its subclasses hold the time points.
 */
public class TSDPInnerOutput {
	private String timeFormat;
	private Integer period;
	private DateTimeConvertor dateTimeConvertor;

	/**
	 * Package-private: only the subclasses, built by TSDPOutput, create these.
	 */
	TSDPInnerOutput(JSONObject json) {
		timeFormat = (String) json.get("timeFormat");
		// intValue truncates, e.g. 12.9 gives 12; an absent key gives null.
		period = JSONConvert.toInteger(json.get("period"));
		// Built only when the key is present, so getDateTimeConvertor may return null.
		dateTimeConvertor = json.get("dateTimeConvertor") == null ? null
				: new DateTimeConvertor((JSONObject) json.get("dateTimeConvertor"));
	}

	public String getTimeFormat() {
		return timeFormat;
	}

	public Integer getPeriod() {
		return period;
	}

	public DateTimeConvertor getDateTimeConvertor() {
		return dateTimeConvertor;
	}

	/**
	 * The time interval of the output time points (e.g. "MONTHS").
	 */
	public static class DateTimeConvertor {
		private String outputTimeInterval;

		DateTimeConvertor(JSONObject json) {
			outputTimeInterval = (String) json.get("outputTimeInterval");
		}

		public String getOutputTimeInterval() {
			return outputTimeInterval;
		}
	}
}

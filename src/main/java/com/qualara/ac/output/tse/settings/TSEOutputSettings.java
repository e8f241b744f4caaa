package com.qualara.ac.output.tse.settings;

import com.ibm.json.java.JSONObject;
import com.qualara.ac.outputdeprecated.common.data.TimeFormat;

/**
 * The output settings: a date time pattern (SimpleDateFormat) per time format, the time zone and
 * the client locale, read from JSON, e.g. {"dateTimeFormats": {"date": "yyyy-MM-dd", "time":
 * "HH:mm:ss", "timestamp": "yyyy-MM-dd HH:mm:ss"}, "timeZone": "UTC", "clientLocale": "en"}.
 */
public class TSEOutputSettings {
	private JSONObject dateTimeFormats;
	private String timeZone;
	private String clientLocale;

	private TSEOutputSettings() {
	}

	public static TSEOutputSettings createTSEOutputSettings(JSONObject json) {
		TSEOutputSettings result = new TSEOutputSettings();
		// An absent key gives null. A present value of the wrong JSON type throws
		// ClassCastException here rather than on later use.
		result.dateTimeFormats = (JSONObject) json.get("dateTimeFormats");
		result.timeZone = (String) json.get("timeZone");
		result.clientLocale = (String) json.get("clientLocale");
		return result;
	}

	/**
	 * @return the pattern of that time format, or null
	 */
	public String getDateTimeFormat(TimeFormat timeFormat) {
		// The key is the enum constant's name, so the JSON keys must equal the constant names
		// exactly, case included. A missing dateTimeFormats object gives null for every format.
		return dateTimeFormats == null ? null : (String) dateTimeFormats.get(timeFormat.name());
	}

	public String getTimeZone() {
		return timeZone;
	}

	public String getClientLocale() {
		return clientLocale;
	}
}

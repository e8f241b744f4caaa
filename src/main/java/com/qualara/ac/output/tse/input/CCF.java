package com.qualara.ac.output.tse.input;

import com.ibm.json.java.JSONObject;
import com.qualara.ac.outputcommon.util.JSONConvert;

/**
 * One cross correlation of the TSE output JSON: the two series, the lag of the strongest
 * correlation and its value.
 */
public class CCF {
	private String seriesID1;
	private String seriesID2;
	private Integer strengthLag;
	private Double strengthValue;

	/**
	 * Package-private; TSEOutputJson builds one per element of the "CCF" array. Series IDs are
	 * encoded names such as "0-1-0". A non-string ID throws ClassCastException.
	 */
	CCF(JSONObject json) {
		seriesID1 = (String) json.get("seriesID1");
		seriesID2 = (String) json.get("seriesID2");
		strengthLag = JSONConvert.toInteger(json.get("strengthLag"));
		strengthValue = JSONConvert.toDouble(json.get("strengthValue"));
	}

	public String getSeriesID1() {
		return seriesID1;
	}

	public String getSeriesID2() {
		return seriesID2;
	}

	public Integer getStrengthLag() {
		return strengthLag;
	}

	public Double getStrengthValue() {
		return strengthValue;
	}
}

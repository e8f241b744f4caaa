package com.qualara.ac.output.tse.input;

import com.ibm.json.java.JSONObject;
import com.qualara.ac.outputcommon.util.JSONConvert;

import java.util.List;

/**
 * One cluster of the TSE output JSON: its label, all its series and its representative series
 * (series names "i-j-k").
 */
public class Clusters {
	private String clusterLabel;
	private List<String> allSeries;
	private List<String> representSeries;

	/**
	 * Package-private; TSEOutputJson builds one per element of "clusters". The label is read as a
	 * string, for example "1", so a JSON number there throws ClassCastException.
	 */
	Clusters(JSONObject json) {
		clusterLabel = (String) json.get("clusterLabel");
		allSeries = JSONConvert.toStringList(json.get("allSeries"));
		representSeries = JSONConvert.toStringList(json.get("representSeries"));
	}

	public String getClusterLabel() {
		return clusterLabel;
	}

	public List<String> getAllSeries() {
		return allSeries;
	}

	public List<String> getRepresentSeries() {
		return representSeries;
	}
}

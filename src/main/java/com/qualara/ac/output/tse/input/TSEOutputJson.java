package com.qualara.ac.output.tse.input;

import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The TSE output JSON: the clusters of the series and their cross correlations (CCF), e.g.
 * {"clusters": [{"clusterLabel": "1", "allSeries": ["0-0-0"], "representSeries": ["0-0-0"]}],
 * "CCF": [{"seriesID1": "0-0-0", "seriesID2": "0-1-0", "strengthLag": 1, "strengthValue": 0.8}]}.
 * An absent key gives null.
 */
public class TSEOutputJson {
	private List<Clusters> clusters;
	private List<CCF> ccf;

	private TSEOutputJson() {
	}

	/**
	 * An absent or null key leaves the list null, while an empty array gives an empty list, so
	 * callers must tell these apart. Every array element must be an object.
	 */
	public static TSEOutputJson createTSEOutputJson(JSONObject json) {
		TSEOutputJson result = new TSEOutputJson();
		if (json.get("clusters") != null) {
			result.clusters = new ArrayList<Clusters>();
			// Elements keep the order of the JSON array.
			for (Object cluster : (List<?>) json.get("clusters"))
				result.clusters.add(new Clusters((JSONObject) cluster));
		}
		if (json.get("CCF") != null) {
			result.ccf = new ArrayList<CCF>();
			for (Object ccf : (List<?>) json.get("CCF"))
				result.ccf.add(new CCF((JSONObject) ccf));
		}
		return result;
	}

	public List<Clusters> getClusters() {
		return clusters;
	}

	public List<CCF> getCCF() {
		return ccf;
	}
}

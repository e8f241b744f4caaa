/*
 * Builds the univariate result of one series from a JSON object. The factory hands the exploration
 * object and each autocorrelation item to its package-private constructor, and leaves a field null
 * when its key is absent or null.
 */
package com.qualara.ac.output.tse.input;

import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The univariate content of one series: {"automaticExploration": {...}, "autoCorrelations": [...]}
 * (see {@link AutomaticExploration}, {@link AutoCorrelations}). An absent key gives null.
 */
public class TSEUnivariateContent {
	private AutomaticExploration automaticExploration;
	private List<AutoCorrelations> autoCorrelations;

	/**
	 * Private, so instances come only from createTSEUnivariateContent.
	 */
	private TSEUnivariateContent() {
	}

	public static TSEUnivariateContent createTSEUnivariateContent(JSONObject json) {
		TSEUnivariateContent result = new TSEUnivariateContent();
		if (json.get("automaticExploration") != null)
			result.automaticExploration = new AutomaticExploration((JSONObject) json.get("automaticExploration"));
		if (json.get("autoCorrelations") != null) {
			result.autoCorrelations = new ArrayList<AutoCorrelations>();
			// Each item must be a JSONObject or the cast throws; an empty array gives an empty
			// list, not null.
			for (Object item : (List<?>) json.get("autoCorrelations"))
				result.autoCorrelations.add(new AutoCorrelations((JSONObject) item));
		}
		return result;
	}

	public AutomaticExploration getAutomaticExploration() {
		return automaticExploration;
	}

	public List<AutoCorrelations> getAutoCorrelations() {
		return autoCorrelations;
	}
}

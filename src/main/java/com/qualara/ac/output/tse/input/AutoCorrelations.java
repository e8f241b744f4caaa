package com.qualara.ac.output.tse.input;

import com.ibm.json.java.JSONObject;
import com.qualara.ac.outputcommon.util.JSONConvert;

import java.util.List;

/**
 * Autocorrelations of one series: the type ("ACF", "PACF"), the number of lags, a value and a
 * standard error per lag, and a confidence interval [lower, upper] per lag.
 */
public class AutoCorrelations {
	private String correlationType;
	private Integer lag;
	private List<Double> values;
	private List<Double> stdError;
	private List<List<Double>> confInterval;

	/**
	 * Package-private, so only this package builds it. An absent key gives null. The list lengths
	 * are not checked against lag here. A non-string correlationType throws ClassCastException.
	 */
	AutoCorrelations(JSONObject json) {
		correlationType = (String) json.get("correlationType");
		lag = JSONConvert.toInteger(json.get("lag"));
		values = JSONConvert.toDoubleList(json.get("values"));
		stdError = JSONConvert.toDoubleList(json.get("stdError"));
		confInterval = JSONConvert.toDoubleLists(json.get("confInterval"));
	}

	public String getCorrelationType() {
		return correlationType;
	}

	public Integer getLag() {
		return lag;
	}

	public List<Double> getValues() {
		return values;
	}

	public List<Double> getStdError() {
		return stdError;
	}

	public List<List<Double>> getConfInterval() {
		return confInterval;
	}
}

package com.qualara.ac.output.xmldata.statxml;

import com.qualara.ac.output.xmldata.statxml.common.MultivariateData;
import com.qualara.ac.output.xmldata.statxml.common.StatisticName;
import com.qualara.ac.output.xmldata.statxml.common.UnivariateData;

import java.util.Map;

/**
 * Diagnostics of a model: model statistics, univariate data and multivariate data by name.
 */
public class ModelDiagnostics {
	private Map<String, Double> statistics;
	private Map<String, UnivariateData> univariateData;
	private Map<String, MultivariateData> multivariateData;

	/**
	 * The maps are kept as given, not copied. A null map makes the matching getter throw.
	 */
	public ModelDiagnostics(Map<String, Double> statistics, Map<String, UnivariateData> univariateData,
			Map<String, MultivariateData> multivariateData) {
		this.statistics = statistics;
		this.univariateData = univariateData;
		this.multivariateData = multivariateData;
	}

	/**
	 * @return the statistic's value, or null
	 */
	public Double getStatistic(StatisticName name) {
		// The key is the enum constant's name, so the statistic name in the XML must equal it
		// exactly, case included.
		return statistics.get(name.name());
	}

	/**
	 * @return the univariate data of that name, or null
	 */
	public UnivariateData getUnivariateData(String name) {
		// Names are the univariateData name attributes; a repeated name kept the last one.
		return univariateData.get(name);
	}

	/**
	 * @return the multivariate data of that name, or null
	 */
	public MultivariateData getMultivariateData(String name) {
		return multivariateData.get(name);
	}
}

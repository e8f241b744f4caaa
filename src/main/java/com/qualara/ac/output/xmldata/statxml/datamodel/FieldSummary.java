package com.qualara.ac.output.xmldata.statxml.datamodel;

import com.qualara.ac.output.xmldata.statxml.common.StatisticName;

import java.util.Map;

/**
 * Summary statistics of one field.
 */
public class FieldSummary {
	private Map<String, Double> statistics;

	public FieldSummary(Map<String, Double> statistics) {
		this.statistics = statistics;
	}

	/**
	 * @return the statistic's value, or null
	 */
	public Double getStatistic(StatisticName name) {
		// Keys are the enum's constant names, e.g. StatisticName.mean looks up "mean".
		return statistics.get(name.name());
	}
}

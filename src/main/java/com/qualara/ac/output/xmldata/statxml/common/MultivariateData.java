package com.qualara.ac.output.xmldata.statxml.common;

import java.util.List;
import java.util.Map;

/**
 * Multivariate diagnostics of a model (e.g. of one cluster): named statistics and coordinates by
 * field and statistic.
 */
public class MultivariateData {
	private Map<String, Double> statistics;
	private List<Coordinates> coordinatesList;

	public MultivariateData(Map<String, Double> statistics, List<Coordinates> coordinatesList) {
		this.statistics = statistics;
		this.coordinatesList = coordinatesList;
	}

	/**
	 * @return the statistic's value, or null
	 */
	public Double getStatistic(String name) {
		// Keys here are plain strings, unlike the enum-keyed lookup of FieldSummary.
		return statistics.get(name);
	}

	/**
	 * @return the coordinates of the field for the statistic, or null
	 */
	public Coordinates getCoordsByFeatureStatistic(String field, StatisticName statistic) {
		// Linear scan returning the first match; field must not be null, and statistic is compared
		// by its enum name, e.g. mean matches "mean".
		for (Coordinates coordinates : coordinatesList) {
			if (field.equals(coordinates.getField()) && statistic.name().equals(coordinates.getStatistic()))
				return coordinates;
		}
		return null;
	}
}

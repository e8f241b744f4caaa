package com.qualara.ac.output.xmldata.statxml.common;

/**
 * A named list of items (coordinates) of univariate or multivariate data.
 */
public class Coordinates {
	private String field;
	private String statistic;
	private CoordinateArray array;

	/**
	 * statistic matches in MultivariateData lookups only when it equals a StatisticName constant's
	 * name(), e.g. "mean".
	 */
	public Coordinates(String field, String statistic, CoordinateArray array) {
		this.field = field;
		this.statistic = statistic;
		this.array = array;
	}

	String getField() {
		return field;
	}

	String getStatistic() {
		return statistic;
	}

	public CoordinateArray getArray() {
		return array;
	}
}

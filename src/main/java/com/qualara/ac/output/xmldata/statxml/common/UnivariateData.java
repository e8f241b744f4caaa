package com.qualara.ac.output.xmldata.statxml.common;

import java.util.List;

/**
 * Univariate diagnostics of a model: coordinates by field.
 */
public class UnivariateData {
	private List<Coordinates> coordinatesList;

	public UnivariateData(List<Coordinates> coordinatesList) {
		this.coordinatesList = coordinatesList;
	}

	/**
	 * @return the coordinates of the field, or null
	 */
	public Coordinates getCoordinatesByField(String field) {
		// Linear scan where the first coordinates with an equal field win; a null field throws
		// NullPointerException.
		for (Coordinates coordinates : coordinatesList) {
			if (field.equals(coordinates.getField()))
				return coordinates;
		}
		return null;
	}
}

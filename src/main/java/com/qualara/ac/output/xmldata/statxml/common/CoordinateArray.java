package com.qualara.ac.output.xmldata.statxml.common;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a coordinates element, as strings or as numbers.
 */
public class CoordinateArray {
	private String[] items;

	public CoordinateArray(String[] items) {
		this.items = items;
	}

	public String[] asStringArray() {
		return items;
	}

	/**
	 * Each item must parse as a double or Double.valueOf throws NumberFormatException; e.g. "1.5"
	 * gives 1.5.
	 */
	public List<Double> asDoubleListArray() {
		List<Double> result = new ArrayList<Double>();
		for (String item : items)
			result.add(Double.valueOf(item));
		return result;
	}
}

package com.qualara.ac.outputcommon.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts the values a JSON parser gives (Long, Double, lists of them) into the types the
 * readers' getters return. A null value (an absent key) stays null, also inside a list.
 */
public final class JSONConvert {

	private JSONConvert() {
	}

	public static Integer toInteger(Object value) {
		// intValue truncates and keeps only the low 32 bits: Double 3.9 gives 3, Long 2147483648
		// gives -2147483648.
		return value == null ? null : Integer.valueOf(((Number) value).intValue());
	}

	public static Double toDouble(Object value) {
		return value == null ? null : Double.valueOf(((Number) value).doubleValue());
	}

	public static List<Integer> toIntegerList(Object value) {
		if (value == null)
			return null;
		List<Integer> result = new ArrayList<Integer>();
		for (Object item : (List<?>) value)
			result.add(toInteger(item));
		return result;
	}

	public static List<Double> toDoubleList(Object value) {
		if (value == null)
			return null;
		List<Double> result = new ArrayList<Double>();
		for (Object item : (List<?>) value)
			result.add(toDouble(item));
		return result;
	}

	public static List<List<Integer>> toIntegerLists(Object value) {
		if (value == null)
			return null;
		List<List<Integer>> result = new ArrayList<List<Integer>>();
		// A null inner list stays null rather than becoming empty.
		for (Object item : (List<?>) value)
			result.add(toIntegerList(item));
		return result;
	}

	public static List<List<Double>> toDoubleLists(Object value) {
		if (value == null)
			return null;
		List<List<Double>> result = new ArrayList<List<Double>>();
		for (Object item : (List<?>) value)
			result.add(toDoubleList(item));
		return result;
	}

	public static List<String> toStringList(Object value) {
		if (value == null)
			return null;
		List<String> result = new ArrayList<String>();
		for (Object item : (List<?>) value)
			result.add(item == null ? null : item.toString());
		return result;
	}
}

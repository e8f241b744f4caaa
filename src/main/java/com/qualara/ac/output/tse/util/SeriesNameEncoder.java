package com.qualara.ac.output.tse.util;

import com.qualara.ac.output.tse.output.TSEOutput;

import java.util.List;

/**
 * Turns the requested series, each given by its original values (dimension values in dimension
 * order, then the metric name), into encoded series names ("i-j-k").
 */
public class SeriesNameEncoder {

	/**
	 * @param seriesList a List&lt;List&lt;String&gt;&gt;: each series by its original values
	 * @return one encoded name per series, or null when seriesList is null
	 */
	@SuppressWarnings("unchecked")
	public static String[] formEncodedSeriesName(TSEOutput tseOutput, Object seriesList) {
		// Null means not requested and passes through as null; an empty list gives an empty array.
		if (seriesList == null)
			return null;
		// Unchecked cast: a wrong element type surfaces as ClassCastException at list.get(i), not
		// here.
		List<List<String>> list = (List<List<String>>) seriesList;
		String[] result = new String[list.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = SeriesNameHandler.getEncodedName(list.get(i));
		return result;
	}

	/**
	 * @param pairsList a List&lt;List&lt;List&lt;String&gt;&gt;&gt;: each pair as two series by their original values
	 * @return one "a,b" per pair (encoded names), or null when pairsList is null
	 */
	@SuppressWarnings("unchecked")
	public static String[] formEncodedPairsName(TSEOutput tseOutput, Object pairsList) {
		if (pairsList == null)
			return null;
		// Each pair must hold at least two series, and only the first two are used. For example,
		// pair [a, b] gives "encoded(a),encoded(b)".
		List<List<List<String>>> list = (List<List<List<String>>>) pairsList;
		String[] result = new String[list.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = SeriesNameHandler.getEncodedName(list.get(i).get(0)) + ","
					+ SeriesNameHandler.getEncodedName(list.get(i).get(1));
		return result;
	}
}

package com.qualara.ac.outputdeprecated.common;

/**
 * Integer ranges for the templates' index columns.
 */
public class Range {
	/**
	 * @param from the first value
	 * @param toExclusive the value after the last one
	 * @return from, from + 1, ..., toExclusive - 1 (empty when toExclusive &lt;= from)
	 */
	public static Integer[] range(int from, int toExclusive) {
		// Math.max keeps reversed bounds from giving a negative size; range(2, 5) gives 2, 3, 4.
		Integer[] result = new Integer[Math.max(0, toExclusive - from)];
		for (int i = 0; i < result.length; i++) {
			result[i] = from + i;
		}
		return result;
	}
}

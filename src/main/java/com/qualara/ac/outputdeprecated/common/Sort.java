package com.qualara.ac.outputdeprecated.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders lists by the values of another list.
 */
public class Sort {
	/**
	 * @param values the values to order by
	 * @return the indexes of the values, the largest value first (equal values keep their order)
	 */
	public static List<Integer> getsortindex(final List<Double> values) {
		List<Integer> index = new ArrayList<Integer>();
		for (int i = 0; i < values.size(); i++) {
			index.add(i);
		}
		// Collections.sort is stable, so ties keep ascending index order, e.g. [1, 3, 3] gives [1,
		// 2, 0].
		Collections.sort(index, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				// The arguments are swapped for descending order; Double.compare gives a total
				// order with NaN counting as largest.
				return Double.compare(values.get(b), values.get(a));
			}
		});
		return index;
	}

	/**
	 * @param list the list to reorder
	 * @param index the indexes in the new order
	 * @return the elements of the list at the given indexes, in that order
	 */
	public static <T> List<T> sortByIndex(List<T> list, List<Integer> index) {
		List<T> result = new ArrayList<T>();
		for (Integer i : index) {
			result.add(list.get(i));
		}
		return result;
	}
}

package com.qualara.ac.outputdeprecated.common.data;

import java.util.List;

/**
 * A cyclic time point: the values of its cyclic fields, in the order of the cyclic field list.
 * Its label (toString()) is those values joined with ", ", e.g. "2, 3".
 */
public class CycTime<T> {
	private List<T> values;

	public CycTime(List<T> values) {
		this.values = values;
	}

	@Override
	public String toString() {
		StringBuilder label = new StringBuilder();
		for (int i = 0; i < values.size(); i++) {
			if (i > 0) {
				label.append(", ");
			}
			label.append(values.get(i));
		}
		return label.toString();
	}
}

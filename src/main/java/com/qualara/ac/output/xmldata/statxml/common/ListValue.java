package com.qualara.ac.output.xmldata.statxml.common;

import java.util.List;

/**
 * One entry of a list-valued parameter: its values in order.
 */
public class ListValue {
	private List<Value> valueList;

	/**
	 * The list is stored as passed, so its order is the entries' order.
	 */
	public ListValue(List<Value> valueList) {
		this.valueList = valueList;
	}

	public List<Value> getValueList() {
		return valueList;
	}
}

package com.qualara.ac.output.xmldata.statxml.common;

/**
 * One value of a list-valued parameter entry.
 */
public class Value {
	private String value;

	public Value(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}

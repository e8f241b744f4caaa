package com.qualara.ac.output.xmldata.statxml.datamodel;

/**
 * One value of a field in the statistics data model.
 */
public class Value {
	private String value;

	public Value(String value) {
		// Kept as text; numbers are not parsed here.
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}

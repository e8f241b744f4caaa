package com.qualara.ac.output.xmldata.statxml.common;

/**
 * One value of a list-valued parameter entry: a value of the statistics XML like a field's value.
 */
public class Value extends com.qualara.ac.output.xmldata.statxml.datamodel.Value {

	/**
	 * Instances are also datamodel Values, so code taking those accepts them.
	 */
	public Value(String value) {
		super(value);
	}
}

/*
 * Stand-in for the platform's data API (not the real one): a small working replacement so that
 * the module compiles and runs on the sample records file.
 */
package com.qualara.datarecord;

/**
 * One value of a record.
 */
public class DataVal {
	private Object value;

	public DataVal(Object value) {
		this.value = value;
	}

	/**
	 * @return the plain value: a string as is, a number as its Java text (e.g. "12.5", "3")
	 */
	@Override
	public String toString() {
		return String.valueOf(value);
	}
}

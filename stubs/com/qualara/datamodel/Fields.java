/*
 * Stand-in for the platform's data API (not the real one): a small working replacement so that
 * the module compiles and runs on the sample records file.
 */
package com.qualara.datamodel;

import java.util.List;

/**
 * The fields of a data model, in record order.
 */
public class Fields {
	private List<String> names;

	Fields(List<String> names) {
		this.names = names;
	}

	/**
	 * @return the position of the field in a record, or -1 when there is no such field
	 */
	public int getFieldPos(String name) {
		return names.indexOf(name);
	}
}

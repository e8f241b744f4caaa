/*
 * Stand-in for the platform's data API (not the real one): a small working replacement so that
 * the module compiles and runs on the sample records file.
 */
package com.qualara.datamodel;

import java.util.List;

/**
 * The data model of the input records: its fields.
 */
public class DataModel {
	private Fields fields;

	public DataModel(List<String> fieldNames) {
		this.fields = new Fields(fieldNames);
	}

	public Fields getFields() {
		return fields;
	}
}

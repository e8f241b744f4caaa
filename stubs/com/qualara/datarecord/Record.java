/*
 * Stand-in for the platform's data API (not the real one): a small working replacement so that
 * the module compiles and runs on the sample records file.
 */
package com.qualara.datarecord;

import java.util.List;

/**
 * One input record: a value per field of the data model.
 */
public class Record {
	private List<DataVal> values;

	public Record(List<DataVal> values) {
		this.values = values;
	}

	public DataVal getField(int pos) {
		return values.get(pos);
	}
}

/*
 * Stand-in for the platform's data API (not the real one): a small working replacement so that
 * the module compiles and runs on the sample records file.
 */
package com.qualara.analyticframework.api.pull;

import com.qualara.datarecord.Record;

import java.util.Iterator;
import java.util.List;

/**
 * Pulls the input records one by one.
 */
public class RecordIterator {
	private Iterator<Record> records;

	public RecordIterator(List<Record> records) {
		this.records = records.iterator();
	}

	public boolean hasNext() {
		return records.hasNext();
	}

	public Record next() {
		return records.next();
	}
}

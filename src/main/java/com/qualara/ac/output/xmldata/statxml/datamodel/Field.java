package com.qualara.ac.output.xmldata.statxml.datamodel;

import java.util.List;

/**
 * A field of the statistics data model: its name, storage, values and, for a field whose values
 * are encoded, the base field that holds the original values.
 */
public class Field {
	/**
	 * Storage types of a field.
	 */
	public enum Field_Storage {
		/**
		 * The pre-processor reader parses these with valueOf from the JSON "storage" text, so the
		 * lowercase names must match exactly.
		 */
		string, integer, real, date, time, timestamp
	}

	private String name;
	private Field_Storage storage;
	private List<Value> valueList;
	private Field baseField;

	public Field(String name, Field_Storage storage, List<Value> valueList, Field baseField) {
		this.name = name;
		this.storage = storage;
		this.valueList = valueList;
		// baseField is null for every field read from pre-processor output.
		this.baseField = baseField;
	}

	public String getName() {
		return name;
	}

	public Field_Storage getStorage() {
		return storage;
	}

	public List<Value> getValueList() {
		return valueList;
	}

	public Field getBaseField() {
		return baseField;
	}
}

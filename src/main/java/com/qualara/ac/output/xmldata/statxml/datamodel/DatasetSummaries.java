package com.qualara.ac.output.xmldata.statxml.datamodel;

import java.util.Map;

/**
 * Summary statistics of the dataset, one summary per field.
 */
public class DatasetSummaries {
	private Map<String, FieldSummary> fieldSummaries;

	public DatasetSummaries(Map<String, FieldSummary> fieldSummaries) {
		this.fieldSummaries = fieldSummaries;
	}

	/**
	 * @return the field's summary, or null
	 */
	public FieldSummary getFieldSummary(String field) {
		// Lookup by exact field name; the pre-processor reader supplies an empty map, so there it
		// always returns null.
		return fieldSummaries.get(field);
	}
}

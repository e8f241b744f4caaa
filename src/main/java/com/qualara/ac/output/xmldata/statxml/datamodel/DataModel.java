package com.qualara.ac.output.xmldata.statxml.datamodel;

import java.util.List;
import java.util.Map;

/**
 * The data model of a statistics XML (or of the pre-processor output): its fields, the display
 * format of some fields and the dataset summaries.
 */
public class DataModel {
	private List<Field> fieldList;
	private Map<String, String> fieldFormats;
	private DatasetSummaries datasetSummaries;

	/**
	 * All three are stored as passed, not copied. The pre-processor reader passes empty formats
	 * and summaries, never null ones.
	 */
	public DataModel(List<Field> fieldList, Map<String, String> fieldFormats, DatasetSummaries datasetSummaries) {
		this.fieldList = fieldList;
		this.fieldFormats = fieldFormats;
		this.datasetSummaries = datasetSummaries;
	}

	public List<Field> getFieldList() {
		return fieldList;
	}

	/**
	 * @return field name to display format pattern (e.g. "0.##"); may be empty
	 */
	public Map<String, String> getFieldFormats() {
		return fieldFormats;
	}

	public DatasetSummaries getDatasetSummaries() {
		return datasetSummaries;
	}
}

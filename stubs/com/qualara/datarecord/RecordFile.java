/*
 * Stand-in for the platform's data API (not the real one): a small working replacement so that
 * the module compiles and runs on the sample records file.
 */
package com.qualara.datarecord;

import com.ibm.json.java.JSONObject;
import com.qualara.analyticframework.api.pull.RecordIterator;
import com.qualara.datamodel.DataModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The input records file, read by {@link #read(InputStream)}: the field names, then one record
 * per series (its dimension values, its metric value and the list of its values, null for a
 * missing one), e.g.
 * <pre>
 * {"fields": ["Region", "Product", "Metric", "Values"],
 *  "records": [["North", "A", "Sales", [120.0, 125.5, null]]]}
 * </pre>
 * {@link #getDataModel()} gives its data model and {@link #iterator()} its records.
 */
public class RecordFile {
	private DataModel dataModel;
	private List<Record> records;

	private RecordFile(DataModel dataModel, List<Record> records) {
		this.dataModel = dataModel;
		this.records = records;
	}

	public static RecordFile read(InputStream in) throws IOException {
		JSONObject json = JSONObject.parse(in);
		List<String> fieldNames = new ArrayList<String>();
		for (Object name : (List<?>) json.get("fields"))
			fieldNames.add((String) name);
		List<Record> records = new ArrayList<Record>();
		for (Object record : (List<?>) json.get("records")) {
			List<DataVal> values = new ArrayList<DataVal>();
			for (Object value : (List<?>) record)
				values.add(toDataVal(value));
			records.add(new Record(values));
		}
		return new RecordFile(new DataModel(fieldNames), records);
	}

	public DataModel getDataModel() {
		return dataModel;
	}

	/**
	 * @return a new iterator over all the records
	 */
	public RecordIterator iterator() {
		return new RecordIterator(records);
	}

	private static DataVal toDataVal(Object value) {
		if (value == null)
			return null;
		if (!(value instanceof List))
			return new DataVal(value);
		List<DataVal> elements = new ArrayList<DataVal>();
		for (Object element : (List<?>) value)
			elements.add(toDataVal(element));
		return new ListVal(elements);
	}
}

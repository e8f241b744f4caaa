package com.qualara.ac.outputdeprecated.common;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.qualara.ac.output.xmldata.statxml.datamodel.Value;
import com.qualara.ac.outputdeprecated.common.data.field.OutputDataModelField;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * The native data model of the output: its fields with their storage and values, and the display
 * formats of fields, as JSON:
 * {"fields":[{"name":"Region","storage":"string","values":["North","South"]}],"formats":{"Sales":"0.##"}}.
 */
public class DataModel {
	private List<OutputDataModelField> fields;
	private Map<String, String> fieldFormats;

	/**
	 * @param fields the output fields
	 * @param fieldFormats the display format by field name, may be null
	 */
	public DataModel(List<OutputDataModelField> fields, Map<String, String> fieldFormats) {
		this.fields = fields;
		this.fieldFormats = fieldFormats;
	}

	/**
	 * @return the data model as JSON text ("formats" is empty when there are no formats)
	 */
	@SuppressWarnings("unchecked")
	public String generateDataModel() {
		JSONArray fieldArray = new JSONArray();
		// Fields are written in list order.
		for (OutputDataModelField field : fields) {
			JSONObject fieldObject = new JSONObject();
			fieldObject.put("name", field.getName());
			// A null storage is written as JSON null rather than failing on name().
			fieldObject.put("storage", field.getStorage() == null ? null : field.getStorage().name());
			JSONArray values = new JSONArray();
			for (Value value : field.getValueList()) {
				// Values stay strings, so numeric values serialize quoted, e.g. "3".
				values.add(value.getValue());
			}
			fieldObject.put("values", values);
			fieldArray.add(fieldObject);
		}
		JSONObject formats = new JSONObject();
		// Null formats still produce an empty "formats" object, so readers always find the key.
		if (fieldFormats != null) {
			formats.putAll(fieldFormats);
		}
		JSONObject model = new JSONObject();
		model.put("fields", fieldArray);
		model.put("formats", formats);
		try {
			// serialize declares IOException; it is rethrown unchecked so callers need not handle
			// it.
			return model.serialize();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}

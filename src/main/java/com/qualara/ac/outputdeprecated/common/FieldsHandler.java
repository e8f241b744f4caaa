package com.qualara.ac.outputdeprecated.common;

import com.qualara.ac.output.xmldata.statxml.StatXML;
import com.qualara.ac.output.xmldata.statxml.datamodel.Field;
import com.qualara.ac.outputdeprecated.common.data.field.OutputDataModelField;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the output data model fields: those of the statistics XML, then the pre-processor
 * fields that it lacks.
 */
public class FieldsHandler {
	private List<OutputDataModelField> fields = new ArrayList<OutputDataModelField>();

	/**
	 * Statistics XML fields come first and are added without a duplicate check.
	 */
	public FieldsHandler(StatXML statXML) {
		for (Field field : statXML.getDataModel().getFieldList()) {
			fields.add(new OutputDataModelField(field));
		}
	}

	/**
	 * Adds each pre-processor field whose name is not there yet.
	 * @param dpFields the pre-processor data model fields
	 */
	public void mergeDPDataModel(List<Field> dpFields) {
		for (Field field : dpFields) {
			// Names match exactly and case-sensitively, so on a clash the statistics XML field
			// wins. Within dpFields the first of two equal names wins. Each check scans the whole
			// list.
			if (!contains(field.getName())) {
				fields.add(new OutputDataModelField(field));
			}
		}
	}

	private boolean contains(String name) {
		for (OutputDataModelField field : fields) {
			if (field.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	public List<OutputDataModelField> getFields() {
		return fields;
	}
}

package com.qualara.ac.outputdeprecated.common.data.field;

import com.qualara.ac.output.xmldata.statxml.datamodel.Field;
import com.qualara.ac.output.xmldata.statxml.datamodel.Value;

import java.util.ArrayList;
import java.util.List;

/**
 * A field of the output data model, taken from a statistics data model field: its name, storage
 * and values (no values gives an empty list).
 */
public class OutputDataModelField {
	private String name;
	private Field.Field_Storage storage;
	private List<Value> valueList;

	public OutputDataModelField(Field field) {
		this.name = field.getName();
		this.storage = field.getStorage();
		this.valueList = field.getValueList() == null ? new ArrayList<Value>() : field.getValueList();
	}

	public String getName() {
		return name;
	}

	public Field.Field_Storage getStorage() {
		return storage;
	}

	public List<Value> getValueList() {
		return valueList;
	}

	/**
	 * @return the values as strings, in order
	 */
	public String[] getValueListAsString() {
		String[] result = new String[valueList.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = valueList.get(i).getValue();
		}
		return result;
	}
}

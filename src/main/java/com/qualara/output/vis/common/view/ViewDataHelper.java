package com.qualara.output.vis.common.view;

import com.ibm.json.java.JSONArray;
import com.qualara.output.spec.generated.TemplateFieldSpec;

import java.util.List;

/**
 * Value conversions and look-ups the chart drivers use on template data.
 */
public class ViewDataHelper {

	/**
	 * A number as an Integer (boxed through Integer.valueOf); null for null or a non-number.
	 */
	public Integer parseObjectAsInt(Object value) {
		if (value instanceof Number) {
			return Integer.valueOf(((Number) value).intValue());
		}
		return null;
	}

	/**
	 * A number as a Double; NaN for null or a non-number, which marks a gap.
	 */
	public Double parseObjectAsDouble(Object value) {
		if (value instanceof Number) {
			return Double.valueOf(((Number) value).doubleValue());
		}
		return Double.NaN;
	}

	/**
	 * The value's text; null for null.
	 */
	public String parseObjectAsString(Object value) {
		return value == null ? null : value.toString();
	}

	/**
	 * array[column][row]; null when either index is out of range.
	 */
	public Object getObjectFrom2DArray(JSONArray array, int column, int row) {
		if (column < 0 || column >= array.size() || !(array.get(column) instanceof JSONArray)) {
			return null;
		}
		JSONArray columnArray = (JSONArray) array.get(column);
		if (row < 0 || row >= columnArray.size()) {
			return null;
		}
		return columnArray.get(row);
	}

	/**
	 * The short category names of the data model field whose id is field.id[index].
	 */
	public List<String> getFieldCatAsStringList(ViewDataModelProvider provider, TemplateFieldSpec field, int index) {
		return getFieldCatAsStringList(provider, field, index, false);
	}

	/**
	 * The category names, full or short, of the data model field whose id is field.id[index].
	 */
	public List<String> getFieldCatAsStringList(ViewDataModelProvider provider, TemplateFieldSpec field, int index,
			boolean fullName) {
		return provider.getCategories(field.id[index], fullName);
	}
}

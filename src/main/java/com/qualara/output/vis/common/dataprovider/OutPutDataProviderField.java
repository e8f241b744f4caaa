package com.qualara.output.vis.common.dataprovider;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.json.java.OrderedJSONObject;

/**
 * A field of the rows a chart driver hands to the engine: its name and, where set, its categories,
 * unit, date pattern, time zone and numeric pattern. {@link #toString()} gives it as JSON.
 */
public class OutPutDataProviderField {
	private String name;
	private String[] categories;
	private String unit;
	private String datePattern;
	private String timeZone;
	private String numericPattern;

	public OutPutDataProviderField(String name) {
		this.name = name;
	}

	public void setCategories(String[] categories) {
		this.categories = categories;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setDatePattern(String datePattern) {
		this.datePattern = datePattern;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public void setNumericPattern(String numericPattern) {
		this.numericPattern = numericPattern;
	}

	/**
	 * The field as JSON, with only the members that are set.
	 */
	@Override
	public String toString() {
		JSONObject json = new OrderedJSONObject();
		json.put("name", name);
		if (categories != null) {
			JSONArray array = new JSONArray();
			for (String category : categories) {
				array.add(category);
			}
			json.put("categories", array);
		}
		if (unit != null) {
			json.put("unit", unit);
		}
		if (datePattern != null) {
			json.put("datePattern", datePattern);
		}
		if (timeZone != null) {
			json.put("timeZone", timeZone);
		}
		if (numericPattern != null) {
			json.put("numericPattern", numericPattern);
		}
		return json.toString();
	}
}

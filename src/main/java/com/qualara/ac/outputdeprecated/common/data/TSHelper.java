package com.qualara.ac.outputdeprecated.common.data;

import com.qualara.ac.output.xmldata.statxml.datamodel.Field;
import com.qualara.ac.outputdeprecated.common.data.vm.StringText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the output knows of the time series: the time settings, and the dimension and metric fields
 * with their original values, which name each series.
 * A series is named by the index of each of its dimension values in that field's values (in the
 * order of the dimension field names), then the index of its metric, joined with "-", e.g. "1-0-1".
 */
public class TSHelper {
	private String valuesFieldName;
	private String dateTimeFormat;
	private String timeField;
	private boolean nonStdTime;
	private String timeZone;
	private String locale;
	private String dateTimePattern;
	private List<String> cycleFieldList;
	private String periodField;
	private boolean encodedSeriesID;
	private List<String> metricFieldNames;
	private String metricFieldName;
	private Field.Field_Storage metricFieldType;
	private Map<String, List<String>> dimsions;
	private List<String> dimFieldNames;
	private Map<String, Field.Field_Storage> dimensionsTypeMap;

	/**
	 * @param values the series' original values: the dimension values in the order of the
	 *            dimension field names, then the metric
	 * @return the series name; a value that is not found adds nothing, as in the series name handler
	 */
	public String toEncodedName(List<String> values) {
		StringBuilder name = new StringBuilder();
		for (int i = 0; i < values.size() - 1; i++) {
			int index = dimsions.get(dimFieldNames.get(i)).indexOf(values.get(i));
			if (index >= 0) {
				name.append(index).append("-");
			}
		}
		int index = metricFieldNames.indexOf(values.get(values.size() - 1));
		if (index >= 0) {
			name.append(index);
		}
		return name.toString();
	}

	/**
	 * @param encodedName a series name such as "1-0-1"
	 * @return the label cell JSON of the series' original values joined with ", ", dimensions first,
	 *         e.g. {"text":{"stringText": {"value": "South, A, Returns"}}}
	 */
	public String getFullLabel(String encodedName) {
		String[] indexes = encodedName.split("-");
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < dimFieldNames.size(); i++) {
			values.add(dimsions.get(dimFieldNames.get(i)).get(Integer.parseInt(indexes[i])));
		}
		values.add(metricFieldNames.get(Integer.parseInt(indexes[dimFieldNames.size()])));
		StringBuilder label = new StringBuilder();
		for (String value : values) {
			if (label.length() > 0) {
				label.append(", ");
			}
			label.append(value);
		}
		return new StringText(label.toString()).toString();
	}

	public String getValuesFieldName() {
		return valuesFieldName;
	}

	public void setValuesFieldName(String valuesFieldName) {
		this.valuesFieldName = valuesFieldName;
	}

	public void setDateTimeFormat(String dateTimeFormat) {
		this.dateTimeFormat = dateTimeFormat;
	}

	public void setTimeField(String timeField) {
		this.timeField = timeField;
	}

	public boolean isNonStdTime() {
		return nonStdTime;
	}

	public void setNonStdTime(boolean nonStdTime) {
		this.nonStdTime = nonStdTime;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setDateTimePattern(String dateTimePattern) {
		this.dateTimePattern = dateTimePattern;
	}

	public void setCycleFieldList(List<String> cycleFieldList) {
		this.cycleFieldList = cycleFieldList;
	}

	public void setPeriodField(String periodField) {
		this.periodField = periodField;
	}

	public void setEncodedSeriesID(boolean encodedSeriesID) {
		this.encodedSeriesID = encodedSeriesID;
	}

	public void setMetricFieldNames(List<String> metricFieldNames) {
		this.metricFieldNames = metricFieldNames;
	}

	public void setMetricFieldName(String metricFieldName) {
		this.metricFieldName = metricFieldName;
	}

	public void setMetricFieldType(Field.Field_Storage metricFieldType) {
		this.metricFieldType = metricFieldType;
	}

	public void setDimsions(Map<String, List<String>> dimsions) {
		this.dimsions = dimsions;
	}

	public void setDimFieldNames(List<String> dimFieldNames) {
		this.dimFieldNames = dimFieldNames;
	}

	public void setDimensionsTypeMap(Map<String, Field.Field_Storage> dimensionsTypeMap) {
		this.dimensionsTypeMap = dimensionsTypeMap;
	}
}

package com.qualara.ac.outputcommon.timeseries.data;

import com.ibm.json.java.JSONObject;
import com.qualara.ac.output.xmldata.statxml.datamodel.DataModel;
import com.qualara.ac.output.xmldata.statxml.datamodel.DatasetSummaries;
import com.qualara.ac.output.xmldata.statxml.datamodel.Field;
import com.qualara.ac.output.xmldata.statxml.datamodel.FieldSummary;
import com.qualara.ac.output.xmldata.statxml.datamodel.Value;
import com.qualara.ac.outputcommon.util.JSONConvert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The output of the time series pre-processor, read from JSON by {@link #createTSDPOutput(JSONObject)}:
 * <pre>
 * {"output": {"timeFormat": "date", "period": 12, "dateTimeConvertor": {"outputTimeInterval": "MONTHS"},
 *             "timeVariable": [19358, 19389]},
 *  "settings": {"dateTimeField": "Date", "outputInterval": "MONTHS", "inputInterval": "MONTHS",
 *               "cyclicFieldList": null, "periodField": null, "encodeSeriesID": false},
 *  "fieldName": {"metricFieldName": "Metric", "dimFieldNameList": ["Region"], "valuesFieldName": "Values"},
 *  "innerUsedInfo": {"dataModel": {"fields": [{"name": "Date", "storage": "date", "values": []}]}}}
 * </pre>
 * For timeFormat "CYCLIC_PERIOD" the output's timeVariable is an object, one array a cyclic field
 * (see {@link TSDPNonStdTimeInnerOutput}), else an array of numbers (see {@link TSDPStdTimeInnerOutput}).
 * An absent key gives null (an absent innerUsedInfo gives one without data model).
 */
public class TSDPOutput {
	private TSDPInnerOutput output;
	private Settings settings;
	private FieldName fieldName;
	private InnerUsedInfo innerUsedInfo;

	private TSDPOutput() {
	}

	/**
	 * Each part is read on its own; output, settings and fieldName may be null, but innerUsedInfo
	 * never is.
	 */
	public static TSDPOutput createTSDPOutput(JSONObject json) {
		TSDPOutput result = new TSDPOutput();
		JSONObject output = (JSONObject) json.get("output");
		if (output != null) {
			// The subclass follows timeFormat because timeVariable's JSON shape differs: an object
			// for CYCLIC_PERIOD, an array otherwise. A null or absent timeFormat selects the
			// standard form.
			result.output = "CYCLIC_PERIOD".equals(output.get("timeFormat")) ? new TSDPNonStdTimeInnerOutput(output)
					: new TSDPStdTimeInnerOutput(output);
		}
		result.settings = json.get("settings") == null ? null : new Settings((JSONObject) json.get("settings"));
		result.fieldName = json.get("fieldName") == null ? null : new FieldName((JSONObject) json.get("fieldName"));
		// Always constructed, even from null JSON, so callers only need to null-check its data
		// model.
		result.innerUsedInfo = new InnerUsedInfo((JSONObject) json.get("innerUsedInfo"));
		return result;
	}

	public TSDPInnerOutput getOutput() {
		return output;
	}

	public Settings getSettings() {
		return settings;
	}

	public FieldName getFieldName() {
		return fieldName;
	}

	public InnerUsedInfo getInnerUsedInfo() {
		return innerUsedInfo;
	}

	/**
	 * The pre-processor settings.
	 */
	public static class Settings {
		private List<String> cyclicFieldList;
		private String dateTimeField;
		private String outputInterval;
		private String periodField;
		private boolean encodeSeriesID;
		private String inputInterval;

		Settings(JSONObject json) {
			// Null when the key is absent or null, as in the class example.
			cyclicFieldList = JSONConvert.toStringList(json.get("cyclicFieldList"));
			dateTimeField = (String) json.get("dateTimeField");
			outputInterval = (String) json.get("outputInterval");
			periodField = (String) json.get("periodField");
			// Only a JSON true counts; absent, null or the string "true" gives false.
			encodeSeriesID = Boolean.TRUE.equals(json.get("encodeSeriesID"));
			inputInterval = (String) json.get("inputInterval");
		}

		public List<String> getCyclicFieldList() {
			return cyclicFieldList;
		}

		public String getDateTimeField() {
			return dateTimeField;
		}

		public String getOutputInterval() {
			return outputInterval;
		}

		public String getPeriodField() {
			return periodField;
		}

		public boolean isEncodeSeriesID() {
			return encodeSeriesID;
		}

		public String getInputInterval() {
			return inputInterval;
		}
	}

	/**
	 * The names of the metric field, of the dimension fields (in hierarchy order) and of the
	 * list-valued values field.
	 */
	public static class FieldName {
		private String metricFieldName;
		private List<String> dimFieldNameList;
		private String valuesFieldName;

		FieldName(JSONObject json) {
			metricFieldName = (String) json.get("metricFieldName");
			// Keeps the JSON array order, which is the hierarchy order.
			dimFieldNameList = JSONConvert.toStringList(json.get("dimFieldNameList"));
			valuesFieldName = (String) json.get("valuesFieldName");
		}

		public String getMetricFieldName() {
			return metricFieldName;
		}

		public List<String> getDimFieldNameList() {
			return dimFieldNameList;
		}

		public String getValuesFieldName() {
			return valuesFieldName;
		}
	}

	/**
	 * Information the pre-processor keeps for later steps: the data model of the fields it adds.
	 */
	public static class InnerUsedInfo {
		private DataModel dataModel;

		InnerUsedInfo(JSONObject json) {
			// Absent info or an absent model leaves dataModel null rather than failing.
			if (json == null || json.get("dataModel") == null)
				return;
			JSONObject model = (JSONObject) json.get("dataModel");
			List<Field> fieldList = new ArrayList<Field>();
			// fields must be present whenever dataModel is; a missing list throws
			// NullPointerException.
			for (Object item : (List<?>) model.get("fields")) {
				fieldList.add(readField((JSONObject) item));
			}
			// Formats and summaries are empty, so lookups on them return null rather than
			// throwing.
			dataModel = new DataModel(fieldList, new HashMap<String, String>(), new DatasetSummaries(new HashMap<String, FieldSummary>()));
		}

		/**
		 * @return the data model, or null
		 */
		public DataModel getDataModel() {
			return dataModel;
		}

		private static Field readField(JSONObject json) {
			List<Value> valueList = new ArrayList<Value>();
			// Values are kept as text: a number becomes its toString form, e.g. 3 gives "3", and a
			// null item stays null.
			List<String> values = JSONConvert.toStringList(json.get("values"));
			if (values != null) {
				for (String value : values)
					valueList.add(new Value(value));
			}
			// storage must name a Field_Storage constant exactly, e.g. "date"; otherwise valueOf
			// throws IllegalArgumentException, and null throws NullPointerException.
			return new Field((String) json.get("name"), Field.Field_Storage.valueOf((String) json.get("storage")), valueList, null);
		}
	}
}

/*
 * Turns the three template data sets of a series-cluster view into numeric rows and field
 * descriptors for a chart engine, building one set per call as chosen by the "sourceId" in the
 * request. processData first gathers shared state on the outer object: the time axis settings from
 * template 0, the hovered series from the first interaction, and the series name lists from
 * templates 0 to 2. It then builds one Data subclass for the chosen set and keeps it, so getRows
 * and getFields can delegate to it. getEventRawData works the other way, turning a mouse move over
 * a line into a "Hover" series index, the same key processAction reads.
 */
package com.qualara.ac.output.vis.view.tse;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.vis.engine.internal.nativeImpl.BasicFactory;
import com.ibm.vis.interaction.SceneItem;
import com.qualara.output.spec.generated.TemplateDataSpec;
import com.qualara.output.spec.generated.TemplateFieldSpec;
import com.qualara.output.vis.common.dataprovider.OutPutDataProviderField;
import com.qualara.output.vis.common.view.ViewDataDriver;
import com.qualara.output.vis.common.view.ViewDataHelper;
import com.qualara.output.vis.common.view.ViewInteractivityResult;

import java.util.ArrayList;
import java.util.List;

public class SeriesCluster extends ViewDataDriver {
	
	/**
	 * Builder for the last matched source. It stays null until processData matches one, so getRows
	 * and getFields need a successful processData first.
	 */
	private Data data = null;

	private String unit = "";
	private String timeZone = "";
	private String datePattern = "";
	/**
	 * Category labels of the time field, filled only when the unit is "string"; the builders then
	 * store a point's position as an index into this list.
	 */
	private List<String> timeCat = new ArrayList<String>();
	/**
	 * Index of the hovered series, or -1 for none. Only processAction changes it, so a request
	 * without a "Hover" entry keeps the value from an earlier request on this instance.
	 */
	private Integer highlightLineNum = -1;
	private List<String> SeriesFullName = new ArrayList<String>();
	private List<String> RepresentativeSeriesFullName = new ArrayList<String>();
	private List<String> MIRSeriesFullName = new ArrayList<String>();
	private List<String> MIRSeriesShortName = new ArrayList<String>();
	

	public SeriesCluster() {
	}

	/**
	 * Delegates to the builder chosen by the last processData call.
	 */
	public List<List<Number>> getRows() {
		return data.getRows();
	}

	public List<OutPutDataProviderField> getFields() {
		return data.getFields();
	}

	
	public boolean dataFieldLazyLoading() {
		return false;
	}
	
	/**
	 * The three gathering steps must run before a builder is constructed, because its constructor
	 * receives their results; series names are read for all three templates whatever the source.
	 * Any id other than the three handled ones builds nothing, and data keeps what it held before.
	 * An exception during building is printed and swallowed, which can leave data as a new builder
	 * with empty rows or fields.
	 */
	public void processData(String sourceID, Object param) {		
		// get which source of data
		String dataSource = BasicFactory.getItem(param, "sourceId").toString();
		
		// basic information	
		// get time information
		getTimeFormatInfo();
		
		// get action information
		processAction(param);

		// get series names
		getSeriesFullName();
		
		try {			
			if (dataSource.equals("MainData")){
				data = new MainData(unit, timeZone, datePattern, timeCat, highlightLineNum, SeriesFullName, RepresentativeSeriesFullName, MIRSeriesFullName, MIRSeriesShortName);
				data.processData(templateDataArray[0]);
			}else if (dataSource.equals("RepresentativeData")){
				data = new RepresentativeData(unit, timeZone, datePattern, timeCat, highlightLineNum, SeriesFullName, RepresentativeSeriesFullName, MIRSeriesFullName, MIRSeriesShortName);
				data.processData(templateDataArray[1]);
			}else if (dataSource.equals("InterestData")){
				data = new InterestData(unit, timeZone, datePattern, timeCat, highlightLineNum, SeriesFullName, RepresentativeSeriesFullName, MIRSeriesFullName, MIRSeriesShortName);
				data.processData(templateDataArray[2]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each template keeps its series on its second field (index 1), whose categories become the
	 * name lists. Template 2's field is read twice, with the flag true for the full-name list and
	 * false for the short-name list.
	 */
	private void getSeriesFullName() {
		// series full name
		TemplateDataSpec dataInfo = templateDataArray[0];
		TemplateFieldSpec[] dataFields = dataInfo.fields;
		SeriesFullName = getFieldCatAsStringList(dataModelProvider, dataFields[1], 0, true);
		
		// R_series full name
		dataInfo = templateDataArray[1];
		dataFields = dataInfo.fields;
		RepresentativeSeriesFullName = getFieldCatAsStringList(dataModelProvider, dataFields[1], 0, true);
		
		// MIS series full name
		dataInfo = templateDataArray[2];
		dataFields = dataInfo.fields;
		MIRSeriesFullName = getFieldCatAsStringList(dataModelProvider, dataFields[1], 0, true);
	
		// MIS series short name
		MIRSeriesShortName = getFieldCatAsStringList(dataModelProvider, dataFields[1], 0, false);
	}

	/**
	 * Only the first interaction is inspected, and within it only the "Hover" entry of its "param"
	 * object. An empty interaction list or a missing key leaves highlightLineNum unchanged.
	 */
	private void processAction(Object param) {
		JSONArray interactions = (JSONArray) BasicFactory.getItem(param, "interactions");
		if (BasicFactory.getJSONArraySize(interactions)>0){
			JSONObject action = (JSONObject) BasicFactory.getArrayItem(interactions, 0);
			JSONObject actionInfo = (JSONObject) BasicFactory.getItem(action, "param");
			if (BasicFactory.containsKey(actionInfo, "Hover")){
				highlightLineNum = parseObjectAsInt(BasicFactory.getItem(actionInfo, "Hover"));
			}	
		};
	}

	/**
	 * The time axis is the first field of template 0, and all three builders reuse its settings.
	 * Any unit other than "date", "timestamp" or "string" sets neither pattern nor categories, and
	 * the two line builders then emit no per-point rows.
	 */
	private void getTimeFormatInfo() {
		TemplateDataSpec dataobj = templateDataArray[0];
		TemplateFieldSpec[] dataFields = dataobj.fields;
		TemplateFieldSpec date = dataFields[0];
		unit = date.unit;
		
		if (unit.equals("date") || unit.equals("timestamp")){
			datePattern = date.format.datePattern;
			timeZone = date.format.timeZone;
		}else if (unit.equals("string")){
			timeCat = getFieldCatAsStringList(dataModelProvider, dataFields[0], 0);
		}
	
	}

	/**
	 * Uses the first scene item of type "element" with element index 0 and stops scanning there,
	 * even when the event is not a mouse move. A null items array yields an empty object;
	 * otherwise the result always carries "Hover", with -1 when nothing matched.
	 */
	public ViewInteractivityResult getEventRawData(String event,SceneItem[] items){
		
		ViewInteractivityResult result = new ViewInteractivityResult();
		JSONObject json = BasicFactory.createJSONObject();

		if (items!= null){
			for (SceneItem sceneItem : items){
				if (sceneItem.getType().equals("element")){
					if (sceneItem.elementIndex()==0){
						int item_index = sceneItem.getRows()[0];
						int rowSize = sceneItem.getRows().length;
						// Dividing the first row by the row count gives a series index because
						// MainData writes series i at rows i*pointsNum through
						// i*pointsNum+pointsNum-1. For example, an item holding the 20 rows 40 to
						// 59 yields 40/20 = 2.
						int line_index = item_index/rowSize;

						if (event.equals("MouseMoved")){
							BasicFactory.put(json, "Hover", line_index);
						}
						break;
					}
				}
			}
			
			if (!BasicFactory.containsKey(json, "Hover")){
				BasicFactory.put(json, "Hover", -1);
			}
		}
		
        result.setEventRawData(json);
		
		return result;
	}	
	
	
	/**
	 * Base for the per-source builders. processData stores a template's field specs and values,
	 * processRows turns the values into numeric rows, and processFields describes the row columns
	 * in the same order in each subclass.
	 */
	private abstract class Data extends ViewDataHelper{
		
		protected List<OutPutDataProviderField> fields = new ArrayList<OutPutDataProviderField>();
		/**
		 * One inner list per data point; column k of every row is described by entry k of fields.
		 */
		protected List<List<Number>> rows = new ArrayList<List<Number>>();
		protected TemplateFieldSpec[] dataFields;
		/**
		 * Index 0 holds the time entries and index 1 the values, which form a per-series array of
		 * arrays in the two line builders.
		 */
		protected JSONArray dataValues;
		

		private String unit = "";
		private String timeZone = "";
		private String datePattern = "";
		private List<String> timeCat = new ArrayList<String>();
		private Integer highlightLineNum = -1;
		private List<String> SeriesFullName = new ArrayList<String>();
		private List<String> RepresentativeSeriesFullName = new ArrayList<String>();
		private List<String> MIRSeriesFullName = new ArrayList<String>();
		private List<String> MIRSeriesShortName = new ArrayList<String>();

		
		
		public Data(String unit, String timeZone, String datePattern, List<String> timeCat, Integer highlightLineNum, List<String> SeriesFullName, List<String> RepresentativeSeriesFullName, List<String> MIRSeriesFullName, List<String> MIRSeriesShortName) {
			this.unit = unit;
			this.timeZone = timeZone;
			this.datePattern = datePattern;
			this.timeCat = timeCat;
			this.highlightLineNum = highlightLineNum;
			this.SeriesFullName = SeriesFullName;
			this.RepresentativeSeriesFullName = RepresentativeSeriesFullName;
			this.MIRSeriesFullName = MIRSeriesFullName;
			this.MIRSeriesShortName = MIRSeriesShortName;			
		}
		
		public List<List<Number>> getRows() {
			return rows;
		};		
		public List<OutPutDataProviderField> getFields(){
			return fields;
		}
		

		public abstract void processFields();
		public abstract void processRows();
		public abstract void processData(TemplateDataSpec templateDataArray);
		
	}
	
	
	private class MainData extends Data{

		private int SeriesNum = 0;
		private int pointsNum = 0;
		
		public MainData(String unit, String timeZone, String datePattern, List<String> timeCat,
				Integer highlightLineNum, List<String> SeriesFullName,
				List<String> RepresentativeSeriesFullName, List<String> MIRSeriesFullName, List<String> MIRSeriesShortName) {
			super(unit, timeZone, datePattern, timeCat, highlightLineNum, SeriesFullName, RepresentativeSeriesFullName, MIRSeriesFullName, MIRSeriesShortName);
		}

		
		/**
		 * Four columns in row order: series index labelled by SeriesFullName, time, value, and
		 * actionTag. actionTag holds 1 for the hovered series and 0 otherwise.
		 */
		@Override
		public void processFields() {
			List<OutPutDataProviderField> tempFields = new ArrayList<OutPutDataProviderField>();
			
			// LineNum fields
			OutPutDataProviderField LineNum = new OutPutDataProviderField("LineNum");
			LineNum.setCategories(SeriesFullName.toArray(new String[0]));
			
			// date fields
			OutPutDataProviderField date = new OutPutDataProviderField("date");
			// Date units describe a numeric time column with unit, pattern and zone. String units
			// instead label it with the category list, matching the point positions processRows
			// stores.
			if(unit.equals("date") || unit.equals("timestamp")){
				date.setUnit(unit);
				date.setDatePattern(datePattern);
				date.setTimeZone(timeZone);
			} else if (unit.equals("string")) {
				date.setCategories(timeCat.toArray(new String[0]));
			}
		
			// value fields
			OutPutDataProviderField values = new OutPutDataProviderField("values");
			
			// trigger action tag
			OutPutDataProviderField actionTag = new OutPutDataProviderField("actionTag");
			
			tempFields.add(LineNum);
			tempFields.add(date);
			tempFields.add(values);
			tempFields.add(actionTag);

			fields = tempFields;
		}

		
		@Override
		public void processRows() {
			// Series count comes from the children of field 1 and point count from the length of
			// the time array, so each series is read at every time position.
			TemplateFieldSpec[] series = dataFields[1].children;

			SeriesNum = series.length;
			pointsNum = BasicFactory.getJSONArraySize((JSONArray) BasicFactory.getArrayItem(dataValues, 0));
			List<List<Number>> tempRows = new ArrayList<List<Number>>();
			// Rows are written series by series. With 3 series and 4 points there are 12 rows, and
			// series 2, point 1 lands at row 2*4+1 = 9, the layout getEventRawData divides back.
			if(unit.equals("date") || unit.equals("timestamp")){		
				// create each data point for every line
				for (int i=0; i<SeriesNum; i++){
					for (int j=0; j<pointsNum; j++){
						List<Number> tmpRow = new ArrayList<Number>();
						tmpRow.add(i);		
						tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 0, j)));
						tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray((JSONArray)BasicFactory.getArrayItem(dataValues, 1), i, j)));
						
						// Marks every point of the hovered series. For example, with
						// highlightLineNum 1 and 4 points, rows 4 to 7 get 1.
						if (i == highlightLineNum && highlightLineNum!=-1){
							tmpRow.add(1);
						}else{
							tmpRow.add(0);
						}	
						
						tempRows.add(tmpRow);
					}
				}
			} else if (unit.equals("string")) {
				// create each data point for every line
				for (int i=0; i<SeriesNum; i++){
					for (int j=0; j<pointsNum; j++){
						List<Number> tmpRow = new ArrayList<Number>();
						
						tmpRow.add(i);					
						// For string time units the time column holds the point position j, an
						// index into timeCat, not a parsed value.
						tmpRow.add(j);
						tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray((JSONArray)BasicFactory.getArrayItem(dataValues, 1), i, j)));
						
						if (i == highlightLineNum && highlightLineNum!=-1){
							tmpRow.add(1);
						}else{
							tmpRow.add(0);
						}
						
						tempRows.add(tmpRow);
					}
				}
			}
			
			rows = tempRows;
		}
			
		/**
		 * dataFields and dataValues must be stored before processRows, which reads both;
		 * processFields uses only the outer state.
		 */
		@Override
		public void processData(TemplateDataSpec templateDataArray) {
			TemplateDataSpec dataobj = templateDataArray;
			dataFields = dataobj.fields;
			dataValues = (JSONArray) dataobj.values;
			
			processRows();
			processFields();
		}

	}
	
	private class RepresentativeData extends Data{

		private int SeriesNum = 0;
		private int PointsNum = 0;
		
		public RepresentativeData(String unit, String timeZone,
				String datePattern, List<String> timeCat,
				Integer highlightLineNum, List<String> SeriesFullName,
				List<String> RepresentativeSeriesFullName,
				List<String> MIRSeriesFullName, List<String> MIRSeriesShortName) {
			super(unit, timeZone, datePattern, timeCat, highlightLineNum, SeriesFullName, RepresentativeSeriesFullName, MIRSeriesFullName, MIRSeriesShortName);
		}
		
		
		@Override
		public void processFields() {
			List<OutPutDataProviderField> tempFields = new ArrayList<OutPutDataProviderField>();
			
			// representative line fields
			OutPutDataProviderField r_Num = new OutPutDataProviderField("r_Num");
			// Category 0 belongs to the leading row that processRows adds, so representative
			// series i is labelled by entry i+1 of this list.
			r_Num.setCategories(RepresentativeSeriesFullName.toArray(new String[0]));
			
			// date fields
			OutPutDataProviderField date2 = new OutPutDataProviderField("date2");
			if(unit.equals("date") || unit.equals("timestamp")){
				date2.setUnit(unit);
				date2.setDatePattern(datePattern);
				date2.setTimeZone(timeZone);
			} else if (unit.equals("string")) {
				date2.setCategories(timeCat.toArray(new String[0]));
			}
		
			// value fields
			OutPutDataProviderField value2 = new OutPutDataProviderField("value2");
			
			
			tempFields.add(r_Num);
			tempFields.add(date2);
			tempFields.add(value2);

			fields = tempFields;
		}

		@Override
		public void processRows() {
			TemplateFieldSpec[] r_series = dataFields[1].children;

			SeriesNum = r_series.length;
			PointsNum = BasicFactory.getJSONArraySize((JSONArray) BasicFactory.getArrayItem(dataValues, 0));
			List<List<Number>> tempRows = new ArrayList<List<Number>>();
			// A leading row with series index 0, the first time entry and a NaN value comes before
			// all series rows, whatever the unit. Series indices are then shifted by one: with 2
			// series and 3 points there are 1+6 = 7 rows, and series 1, point 2 sits at row
			// 1+1*3+2 = 6.
			List<Number> firstRow = new ArrayList<Number>();
			firstRow.add(0);
			firstRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 0, 0)));
			firstRow.add(Double.NaN);
			tempRows.add(firstRow);
			if(unit.equals("date") || unit.equals("timestamp")){		
				// create each data point for every line
				for (int i=0; i<SeriesNum; i++){
					for (int j=0; j<PointsNum; j++){
						List<Number> tmpRow = new ArrayList<Number>();
						tmpRow.add(i+1);		
						tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 0, j)));
						tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray((JSONArray)BasicFactory.getArrayItem(dataValues, 1), i, j)));
						tempRows.add(tmpRow);
					}
				}
			} else if (unit.equals("string")) {
				// create each data point for every line
				for (int i=0; i<SeriesNum; i++){
					for (int j=0; j<PointsNum; j++){
						List<Number> tmpRow = new ArrayList<Number>();
						
						tmpRow.add(i+1);					
						tmpRow.add(j);
						tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray((JSONArray)BasicFactory.getArrayItem(dataValues, 1), i, j)));
						tempRows.add(tmpRow);
					}
				}
			}
			
			rows = tempRows;
		}
			
		@Override
		public void processData(TemplateDataSpec templateDataArray) {
			TemplateDataSpec dataobj = templateDataArray;
			dataFields = dataobj.fields;
			dataValues = (JSONArray) dataobj.values;
			
			processRows();
			processFields();
		}
		
	}
	
	private class InterestData extends Data{
		
		public InterestData(String unit, String timeZone, String datePattern,
				List<String> timeCat, Integer highlightLineNum,
				List<String> SeriesFullName,
				List<String> RepresentativeSeriesFullName,
				List<String> MIRSeriesFullName, List<String> MIRSeriesShortName) {
			super(unit, timeZone, datePattern, timeCat, highlightLineNum, SeriesFullName, RepresentativeSeriesFullName, MIRSeriesFullName, MIRSeriesShortName);
		}
		
		
		/**
		 * Four columns in row order: time, value, a color tag labelled by MIRSeriesFullName and a
		 * label tag labelled by MIRSeriesShortName. The time column gets the same date or category
		 * setup as in the other builders.
		 */
		@Override
		public void processFields() {
			List<OutPutDataProviderField> tempFields = new ArrayList<OutPutDataProviderField>();
			
			// date fields
			OutPutDataProviderField date3 = new OutPutDataProviderField("date3");
			if(unit.equals("date") || unit.equals("timestamp")){
				date3.setUnit(unit);
				date3.setDatePattern(datePattern);
				date3.setTimeZone(timeZone);
			} else if (unit.equals("string")) {
				date3.setCategories(timeCat.toArray(new String[0]));
			}
		
			// value fields
			OutPutDataProviderField value3 = new OutPutDataProviderField("value3");
			
			// MIS color tag
			OutPutDataProviderField MISColorTag = new OutPutDataProviderField("MISColorTag");
			MISColorTag.setCategories(MIRSeriesFullName.toArray(new String[0]));
			
			// MIS label tag
			OutPutDataProviderField MISLabelTag = new OutPutDataProviderField("MISLabelTag");
			MISLabelTag.setCategories(MIRSeriesShortName.toArray(new String[0]));

			tempFields.add(date3);
			tempFields.add(value3);
			tempFields.add(MISColorTag);
			tempFields.add(MISLabelTag);

			fields = tempFields;
		}

		/**
		 * One row per time entry, with the value taken from the flat array at index 1 at the same
		 * position. Both tags are fixed at 0, so every point refers to the first entry of each MIR
		 * name list. An empty dataValues gives no rows.
		 */
		@Override
		public void processRows() {
			List<List<Number>> tempRows = new ArrayList<List<Number>>();
					
			int valueSize = BasicFactory.getJSONArraySize(dataValues);
			if (valueSize>0){
				int rowSize = BasicFactory.getJSONArraySize((JSONArray) BasicFactory.getArrayItem(dataValues, 0));
			
				// create each data point
				for (int i=0; i<rowSize; i++){
					List<Number> tmpRow = new ArrayList<Number>();
					//date,values,colorTag,labelTag
					tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 0, i)));
					tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 1, i)));
					tmpRow.add(0);
					tmpRow.add(0);
					
					tempRows.add(tmpRow);
	
				}
			}
			rows = tempRows;
		}
			
		@Override
		public void processData(TemplateDataSpec templateDataArray) {
			TemplateDataSpec dataobj = templateDataArray;
			dataFields = dataobj.fields;
			dataValues = (JSONArray) dataobj.values;
			
			processRows();
			processFields();
		}
		
	}
	

}

/*
 * Feeds a chart of several time series lines and answers one data source per processData call:
 * "MainData" builds rows from the first template data set, and "RepresentativeData" builds them
 * from the second. Before either is built, the driver reads three things: the time axis format
 * from field 0 of the first set, the hover index from the first interaction, and the series
 * category names from field 1 of both sets. It then hands all of these to the chosen Data
 * subclass, which turns its set's values into rows and a matching field list. getEventRawData maps
 * a hovered line element back to its series index for the next processData call.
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

public class ClusterOverTime extends ViewDataDriver {

	/**
	 * A new one is built on each processData call that names a known source id. getRows and
	 * getFields dereference it, so they need such a call to have run first.
	 */
	private Data data = null;
	private String unit = "";
	private String timeZone ="";
	private String datePattern = "";
	private List<String> timeCat = new ArrayList<String>(); 
	/**
	 * Series index to highlight, or -1 for none. It is kept across calls and is only overwritten
	 * when an interaction carries a Hover key.
	 */
	private Integer highlightLineNum = -1;
	private List<String> SeriesFullName = new ArrayList<String>();
	private List<String> RepresentativeSeriesFullName = new ArrayList<String>();

	@Override
	public List<List<Number>> getRows() {
		return data.getRows();
	}

	@Override
	public List<OutPutDataProviderField> getFields() {
		return data.getFields();
	}

	@Override
	public void processData(String sourceID, Object param) {
		String dataSource = BasicFactory.getItem(param, "sourceId").toString();
		
		// These three steps must run before the constructors below, which receive the values these
		// fields hold at that moment.
		getTimeFormatInfo();	
		
		processAction(param);

		getSeriesFullName();
		
		try {

			if (dataSource.equals("MainData")) {
				data = new MainData(unit,timeZone,datePattern,timeCat,highlightLineNum,SeriesFullName,RepresentativeSeriesFullName);
				data.processData(templateDataArray[0]);
			} 
			else if (dataSource.equals("RepresentativeData")){
				data = new RepresentativeData(unit,timeZone,datePattern,timeCat,highlightLineNum,SeriesFullName,RepresentativeSeriesFullName);
				data.processData(templateDataArray[1]);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the category labels of field 1 in each template data set: the first set labels the
	 * main lines and the second labels the representative lines.
	 */
	private void getSeriesFullName(){
		
		TemplateDataSpec dataInfo = templateDataArray[0];
		TemplateFieldSpec[] dataFields = dataInfo.fields;

		SeriesFullName = getFieldCatAsStringList(dataModelProvider, dataFields[1], 0,true);

		dataInfo = templateDataArray[1];
		dataFields = dataInfo.fields;

		RepresentativeSeriesFullName = getFieldCatAsStringList(dataModelProvider,  dataFields[1], 0,true);
	}
	
	private void processAction(Object param) {
		JSONArray interactions = (JSONArray) BasicFactory.getItem(param, "interactions"); 
		if(BasicFactory.getJSONArraySize(interactions)>0){	
			
			JSONObject action = (JSONObject) BasicFactory.getArrayItem(interactions, 0); 
			JSONObject actionInfo = (JSONObject) BasicFactory.getItem(action, "param");
			
			if(BasicFactory.containsKey(actionInfo, "Hover")){
				highlightLineNum = parseObjectAsInt(BasicFactory.getItem(actionInfo, "Hover"));
			}
		}
	}
	
	/**
	 * The unit of field 0 decides the time axis. For date and timestamp it keeps a pattern and
	 * zone. For string it keeps the category list, so time points become category indexes. Any
	 * other unit leaves all three fields unchanged.
	 */
	private void getTimeFormatInfo(){
		TemplateDataSpec dataobj = templateDataArray[0];
		TemplateFieldSpec [] dataFields = dataobj.fields;
		
		TemplateFieldSpec date = dataFields[0];
		unit = date.unit;
		if (unit.equals("date") ||unit.equals("timestamp")){
			datePattern = date.format.datePattern;
			timeZone = date.format.timeZone;
		}
		else if (unit.equals("string")) {
			
				timeCat = getFieldCatAsStringList(dataModelProvider,dataFields[0],0);
		}		
	}

	@Override
	public ViewInteractivityResult getEventRawData(String event, SceneItem[] items) {
		ViewInteractivityResult result = new ViewInteractivityResult();
		JSONObject json = BasicFactory.createJSONObject();
		if (items != null) {
		
			for (SceneItem sceneItem : items) {
				if (sceneItem.getType().equals("element")
						&& sceneItem.elementIndex() == 0) {

					// each line owns a block of rows as long as the line itself
					int rowSize = sceneItem.getRows().length;
					int seriesId = sceneItem.getRows()[0] / rowSize;
					if (event.equals("MouseMoved")) {
						BasicFactory.put(json, "Hover", seriesId);
					}

					break;
				}
			}
			if (!BasicFactory.containsKey(json, "Hover")) {
				BasicFactory.put(json, "Hover", -1);
			}			
	
		}
		result.setEventRawData(json);
		return result;
	}

	@Override
	public boolean dataFieldLazyLoading() {
		return false;
	}
	
	/**
	 * Base for the two row builders. It holds the settings passed at construction, and each
	 * subclass fills rows and fields from one template data set.
	 */
	private abstract class Data extends ViewDataHelper {

		protected TemplateFieldSpec[] dataFields;
		protected JSONArray dataValues;
		protected List<List<Number>> rows = new ArrayList<List<Number>>();
		protected List<OutPutDataProviderField> fields = new ArrayList<OutPutDataProviderField>();
		
		private String unit = "";
		private String timeZone ="";
		private String datePattern = "";
		private List<String> timeCat = new ArrayList<String>(); 
		private Integer highlightLineNum = -1;
		private List<String> SeriesFullName = new ArrayList<String>();
		private List<String> RepresentativeSeriesFullName = new ArrayList<String>();

		public Data(String unit,String timeZone,String datePattern, List<String> timeCat, Integer highlightLineNum,
				List<String> SeriesFullName, List<String>RepresentativeSeriesFullName){
			this.unit = unit;
			this.timeZone = timeZone;
			this.datePattern = datePattern;
			this.timeCat = timeCat;
			this.highlightLineNum = highlightLineNum;
			this.SeriesFullName = SeriesFullName;
			this.RepresentativeSeriesFullName = RepresentativeSeriesFullName;
		}
		
		public abstract void processData(TemplateDataSpec templateDataArray);

		public abstract void processFields();
		
		public abstract void processRows();

		public List<List<Number>> getRows() {
			return rows;
		}

		public List<OutPutDataProviderField> getFields() {
			return fields;
		}
	}
	
	/**
	 * Builds one row per series and time point, holding the series index, the time value, the
	 * measured value and a 1/0 highlight flag, in the order of the fields built by processFields.
	 */
	private class MainData extends Data {

		public MainData(String unit, String timeZone, String datePattern,List<String> timeCat, Integer highlightLineNum,
				List<String> SeriesFullName, List<String>RepresentativeSeriesFullName) {
			super(unit, timeZone, datePattern,timeCat,highlightLineNum,SeriesFullName,RepresentativeSeriesFullName);
		}
		
		private int SeriesNum = 0;
		private int pointsNum = 0;
		
		@Override
		public void processFields() {
			List<OutPutDataProviderField> tempFields = new ArrayList<OutPutDataProviderField>();
			
			OutPutDataProviderField LineNum = new OutPutDataProviderField("LineNum");
			LineNum.setCategories(SeriesFullName.toArray(new String[0]));
			
			OutPutDataProviderField date = new OutPutDataProviderField("date");
			if(unit.equals("date") || unit.equals("timestamp")){
				date.setUnit(unit);
				date.setDatePattern(datePattern);
				date.setTimeZone(timeZone);
			} 
			else if(unit.equals("string")){
				date.setCategories(timeCat.toArray(new String[0]));
			}
			
			OutPutDataProviderField values = new OutPutDataProviderField("values");
			OutPutDataProviderField actionTag = new OutPutDataProviderField("actionTag");
			
			tempFields.add(LineNum);
			tempFields.add(date);
			tempFields.add(values);
			tempFields.add(actionTag);
			fields = tempFields;
		}

		@Override
		public void processRows() {
			
			// The children of field 1 give the series count, and the length of the first value
			// array gives the points per series. values[1] is indexed by series first, then by
			// point.
			TemplateFieldSpec[] series = dataFields[1].children;	
			SeriesNum = series.length;
			pointsNum = BasicFactory.getJSONArraySize((JSONArray)BasicFactory.getArrayItem(dataValues, 0));
			List<List<Number>> tempRows = new ArrayList<List<Number>>();

			// For date and timestamp, the time column is the parsed value from values[0]. For
			// example, series 1, point 3 gives [1, values[0][3], values[1][1][3], flag].
			if(unit.equals("date") || unit.equals("timestamp")){
				for (int i=0; i<SeriesNum; i++){
					for (int j=0; j<pointsNum; j++){
						List<Number> tmpRow = new ArrayList<Number>();
						tmpRow.add(i);
						tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 0, j)));
						tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray((JSONArray)BasicFactory.getArrayItem(dataValues, 1),i, j)));
						
						// -1 stands for no highlight, so only the hovered line gets 1.
						if((i==highlightLineNum)&&(highlightLineNum != -1)){
							tmpRow.add(1);
						}
						else{
							tmpRow.add(0);
						}
						
						tempRows.add(tmpRow);
					}

				}
			}
			else if(unit.equals("string")){
				// For string time, the time column is the point index j, which refers to the
				// timeCat categories set on the date field.
				for (int i=0; i<SeriesNum; i++){
					for (int j=0; j<pointsNum; j++){
						List<Number> tmpRow = new ArrayList<Number>();
						tmpRow.add(i);
						tmpRow.add(j);
						tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray((JSONArray)BasicFactory.getArrayItem(dataValues, 1),i, j)));
						
						if((i==highlightLineNum)&&(highlightLineNum != -1)){
							tmpRow.add(1);
						}
						else{
							tmpRow.add(0);
						}
						
						tempRows.add(tmpRow);
					}

				}
			}
			
			rows = tempRows;

		}

		/**
		 * Rows are built before fields, and both read the dataFields and dataValues set here.
		 */
		@Override
		public void processData(TemplateDataSpec templateDataArray) {

			TemplateDataSpec dataobj = templateDataArray;
			dataFields = dataobj.fields;
			dataValues = (JSONArray)dataobj.values;	
			
			processRows();
			processFields();
			
		}		
		
	}
	
	/**
	 * Builds the same series and point rows as MainData but without a highlight column. Series ids
	 * start at 1 because row 0 is a lead row for series 0.
	 */
	private class RepresentativeData extends Data {

		public RepresentativeData(String unit, String timeZone,String datePattern, List<String> timeCat,Integer highlightLineNum,
				List<String> SeriesFullName, List<String>RepresentativeSeriesFullName) {
			
			super(unit, timeZone,datePattern, timeCat,highlightLineNum,SeriesFullName,RepresentativeSeriesFullName);
		}
		
		private int SeriesNum = 0;
		private int PointsNum = 0;
		
		@Override
		public void processFields() {
			List<OutPutDataProviderField> tempFields = new ArrayList<OutPutDataProviderField>();
			
			OutPutDataProviderField r_Num = new OutPutDataProviderField("r_Num");
			r_Num.setCategories(RepresentativeSeriesFullName.toArray(new String[0]));
			
			OutPutDataProviderField date2 = new OutPutDataProviderField("date2");
			if(unit.equals("date") || unit.equals("timestamp")){
				date2.setUnit(unit);
				date2.setDatePattern(datePattern);
				date2.setTimeZone(timeZone);
			} 
			else if(unit.equals("string")){
				date2.setCategories(timeCat.toArray(new String[0]));
			}
			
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
			PointsNum = BasicFactory.getJSONArraySize((JSONArray)BasicFactory.getArrayItem(dataValues, 0));
			List<List<Number>> tempRows = new ArrayList<List<Number>>();
			
			// The lead row has series index 0, the first time value from values[0], and NaN as its
			// value.
			List<Number> firstRow = new ArrayList<Number>();
			firstRow.add(0);
			firstRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 0, 0)));
			firstRow.add(Double.NaN);
			tempRows.add(firstRow);
			
			if(unit.equals("date") || unit.equals("timestamp")){
				for (int i=0; i<SeriesNum; i++){
					for (int j=0; j<PointsNum; j++){
						List<Number> tmpRow = new ArrayList<Number>();
						// Series ids are offset by one so that they follow the lead row's 0.
						tmpRow.add(i+1);
						tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 0, j)));
						tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray((JSONArray)BasicFactory.getArrayItem(dataValues, 1),i, j)));
						tempRows.add(tmpRow);
					}					
				}				
			}
			else if(unit.equals("string")){
				for (int i=0; i<SeriesNum; i++){
					for (int j=0; j<PointsNum; j++){
						List<Number> tmpRow = new ArrayList<Number>();
						tmpRow.add(i+1);
						tmpRow.add(j);
						tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray((JSONArray)BasicFactory.getArrayItem(dataValues, 1),i, j)));
						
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
			dataValues = (JSONArray)dataobj.values;	
			processRows();
			processFields();
			
		}
	}
}

/*
 * Feeds a time-series chart from four template data sets: points, two lines, turning and outlier
 * points, and a lower large-variance band. processData sorts the incoming interaction ids into
 * point, line and lower groups. It reads legend labels and the time format from the template specs
 * and builds category lists that blank out disabled series. It then picks one Data subclass by the
 * sourceId and lets it turn the matching template's column arrays into numeric rows and field
 * descriptions, which getRows and getFields return afterwards.
 */
package com.qualara.ac.output.vis.view.tse;

import com.ibm.json.java.JSONArray;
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

/**
 * Every processData call recomputes the category lists and time settings below and replaces the
 * data helper with a new one.
 */
public class SeriesSequence extends ViewDataDriver {

	/**
	 * Holds the helper built by the latest processData whose sourceId matched; it is null before
	 * that.
	 */
	private Data data = null;
	
	/**
	 * Three entries in the order positive turning, negative turning, outlier, with "" in place of
	 * a disabled kind; TurningOutlierData uses it as the turning_type categories.
	 */
	private List<String> TurningActionParamList = new ArrayList<String>();// category list of turning and outlier points
	
	private List<String> LineActionParamList = new ArrayList<String>();// category list of lines
	
	private List<String> LowerActionParamList = new ArrayList<String>();// category list of lower chart 
	
	private List<String> LegendParamList1 = new ArrayList<String>();// legend label of lines 
	
	private List<String> LegendParamList2= new ArrayList<String>();// legend label of TurningActionParamList
	
	private List<String> LegendParamList3= new ArrayList<String>();// legend label of LowerActionParamList
	
	private String datePattern = "";// store datepattern information of date_points and date_line
	
	private String unit = "";// store unit information of date_points and date_line
	
	private String timeZone = "";// store timeZone information of date_points and date_line
	
	/**
	 * Filled only when the time unit is "string"; the date field of each Data subclass then gets
	 * these names as categories.
	 */
	private List<String> timeCat = new ArrayList<String>();// categories of the time field when unit is "string"
	
	/**
	 * Delegates to the current helper, so processData must first have matched one of the four
	 * source names, or data is still null and this throws NullPointerException.
	 */
	@Override
	public List<List<Number>> getRows() {
		return data.getRows();
	}

	/**
	 * Same delegation and precondition as getRows; the field order matches the column order of
	 * each row.
	 */
	@Override
	public List<OutPutDataProviderField> getFields() {
		return data.getFields();
	}
	
	/**
	 * generate points categories list without disabled points
	 */
	private List<String> generatePointsCatList(List<String> paramList)
	{
		// Always returns three entries in a fixed order, so a turning_type value of 0, 1 or 2
		// keeps pointing at the same kind. A disabled kind gets "" instead of its label, and each
		// enabled kind needs its label at that position in LegendParamList2.
		List<String> catList = new ArrayList<String>();
		/**PositiveTurningPoints */
		if(paramList.contains("DisablePositiveTurningPoints"))
		{
			catList.add("");
		}
		else
		{
			catList.add(LegendParamList2.get(0));
		}
		/**NegativeTurningPoints */
		if(paramList.contains("DisableNegativeTurningPoints"))
		{
			catList.add("");
		}
		else
		{
			catList.add(LegendParamList2.get(1));
		}
		/**OutlierPoints */
		if(paramList.contains("DisableOutlierPoints"))
		{
			catList.add("");
		}
		else
		{
			catList.add(LegendParamList2.get(2));
		}
		return catList;
	}
	
	/**
	 * generate line categories list without disabled lines
	 */
	private List<String> generateLineCatList(List<String> paramList)
	{
		// Two entries, trend line then trend with seasonality, matching LineData's fixed lineNum
		// of 2 so line index i picks entry i. For example, with only DisableTrendLine set the
		// result is ["", second line label].
		List<String> catList = new ArrayList<String>();
		if(paramList.contains("DisableTrendLine"))
		{
			catList.add("");
		}
		else
		{
			catList.add(LegendParamList1.get(0));
		}
		if(paramList.contains("DisableTrendSeasonality"))
		{
			catList.add("");
		}
		else
		{
			  catList.add(LegendParamList1.get(1));
		}
		return catList;
	}
	
	/**
	 * generate lower categories list without disabled fields
	 */
	private List<String> generarteLowerCatList(List<String> paramList)
	{
		// The first entry is "" on every call. The second is LegendParamList3 entry 1 unless any
		// lower-group id contains "Disable", in which case it is "" as well. With no lower
		// interactions the result is ["", that label].
		List<String> catList = new ArrayList<String>();
		catList.add("");
		
		boolean tag = false;
		for(String temp : paramList)
		{
			if(temp.lastIndexOf("Disable")!=-1){
				tag = true;
				break;
			}
		}
		if(tag){
			catList.add("");
		}else{
			catList.add(LegendParamList3.get(1));
		}
		return catList;
	}
	
	/**
     * get timeformat info  
     */
	private void getTimeFormatInfo() {
		// The time settings come from field 0 of template 0 (the points data) and are reused for
		// all four data sets.
		TemplateDataSpec dataobj = templateDataArray[0];
		TemplateFieldSpec[] dataFields= dataobj.fields;
		TemplateFieldSpec date_points= dataFields[0];
		unit=date_points.unit;
	
		// Only date and timestamp carry a pattern and zone; for a unit other than these or
		// "string", datePattern, timeZone and timeCat keep whatever they held before.
		if (unit.equals("date")||unit.equals("timestamp")){
			 
			datePattern=date_points.format.datePattern;
			
			timeZone=date_points.format.timeZone;
		}else if (unit.equals("string")){
		
			timeCat=getFieldCatAsStringList(dataModelProvider, dataFields[0], 0);
		}
		
	}
	
	/**
     * read legend labels of lines, turning points and lower chart
     */
	private void getLegendLabelInfo() {
		
		// Each label list comes from a different template: line labels from field 1 of template 1,
		// turning labels from field 2 of template 2, lower labels from field 3 of template 3. They
		// must be read before the generate…CatList methods run, since those index into them.
		TemplateDataSpec dataobj = templateDataArray[1];
		TemplateFieldSpec[] dataFields = dataobj.fields;
		 
		LegendParamList1= getFieldCatAsStringList(dataModelProvider, dataFields[1], 0);
		
		dataobj = templateDataArray[2];
		 dataFields = dataobj.fields;
		 LegendParamList2=getFieldCatAsStringList(dataModelProvider, dataFields[2], 0);
		 
		 dataobj = templateDataArray[3];
		 dataFields = dataobj.fields;
		 LegendParamList3= getFieldCatAsStringList(dataModelProvider, dataFields[3], 0);
		
	}
	
	@Override
	public void processData(String sourceID, Object param) {
		// The "sourceId" entry inside param, not the sourceID argument, selects which Data
		// subclass is built.
		String dataSource = BasicFactory.getItem(param, "sourceId").toString();
		//get interaction params
		JSONArray interactions =  (JSONArray) BasicFactory.getItem(param, "interactions");
		int interactionsSize = BasicFactory.getJSONArraySize(interactions);
		List<String>  pointParamList= new ArrayList<String>();
		List<String>  lineParamList= new ArrayList<String>();
		List<String>  lowerParamList= new ArrayList<String>();
		if(interactionsSize > 0){
			for(int i=0;i<interactionsSize;i++){
				// Ids are grouped by substring, tested in this order, so an id containing both
				// "Points" and "Trend" lands only in the point group, and ids matching none of the
				// words are ignored. With no interactions all three lists stay empty and every
				// series keeps its legend label.
				String actionid = parseObjectAsString(BasicFactory.getItem(BasicFactory.getArrayItem(interactions, i), "id"));
				//find points group
				if(actionid.lastIndexOf("Points")!=-1)
				{
					pointParamList.add(actionid);
				}else if(actionid.lastIndexOf("Trend")!=-1)//find line group 
				{
					lineParamList.add(actionid);
				}else if(actionid.lastIndexOf("Variance")!=-1||
				         actionid.lastIndexOf("Irregular")!=-1)//find lower group
				{
					lowerParamList.add(actionid);
				}
			}
			
		}
		
		/**get legend labels */
		getLegendLabelInfo();
		
		/**generate category list for turning points */
		TurningActionParamList = generatePointsCatList(pointParamList);
		
		/**generate category list for lines data itself */
		LineActionParamList = generateLineCatList(lineParamList);
		
		/**generate category list for Large_Variance data itself */
		LowerActionParamList = generarteLowerCatList(lowerParamList);
		
		/**get time format information for date_points and date_lines fields  */
		getTimeFormatInfo();
		
		// Each branch gives a new helper the category lists and time settings, then feeds it the
		// template at the matching position: 0 points, 1 line, 2 turning/outlier, 3 large
		// variance. An unknown sourceId leaves data unchanged. An exception is only printed, so
		// data may then hold a new helper whose rows or fields are still empty.
		try{
			/**drive points data */
			if(dataSource.equals("PointsData")){
				data = new PointsData(TurningActionParamList,LineActionParamList,LowerActionParamList,
						datePattern ,unit ,timeZone, timeCat);
				data.processData(templateDataArray[0]);
			}else if(dataSource.equals("LineData")){//drive line data
				data = new LineData(TurningActionParamList,LineActionParamList,LowerActionParamList,
						datePattern ,unit ,timeZone, timeCat);
				data.processData(templateDataArray[1]);
			}else if(dataSource.equals("TurningOutlierData")){//drive TurningOutlier data
				data = new TurningOutlierData(TurningActionParamList,LineActionParamList,LowerActionParamList,
						datePattern ,unit ,timeZone, timeCat);
				data.processData(templateDataArray[2]);
			}else if(dataSource.equals("LargeVarianceData")){//drive LargeVariance data
				data = new LargeVarianceData(TurningActionParamList,LineActionParamList,LowerActionParamList,
						datePattern ,unit ,timeZone, timeCat);
				data.processData(templateDataArray[3]);
			}
			
		}catch (Exception e) {
			  e.printStackTrace(); 
		}
	}

	@Override
	public boolean dataFieldLazyLoading() {
		return false;
	}

	@Override
	public ViewInteractivityResult getEventRawData(String event,
			SceneItem[] items) {
		 // Every event gets a new, unfilled result; the event name and items are not read.
		 ViewInteractivityResult result = new ViewInteractivityResult();
		return result;
	}
		
	/**
	 * Base for the four converters. A subclass's processData stores the spec's fields and values,
	 * then calls processRows and processFields, which each read dataValues and the time settings.
	 * Neither step reads the other's output.
	 */
	private abstract class Data extends ViewDataHelper {
		
		protected TemplateFieldSpec[] dataFields;
		protected JSONArray dataValues;

		/**
		 * These start empty and are replaced as whole lists, not appended to, by processRows and
		 * processFields.
		 */
		protected List<List<Number>> rows =new ArrayList<List<Number>>();
		protected List<OutPutDataProviderField> fields= new ArrayList<OutPutDataProviderField>();

		private List<String> TurningActionParamList = new ArrayList<String>();
		
		private List<String> LineActionParamList = new ArrayList<String>();
		
		private List<String> LowerActionParamList = new ArrayList<String>();
		
		private List<String> LegendParamList1 = new ArrayList<String>();
		
		private List<String> LegendParamList2= new ArrayList<String>();
		
		private List<String> LegendParamList3= new ArrayList<String>();
		
		private String datePattern = "";
		
		private String unit = "";
		
		private String timeZone = "";
		
		private List<String> timeCat = new ArrayList<String>();
		
		/**
		 * Keeps the given lists as references, so the helper reads the same list objects the
		 * driver built in this processData call.
		 */
		public Data( List<String> TurningActionParamList,
				List<String> LineActionParamList,
				List<String> LowerActionParamList,
				
				String datePattern,
				String unit,
				String timeZone,
				List<String> timeCat){
			
			this.unit=unit;
			this.datePattern=datePattern;
			this.timeZone=timeZone;
			this.timeCat=timeCat;
			
			this.TurningActionParamList=TurningActionParamList;
			this.LineActionParamList=LineActionParamList;
			this.LowerActionParamList=LowerActionParamList;
			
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
	
/**Turning points data */
	private class PointsData extends Data{
		

	public PointsData( List<String> TurningActionParamList,
			List<String> LineActionParamList,
			List<String> LowerActionParamList,
		
		String datePattern,
		String unit,
		String timeZone,
		List<String> timeCat){
				super(TurningActionParamList,
				LineActionParamList,
				LowerActionParamList,
				
				datePattern,
				unit,
				timeZone,
				timeCat);
			
	}
		@Override
		public void processFields() {
			List<OutPutDataProviderField> tempFields = new ArrayList<OutPutDataProviderField>();
			// The field order matches the row columns: date, then value. The date field gets unit,
			// pattern and zone for date or timestamp, or the time categories for "string"; other
			// units leave it bare.
			OutPutDataProviderField date_points = new OutPutDataProviderField("date_points");
			
			if (unit.equals("date")||unit.equals("timestamp")){
				
				date_points.setUnit(unit);
				
				date_points.setDatePattern(datePattern);
				
				date_points.setTimeZone(timeZone);
			}else if (unit.equals("string")){
				
				date_points.setCategories(timeCat.toArray(new String[0]));
			}

			OutPutDataProviderField points_value = new OutPutDataProviderField("points_value");
			
			tempFields.add(date_points);
			tempFields.add(points_value);
			fields = tempFields;	
		}

		@Override
		public void processRows() {
			List<List<Number>> tempRows = new ArrayList<List<Number>>();  
			
			// dataValues holds one inner array per column. The row count is the length of inner
			// array 0, so inner array 1 must be at least as long. For example, [[t0,t1],[v0,v1]]
			// gives rows [t0,v0] and [t1,v1]; an empty outer array gives no rows.
			int valueSize = BasicFactory.getJSONArraySize(dataValues);
			if(valueSize > 0){
				int rowSize =  BasicFactory.getJSONArraySize((JSONArray) BasicFactory.getArrayItem(dataValues,0));
			    for(int i=0;i<rowSize;i++){
			    	List<Number> tmpRow=new ArrayList<Number>();
			    	tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 0, i)));
			    	tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 1, i)));
			    	tempRows.add(tmpRow);
				}
			}
		    rows = tempRows;
		}

		@Override
		 public void processData(TemplateDataSpec templateDataArray) {
			 
	    	 TemplateDataSpec dataobj = templateDataArray;
			 dataFields= dataobj.fields;
			 dataValues = (JSONArray) dataobj.values;
			 processRows();
		    	 
			 processFields();
		}
	}
/**
 * line data 
 * */
	private class LineData extends Data{
	
		public LineData( List<String> TurningActionParamList,
				List<String> LineActionParamList,
				List<String> LowerActionParamList,
				
				String datePattern,
				String unit,
				String timeZone,
				List<String> timeCat){
				super(TurningActionParamList,
				LineActionParamList,
				LowerActionParamList,
				
				datePattern,
				unit,
				timeZone,
				timeCat);
		}
		/**
		 * pointsNum is set by processRows. lineNum stays 2, matching the two entries of
		 * LineActionParamList that line_tag uses as categories.
		 */
		private int pointsNum = 0 ;

		private int lineNum = 2 ;
		@Override
		public void processFields() {
			List<OutPutDataProviderField> tempFields = new ArrayList<OutPutDataProviderField>();
			OutPutDataProviderField line_tag = new OutPutDataProviderField("line_tag");
			// A row's first number picks an entry here, so a disabled line's rows map to the ""
			// category.
			line_tag.setCategories(LineActionParamList.toArray(new String[0]));
				
			OutPutDataProviderField date_line = new OutPutDataProviderField("date_line");
			
			if (unit.equals("date")||unit.equals("timestamp")){
				date_line.setUnit(unit);
				date_line.setDatePattern(datePattern);
				date_line.setTimeZone(timeZone);
			}else if (unit.equals("string")){
				date_line.setCategories(timeCat.toArray(new String[0]));
			}
				
			OutPutDataProviderField value_line = new OutPutDataProviderField("value_line");
			tempFields.add(line_tag);
			tempFields.add(date_line);
			tempFields.add(value_line);
			fields = tempFields;	
		}

		@Override
		public void processRows() {
	    	// Inner array 0 holds the shared x values and sets the point count. Inner array 1 is
	    	// itself two-dimensional, one series per line, read as [line i][point j].
	    	pointsNum=BasicFactory.getJSONArraySize((JSONArray) BasicFactory.getArrayItem(dataValues,0));
			List<List<Number>> tempRows = new ArrayList<List<Number>>();
			// Rows are emitted line by line. With pointsNum 3 the six rows are (0,x0,y00),
			// (0,x1,y01), (0,x2,y02), (1,x0,y10), (1,x1,y11), (1,x2,y12).
			if (unit.equals("date")||unit.equals("timestamp")){
				for(int i=0;i<lineNum;i++){
					for(int j=0;j<pointsNum;j++){
				    	List<Number> tmpRow=new ArrayList<Number>();
				    	tmpRow.add(i);
				    	tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 0, j)));
				    	tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray((JSONArray) BasicFactory.getArrayItem(dataValues,1),i,j)));
				    	tempRows.add(tmpRow);
	
					}
				}
			}else if (unit.equals("string")){
				// For "string" units the x value is the point position j rather than a parsed
				// time, so it indexes into timeCat. Units other than date, timestamp or "string"
				// produce no rows.
				for(int i=0;i<lineNum;i++){
					for(int j=0;j<pointsNum;j++){
				    	List<Number> tmpRow=new ArrayList<Number>();
				    	tmpRow.add(i);
				    	tmpRow.add(j);
				    	
				    	tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray((JSONArray) BasicFactory.getArrayItem(dataValues,1),i,j)));
				    	tempRows.add(tmpRow);
	
					}
				}
			}

		    rows = tempRows;
			
		}
	
		@Override
		public void processData(TemplateDataSpec templateDataArray) {
		 TemplateDataSpec dataobj = templateDataArray;
		 dataFields= dataobj.fields;
		 dataValues = (JSONArray) dataobj.values;
	    	 
		 processRows();
		 processFields();
		}
	}
	
	/**
	 * turning and outlier points data 
	 *  
	 * */

	private class TurningOutlierData extends Data{
		public TurningOutlierData( List<String> TurningActionParamList,
				List<String> LineActionParamList,
				List<String> LowerActionParamList,
			
			String datePattern,
			String unit,
			String timeZone,
			List<String> timeCat){
				super(TurningActionParamList,
				LineActionParamList,
				LowerActionParamList,
				
				datePattern,
				unit,
				timeZone,
				timeCat);
			
	   }
	

		@Override
		public void processFields() {
			List<OutPutDataProviderField> tempFields = new ArrayList<OutPutDataProviderField>();
			OutPutDataProviderField turning_date = new OutPutDataProviderField("turning_date");
			if (unit.equals("date")||unit.equals("timestamp")){
					turning_date.setUnit(unit);
					turning_date.setDatePattern(datePattern);
					turning_date.setTimeZone(timeZone);
			}else if (unit.equals("string")){
				turning_date.setCategories(timeCat.toArray(new String[0]));
			}
			OutPutDataProviderField turning_value = new OutPutDataProviderField("turning_value");
			// Turning values are shown with at most two decimals.
			turning_value.setNumericPattern("#.##");
			OutPutDataProviderField turning_type = new OutPutDataProviderField("turning_type");
			// The third row column is matched against this three-entry list, so 0, 1 and 2 stand
			// for positive turning, negative turning and outlier, and a disabled kind maps to "".
			turning_type.setCategories(TurningActionParamList.toArray(new String[0]));
			tempFields.add(turning_date);
			tempFields.add(turning_value);
			tempFields.add(turning_type);
			fields = tempFields;
			
		}

		@Override
		 public void processRows() {
			 List<List<Number>> tempRows = new ArrayList<List<Number>>();
				// Three parallel columns give date, value and type; the row count follows the
				// length of column 0.
				int valueSize = BasicFactory.getJSONArraySize(dataValues);
				if(valueSize > 0){
					int rowSize =  BasicFactory.getJSONArraySize((JSONArray) BasicFactory.getArrayItem(dataValues,0));
				    for(int i=0;i<rowSize;i++){
				    	List<Number> tmpRow=new ArrayList<Number>();
				    	tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 0, i)));
				    	tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 1, i)));
				    	
				    	tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 2, i)));
				    	tempRows.add(tmpRow);
				
					}
				}
			    rows = tempRows;
		    	
		}

		public void processData(TemplateDataSpec templateDataArray){
			 TemplateDataSpec dataobj = templateDataArray;
			 dataFields= dataobj.fields;
			 dataValues = (JSONArray) dataobj.values;
		    	 
			 processRows();
			 
			 processFields();
		}
		
	}
	
	/**
	 * LargeVariance data
	 */
	private class LargeVarianceData extends Data{
		public LargeVarianceData( List<String> TurningActionParamList,
				List<String> LineActionParamList,
				List<String> LowerActionParamList,
			
			String datePattern,
			String unit,
			String timeZone,
			List<String> timeCat){
				super(TurningActionParamList,
				LineActionParamList,
				LowerActionParamList,
				
				datePattern,
				unit,
				timeZone,
				timeCat);
			
	   }
		@Override
		public void processFields() {
			List<OutPutDataProviderField> tempFields = new ArrayList<OutPutDataProviderField>();
			
			OutPutDataProviderField index = new OutPutDataProviderField("index");
			
			OutPutDataProviderField date_Large_Variance = new OutPutDataProviderField("date_Large_Variance");
		
			if (unit.equals("date")||unit.equals("timestamp")){
				
				date_Large_Variance.setUnit(unit);
				date_Large_Variance.setDatePattern(datePattern);
				date_Large_Variance.setTimeZone(timeZone);
			}else if (unit.equals("string")){
				
				date_Large_Variance.setCategories(timeCat.toArray(new String[0]));
			}
			OutPutDataProviderField value_Large_Variance = new OutPutDataProviderField("value_Large_Variance");
				
			OutPutDataProviderField dashtag = new OutPutDataProviderField("dashtag");
			dashtag.setCategories(LowerActionParamList.toArray(new String[0]));
			
			// For each row, "to" holds the index of the row its segment connects to, or NaN. The
			// connections are worked out in processRows.
			OutPutDataProviderField to = new OutPutDataProviderField("to");
		
			
			tempFields.add(index);
			tempFields.add(date_Large_Variance);
			tempFields.add(value_Large_Variance);
			tempFields.add(dashtag);
			tempFields.add(to);
			fields = tempFields;
			
		}

		@Override
		public void processRows() {
			// previous records whether the prior row's value was NaN. nullIndexTags collects the
			// row before each NaN run, and toTags collects the first non-NaN row after it, one
			// entry per run.
			boolean previous = false;
			
			List<Integer>nullIndexTags = new ArrayList<Integer>();
			
			List<Double>  toTags = new ArrayList<Double>();
			
			List<List<Number>> tempRows = new ArrayList<List<Number>>();
			int valueSize = BasicFactory.getJSONArraySize(this.dataValues);
				if(valueSize > 0){
					int rowSize =  BasicFactory.getJSONArraySize((JSONArray) BasicFactory.getArrayItem(dataValues,0));
				    for(int i=0;i<rowSize;i++){
				    	List<Number> tmpRow=new ArrayList<Number>();
				    	
				    	Double index = parseObjectAsDouble(getObjectFrom2DArray(dataValues, 0, i));
				    	// Column 2 holds the value, so a NaN there marks a gap. The end checks
				    	// compare index+1 with rowSize, which finds the last row only when column
				    	// 0 holds the row position.
				    	Double value = parseObjectAsDouble(getObjectFrom2DArray(dataValues, 2, i));
				    	tmpRow.add(index);
				    	tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 1, i)));
				    	tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 2, i)));
				    	tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 3, i)));
				    	
				    	if(Double.isNaN(value)){
				    		
				    		tmpRow.add(Double.NaN);
				    		
				    		// Only the first NaN of a run records a start; i-1 is -1 when the run
				    		// begins at row 0.
				    		if(!previous){
				    			nullIndexTags.add(i-1);
				    		}
				    		// A run that reaches the last row gets NaN as its target, so its
				    		// recorded start still has a matching toTags entry.
				    		if (index+1==rowSize ){
				    			toTags.add(Double.NaN);
				    		}
				    		previous =true;
				    		
				    	}else if(!Double.isNaN(value)){
				    		// The first value after a run closes it, with this row's position as
				    		// the target.
				    		if (previous){
				    			toTags.add((double) i);
				    		}
				    		// An ordinary row points to the next index, and the last row points to
				    		// NaN.
				    		if (index+1==rowSize ){
				    			tmpRow.add(Double.NaN);
				    		}else{
				    			tmpRow.add( index+1);
				    		}
				    		
				    		previous= false;
				    	}
				    	tempRows.add(tmpRow);
					}
				}

			// Pairs each run start with its target and overwrites that row's "to". For example,
			// values [1, NaN, NaN, 4, 5] give start 0 and target 3, so row 0's "to" changes from 1
			// to 3 and the line skips the gap, while rows 1 and 2 keep NaN. A run starting at row
			// 0 has no row before it, so row 0 just gets NaN.
			for(int i=0;i<toTags.size();i++){// add "to" append value to row
				if(nullIndexTags.get(i)<0){
					tempRows.get(0).set(4, Double.NaN);
				}else{
					tempRows.get(nullIndexTags.get(i)).set(4,  toTags.get(i));
				}
			}
		    rows = tempRows;
		}

		@Override
		public void processData(TemplateDataSpec templateDataArray) {
			 TemplateDataSpec dataobj = templateDataArray;
			 dataFields= dataobj.fields;
			 dataValues = (JSONArray) dataobj.values;
		     		
			 processRows();
			 
			 processFields();
		}
		
	}

}

/*
 * Builds the data for a chart of one series' raw values over time. When the analysis content has a
 * decomposition, it adds the trend-cycle, seasonal-plus-trend and irregular curves, markers for
 * turning points and outliers, and a 0/1 large-variance flag per time point. Validate only
 * requires the source data to exist. Generator picks the ".cycle.vm" template when TSEOutput
 * reports no standard time points, and getOutput builds the matching kind of time axis.
 */
package com.qualara.ac.output.tse.output;

import com.qualara.ac.output.tse.input.TSEUnivariateContent;
import com.qualara.ac.output.tse.util.SeriesNameHandler;
import com.qualara.ac.outputdeprecated.common.ExtractorBase;
import com.qualara.ac.outputdeprecated.common.ParameterTuple;
import com.qualara.ac.outputdeprecated.common.Range;
import com.qualara.ac.outputdeprecated.common.TableGenerator;
import com.qualara.datarecord.DataVal;
import com.qualara.datarecord.ListVal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SequenceChart implements ExtractorBase{
	
	private TSEOutput tseOutput;
	TSEUnivariateContent seriesContent;	
	private String series;

	
	 public SequenceChart(TSEOutput tseOutput, String series, TSEUnivariateContent seriesContent){
		this.tseOutput = tseOutput;
		this.series = series;
		this.seriesContent = seriesContent;	
	}
	 
	 /**
	  * Picks ListVal elements by index, with no bounds check of its own.
	  */
	 private List<DataVal> getRealData(ListVal data, List<Integer> indexList) {
		 List<DataVal> result = new ArrayList<DataVal>();		 
		 for (Integer index : indexList) 
			 result.add(data.getElement(index));
		 
		 return result;
	 }
	 
	 /**
	  * An index past the end falls back to the first element: with data of size 3 and indices [1,
	  * 5] the result is [data[1], data[0]]. Empty data throws for any index.
	  */
	 private <T> List<T> getRealData(List<T> data, List<Integer> indexList) {
		 List<T> result = new ArrayList<T>();		 
		 for (Integer index : indexList) {
			 if(index >= data.size()){
				 result.add(data.get(0));
				 continue;
			 }
			 result.add(data.get(index));
		 }
		 return result;
	 }
	 
	private Map<String, Object> getOutput(){
		Map<String, Object> output = new HashMap<String, Object>();
		
		ListVal data = (ListVal) tseOutput.getSourceData(series);
		
		output.put("data", data);
		Integer sizeOfData = data.size();
		List<?> date = null;
		
		// Without standard time points, formatted labels form the axis and no unit, pattern or
		// zone is sent. Otherwise numeric time points are used together with those three settings.
		if (tseOutput.isNoStdTimePoint()){
			date = tseOutput.getFormattedTimePoint();
		}else{
			date = tseOutput.getDoubleTimePoint();
			output.put("unit", tseOutput.getTimeUnit());
			output.put("datePattern", tseOutput.getDateTimePattern());
			output.put("timeZone", tseOutput.getTimeZone());
			
		}
		    
		// This check runs only when the JVM has assertions enabled. Without them, a length
		// mismatch passes silently.
		assert(sizeOfData == date.size());
		output.put("date", date);
		output.put("range", Range.range(0, date.size()));
		
		// When no trend-cycle is available, every overlay key gets the same empty list and
		// pointOnly is true, so only the raw points are provided to the template.
		if (seriesContent == null || seriesContent.getAutomaticExploration() == null 
				|| seriesContent.getAutomaticExploration().getTimeSeriesDecomposition() == null 
				|| seriesContent.getAutomaticExploration().getTimeSeriesDecomposition().getTrend_cycle() == null){
			List<Double> nullArray = new ArrayList<Double>();
			output.put("trendCycle", nullArray);
			output.put("seasonal", nullArray);
			output.put("irregular", nullArray);
			output.put("largeVaiance", nullArray);
			output.put("turningAndOutilerDate", nullArray);
			output.put("turningAndOutilerValue", nullArray);
			output.put("turningAndOutilerFlag", nullArray);	
			output.put("series", SeriesNameHandler.getOriginalShortName(series));
			output.put("pointOnly", true);
			
			return output;
		}
		
		output.put("pointOnly", false);
		output.put("trendCycle", seriesContent.getAutomaticExploration().getTimeSeriesDecomposition().getTrend_cycle());
		output.put("seasonal", seriesContent.getAutomaticExploration().getTimeSeriesDecomposition().getSeasonalPlusTrend());
		output.put("irregular", seriesContent.getAutomaticExploration().getTimeSeriesDecomposition().getIrregular());
		
		List<Integer> turningAndOutilerDateIndex = new ArrayList<Integer>();
		List<Object> turningAndOutilerValue = new ArrayList<Object>();
		List<Integer> turningAndOutilerFlag = new ArrayList<Integer>();
		// Turning-point markers take their values from the trend-cycle and get flag 0 for a
		// positive relative change and 1 otherwise, e.g. 0.05 gives 0 and -0.1 gives 1.
		List<Integer> turningPoints = seriesContent.getAutomaticExploration().getTrendDetail().getTurningPoints();
		if (turningPoints != null){
			turningAndOutilerDateIndex.addAll(turningPoints);			
			turningAndOutilerValue.addAll(getRealData(seriesContent.getAutomaticExploration().getTimeSeriesDecomposition().getTrend_cycle(), turningPoints));
			for (Double relativeChange : seriesContent.getAutomaticExploration().getTrendDetail().getTpRelativeChange())
				turningAndOutilerFlag.add(relativeChange > 0 ? 0 : 1);
		}
		
		// Outlier markers are appended after the turning points, take their values from the raw
		// data and always get flag 2. The date, value and flag lists are read in parallel.
		List<Integer> outiler = seriesContent.getAutomaticExploration().getIrregularDetail().getOutlierDetection().getDateTime(); 
		if (outiler != null){
			turningAndOutilerDateIndex.addAll(outiler);
			turningAndOutilerValue.addAll(getRealData(data, outiler));
			for (int i = 0; i < outiler.size(); ++i)
				turningAndOutilerFlag.add(2);
		}		
		// Marker dates stay as indices on the label axis. Otherwise they become numeric time
		// points, with an out-of-range index mapped to the first point.
		if (tseOutput.isNoStdTimePoint()){
			output.put("turningAndOutilerDate", turningAndOutilerDateIndex);
		}else{
			output.put("turningAndOutilerDate", getRealData(date, turningAndOutilerDateIndex));
		}
		output.put("turningAndOutilerValue", turningAndOutilerValue);
		output.put("turningAndOutilerFlag", turningAndOutilerFlag);
				
		List<Integer> largeVaianceIndex = new ArrayList<Integer>();
		// Each interval whose largeVaiance entry is 1 expands to every index from its start to its
		// end, including the end, e.g. [3, 5] marks 3, 4 and 5.
		if (seriesContent.getAutomaticExploration().getIrregularDetail().getVariationAnalysis().getGroupAnalysis().getLargeVaiance() != null) {
			for (int i = 0; i < seriesContent.getAutomaticExploration().getIrregularDetail().getVariationAnalysis().getGroupAnalysis().getInterval().size(); ++i ) {
				List<Integer> inteval = seriesContent.getAutomaticExploration().getIrregularDetail().getVariationAnalysis().getGroupAnalysis().getInterval().get(i);
				Integer vaiance = seriesContent.getAutomaticExploration().getIrregularDetail().getVariationAnalysis().getGroupAnalysis().getLargeVaiance().get(i);
				if (vaiance == 1)
					largeVaianceIndex.addAll(Arrays.asList(Range.range(inteval.get(0), inteval.get(1) + 1)));
			}

		}
		// Produces one flag per time point: 1 if the index falls inside a large-variance interval,
		// 0 otherwise.
		List<Integer> largeVaiance = new ArrayList<Integer>();
		for (int i = 0; i < date.size(); i++) {			
			largeVaiance.add(largeVaianceIndex.contains(i) ? 1 : 0);
		}
		output.put("largeVaiance", largeVaiance);
		
		output.put("series", SeriesNameHandler.getOriginalShortName(series));
		return output;
	}

	@Override
	public String Generator(TableGenerator tablegenerator, String path,
			List<ParameterTuple> parameters) {
		if (tseOutput.isNoStdTimePoint()){
			path =  path +".cycle.vm";
		}
  		return tablegenerator.Generator(path, this.getOutput());
	}

	@Override
	public boolean Validate() {
		// True only when source data exists. A value that is not a ListVal throws
		// ClassCastException, which is not caught here.
		try {
			ListVal data = (ListVal)tseOutput.getSourceData(series);
			if (data != null)
				return true;
		} catch (NullPointerException e) {
		}
		return false;
	}

}

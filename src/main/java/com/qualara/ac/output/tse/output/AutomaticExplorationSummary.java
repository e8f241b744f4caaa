/*
 * Builds a summary table of automatic exploration findings for every univariate series held by the
 * TSEOutput. For each series key it adds the short name and one integer code for each of six
 * findings: trend, turning points, seasonality, outliers, variance change and detrended
 * autocorrelation. The codes come from updownValue and yesnoValue, and 4 stands in when any link
 * of the lookup chain is null. Validate requires at least one series and an autoExploration
 * parameter other than "false", then checks that each series' content can be fetched.
 */
package com.qualara.ac.output.tse.output;

import com.qualara.ac.output.tse.input.AutomaticExploration;
import com.qualara.ac.output.tse.input.TSEUnivariateContent;
import com.qualara.ac.output.tse.util.SeriesNameHandler;
import com.qualara.ac.outputdeprecated.common.ExtractorBase;
import com.qualara.ac.outputdeprecated.common.ParameterTuple;
import com.qualara.ac.outputdeprecated.common.TableGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutomaticExplorationSummary implements ExtractorBase{
	private TSEOutput tseOutput;
	
	public AutomaticExplorationSummary(TSEOutput tseOutput) {
		this.tseOutput = tseOutput;
	}
	
	private Map<String,Object> getOutput()
	{
		Map<String,Object> output = new HashMap<String, Object>();
		
		List<Integer> trend = new ArrayList<Integer>();
		List<Integer> turningPoints = new ArrayList<Integer>();
		List<Integer> seasonality = new ArrayList<Integer>();
		List<Integer> outliers = new ArrayList<Integer>();
		List<Integer> varianceChange = new ArrayList<Integer>();
		List<Integer> detrendedAutocorrelation = new ArrayList<Integer>();
		List<String> seriesList = new ArrayList<String>();
		
		for(String seriesKey : tseOutput.getUnivariateContentList().keySet()){
			try{
				seriesList.add(SeriesNameHandler.getOriginalShortName(seriesKey));
				TSEUnivariateContent seriesContent = tseOutput.getTSEUnivariateContent(seriesKey);
				AutomaticExploration automaticExploration = seriesContent.getAutomaticExploration();
				
				// Each finding has its own try block, so a missing detail gives code 4 for that
				// finding only and the other findings of the series are still filled in.
				try{
					trend.add(updownValue(automaticExploration.getTrendDetail().getInsightTimeCorr()));
				}catch (NullPointerException e) {
					// 4 is the same code that updownValue and yesnoValue return for a null value,
					// so a null chain and a null leaf look the same in the table.
					trend.add(4);
				}
				
				try{
					turningPoints.add(yesnoValue(automaticExploration.getTrendDetail().getTurningPoints()));
				}catch (NullPointerException e) {
					turningPoints.add(4);
				}
				
				try{
					// Seasonality is judged only by whether the seasonal mean list is non-empty,
					// and not by the values in it.
					seasonality.add(yesnoValue(automaticExploration.getSeasonalDetail().getMean()));
				}catch (NullPointerException e) {
					seasonality.add(4);
				}
				
				try{
					outliers.add(yesnoValue(automaticExploration.getIrregularDetail().getOutlierDetection().getDateTime()));
				}catch (NullPointerException e) {
					outliers.add(4);
				}
				
				try{
					varianceChange.add(yesnoValue(automaticExploration.getIrregularDetail().getVariationAnalysis().getGroupAnalysis().getInterval()));
				}catch (NullPointerException e) {
					varianceChange.add(4);
				}
				
				try{
					detrendedAutocorrelation.add(yesnoValue(automaticExploration.getIrregularDetail().getAutoCorrelationAnalysis().getAcfValues()));
				}catch (NullPointerException e) {
					detrendedAutocorrelation.add(4);
				}
			}catch(Exception e){
				continue;
			}
		}
		output.put("seriesList", seriesList);
		output.put("trend", trend);
		output.put("turningPoints", turningPoints);
		output.put("seasonality", seasonality);
		output.put("outliers", outliers);
		output.put("varianceChange", varianceChange);
		output.put("detrendedAutocorrelation", detrendedAutocorrelation);
		
		return output;
	}
	
	@Override
	public String Generator(TableGenerator tablegenerator, String path,
			List<ParameterTuple> parameters) {
		return tablegenerator.Generator(path, getOutput());
	}
	
	@Override
	public boolean Validate(){
		// The size check runs before the parameter lookup, so an output with no series returns
		// false without reading the stat XML.
		if(tseOutput.getUnivariateContentList().size()==0)
			return false;
		if(tseOutput.getTseStatXML().getParameterValue("autoExploration").equals("false"))
			return false;
		for(String seriesKey : tseOutput.getUnivariateContentList().keySet()){
			try{
				TSEUnivariateContent seriesContent = tseOutput.getTSEUnivariateContent(seriesKey);
				// The return value is not checked, so only a thrown exception fails validation. A
				// null exploration still passes, and getOutput then fills in code 4 for that
				// series.
				seriesContent.getAutomaticExploration();
			}catch(Exception e){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Maps the time-correlation direction to a table code: 1 gives 0, -1 gives 1, 0 gives 2, and
	 * null or any other value gives 4. For example, -1 yields 1.
	 */
	public static Integer updownValue(Integer value){
		if(value == null)
			return 4;
		else if(value.equals(1))
			return 0;
		else if(value.equals(0))
			return 2;
		else if(value.equals(-1))
			return 1;
		else
			return 4;
	}
	
	/**
	 * A null list gives 4, a list with one or more elements gives 3, and an empty list gives 2.
	 * For example, two detected outlier datetimes give 3.
	 */
	public static <T> Integer yesnoValue(List<T> value){
		if(value == null)
			return 4;
		else if(value.size()>=1)
			return 3;
		else
			return 2;
	}

}

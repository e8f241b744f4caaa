/*
 * Builds the data map for an autocorrelation (ACF) table of one series and passes it to a
 * TableGenerator. getOutput first picks the autocorrelation entry to use, then derives the lag
 * sequences and splits each confidence interval into high and low lists, with a flag for whether
 * the value lies inside it. Validate reads the first autocorrelation entry and its lag and fails
 * only on a NullPointerException.
 */
package com.qualara.ac.output.tse.output;

import com.qualara.ac.output.tse.input.AutoCorrelations;
import com.qualara.ac.output.tse.input.TSEUnivariateContent;
import com.qualara.ac.output.tse.util.SeriesNameHandler;
import com.qualara.ac.outputdeprecated.common.ExtractorBase;
import com.qualara.ac.outputdeprecated.common.ParameterTuple;
import com.qualara.ac.outputdeprecated.common.Range;
import com.qualara.ac.outputdeprecated.common.TableGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutocorrelationFunction implements ExtractorBase{
	protected TSEOutput tseOutput;
	protected TSEUnivariateContent seriesContent;
	protected String series;
	protected AutoCorrelations autoCorrelation;
	
	public AutocorrelationFunction(TSEOutput tseOutput,String series,TSEUnivariateContent seriesContent) {
		this.tseOutput = tseOutput;
		this.series = series;
		this.seriesContent = seriesContent;
	}
	
	/**
	 * Each entry is assigned in turn and the loop stops at the first one of type "ACF". If none
	 * matches, the field holds the last entry. An empty list leaves the field as it was, which is
	 * null on the first call.
	 */
	protected void fetchAutoCorrelations(){
		for(AutoCorrelations autoCorrelationTmp : seriesContent.getAutoCorrelations()){
			autoCorrelation = autoCorrelationTmp;
			if(autoCorrelation.getCorrelationType().equals("ACF"))
				break;
		}
	}
	
	private Map<String,Object> getOutput(){
		Map<String, Object> output = new HashMap<String, Object>();
		
		fetchAutoCorrelations();
		// LagTerm starts at 1 and ends at lag+1, while Range starts at 0 and ends at lag, so the
		// two sequences are offset by one.
		output.put("LagTerm", Range.range(1, autoCorrelation.getLag().intValue()+1));
		output.put("Range", Range.range(0, autoCorrelation.getLag()));
		output.put("ACF", autoCorrelation.getValues());
		output.put("StdError", autoCorrelation.getStdError());

		List<Double> intervalHigh = new ArrayList<Double>();
		List<Double> intervalLow = new ArrayList<Double>();
		List<Integer> intervalIner = new ArrayList<Integer>();
		List<Integer> selectPoint = new ArrayList<Integer>();
		// Intervals are paired with values by the same index, so the value list needs at least as
		// many entries as there are intervals. Each interval is read as [low, high].
		for(int i = 0;i < autoCorrelation.getConfInterval().size();i++){
			List<Double> interval = autoCorrelation.getConfInterval().get(i);
			intervalHigh.add(interval.get(1));
			intervalLow.add(interval.get(0));
			// The flag is 1 when low <= value <= high, with both bounds inclusive, and 0
			// otherwise. For example, the interval [-0.2, 0.2] with value 0.35 gives 0.
			intervalIner.add(interval.get(0) > autoCorrelation.getValues().get(i) || 
					interval.get(1) < autoCorrelation.getValues().get(i)?0:1);
			// selectPoint gets one zero per interval, so it has the same length as the other
			// lists.
			selectPoint.add(0);
		}
		output.put("intervalHigh", intervalHigh);
		output.put("intervalLow", intervalLow);
		output.put("intervalIner", intervalIner);
		output.put("selectPoint", selectPoint);
		
		output.put("series", SeriesNameHandler.getOriginalShortName(series));
		
		return output;
	}
	
	@Override
	public String Generator(TableGenerator tablegenerator, String path,
			List<ParameterTuple> parameters){
		return tablegenerator.Generator(path, getOutput());
	}

	@Override
	public boolean Validate(){
		try{
			// Only NullPointerException is caught, so with an empty list the
			// IndexOutOfBoundsException from get(0) propagates instead of returning false.
			seriesContent.getAutoCorrelations().get(0);
			seriesContent.getAutoCorrelations().get(0).getLag();
			
			return true;
		}
		catch(NullPointerException e){
			return false;
		}
	}

}

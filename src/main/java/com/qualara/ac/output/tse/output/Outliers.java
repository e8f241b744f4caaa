/*
 * Extracts the outlier-detection results of one series for rendering. It is built by reflection
 * with the shared TSEOutput, the series name and that series' analysis content. Validate checks
 * that at least one outlier time exists, and Generator then renders the map built by getOutput.
 */
package com.qualara.ac.output.tse.output;

import com.qualara.ac.output.tse.input.TSEUnivariateContent;
import com.qualara.ac.output.tse.util.SeriesNameHandler;
import com.qualara.ac.outputdeprecated.common.ExtractorBase;
import com.qualara.ac.outputdeprecated.common.ParameterTuple;
import com.qualara.ac.outputdeprecated.common.TableGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Outliers implements ExtractorBase {
	private TSEOutput tseOutput;
	TSEUnivariateContent seriesContent;
	private String series;
	
	public Outliers(TSEOutput tseOutput, String series, TSEUnivariateContent seriesContent) {
		this.tseOutput = tseOutput;
		this.series = series;
		this.seriesContent = seriesContent;
	}
	
	/**
	 * Each outlier time index is replaced by the formatted time point at that position, e.g. index
	 * 4 becomes the fifth entry of getFormattedTimePoint(). The observed, irregular and z-score
	 * lists are passed on unchanged.
	 */
	private Map<String, Object> getOutput(){
		Map<String, Object> output = new HashMap<String, Object>();
				
		List<Object> formattedTimePoint = new ArrayList<Object>();
		for (Integer point : seriesContent.getAutomaticExploration().getIrregularDetail().getOutlierDetection().getDateTime()) {
			formattedTimePoint.add(tseOutput.getFormattedTimePoint().get(point));
		}
		output.put("FormattedTimePoint", formattedTimePoint);
		output.put("ObservedValue", seriesContent.getAutomaticExploration().getIrregularDetail().getOutlierDetection().getOriginalSeries());
		output.put("IrregularSeriesValue",seriesContent.getAutomaticExploration().getIrregularDetail().getOutlierDetection().getIrregular());
		output.put("IrregularSeriesZScore",seriesContent.getAutomaticExploration().getIrregularDetail().getOutlierDetection().getIrregularZScore());
		output.put("series", SeriesNameHandler.getOriginalShortName(series));
		return output;
	}
	
	@Override
	public String Generator(TableGenerator tablegenerator, String path,
			List<ParameterTuple> parameters) {
	  	return tablegenerator.Generator(path, this.getOutput());
	}

	@Override
	public boolean Validate() {
		// Returns false when the content or any object along the getter chain is null, because the
		// NullPointerException is caught, or when there are no outlier times. Callers in
		// CommonMethod call Generator only after this returns true.
		try {
			if (seriesContent.getAutomaticExploration().getIrregularDetail().getOutlierDetection().getDateTime().size() == 0)
				return false;
			return true;
		} catch (NullPointerException e) {
		}
		return false;
	}

}

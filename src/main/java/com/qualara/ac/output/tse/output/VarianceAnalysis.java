/*
 * Builds the table data for one series' grouped variance analysis and hands it to a
 * TableGenerator. getOutput reads the group analysis of the series content each time, turns each
 * interval's start and end indexes into date labels from the TSEOutput time points, and packs
 * intervals, variances, interval lengths, the large-variance value, the grand variance and the
 * series label into a map. Validate decides whether the section applies, and Generator passes the
 * map to the table generator under the given path without using the parameters.
 */
package com.qualara.ac.output.tse.output;

import com.qualara.ac.output.tse.input.TSEUnivariateContent;
import com.qualara.ac.output.tse.util.SeriesNameHandler;
import com.qualara.ac.outputdeprecated.common.ExtractorBase;
import com.qualara.ac.outputdeprecated.common.ParameterTuple;
import com.qualara.ac.outputdeprecated.common.TableGenerator;
import com.qualara.ac.outputdeprecated.common.data.vm.NumericText;
import com.qualara.ac.outputdeprecated.common.data.vm.StringText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VarianceAnalysis implements ExtractorBase{
	private TSEOutput tseOutput;
	TSEUnivariateContent seriesContent;
	private String series;

	public VarianceAnalysis(TSEOutput tseOutput, String series, TSEUnivariateContent seriesContent) {
		super();
		this.tseOutput = tseOutput;
		this.series = series;
		this.seriesContent = seriesContent;
	}

	private List<Integer> getNumberOfTimePoints(List<List<Integer>> interval){
		List<Integer> result = new ArrayList<Integer>();
		for (List<Integer> singleInterval:interval){
			// Interval ends are inclusive, so an interval [3, 7] counts 7 - 3 + 1 = 5 time points.
			result.add(singleInterval.get(1) - singleInterval.get(0) + 1);
		}
		return result;
	}

	private Map<String, Object> getOutput() {
		Map<String, Object> output = new HashMap<String, Object>();

		List<String> formattedTimePoint = new ArrayList<String>();
		for (List<Integer> point : seriesContent.getAutomaticExploration()
				.getIrregularDetail().getVariationAnalysis().getGroupAnalysis()
				.getInterval()) {
			// An index at or past the end of the time point list gets a placeholder label, so
			// every interval still adds one entry and the list stays the same length as
			// NumberOfTimePoints.
			if (point.get(0) < tseOutput.getFormattedTimePoint().size() && point.get(1) < tseOutput.getFormattedTimePoint().size()) {
				Object startDate = tseOutput.getFormattedTimePoint().get(
						point.get(0));
				Object endDate = tseOutput.getFormattedTimePoint().get(
						point.get(1));
				formattedTimePoint.add(startDate + " - " + endDate);
			}
			else
				formattedTimePoint.add("Unexpected Time Index");

		}
		output.put("TimeInterval", formattedTimePoint);
		output.put("Variance", seriesContent.getAutomaticExploration()
				.getIrregularDetail().getVariationAnalysis().getGroupAnalysis()
				.getVariance());
		output.put(
				"NumberOfTimePoints",
				getNumberOfTimePoints(seriesContent.getAutomaticExploration()
						.getIrregularDetail().getVariationAnalysis()
						.getGroupAnalysis().getInterval()));
		output.put("largeVaiance", seriesContent.getAutomaticExploration()
				.getIrregularDetail().getVariationAnalysis().getGroupAnalysis()
				.getLargeVaiance());

		Double grandVaiance = seriesContent.getAutomaticExploration()
				.getIrregularDetail().getVariationAnalysis().getGroupAnalysis()
				.getGrandVaiance();
		// A missing grand variance is shown as the NULL text rather than left out of the map.
		if (grandVaiance == null) {
			output.put("grandVaiance", new StringText("NULL").toString());
		} else {
			output.put("grandVaiance", new NumericText(grandVaiance, 2)
					.toString());
		}
		// This label comes from the shared TSHelper, so SeriesNameHandler.initHandler must have
		// run first.
		output.put("series", SeriesNameHandler.getOriginalShortName(series));
		return output;
	}

	@Override
	public String Generator(TableGenerator tablegenerator, String path, List<ParameterTuple> parameters) {
		return tablegenerator.Generator(path, getOutput());
	}

	@Override
	public boolean Validate() {
		try{
			// A series with fewer than two intervals is not shown.
			if (seriesContent.getAutomaticExploration()
					.getIrregularDetail().getVariationAnalysis().getGroupAnalysis()
					.getInterval().size() <= 1){
				return false;
			}
			else
				seriesContent.getAutomaticExploration()
						.getIrregularDetail().getVariationAnalysis().getGroupAnalysis()
					.getLargeVaiance();
				return true;

		}
		catch (NullPointerException e) {
			return false;
		}


	}
}

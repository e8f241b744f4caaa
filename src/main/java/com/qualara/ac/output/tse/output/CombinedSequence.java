/*
 * Builds the data map for a combined-sequence chart of one named cluster. The map holds the
 * cluster's representative and member series, the source data of each member keyed by its series
 * name, short-name labels, and the time-axis data. Generator must run before getOutput because it
 * sets representString, which getOutput puts at the head of the representative labels. Generator
 * also adds the ".cycle.vm" suffix to the template path when the output has no standard time
 * points.
 */
package com.qualara.ac.output.tse.output;

import com.qualara.ac.output.tse.input.Clusters;
import com.qualara.ac.output.tse.util.SeriesNameHandler;
import com.qualara.ac.outputdeprecated.common.ExtractorBase;
import com.qualara.ac.outputdeprecated.common.ParameterTuple;
import com.qualara.ac.outputdeprecated.common.Range;
import com.qualara.ac.outputdeprecated.common.TableGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CombinedSequence implements ExtractorBase{
	private TSEOutput tseOutput;
	private String clusterName;
	private String representString;
	
	public CombinedSequence(TSEOutput tseOutput,String cluster) {
		this.tseOutput = tseOutput;
		this.clusterName = cluster; 
	}
	
	public static List<String> toStringRepresentSeries(List<String> representSeriesList) {
		List<String> result = new ArrayList<String>();
		for(String series : representSeriesList){
			result.add(SeriesNameHandler.getOriginalShortName(series));
		}
		return result;
	}
	
	private Map<String,Object> getOutput(){
		Map<String,Object> output = new HashMap<String, Object>();
		
		// Every cluster is checked. If several share the label, the last one's entries overwrite
		// the earlier ones. If none matches, the map holds only the time fields and the cluster
		// name.
		for(Clusters cluster : tseOutput.getTseOutputJson().getClusters()){
			if(cluster.getClusterLabel().equals(clusterName)){
				output.put("representSeries", cluster.getRepresentSeries());
				output.put("allSeries", cluster.getAllSeries());
				for(String series : cluster.getAllSeries()){
					// Each member's source data is stored under its raw series name, so the
					// template has to reach it through the names in allSeries.
					output.put(series, tseOutput.getSourceData(series));
				}
				
				output.put("allSeriesLabel", toStringRepresentSeries(cluster.getAllSeries()));
				List<String> representSeriesLabel = toStringRepresentSeries(cluster.getRepresentSeries());
				// Putting the heading at index 0 makes the label list one longer than
				// representSeries. For example, representatives [a, b] give [representString,
				// short a, short b].
				representSeriesLabel.add(0,representString);
				output.put("representSeriesLabel", representSeriesLabel);
			}
		}
		// Non-standard time points are sent as formatted values with an index range. Otherwise the
		// numeric time points are sent together with their unit, pattern and time zone.
		if(tseOutput.isNoStdTimePoint()){
			output.put("date", tseOutput.getFormattedTimePoint());
			output.put("range", Range.range(0, tseOutput.getFormattedTimePoint().size()));
		}
		else{
			output.put("date", tseOutput.getDoubleTimePoint());
			output.put("unit", tseOutput.getTimeUnit());
			output.put("datePattern", tseOutput.getDateTimePattern());
			output.put("timeZone", tseOutput.getTimeZone());
		}
		output.put("cluster", clusterName);
		
		return output;
	}
	
	@Override
	public String Generator(TableGenerator tablegenerator, String path,
			List<ParameterTuple> parameters){
		if(tseOutput.isNoStdTimePoint())
			path = path + ".cycle.vm";
		String processStr = tablegenerator.getProcessor().process("TSE_Representative_Series");
		// The localized heading is placed unescaped inside a fixed JSON text object, which becomes
		// the first representative label.
		representString = String.format("{\"text\":{\"stringText\": {\"value\": \"%s\"}}}",processStr);
		return tablegenerator.Generator(path, getOutput());
	}

	@Override
	public boolean Validate(){
		try{
			// Like the other validators here, this fails only on a null. An empty cluster list
			// throws from get(0) instead of returning false.
			tseOutput.getTseOutputJson().getClusters().get(0);
			
			return true;
		}
		catch(NullPointerException e){
			return false;
		}
	}

}

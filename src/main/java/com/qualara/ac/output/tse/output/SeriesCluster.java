/*
 * Renders charts that compare chosen series with the members of named clusters. Generator reads
 * parallel series and cluster lists and sets representString from the processor's text. It then
 * calls generateOne for each index, and getOutput collects that cluster's members, its
 * representative series, the time axis and the chosen series. The per-pair results, keyed
 * "series,cluster", are merged through path + ".all.vm". Validate requires at least one cluster.
 */
package com.qualara.ac.output.tse.output;

import com.qualara.ac.output.tse.input.Clusters;
import com.qualara.ac.output.tse.util.SeriesNameEncoder;
import com.qualara.ac.output.tse.util.SeriesNameHandler;
import com.qualara.ac.outputdeprecated.common.ExtractorBase;
import com.qualara.ac.outputdeprecated.common.ParameterTuple;
import com.qualara.ac.outputdeprecated.common.ParameterTuple.ParameterKey;
import com.qualara.ac.outputdeprecated.common.Range;
import com.qualara.ac.outputdeprecated.common.TableGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SeriesCluster implements ExtractorBase{	
	private Logger log = Logger.getLogger(SeriesCluster.class);
	private TSEOutput tseOutput;
	
	/**
	 * Set by Generator and placed first among the representative labels in getOutput, so Generator
	 * must run before getOutput.
	 */
	private String representString;	
	/**
	 * %s receives the processor's text for "TSE_Representative_Series", giving the JSON label
	 * object for the representative entry.
	 */
	public static final String RepresentSeries_Key = "{\"text\":{\"stringText\": {\"value\": \"%s\"}}}";	
	
	
	 public SeriesCluster(TSEOutput tseOutput) {
		 this.tseOutput = tseOutput;
	 }
	 
	private List<String> toStringRepresentSeries(List<String> representSeriesList) {
		List<String> result = new ArrayList<String>();
		for (String series : representSeriesList)
			result.add(SeriesNameHandler.getOriginalShortName(series));
		
		return result;
	}
	 
	 /**
	  * Every cluster whose label matches writes into the map, so with duplicate labels the last
	  * one wins. The source data of each member series is stored under that series' own name.
	  */
	 private Map<String, Object> getOutput(String seriesName, String clusterName) {
		Map<String, Object> output = new HashMap<String, Object>();
		
		for(Clusters cluster : tseOutput.getTseOutputJson().getClusters()) {
			if (cluster.getClusterLabel().equals(clusterName)) {
				output.put("representSeries", cluster.getRepresentSeries());
				output.put("allSeries", cluster.getAllSeries());
				
				for (String series : cluster.getAllSeries()) 
					 output.put(series, tseOutput.getSourceData(series));
				 
				output.put("allSeriesLabel", toStringRepresentSeries(cluster.getAllSeries()));
				List<String> representSeriesLabel = toStringRepresentSeries(cluster.getRepresentSeries());
				// The extra first label makes representSeriesLabel one entry longer than
				// representSeries.
				representSeriesLabel.add(0, representString);
				output.put("representSeriesLabel", representSeriesLabel);
			}
		}	
		
		if (tseOutput.isNoStdTimePoint()){
			output.put("date", tseOutput.getFormattedTimePoint());			
			output.put("range", Range.range(0, tseOutput.getFormattedTimePoint().size()));
		}else{
			output.put("date", tseOutput.getDoubleTimePoint());
			output.put("unit", tseOutput.getTimeUnit());
			output.put("datePattern", tseOutput.getDateTimePattern());
			output.put("timeZone", tseOutput.getTimeZone());
		}
		
		output.put("seriesName", seriesName);
		List<String> seriesNameLabel = new ArrayList<String>();
		seriesNameLabel.add(seriesName);
		output.put("seriesNameLabel", toStringRepresentSeries(seriesNameLabel));
		
		output.put(seriesName, tseOutput.getSourceData(seriesName));
		
		
		return output;
	}
	 
	private String generateOne(TableGenerator tablegenerator, String path, String series, String cluster) {
		if (tseOutput.isNoStdTimePoint()){
			path =  path +".cycle.vm";
		}
		return tablegenerator.Generator(path, getOutput(series, cluster));
	}

	@Override
	public String Generator(TableGenerator tablegenerator, String path, List<ParameterTuple> parameters) {	
		Map<ParameterKey, Object> para = ParameterTuple.parse(parameters);
		
		String[] seriesList = SeriesNameEncoder.formEncodedSeriesName(tseOutput, para.get(ParameterKey.seriesList));
		String[] clusterList = (String[]) para.get(ParameterKey.clusterList);	
		
		// Both lists are required. If either is missing, nothing is rendered and the result is
		// null.
		if (seriesList == null || clusterList == null) {
			log.debug("SeriesCluster input seriesList and clusterList empty");
			return null;
		}

		Map<String, String> seriesCluster = new HashMap<String, String>();
		
		String processStr = tablegenerator.getProcessor().process("TSE_Representative_Series");
		representString = String.format(RepresentSeries_Key, processStr);		
								
		// Series and clusters are paired by position. A cluster list shorter than the series list
		// throws, and any extra cluster entries are ignored.
		for( int i = 0 ; i < seriesList.length ; i++) {						
			// The key is the series and the cluster joined by ","; a series name holds no comma, so
			// different pairs give different keys.
			seriesCluster.put(seriesList[i] + "," + clusterList[i], generateOne(tablegenerator, path, seriesList[i], clusterList[i]));
		}
		
  		return tablegenerator.Generator(path + ".all.vm", seriesCluster);
	}

	@Override
	public boolean Validate() {
		try {
			// A missing JSON or cluster list raises a NullPointerException, which is caught, so
			// Validate returns false.
			if (tseOutput.getTseOutputJson().getClusters().size() != 0)
				return true;
		} catch (NullPointerException e) {
		}
		return false;
	}	
}

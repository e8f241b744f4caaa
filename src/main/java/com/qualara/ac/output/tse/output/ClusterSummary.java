/*
 * Builds the cluster summary table. For each cluster in the TSE JSON output it records the label,
 * the number of series, and the goodness and importance from the cluster model's stat XML. All
 * representative series go into one flat list, and each cluster gets a range string of its indices
 * in that list. The model-level goodness is added as text formatted by NumericText. Validate
 * checks that the first cluster's label can be read.
 */
package com.qualara.ac.output.tse.output;

import com.qualara.ac.output.tse.input.Clusters;
import com.qualara.ac.output.tse.util.SeriesNameHandler;
import com.qualara.ac.output.xmldata.statxml.ModelDiagnostics;
import com.qualara.ac.output.xmldata.statxml.common.MultivariateData;
import com.qualara.ac.output.xmldata.statxml.common.StatisticName;
import com.qualara.ac.outputdeprecated.common.ExtractorBase;
import com.qualara.ac.outputdeprecated.common.ParameterTuple;
import com.qualara.ac.outputdeprecated.common.TableGenerator;
import com.qualara.ac.outputdeprecated.common.data.vm.NumericText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClusterSummary implements ExtractorBase{
	private TSEOutput tseOutput;
	
	public ClusterSummary(TSEOutput tseOutput) {
		this.tseOutput = tseOutput;
	}
	
	private Map<String,Object> getOutput(){
		Map<String,Object> output = new HashMap<String, Object>();
		
		List<String> clusterNameList = new ArrayList<String>();
		List<Integer> numberOfSeries = new ArrayList<Integer>();
		List<Double> goodnessList = new ArrayList<Double>();
		List<Double> importanceList = new ArrayList<Double>();
		List<String> representativeSeries = new ArrayList<String>();
		List<Clusters> clusterList = tseOutput.getTseOutputJson().getClusters();
		List<String> range = new ArrayList<String>();
		
		for(Clusters cluster : clusterList){
			clusterNameList.add(cluster.getClusterLabel());
			
			numberOfSeries.add(cluster.getAllSeries().size());
			
			// start is the offset of this cluster's representatives in the flat list. For example,
			// cluster A with two representatives gets "0,1" and the next cluster with three gets
			// "2,3,4".
			Integer start = representativeSeries.size();
			StringBuilder builder = new StringBuilder();
			for(String series : cluster.getRepresentSeries()){
				representativeSeries.add(SeriesNameHandler.getOriginalShortName(series));
				builder.append(",");
				builder.append(start++);
			}
			// substring(1) drops the leading comma. A cluster with no representative series leaves
			// the builder empty and gets an empty range.
			range.add(builder.length() == 0 ? "" : builder.substring(1));
			
			// The multivariate data is looked up by cluster label, so labels in the JSON must
			// match the names used in model "1".
			MultivariateData clusterData = tseOutput.getClusterStatXML().getPMMLModelByID("1").getModelDiagnostics().getMultivariateData(cluster.getClusterLabel());
			goodnessList.add(clusterData.getStatistic("goodness"));
			importanceList.add(clusterData.getStatistic("importance"));
		}
		
		ModelDiagnostics trainingModel = tseOutput.getClusterStatXML().getPMMLModelByID("1").getModelDiagnostics();		
		output.put("modelgoodness", new NumericText(trainingModel.getStatistic(StatisticName.modelgoodness),2).toString());
		output.put("Cluster", clusterNameList);
		output.put("NumberOfSeries", numberOfSeries);
		output.put("Goodness", goodnessList);
		output.put("Importance", importanceList);
		output.put("RepresentativeSeries", representativeSeries);
		output.put("Range", range);
		
		return output;
	}
	
	@Override
	public String Generator(TableGenerator tablegenerator, String path,
			List<ParameterTuple> parameters) {
		return tablegenerator.Generator(path, getOutput());
	}
	
	@Override
	public boolean Validate(){
		try{
			List<Clusters> clusterList = tseOutput.getTseOutputJson().getClusters();			
			// Only a null along this chain makes Validate return false. An empty cluster list
			// makes get(0) throw an IndexOutOfBoundsException instead.
			clusterList.get(0).getClusterLabel();
			return true;
		}
		catch(NullPointerException e){
			return false;
		}
	}
}

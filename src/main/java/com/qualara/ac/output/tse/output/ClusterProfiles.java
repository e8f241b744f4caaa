/*
 * Builds the profile table for one cluster: its five top-ranked features, each with a label, a
 * center value and an importance. getOutput reads the feature names from the "featureimportance"
 * univariate data of model "1", the cluster's importances from its multivariate data, and each
 * feature's mean from the dataset summaries. It then reorders all three lists by one sort index
 * derived from importance and keeps the first five. getFeatureLabel turns feature names into
 * labels through the generator's HelperMethod and fills in the period for seasonal features.
 * Validate checks only that the FeatureList array can be reached.
 */
package com.qualara.ac.output.tse.output;

import com.qualara.ac.output.xmldata.statxml.common.MultivariateData;
import com.qualara.ac.output.xmldata.statxml.common.StatisticName;
import com.qualara.ac.output.xmldata.statxml.common.UnivariateData;
import com.qualara.ac.outputdeprecated.common.ExtractorBase;
import com.qualara.ac.outputdeprecated.common.HelperMethod;
import com.qualara.ac.outputdeprecated.common.ParameterTuple;
import com.qualara.ac.outputdeprecated.common.Sort;
import com.qualara.ac.outputdeprecated.common.TableGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClusterProfiles implements ExtractorBase{
	private TSEOutput tseOutput;
	private String cluster;
	/**
	 * The list is static and is rebuilt from Feature_Value each time an instance is constructed,
	 * so all instances share it.
	 */
	static List<String> featureValue;
	
	public ClusterProfiles(TSEOutput tseOutput,String cluster) {
		this.tseOutput = tseOutput;
		this.cluster = cluster;
		
		featureValue = Arrays.asList(Feature_Value);
	}
	
	/**
	 * Takes the first five entries of a list that is already sorted, so the list must hold at
	 * least five names or subList throws. Any name containing "sea", such as "sea" or "diff_sea",
	 * has "{0}" in its resolved label replaced by lag. For example, "diff_sea" with lag "12"
	 * resolves "TSE_diff_sea" and puts 12 in place of {0}.
	 */
	List<String> getFeatureLabel(List<String> outputFeatuerList,String lag,HelperMethod processor){
		List<String> outputFeatureLabel = new ArrayList<String>();
		for(String featuer : outputFeatuerList.subList(0, 5)){
			if(featuer.contains("sea")){
				String label = processor.process("TSE_"+featuer);
				outputFeatureLabel.add(label.replace("{0}", lag));
			}
			else
			{
				outputFeatureLabel.add(processor.process("TSE_"+featuer));
			}
		}
		return outputFeatureLabel;
	}
	
	private Map<String,Object> getOutput(HelperMethod processor)
	{
		Map<String,Object> output = new HashMap<String, Object>();
		List<String> featuerList =new ArrayList<String>();
		List<Double> centerList = new ArrayList<Double>();
		List<Double> importanceList = new ArrayList<Double>();
		
		// Model id "1" is fixed here and in Validate, so the cluster model must be registered
		// under that id.
		UnivariateData univariateData = tseOutput.getClusterStatXML().getPMMLModelByID("1").getModelDiagnostics().getUnivariateData("featureimportance");
		
		featuerList = Arrays.asList(univariateData.getCoordinatesByField("FeatureList").getArray().asStringArray());
		
		MultivariateData multivariateData = tseOutput.getClusterStatXML().getPMMLModelByID("1").getModelDiagnostics().getMultivariateData(cluster);
		// These importances are matched to featuerList by position. The later shared reordering
		// keeps each feature with its own importance only if both sources list the features in the
		// same order.
		importanceList = multivariateData.getCoordsByFeatureStatistic("statistic", StatisticName.featureimportance).getArray().asDoubleListArray();
		
		for(String featuer : featuerList){
			// Centers come from the data model's dataset summaries, looked up by field name, and
			// not from the cluster's multivariate data.
			centerList.add(tseOutput.getClusterStatXML().getDataModel().getDatasetSummaries().getFieldSummary(featuer).getStatistic(StatisticName.mean));
		}
		
		// One index from getsortindex over the importances reorders all three lists together, so
		// feature, center and importance at each position stay matched. The table shows the first
		// five after reordering.
		List<Integer> sortindex = Sort.getsortindex(importanceList);
		List<String> outputFeatuerList = Sort.sortByIndex(featuerList, sortindex);
		List<Double> outputCenterList = Sort.sortByIndex(centerList, sortindex);
		List<Double> outputImportanceList = Sort.sortByIndex(importanceList, sortindex);
		
		// The period from the TSDP output is passed as the text that replaces {0} in the seasonal
		// labels.
		output.put("Featuer", getFeatureLabel(outputFeatuerList,tseOutput.getTsdpOutput().getOutput().getPeriod().toString(),processor));
		// Like the labels, the centers and importances are cut to five, so the three table columns
		// have equal length.
		output.put("Center", outputCenterList.subList(0, 5));
		output.put("Importance", outputImportanceList.subList(0, 5));
		output.put("cluster", cluster);
		
		return output;
	}
	
	@Override
	public String Generator(TableGenerator tablegenerator, String path,
			List<ParameterTuple> parameters) {
		return tablegenerator.Generator(path, getOutput(tablegenerator.getProcessor()));
	}
	
	@Override
	public boolean Validate(){
		try{
			UnivariateData univariateData = tseOutput.getClusterStatXML().getPMMLModelByID("1").getModelDiagnostics().getUnivariateData("featureimportance");
			
			univariateData.getCoordinatesByField("FeatureList").getArray();
			
			return true;
		}
		catch(NullPointerException e){
			return false;
		}
	}
	
	/**
	 * Holds 36 feature keys: the first 18 describe the series and the next 18 repeat them with a
	 * diff_ prefix.
	 */
	final static String[] Feature_Value=new String[] { "mean","stdDev","max","min","range","skew","kurt",
    		"ac0","ac1","ac2","ac3","ac4","pc1","pc2","pc3","pc4","sea","tc",
    		"diff_mean","diff_stdDev","diff_max","diff_min","diff_range","diff_skew","diff_kurt",
    		"diff_ac0","diff_ac1","diff_ac2","diff_ac3","diff_ac4","diff_pc1","diff_pc2","diff_pc3","diff_pc4","diff_sea","diff_tc"};
    
    /**
     * English labels in the same order as Feature_Value. For example, key ac0 at index 7 pairs
     * with "Autocorrelation for lag 1" and pc1 pairs with "Partial autocorrelation for lag 2", so
     * these keys are offset from the lag they name.
     */
    final static String[] Feature_Cluster=new String[] { "Mean","Standard deviation","Maximum","Minimum","Range","Skewness","Kurtosis",
    	"Autocorrelation for lag 1",
    	"Autocorrelation for lag 2",
    	"Autocorrelation for lag 3",
    	"Autocorrelation for lag 4",
    	"Autocorrelation for lag 5",
    	"Partial autocorrelation for lag 2",
    	"Partial autocorrelation for lag 3",
    	"Partial autocorrelation for lag 4",
    	"Partial autocorrelation for lag 5",
    	"Autocorrelation for seasonal lag <s>",
    	"Correlation with time",
    	"Differenced series mean",
    	"Differenced series standard deviation",
    	"Differenced series maximum",
    	"Differenced series minimum",
    	"Differenced series range",
    	"Differenced series skewness",
    	"Differenced series kurtosis",
    	"Differenced series autocorrelation for lag 1",
    	"Differenced series autocorrelation for lag 2",
    	"Differenced series autocorrelation for lag 3",
    	"Differenced series autocorrelation for lag 4",
    	"Differenced series autocorrelation for lag 5",
    	"Differenced series partial autocorrelation for lag 2",
    	"Differenced series partial autocorrelation for lag 3",
    	"Differenced series partial autocorrelation for lag 4",
    	"Differenced series partial autocorrelation for lag 5",
    	"Differenced series autocorrelation for seasonal lag <s>",
    	"Differenced series correlation with time"
    	};
}

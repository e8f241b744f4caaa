package com.qualara.ac.output.tse.output;

import com.qualara.ac.output.tse.data.Correlations;
import com.qualara.ac.output.tse.input.CCF;
import com.qualara.ac.outputdeprecated.common.ExtractorBase;
import com.qualara.ac.outputdeprecated.common.ParameterTuple;
import com.qualara.ac.outputdeprecated.common.TableGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Top cross correlations class for the "Top cross-correlations" view
 */
public class TopCrosscorrelations implements ExtractorBase {

  private Integer maxNumber;
  private TSEOutput tseOutput;  
    
  public TopCrosscorrelations(TSEOutput tseOutput) {
    this.tseOutput = tseOutput;
  }
  
	/**
	 * Generate all the parameters that will be used in UI view
	 * @return parameters
	 */
	private Map<String, Object> getOutput() {
		Map<String, Object> output = new HashMap<String, Object>();
		
		// correlations of each series with the other series, keyed by series name
		Map<String, List<Correlations>> topCorrelations = new HashMap<String, List<Correlations>>();
				
		List<CCF> ccfList = getCCFList(tseOutput);
		Set<String> seriesList = resolveSeriesFromCCFList(ccfList);
		
		output.put("seriesList", seriesList);
		// The labels are built from a copy of the sorted set, so they match its order.
		output.put("seriesListLabels", CombinedSequence.toStringRepresentSeries(new ArrayList<String>(seriesList)));
		
		String seriesName;
		// Each pair is recorded under both series, so each series lists its partner with the
		// shared lag and value.
		for (CCF ccf : ccfList) {
			seriesName = ccf.getSeriesID1(); 
			Correlations series1Correlations = new Correlations();
			series1Correlations.series = ccf.getSeriesID2();
			series1Correlations.lag = ccf.getStrengthLag();
			series1Correlations.correlations = ccf.getStrengthValue();
			if (topCorrelations.get(seriesName)==null) {
			    topCorrelations.put(seriesName, new ArrayList<Correlations>());
			}
			topCorrelations.get(seriesName).add(series1Correlations);
			seriesName = ccf.getSeriesID2(); 
			Correlations series2Correlations = new Correlations();
			series2Correlations.series = ccf.getSeriesID1();
			series2Correlations.lag = ccf.getStrengthLag();
			series2Correlations.correlations = ccf.getStrengthValue();
			if (topCorrelations.get(seriesName)==null) {
			    topCorrelations.put(seriesName, new ArrayList<Correlations>());
			}
			topCorrelations.get(seriesName).add(series2Correlations);
		}	
		
		List<String> seriesListArray = new ArrayList<String>(seriesList);
		List<Integer> seriesListForTop = new ArrayList<Integer>();
		List<Integer> lagListForTop = new ArrayList<Integer>();
		List<Double> correlationListForTop = new ArrayList<Double>();
		
		for (String series : seriesListArray) {
			// Every series in seriesList came from ccfList, so its list is always present.
			List<Correlations> correlations = topCorrelations.get(series);
			Collections.sort(correlations, new Comparator<Correlations>() {
			      public int compare(Correlations c1, Correlations c2) {
				      // Sorts by correlation descending; a null correlation value throws here.
				      return c2.correlations.compareTo(c1.correlations);
			      }
			    }
			  );		
			int maxNumberForThisCCF;
			// The count is capped at maxNumber; with maxNumber 30 and 12 correlations, all 12 are
			// kept.
			if (maxNumber<correlations.size()) {
				maxNumberForThisCCF = maxNumber;
			} else {
				maxNumberForThisCCF = correlations.size();
			}
			for (Correlations c : correlations.subList(0, maxNumberForThisCCF)) {
				// The partner is stored as its index in the sorted series list, not by name.
				seriesListForTop.add(seriesListArray.indexOf(c.series));
				lagListForTop.add(c.lag);
				correlationListForTop.add(c.correlations);
			}
			// The stored value is a sublist view of the sorted list.
			topCorrelations.put(series, correlations.subList(0, maxNumberForThisCCF));
		}
		
		output.put("topCorrelations", topCorrelations);
		output.put("seriesListForTop", seriesListForTop);
		output.put("lagListForTop", lagListForTop);
		output.put("correlationListForTop", correlationListForTop);
		
		return output;
	}
 
	/**
	 * Invoke a velocity template to generate the UI for the current object
	 */
	@Override
	public String Generator(TableGenerator tablegenerator, String path, List<ParameterTuple> parameters) {
		Map<ParameterTuple.ParameterKey, Object> para = ParameterTuple.parse(parameters);
		String number = (String)para.get(ParameterTuple.ParameterKey.maxNumber);
		// Defaults to 30; a non-numeric value throws NumberFormatException.
		maxNumber = number != null ? Integer.valueOf(number) : 30;
		return tablegenerator.Generator(path, getOutput()); 
	}

	/**
	 * Returns if current object can generate result
	 */
	@Override
	public boolean Validate() {
	  // Generate the CCF list
		List<CCF> ccfList = getCCFList(tseOutput);
		// No CCF values is present
		if (ccfList.size() == 0) {
		  return false;
		} else {
		  // There are CCF values, but for only two series. Do not display Top CCFs view in this case.
		  if (resolveSeriesFromCCFList(ccfList).size() <= 2) {
			  return false;
		  }
		}
		
		return true;
	}
	
	/**
	 * @param tseOutput
	 * @return list of all CCF 
	 */
	static List<CCF> getCCFList(TSEOutput tseOutput) {
	  List<CCF> ccfList = null;

	  if(tseOutput!=null && tseOutput.getTseOutputJson()!=null) {
	    ccfList = tseOutput.getTseOutputJson().getCCF();
	  }
	  if(ccfList==null) {
	    // Never returns null, so callers can iterate without checks.
	    ccfList = new ArrayList<CCF>();
	  }
	  return ccfList;
	}
	
	/**
	 * Get a set of series names from the CCF list.
	 * 
	 * @param ccfList
	 * @return series list
	 */
	static Set<String> resolveSeriesFromCCFList(List<CCF> ccfList) {
	  Set<String> seriesList = new TreeSet<String>();
	  if (ccfList != null) {
	    for (CCF ccf : ccfList) {
	      // A null entry empties the result even if series were already gathered.
	      if (ccf != null) {
	        seriesList.add(ccf.getSeriesID1());
	        seriesList.add(ccf.getSeriesID2());
	      } else {
	    	  // Empty list
	        seriesList.clear();
	        return seriesList;
	      }
	    }
	  }
	  return seriesList;
	}
	
}

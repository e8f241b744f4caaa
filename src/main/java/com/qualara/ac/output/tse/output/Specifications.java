package com.qualara.ac.output.tse.output;

import com.qualara.ac.output.tse.input.Clusters;
import com.qualara.ac.output.tse.util.SeriesNameHandler;
import com.qualara.ac.output.xmldata.statxml.OutputXmlParameter;
import com.qualara.ac.output.xmldata.statxml.StatXML;
import com.qualara.ac.output.xmldata.statxml.common.ListValue;
import com.qualara.ac.output.xmldata.statxml.common.Value;
import com.qualara.ac.outputdeprecated.common.ExtractorBase;
import com.qualara.ac.outputdeprecated.common.ParameterTuple;
import com.qualara.ac.outputdeprecated.common.TableGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Specifications class for the "Specification" view
 */
public class Specifications implements ExtractorBase {
	private TSEOutput tseOutput;
	
	public Specifications(TSEOutput tseOutput) {
		this.tseOutput = tseOutput;
	}
	
	/**
	 * Return the list of series whose properties will be displayed in the "Specification" view.
	 * 
	 * @return list of series
	 */
	@SuppressWarnings("unchecked")
	Set<String> seriesIDList() {
		// The set is a TreeSet, so series from every source are merged without duplicates and come
		// out in sorted order of their encoded names.
		StatXML tseStatXML = tseOutput.getTseStatXML();
		Set<String> seriesList = new TreeSet<String>();
		
		// Series from the "seriesIDList" parameter
		for (ListValue listValue : ((OutputXmlParameter)tseStatXML.getParameter().get("seriesIDList")).getListValue().getListValueList()) {
			List<String> seriesName = new ArrayList<String>();
			// An entry whose first value is empty ends the scan, so entries listed after it are
			// never read; an entry with no values at all throws here.
			if(listValue.getValueList().get(0).getValue().length()==0) {
				break;
			}
			for (Value value : listValue.getValueList()) {
				seriesName.add(value.getValue());
			}
			// The values of one entry together form a single encoded series name.
			seriesList.add(SeriesNameHandler.getEncodedName(seriesName));
		}
				
		// Series from the "seriesIDListForCCF" parameter
		for (ListValue listValue : ((OutputXmlParameter)tseStatXML.getParameter().get("seriesIDListForCCF")).getListValue().getListValueList()) {
			List<String> seriesName = new ArrayList<String>();
			if(listValue.getValueList().get(0).getValue().length()==0) {
				break;
			}
			for (Value value : listValue.getValueList()) {
				seriesName.add(value.getValue());
			}
			seriesList.add(SeriesNameHandler.getEncodedName(seriesName));
		}
		
		// Series with univariate content
		if (tseOutput.getUnivariateContentList() != null && !tseOutput.getUnivariateContentList().isEmpty()) {
			// Keys of the univariate stream map are added as they are, with no re-encoding.
			seriesList.addAll(tseOutput.getUnivariateContentList().keySet());
		}
		
		// CCF list
		try {
			// A NullPointerException from the CCF lookup is swallowed, so missing CCF data only
			// leaves those series out.
			seriesList.addAll(TopCrosscorrelations.resolveSeriesFromCCFList(TopCrosscorrelations.getCCFList(tseOutput)));
		} catch (NullPointerException e) {			
		}
		
		// Clustering series list
		try {
			// A missing output JSON or cluster list ends this step silently; clusters added before
			// the failure are kept.
			for (Clusters cluster : tseOutput.getTseOutputJson().getClusters()) {
				seriesList.addAll(cluster.getAllSeries());
			}
		} catch (NullPointerException e) {
		}
		
		return seriesList;
	}
	
	/**
	 * Converts encoded series names into their original short names.
	 * 
	 * @param seriesList
	 * @return series list with original shortName
	 */
	List<String> seriesListWithOriginalShortName(Set<String> seriesList) {
		List<String> result = new ArrayList<String>();
		// Order follows the sorted encoded names, not the sorted short names.
		for (String series : seriesList) {
			result.add(SeriesNameHandler.getOriginalShortName(series));
		}
		return result;
	}
		
	/**
	 * Prepares the parameters that will be used to populate the UI view
	 * 
	 * @return parameters
	 */
	@SuppressWarnings("rawtypes")
	private Map<String, Object> getOutput() {
		Map<String, Object> output = new HashMap<String, Object>();
		StatXML tseStatXML = tseOutput.getTseStatXML();
		
		output.put("seriesIDList", seriesListWithOriginalShortName(seriesIDList()));
		output.put("autoExploration", tseStatXML.getParameterValue("autoExploration"));
		output.put("URT", tseStatXML.getParameterValue("URT"));
		output.put("ACF", tseStatXML.getParameterValue("ACF"));
		output.put("PACF", tseStatXML.getParameterValue("PACF"));
		output.put("CCF", tseStatXML.getParameterValue("CCF"));
		// These lookups are not null-guarded: a missing ACF, PACF, CCF or clustering parameter
		// throws instead of yielding null.
		output.put("maxACFLag", (tseStatXML.getParameterValue("ACF").equals("true") || tseStatXML.getParameterValue("PACF").equals("true")) ?
				tseStatXML.getParameterValue("maxACFLag") : null);
		output.put("maxCCFLag", tseStatXML.getParameterValue("CCF").equals("true") ? tseStatXML.getParameterValue("maxCCFLag") : null);
		// Any value other than "true" is shown as "No".
		output.put("clustering", tseStatXML.getParameterValue("clustering").equals("true") ? "Yes" : "No");
		
		return output;
	}

	/**
	 * Invoke a velocity template to generate the UI for the current object
	 */
	@Override
	public String Generator(TableGenerator tablegenerator, String path,
			List<ParameterTuple> parameters) {
		return tablegenerator.Generator(path, getOutput());
	}

	/**
	 * Returns if current object can generate result
	 */
	@Override
	public boolean Validate() {
		// This view is always generated.
		return true;
	}
	
}

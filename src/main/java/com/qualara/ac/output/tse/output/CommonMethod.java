/*
 * Renders time-series analysis output by turning each requested table or visualization name into
 * an extractor class and running it for every requested series, series pair and cluster. generator
 * reads the request parameters and loops over the three entity lists. For each entity it calls the
 * matching generatorFor… helper per request; the helper builds the extractor by reflection, checks
 * it with Validate and renders its template. Each entity's results are rendered through the base
 * template, and all entities are then merged through CommonMethod.vm in the same directory. A
 * failing extractor or entity is logged at info level and leaves a null or missing entry instead
 * of stopping the run.
 */
package com.qualara.ac.output.tse.output;

import com.qualara.ac.output.tse.input.TSEUnivariateContent;
import com.qualara.ac.output.tse.util.SeriesNameEncoder;
import com.qualara.ac.outputdeprecated.common.ExtractorBase;
import com.qualara.ac.outputdeprecated.common.ParameterTuple;
import com.qualara.ac.outputdeprecated.common.ParameterTuple.ParameterKey;
import com.qualara.ac.outputdeprecated.common.TableGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CommonMethod {
	static Logger log = Logger.getLogger(CommonMethod.class);
	
	/**
	 * Turns a request key such as "outliers" into a class-name suffix such as "Outliers" by
	 * replacing the first occurrence of its first character, which is the one at index 0. The key
	 * must be non-empty, because substring(0, 1) throws on an empty string.
	 */
	public static String uppercaseFirst(final String expr) {
		String  firstCharString = expr.substring(0, 1);
		return expr.replaceFirst(firstCharString, firstCharString.toUpperCase());

	}
	
	/**
	 * The class found under TSEOutput.CLAZZ_NAMESPACE must have a (TSEOutput, String,
	 * TSEUnivariateContent) constructor, as Outliers and SequenceChart do. A missing class or
	 * constructor, or an error while rendering, is caught, logged and returns null, the same as a
	 * failed Validate.
	 */
	public static String generatorForSingleSeries(TableGenerator tablegenerator, String key, String series, String path, TSEOutput tseOutput, TSEUnivariateContent seriesContent) {
		try {
			ExtractorBase extractor = (ExtractorBase) Class
				.forName(TSEOutput.CLAZZ_NAMESPACE + uppercaseFirst(key))
				.getDeclaredConstructor(TSEOutput.class,String.class, TSEUnivariateContent.class)
				.newInstance(tseOutput, series, seriesContent);
				
			if (!extractor.Validate())
				return null;
				
			// Parameters are passed as null; the single-series Generator methods shown never read
			// them.
			return extractor.Generator(tablegenerator, path, null);
		} catch (Exception e) {
			log.info(e.getMessage(), e);
		}	
		return null;	 
	}
	
	/**
	 * Needs a (TSEOutput, String) constructor on the reflected class and otherwise behaves like
	 * the single-series variant.
	 */
	public static String generatorForClusterSeries(TableGenerator tablegenerator, String key, String cluster, String path, TSEOutput tseOutput) {
		try {
			ExtractorBase extractor = (ExtractorBase) Class
				.forName(TSEOutput.CLAZZ_NAMESPACE + uppercaseFirst(key))
				.getDeclaredConstructor(TSEOutput.class, String.class)
				.newInstance(tseOutput, cluster);
			
			if (!extractor.Validate())
				return null;
			
			return extractor.Generator(tablegenerator, path, null);
		} catch (Exception e) {
			log.info(e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * Needs a (TSEOutput, String, String) constructor taking the two series of a pair.
	 */
	public static String generatorForPairsSeries(TableGenerator tablegenerator, String key, String series1, String series2, String path, TSEOutput tseOutput) {
		try {
			ExtractorBase extractor = (ExtractorBase) Class
				.forName(TSEOutput.CLAZZ_NAMESPACE + uppercaseFirst(key))
				.getDeclaredConstructor(TSEOutput.class,String.class, String.class)
				.newInstance(tseOutput, series1, series2);
				
			if (!extractor.Validate())
				return null;
				
			return extractor.Generator(tablegenerator, path, null);
		} catch (Exception e) {
			log.info(e.getMessage(), e);
		}	
		return null;	 
	}
	
	public static String generator(TableGenerator tablegenerator, String path, List<ParameterTuple> parameters, TSEOutput tseOutput) {
		// The unmodified path is kept to render each entity's combined result. The dotted copy
		// builds per-request template names, e.g. "tse/Report" with table "outliers" gives
		// "tse/Report.outliers.vm", and with visualization "chart" gives "tse/Report.chartViz.vm".
		String orignalPath = path;
		path = path + ".";
		Map<String, String> output = new HashMap<String, String>();			
		Map<ParameterKey, Object> para = ParameterTuple.parse(parameters);
		String[] requestTablesArray = (String[]) para
				.get(ParameterKey.requestTable);
		String[] requestVizsArray = (String[]) para
				.get(ParameterKey.requestViz);
		List<String> requestTables = new ArrayList<String>();
		List<String> requestVizs = new ArrayList<String>();

		// An absent requestTable or requestViz parameter leaves an empty list, so the inner loops
		// below add nothing for it.
		if (requestTablesArray != null)
			requestTables = Arrays.asList(requestTablesArray);
		if (requestVizsArray != null)
			requestVizs = Arrays.asList(requestVizsArray);
		
		String[] seriesList = SeriesNameEncoder.formEncodedSeriesName(tseOutput, (para.get(ParameterKey.seriesList)));		
		if (seriesList != null) {
			for (String series : seriesList) {
				// Each series has its own try block, so one failing series is logged and skipped
				// while the others are still rendered.
				try {
					Map<String, String> seriesOutput = new HashMap<String, String>();
					
					// The content is looked up once and shared by every table and visualization
					// extractor for this series.
					TSEUnivariateContent seriesContent = tseOutput.getTSEUnivariateContent(series);
					for (String requestTable : requestTables)
						seriesOutput.put(
							requestTable,
							generatorForSingleSeries(tablegenerator, requestTable, series, path + requestTable + ".vm", 
								tseOutput, seriesContent));
					
					// The "Viz" suffix keeps a visualization from overwriting a table of the same
					// name in seriesOutput.
					for (String requestViz : requestVizs)
						seriesOutput.put(
							requestViz + "Viz",
							generatorForSingleSeries(tablegenerator, requestViz, series, path + requestViz + "Viz.vm",
								tseOutput, seriesContent));
					
					output.put(series, tablegenerator.Generator(orignalPath, seriesOutput));
					
				} catch (Exception e) {
					log.info(e.getMessage(), e);
				}
			}
		}	
		
		String[] pairsList = SeriesNameEncoder.formEncodedPairsName(tseOutput, (para.get(ParameterKey.pairsList)));
		if (pairsList != null) {
			for (String pairs : pairsList) {
				try {			
					Map<String, String> pairsOutput = new HashMap<String, String>();
					// Each pair string is split on commas and the first two parts are used as the
					// two series. A string with no comma makes pairsSplit[1] throw; that exception
					// is caught below and only that pair is skipped.
					String[] pairsSplit = pairs.split(",");
					for (String requestTable : requestTables)
						pairsOutput.put(
								requestTable,
								generatorForPairsSeries(tablegenerator, requestTable, pairsSplit[0], pairsSplit[1], path + requestTable + ".vm",
										tseOutput));
					
					for (String requestViz : requestVizs)
						pairsOutput.put(
								requestViz + "Viz",
								generatorForPairsSeries(tablegenerator, requestViz, pairsSplit[0], pairsSplit[1], path + requestViz + "Viz.vm",
										tseOutput));
					
					output.put(pairs, tablegenerator.Generator(orignalPath, pairsOutput));
					
				} catch (Exception e) {
					log.info(e.getMessage(), e);
				}
			}
		}	
		
		// Cluster names are used exactly as given, without the name encoding applied to series and
		// pairs.
		String[] clusterList = (String[]) para.get(ParameterKey.clusterList);
		if (clusterList != null) {
			for (String cluster : clusterList) {
				try {			
					Map<String, String> clusterOutput = new HashMap<String, String>();
					for (String requestTable : requestTables)
						clusterOutput.put(
								requestTable, 
								generatorForClusterSeries(tablegenerator, requestTable, cluster, path + requestTable + ".vm",
									tseOutput));
					
					for (String requestViz : requestVizs)
						clusterOutput.put(
								requestViz + "Viz",
								generatorForClusterSeries(tablegenerator, requestViz, cluster, path + requestViz + "Viz.vm",
									tseOutput));
					
					output.put(cluster, tablegenerator.Generator(orignalPath, clusterOutput));
					
				} catch (Exception e) {
					log.info(e.getMessage(), e);
				}
			}
		}		
	
		// The final template sits in the directory of path: "tse/Report." gives
		// "tse/CommonMethod.vm". With no "/", lastIndexOf returns -1, so the prefix is empty and
		// the name is just "CommonMethod.vm". Series, pairs and clusters share one output map, so
		// an equal key from a later list replaces an earlier entry.
		return tablegenerator.Generator(path.substring(0,path.lastIndexOf("/")+1)+"CommonMethod.vm", output);
	}
}

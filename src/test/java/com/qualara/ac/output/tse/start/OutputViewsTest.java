/*
 * Checks the JSON that getStatsJson returns for the sample input, one view per call through
 * Samples.stats, or for SingleSeries and Cluster views one requested table or chart section. Each
 * request is inline JSON that maps a view key of the caller's choosing (mostly "v") to a vis_clazz
 * and its options, and the assertions walk the parsed result with Samples.at and read label cells
 * with Samples.label. Tests that need altered input read tse.json, edit it in memory and write it
 * into a copy of the sample under a temporary folder with sampleWith, so the example folder itself
 * stays unchanged.
 */
package com.qualara.ac.output.tse.start;

import static com.qualara.ac.output.tse.start.Samples.at;
import static com.qualara.ac.output.tse.start.Samples.label;
import static com.qualara.ac.output.tse.start.Samples.labels;
import static com.qualara.ac.output.tse.start.Samples.sampleWith;
import static com.qualara.ac.output.tse.start.Samples.stats;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * getStatsJson on the sample input, one view (or one section request) at a time, and the rules of
 * the views: validation, the top-correlations cap.
 */
public class OutputViewsTest {
	/**
	 * JUnit creates a fresh folder for each test and deletes it afterwards; tests that write an
	 * edited copy of the sample put it here.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The section of one series (North, B, Sales unless given) requested from SingleSeries. */
	private static JSONObject single(String request, String series) throws Exception {
		// A request ending in "Viz" goes into requestViz and any other into requestTable, so
		// "sequenceChartViz" is sent as requestViz ['sequenceChart'] while the answer comes back
		// under the key "sequenceChartViz".
		String kind = request.endsWith("Viz") ? "requestViz" : "requestTable";
		String name = request.replace("Viz", "");
		JSONObject stats = stats("{'v': {'vis_clazz': 'SingleSeries', 'seriesList': [" + series + "], '" + kind
				+ "': ['" + name + "']}}");
		JSONObject sections = (JSONObject) stats.get("v");
		assertEquals(1, sections.size());
		// The section is keyed by the encoded series name; checking that there is exactly one
		// section lets the helper take it without knowing that name.
		return (JSONObject) ((JSONObject) sections.values().iterator().next()).get(request);
	}

	/**
	 * The Cluster view nests its sections under the cluster id, so the answer is read at v, then
	 * the cluster, then the request key with its Viz suffix.
	 */
	private static JSONObject cluster(String request, String cluster) throws Exception {
		String kind = request.endsWith("Viz") ? "requestViz" : "requestTable";
		return (JSONObject) at(stats("{'v': {'vis_clazz': 'Cluster', 'clusterList': ['" + cluster + "'], '" + kind
				+ "': ['" + request.replace("Viz", "") + "']}}"), "v", cluster, request);
	}

	/**
	 * Flattens each topCorrelations entry into text such as "North, A, Sales > South, A, Sales lag
	 * -1: 0.9109", so a failing test shows a readable list instead of nested JSON.
	 */
	private static List<String> correlations(JSONObject top) {
		List<String> result = new ArrayList<String>();
		for (Object item : (JSONArray) top.get("topCorrelations")) {
			result.add(label(at(item, "series")) + " > " + label(at(item, "correlatedSeries")) + " lag "
					+ at(item, "lag") + ": " + at(item, "correlation"));
		}
		return result;
	}

	@Test
	public void specificationsListEverySeriesAndTheSettings() throws Exception {
		// Specifications gives its settings as strings, e.g. "6" and "Yes", not as numbers or
		// booleans, which is why they are compared as text.
		JSONObject spec = (JSONObject) stats("{'v': {'vis_clazz': 'Specifications'}}").get("v");
		assertEquals(asList("North, A, Sales", "North, A, Returns", "North, B, Sales", "North, B, Returns",
				"South, A, Sales", "South, A, Returns", "South, B, Sales", "South, B, Returns"),
				labels(spec.get("seriesIDList")));
		assertEquals("6", spec.get("maxACFLag"));
		assertEquals("3", spec.get("maxCCFLag"));
		assertEquals("Yes", spec.get("clustering"));
		assertEquals("false", spec.get("URT"));
	}

	@Test
	public void automaticExplorationSummaryCodesEachSeries() throws Exception {
		JSONObject sum = (JSONObject) stats("{'v': {'vis_clazz': 'AutomaticExplorationSummary'}}").get("v");
		List<String> series = labels(sum.get("seriesList"));
		assertEquals(4, series.size());
		// The positions are looked up by label, so the test does not depend on the order of
		// seriesList; each code array below is indexed by the same positions.
		int up = series.indexOf("North, A, Sales"), down = series.indexOf("North, B, Sales"),
				flat = series.indexOf("South, A, Sales");
		JSONArray trend = (JSONArray) sum.get("trend");
		// Reading the three trend codes into one list makes a failure show all of them at once: 0,
		// 1 and 2 for the three series.
		assertEquals(asList(0L, 1L, 2L), asList(trend.get(up), trend.get(down), trend.get(flat)));
		// North, B, Sales has no seasonal means and no detrended autocorrelations
		assertEquals(2L, at(sum, "seasonality", down));
		assertEquals(3L, at(sum, "seasonality", up));
		assertEquals(2L, at(sum, "detrendedAutocorrelation", down));
		assertEquals(3L, at(sum, "outliers", flat));
		assertEquals(3L, at(sum, "turningPoints", up));
	}

	@Test
	public void clusterSummaryListsClustersAndTheirRepresentatives() throws Exception {
		JSONObject sum = (JSONObject) stats("{'v': {'vis_clazz': 'ClusterSummary'}}").get("v");
		// Numeric cells nest their number under text, numericText, value, the same way label cells
		// nest text under stringText.
		assertEquals(0.62, at(sum, "modelgoodness", "text", "numericText", "value"));
		assertEquals(asList("1", "2"), sum.get("Cluster"));
		assertEquals(asList(4L, 4L), sum.get("NumberOfSeries"));
		assertEquals(asList(0.71, 0.54), sum.get("Goodness"));
		assertEquals(asList(0.58, 0.42), sum.get("Importance"));
		// RepresentativeSeries is one flat list across all clusters, and Range gives, for each
		// cluster, the indexes into that list: cluster 1 owns 0 and 1 (North, A, Sales and South,
		// A, Sales), cluster 2 owns 2 (North, B, Returns).
		assertEquals(asList("North, A, Sales", "South, A, Sales", "North, B, Returns"),
				labels(sum.get("RepresentativeSeries")));
		assertEquals(asList(asList(0L, 1L), asList(2L)), sum.get("Range"));
	}

	@Test
	public void clusterWithoutRepresentativesGetsAnEmptyRange() throws Exception {
		JSONObject tse = OutputExample.json(Samples.FOLDER, "tse.json");
		((JSONArray) at(tse, "clusters", 1, "representSeries")).clear();
		JSONObject sum = (JSONObject) stats(sampleWith(tmp.newFolder(), "tse.json", tse), "preprocessor.json",
				"{'v': {'vis_clazz': 'ClusterSummary'}}").get("v");
		assertEquals(asList(asList(0L, 1L), asList()), sum.get("Range"));
		assertEquals(asList("North, A, Sales", "South, A, Sales"), labels(sum.get("RepresentativeSeries")));
	}

	@Test
	public void topCrosscorrelationsListEachSeriesPartnersStrongestFirst() throws Exception {
		JSONObject top = (JSONObject) stats("{'v': {'vis_clazz': 'TopCrosscorrelations'}}").get("v");
		// The view names series by their encoded "i-j-k" names; all four end in 0, the index of
		// the Sales metric, so only Sales series take part.
		assertEquals(asList("0-0-0", "0-1-0", "1-0-0", "1-1-0"), top.get("seriesList"));
		assertEquals(asList("North, A, Sales", "North, B, Sales", "South, A, Sales", "South, B, Sales"),
				labels(top.get("seriesListLabels")));
		// Each series lists two partners, strongest first: North, B, Sales puts 0.6253 before
		// 0.6168. A pair appears under both of its series, e.g. North and South, A, Sales at lag
		// -1 with 0.9109.
		assertEquals(asList("North, A, Sales > South, A, Sales lag -1: 0.9109",
				"North, A, Sales > North, B, Sales lag 2: 0.6168",
				"North, B, Sales > South, B, Sales lag -1: 0.6253",
				"North, B, Sales > North, A, Sales lag 2: 0.6168",
				"South, A, Sales > North, A, Sales lag -1: 0.9109",
				"South, A, Sales > South, B, Sales lag 2: 0.6944",
				"South, B, Sales > South, A, Sales lag 2: 0.6944",
				"South, B, Sales > North, B, Sales lag -1: 0.6253"), correlations(top));
	}

	@Test
	public void topCrosscorrelationsKeepAtMostMaxNumberPerSeries() throws Exception {
		// maxNumber arrives as a string; with '1' only the first, strongest entry of each series
		// in the previous list remains.
		JSONObject top = (JSONObject) stats("{'v': {'vis_clazz': 'TopCrosscorrelations', 'maxNumber': '1'}}").get("v");
		assertEquals(asList("North, A, Sales > South, A, Sales lag -1: 0.9109",
				"North, B, Sales > South, B, Sales lag -1: 0.6253",
				"South, A, Sales > North, A, Sales lag -1: 0.9109",
				"South, B, Sales > South, A, Sales lag 2: 0.6944"), correlations(top));
	}

	@Test
	public void viewThatFailsValidationIsLeftOut() throws Exception {
		// CCF for two series only: the top cross-correlations view does not validate
		JSONObject tse = OutputExample.json(Samples.FOLDER, "tse.json");
		JSONArray ccf = (JSONArray) tse.get("CCF");
		// subList(1, size).clear() keeps only the first CCF entry, in place in the parsed
		// tse.json.
		ccf.subList(1, ccf.size()).clear();
		JSONObject stats = stats(sampleWith(tmp.newFolder(), "tse.json", tse), "preprocessor.json",
				"{'top': {'vis_clazz': 'TopCrosscorrelations'}, 'spec': {'vis_clazz': 'Specifications'}}");
		// A view that does not validate is left out of the result entirely, not returned as null,
		// and the other view of the same request is still rendered.
		assertFalse(stats.containsKey("top"));
		assertTrue(stats.containsKey("spec"));
	}

	@Test
	public void seriesClusterDrawsTheSeriesAgainstItsCluster() throws Exception {
		// A SeriesCluster section is keyed by the series name and the cluster id joined by a
		// comma: "0-1-0" for North, B, Sales and "1" for the cluster.
		JSONObject chart = (JSONObject) at(stats("{'v': {'vis_clazz': 'SeriesCluster', 'seriesList': [['North', 'B', 'Sales']], "
				+ "'clusterList': ['1']}}"), "v", "0-1-0,1");
		assertEquals(asList("North, A, Sales", "North, B, Sales", "South, A, Sales", "South, B, Sales"),
				labels(at(chart, "dataModel", "series")));
		// The representative labels start with the header label "Representative series" before the
		// series themselves.
		assertEquals(asList("Representative series", "North, A, Sales", "South, A, Sales"),
				labels(at(chart, "dataModel", "representative")));
		assertEquals("North, B, Sales", label(at(chart, "dataModel", "interest", 0, "full")));
		assertEquals("North, B, Sales", label(at(chart, "dataModel", "interest", 0, "short")));
		// The series of interest has a null at position 9, a missing point that stays null rather
		// than being dropped, and 92.49 at position 7 is the value the outliers table reports for
		// 2023-08-01.
		assertEquals(asList(94.29, 92.24, 90.62, 89.63, 86.36, 85.16, 83.56, 92.49, 75.19, null, 65.24, 61.82),
				at(chart, "data", 2, "values", 1));
		assertEquals(140.46, at(chart, "data", 1, "values", 1, 1, 0));
		// The time value is read as a Number because the parser may give it as Long or Double;
		// 19358 is the day count that TimePointsTest formats as 2023-01-01.
		assertEquals(19358L, ((Number) at(chart, "data", 0, "values", 0, 0)).longValue());
		// Date-based time gives the field unit "date"; cyclic time in TimePointsTest gives
		// "string" instead.
		assertEquals("date", at(chart, "data", 0, "fields", 0, "unit"));
	}

	@Test
	public void outliersGiveTheirTimePointsAndValues() throws Exception {
		JSONObject outliers = single("outliers", "['North', 'B', 'Sales']");
		assertEquals("North, B, Sales", label(outliers.get("series")));
		// This table's key is FormattedTimePoint with a capital F, while the turning points table
		// uses formattedTimePoint.
		assertEquals(asList("2023-08-01"), outliers.get("FormattedTimePoint"));
		assertEquals(asList(92.49), outliers.get("ObservedValue"));
		assertEquals(asList(13.49), outliers.get("IrregularSeriesValue"));
		assertEquals(asList(3.27), outliers.get("IrregularSeriesZScore"));
	}

	@Test
	public void turningPointsGiveTheirTimePointsAndChanges() throws Exception {
		JSONObject turning = single("turningPoints", "['North', 'A', 'Sales']");
		assertEquals("North, A, Sales", label(turning.get("series")));
		assertEquals(asList("2023-04-01", "2023-09-01"), turning.get("formattedTimePoint"));
		assertEquals(asList(0.1, -0.1136), turning.get("tpRelativeChange"));
		assertEquals(asList(3L, 5L), turning.get("tpDurationOfChange"));
		assertEquals("MONTHS", turning.get("timeUnits"));
	}

	@Test
	public void varianceAnalysisLabelsEachInterval() throws Exception {
		JSONObject variance = single("varianceAnalysis", "['North', 'B', 'Sales']");
		// Each interval is labelled by its first and last formatted time points joined by " - ";
		// the sample's twelve months split into two intervals of six points each.
		assertEquals(asList("2023-01-01 - 2023-06-01", "2023-07-01 - 2023-12-01"), variance.get("TimeInterval"));
		assertEquals(asList(0.318, 34.932), variance.get("Variance"));
		assertEquals(asList(6L, 6L), variance.get("NumberOfTimePoints"));
		// largeVaiance flags each interval with 0 or 1; only the second interval, with variance
		// 34.932, is flagged.
		assertEquals(asList(0L, 1L), variance.get("largeVaiance"));
		assertEquals(16.98, at(variance, "grandVaiance", "text", "numericText", "value"));
	}

	@Test
	public void autocorrelationFunctionMarksValuesInsideTheInterval() throws Exception {
		JSONObject acf = single("autocorrelationFunctionViz", "['North', 'B', 'Sales']");
		// Lags are given as strings from "1" to the maxACFLag of 6 that Specifications reports.
		assertEquals(asList("1", "2", "3", "4", "5", "6"), at(acf, "dataModel", "lag"));
		// Rows of the values array: 0 is the point index, 1 the autocorrelation, 2 and 3 the upper
		// and lower bound for each lag, and 4 a 0/1 flag per lag.
		JSONArray values = (JSONArray) at(acf, "data", 0, "values");
		assertEquals(asList(0L, 1L, 2L, 3L, 4L, 5L), values.get(0));
		assertEquals(asList(0.6406, 0.3577, 0.0984, -0.0921, -0.0334, -0.1168), values.get(1));
		// The bound widens with the lag: 0.5658 at the first lag, 0.7635 at the second.
		assertEquals(0.7635, at(values, 2, 1));
		assertEquals(-0.7635, at(values, 3, 1));
		// 0.6406 lies above its interval [-0.5658, 0.5658]
		assertEquals(asList(0L, 1L, 1L, 1L, 1L, 1L), values.get(4));
	}

	@Test
	public void sequenceChartDrawsPointsLinesTurningPointsOutliersAndVariance() throws Exception {
		JSONObject chart = single("sequenceChartViz", "['North', 'A', 'Sales']");
		// Data sets of the sequence chart in order: 0 points, 1 lines as value pairs, 2 turning
		// points, 3 variance.
		assertEquals(119.65, at(chart, "data", 0, "values", 1, 0));
		assertEquals(124.0, at(chart, "data", 1, "values", 1, 0, 1));
		assertEquals(127.0, at(chart, "data", 1, "values", 1, 1, 1));
		// Turning points give their times as day counts in row 0, their values in row 1 and their
		// indexes 0, 1, 2 in row 2.
		JSONArray turning = (JSONArray) at(chart, "data", 2, "values");
		assertEquals(asList(19448.0, 19601.0, 19662.0), turning.get(0));
		assertEquals(asList(132.0, 117.0, 134.08), turning.get(1));
		assertEquals(asList(0L, 1L, 2L), turning.get(2));
		JSONArray variance = (JSONArray) at(chart, "data", 3, "values");
		// Row 2 is null for the six points of the first interval and has a value for each of the
		// six points of the second; row 3 gives each point's interval index.
		assertEquals(asList(null, null, null, null, null, null, -1.77, 0.03, -1.85, -0.27, 12.28, -1.64), variance.get(2));
		assertEquals(asList(0L, 0L, 0L, 0L, 0L, 0L, 1L, 1L, 1L, 1L, 1L, 1L), variance.get(3));
	}

	@Test
	public void seriesWithoutUnivariateContentKeepsOnlyItsPoints() throws Exception {
		// North, A, Returns ("0-0-1") has no univariate results in the sample, so the requested
		// table is present but null and the chart keeps only its points.
		JSONObject section = (JSONObject) at(stats("{'v': {'vis_clazz': 'SingleSeries', 'seriesList': "
				+ "[['North', 'A', 'Returns']], 'requestTable': ['outliers'], 'requestViz': ['sequenceChart']}}"), "v", "0-0-1");
		assertTrue(section.containsKey("outliers"));
		assertNull(section.get("outliers"));
		JSONObject chart = (JSONObject) section.get("sequenceChartViz");
		assertEquals(7.19, at(chart, "data", 0, "values", 1, 0));
		// The line data set still has its two value lists, both empty, and the turning point times
		// are an empty list, so the chart's shape does not change.
		assertEquals(asList(asList(), asList()), at(chart, "data", 1, "values", 1));
		assertEquals(asList(), at(chart, "data", 2, "values", 0));
	}

	@Test
	public void clusterProfilesShowTheFiveMostImportantFeatures() throws Exception {
		JSONObject profiles = cluster("clusterProfiles", "1");
		assertEquals("1", profiles.get("cluster"));
		// The five features come in order of falling importance, from 0.949 down to 0.867; Center
		// gives the cluster center of the feature at the same position.
		assertEquals(asList("Maximum", "Partial autocorrelation for lag 4", "Differenced series maximum",
				"Standard deviation", "Differenced series range"), profiles.get("Featuer"));
		assertEquals(asList(122.669, -0.482, 0.91, -0.554, -0.559), profiles.get("Center"));
		assertEquals(asList(0.949, 0.944, 0.892, 0.877, 0.867), profiles.get("Importance"));
	}

	@Test
	public void combinedSequenceDrawsAClusterWithItsRepresentatives() throws Exception {
		JSONObject chart = cluster("combinedSequenceViz", "2");
		assertEquals(asList("North, A, Returns", "North, B, Returns", "South, A, Returns", "South, B, Returns"),
				labels(at(chart, "dataModel", "series")));
		assertEquals(asList("Representative series", "North, B, Returns"), labels(at(chart, "dataModel", "representative")));
		// Series inside the chart's fields are identified by encoded name: "0-1-1" is North, B,
		// Returns.
		assertEquals("0-1-1", at(chart, "data", 1, "fields", 1, "children", 0, "id", 0));
		assertEquals(5.72, at(chart, "data", 1, "values", 1, 0, 0));
		assertEquals(4.76, at(chart, "data", 0, "values", 1, 3, 0));
		// The first data set has one time value for each of the sample's twelve months.
		assertEquals(12, ((JSONArray) at(chart, "data", 0, "values", 0)).size());
	}
}

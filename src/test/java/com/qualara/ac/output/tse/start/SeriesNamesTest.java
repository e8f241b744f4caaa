/*
 * Checks how encoded series names "i-j-k" map to a series' values and back, giving each dimension
 * value's index and then the metric's. SeriesNameHandler answers from whatever getStatsJson run
 * came last, so runStats runs a request before each test. The last two tests run getStatsJson
 * again on an edited copy of the sample, and the handler calls made after that follow the edited
 * configuration.
 */
package com.qualara.ac.output.tse.start;

import static com.qualara.ac.output.tse.start.Samples.at;
import static com.qualara.ac.output.tse.start.Samples.json;
import static com.qualara.ac.output.tse.start.Samples.sampleWith;
import static com.qualara.ac.output.tse.start.Samples.stats;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.qualara.ac.output.tse.util.SeriesNameHandler;
import com.qualara.ac.outputdeprecated.common.data.TSHelper;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Series names "i-j-k" (value index of each dimension, then of the metric) to and from the series'
 * original values, as getStatsJson sets them up for the sample input.
 */
public class SeriesNamesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The result of the request in runStats; only originalValuesToName reads it.
	 */
	private JSONObject stats;

	/** The sequence chart of the series requested by its original values, on the sample with the pre-processor file. */
	private static JSONObject sequenceChart(File folder, JSONObject preprocessor, String series, String name) throws Exception {
		// Writes the edited pre-processor file into a copy of the sample; the request that follows
		// uses that folder, so the handler picks up the new configuration.
		sampleWith(folder, "preprocessor.json", preprocessor);
		return (JSONObject) at(stats(folder, "preprocessor.json", "{'v': {'vis_clazz': 'SingleSeries', 'seriesList': [" + series
				+ "], 'requestViz': ['sequenceChart']}}"), "v", name, "sequenceChartViz");
	}

	@Before
	public void runStats() throws Exception {
		// Runs before every test so that SeriesNameHandler has a configuration, and no test
		// depends on an earlier test's run.
		stats = stats("{'v': {'vis_clazz': 'SingleSeries', 'seriesList': [['South', 'B', 'Returns']], 'requestTable': ['outliers']}}");
	}

	@Test
	public void originalValuesToName() {
		// In the sample North is 0 and South 1, A is 0 and B 1, Sales is 0 and Returns 1, so
		// South, A, Returns becomes "1-0-1".
		assertEquals("1-0-1", SeriesNameHandler.getSeriesName(new String[] {"South", "A", "Returns"}));
		assertEquals("0-1-0", SeriesNameHandler.getEncodedName(asList("North", "B", "Sales")));
		// the requested series is rendered under its name
		assertEquals(asList("1-1-1"), asList(((JSONObject) stats.get("v")).keySet().toArray()));
	}

	@Test
	public void nameToOriginalValuesAndLabel() {
		assertArrayEquals(new String[] {"South", "A", "Returns"}, SeriesNameHandler.getOriginalName("1-0-1"));
		assertArrayEquals(new String[] {"North", "B", "Returns"}, SeriesNameHandler.getOriginalName("0-1-1"));
		assertArrayEquals(new String[] {"South", "A", "Sales"}, SeriesNameHandler.getOriginalName("1-0-0"));
		// The short name is JSON text for a label cell, with the values joined by ", ".
		assertEquals("{\"text\":{\"stringText\": {\"value\": \"South, B, Sales\"}}}",
				SeriesNameHandler.getOriginalShortName("1-1-0"));
	}

	@Test
	public void unknownValueAddsNothingToTheName() {
		TSHelper helper = SeriesNameHandler.getTSHelper();
		// C is not a known value: South gives 1 and Returns gives 1, so the result is "1-1" with
		// no part for C.
		assertEquals("1-1", helper.toEncodedName(asList("South", "C", "Returns")));
		// With North known and both C and Costs unknown, the name is "0-" with the trailing dash.
		assertEquals("0-", SeriesNameHandler.getSeriesName(new String[] {"North", "C", "Costs"}));
	}

	@Test
	public void dimensionsFollowTheConfiguredOrderNotTheFields() throws Exception {
		JSONObject preprocessor = OutputExample.json(Samples.FOLDER, "preprocessor.json");
		JSONArray dimensions = new JSONArray();
		// The dimensions are listed as Product then Region, the reverse of the sample's order, so
		// B, North, Returns becomes "1-0-1" (B is 1, North 0, Returns 1).
		dimensions.addAll(asList("Product", "Region"));
		((JSONObject) preprocessor.get("fieldName")).put("dimFieldNameList", dimensions);
		// The request gives the values in the configured order, Product first, and the section
		// comes back under "1-0-1".
		JSONObject chart = sequenceChart(tmp.newFolder(), preprocessor, "['B', 'North', 'Returns']", "1-0-1");
		// the points of North, B, Returns
		assertEquals(5.72, at(chart, "data", 0, "values", 1, 0));
		assertArrayEquals(new String[] {"B", "North", "Returns"}, SeriesNameHandler.getOriginalName("1-0-1"));
	}

	@Test
	public void withoutDimensionsTheMetricNamesTheSeries() throws Exception {
		JSONObject preprocessor = OutputExample.json(Samples.FOLDER, "preprocessor.json");
		((JSONObject) preprocessor.get("fieldName")).remove("dimFieldNameList");
		// Records with no dimension field leave only the metric, so the series names are the
		// metric index alone: Sales "0", Returns "1".
		File folder = sampleWith(tmp.newFolder(), "records.json", json("{'fields': ['Metric', 'Values'], 'records': ["
				+ "['Sales', [1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12]], ['Returns', [0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9, 1, 1.1, 1.2]]]}"));
		JSONObject chart = sequenceChart(folder, preprocessor, "['Returns']", "1");
		// 0.2 is the second value of the Returns record, at point index 1.
		assertEquals(0.2, at(chart, "data", 0, "values", 1, 1));
		assertArrayEquals(new String[] {"Returns"}, SeriesNameHandler.getOriginalName("1"));
	}
}

package com.qualara.ac.output.tse.start;

import static com.qualara.ac.output.tse.start.Samples.act;
import static com.qualara.ac.output.tse.start.Samples.at;
import static com.qualara.ac.output.tse.start.Samples.column;
import static com.qualara.ac.output.tse.start.Samples.driver;
import static com.qualara.ac.output.tse.start.Samples.event;
import static com.qualara.ac.output.tse.start.Samples.field;
import static com.qualara.ac.output.tse.start.Samples.process;
import static com.qualara.ac.output.tse.start.Samples.rows;
import static com.qualara.ac.output.tse.start.Samples.sampleChart;
import static com.qualara.ac.output.tse.start.Samples.stats;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.qualara.output.vis.common.view.ViewDataDriver;

import java.util.List;

import org.junit.Test;

/**
 * The six chart drivers on the sample charts (processData and getEventRawData), the lag select
 * and hover toggling, the large-variance gap links and a chart cut out of the stats JSON.
 */
public class ChartDriversTest {

	private static ViewDataDriver sample(String name) throws Exception {
		return driver(name, sampleChart(name));
	}

	private static void assertRaw(String expected, JSONObject raw) {
		assertEquals(expected.replace('\'', '"'), raw.toString());
	}

	/** The outline column after the event on the lag bar of the row is handed to processData. */
	private static String outline(ViewDataDriver driver, String event, int element, int row) throws Exception {
		act(driver, "MainData", event(driver, event, "element", 0, element, row));
		List<List<Number>> rows = driver.getRows();
		return column(driver, rows.get(0).size() - 1).toString();
	}

	/**
	 * On lags 128..133, which are not cached as Integer objects: select, select again (clears), hover,
	 * select the hovered lag (the hover goes), clear, select, hover the selected lag (no hover kept), clear.
	 */
	private static void assertLagToggling(String name, int element) throws Exception {
		JSONObject chart = sampleChart(name);
		JSONArray lags = (JSONArray) at(chart, "data", 0, "values", 0);
		lags.clear();
		lags.addAll(asList(128, 129, 130, 131, 132, 133));
		ViewDataDriver driver = process(driver(name, chart), "MainData");
		String[] clicks = {"MouseClicked 2", "MouseClicked 2", "MouseMoved 4", "MouseClicked 4", "MouseClicked 4",
				"MouseClicked 4", "MouseMoved 4", "MouseClicked 4"};
		String[] outlines = {"[0, 0, 2, 0, 0, 0]", "[0, 0, 0, 0, 0, 0]", "[0, 0, 0, 0, 1, 0]", "[0, 0, 0, 0, 2, 0]",
				"[0, 0, 0, 0, 0, 0]", "[0, 0, 0, 0, 2, 0]", "[0, 0, 0, 0, 2, 0]", "[0, 0, 0, 0, 0, 0]"};
		for (int i = 0; i < clicks.length; i++) {
			String[] click = clicks[i].split(" ");
			assertEquals(clicks[i] + " (step " + i + ")", outlines[i],
					outline(driver, click[0], element, Integer.parseInt(click[1])));
		}
	}

	@Test
	public void acfDriverRowsAndEvents() throws Exception {
		ViewDataDriver acf = process(sample("ACF"), "MainData");
		assertEquals(asList("1", "2", "3", "4", "5", "6"), field(acf, 0).get("categories"));
		assertEquals("0.##", field(acf, 1).get("numericPattern"));
		assertEquals("[0, 0.82, 0.57, -0.57, 0.0, 0]", rows(acf).get(0));
		assertEquals("[5, -0.18, 0.89, -0.89, 1.0, 0]", rows(acf).get(5));
		assertRaw("{'selectLag':3}", event(acf, "MouseClicked", "element", 0, 1, 3));
		assertRaw("{'hoverLag':1}", event(acf, "MouseMoved", "element", 0, 1, 1));
		assertRaw("{'hoverLag':-1}", event(acf, "MouseMoved", "element", 0, 0, 1));
	}

	@Test
	public void pacfDriverRowsShapesAndEvents() throws Exception {
		ViewDataDriver pacf = process(sample("PACF"), "MainData");
		assertEquals("[3, 0.61, 1.0, 0]", rows(pacf).get(3));
		assertEquals(6, rows(pacf).size());
		process(pacf, "ShapeData");
		assertEquals(asList("[0.0, 0.57, -0.57]"), rows(pacf));
		assertEquals(asList("95% confidence interval"), field(pacf, 0).get("categories"));
		assertRaw("{'selectLag':3}", event(pacf, "MouseClicked", "element", 0, 0, 3));
		assertRaw("{'hoverLag':-1}", event(pacf, "MouseMoved", "element", 0, 1, 3));
	}

	@Test
	public void ccfDriverRowsFootnotesAndEvents() throws Exception {
		ViewDataDriver ccf = process(sample("CCF"), "MainData");
		assertEquals(asList("-3", "-2", "-1", "0", "1", "2", "3"), field(ccf, 0).get("categories"));
		assertEquals("[3, 0.74, 0.57, -0.57, 1.0, 0]", rows(ccf).get(3));
		process(ccf, "FootnoteData");
		assertEquals(asList("[0.0, 0.0]", "[1.0, 1.0]"), rows(ccf));
		assertEquals(asList("First series: North, A, Sales", "Second series: South, A, Sales"),
				field(ccf, 1).get("categories"));
		assertRaw("{'selectLag':3}", event(ccf, "MouseClicked", "element", 0, 1, 3));
		assertRaw("{'hoverLag':5}", event(ccf, "MouseMoved", "element", 0, 1, 5));
	}

	@Test
	public void clusterOverTimeDriverLinesAndHover() throws Exception {
		ViewDataDriver lines = process(sample("ClusterOverTime"), "MainData");
		assertEquals(15, rows(lines).size());
		assertEquals("[1, 19358.0, 8.4, 0]", rows(lines).get(5));
		assertEquals("[1, 19417.0, NaN, 0]", rows(lines).get(7));
		assertEquals("South, A, Sales", at(field(lines, 0), "categories", 1));
		assertEquals("MMM yyyy", field(lines, 1).get("datePattern"));
		JSONObject hover = event(lines, "MouseMoved", "element", 0, 0, 5, 6, 7, 8, 9);
		assertRaw("{'Hover':1}", hover);
		assertEquals("[0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0]", column(act(lines, "MainData", hover), 3).toString());
		assertRaw("{'Hover':-1}", event(lines, "MouseMoved", "axis", 0, 2, 0));
		process(lines, "RepresentativeData");
		assertEquals(asList("[0, 19358.0, NaN]", "[1, 19358.0, 12.5]"), rows(lines).subList(0, 2));
		assertEquals(asList("Representative series", "North, A, Sales"), field(lines, 0).get("categories"));
	}

	@Test
	public void seriesClusterDriverLinesInterestAndHover() throws Exception {
		ViewDataDriver lines = process(sample("SeriesCluster"), "InterestData");
		assertEquals(asList("[19358.0, 8.4, 0, 0]", "[19389.0, 9.0, 0, 0]", "[19417.0, 9.2, 0, 0]", "[19448.0, 9.7, 0, 0]"),
				rows(lines));
		assertEquals(asList("South, A, Sales"), field(lines, 2).get("categories"));
		assertEquals(asList("1-0-0"), field(lines, 3).get("categories"));
		assertEquals("date", field(lines, 0).get("unit"));
		process(lines, "RepresentativeData");
		assertEquals("[0, 19358.0, NaN]", rows(lines).get(0));
		assertEquals("[1, 19448.0, 13.6]", rows(lines).get(4));
		JSONObject hover = event(lines, "MouseMoved", "element", 0, 0, 4, 5, 6, 7);
		assertRaw("{'Hover':1}", hover);
		assertEquals("[0, 0, 0, 0, 1, 1, 1, 1]", column(act(lines, "MainData", hover), 3).toString());
		assertEquals("[1, 19389.0, 9.0, 1]", rows(lines).get(5));
		assertRaw("{'Hover':-1}", event(lines, "MouseMoved", "element", 1, 1, 0));
	}

	@Test
	public void seriesSequenceDriverLayersAndDisabledLegends() throws Exception {
		ViewDataDriver sequence = process(sample("SeriesSequence"), "PointsData");
		assertEquals("[19389.0, 14.1]", rows(sequence).get(1));
		process(sequence, "LineData", "{'id': 'DisableTrendLine'}");
		assertEquals(12, rows(sequence).size());
		assertEquals("[1, 19358.0, 12.4]", rows(sequence).get(6));
		assertEquals(asList("", "Seasonal and trend"), field(sequence, 0).get("categories"));
		process(sequence, "TurningOutlierData", "{'id': 'DisablePositiveTurningPoints'}", "{'id': 'DisableOutlierPoints'}");
		assertEquals(asList("[19389.0, 14.1, 0.0]", "[19417.0, 11.0, 1.0]", "[19478.0, 18.9, 2.0]"), rows(sequence));
		assertEquals(asList("", "Negative turning point", ""), field(sequence, 2).get("categories"));
		process(sequence, "LargeVarianceData", "{'id': 'DisableLargeVariance'}");
		assertEquals(asList("", ""), field(sequence, 3).get("categories"));
		process(sequence, "LargeVarianceData");
		assertEquals(asList("", "Large variance"), field(sequence, 3).get("categories"));
		assertNull(event(sequence, "MouseMoved", "element", 0, 0, 1));
	}

	@Test
	public void acfLagSelectAndHoverToggle() throws Exception {
		assertLagToggling("ACF", 1);
	}

	@Test
	public void pacfLagSelectAndHoverToggle() throws Exception {
		assertLagToggling("PACF", 0);
	}

	@Test
	public void ccfLagSelectAndHoverToggle() throws Exception {
		assertLagToggling("CCF", 1);
	}

	@Test
	public void largeVarianceGapsLinkAcrossToTheNextValue() throws Exception {
		JSONObject chart = sampleChart("SeriesSequence");
		// values null, 1.1, -2.2, null, null, 0.6: a gap at the start and one inside
		ViewDataDriver sequence = process(driver("SeriesSequence", chart), "LargeVarianceData");
		assertEquals("[NaN, 2.0, 5.0, NaN, NaN, NaN]", column(sequence, 4).toString());
		assertEquals("[2.0, 19417.0, -2.2, 1.0, 5.0]", rows(sequence).get(2));
		// a gap that runs to the end leaves its start unlinked
		JSONArray values = (JSONArray) at(chart, "data", 3, "values", 2);
		values.clear();
		values.addAll(asList(1.0, 2.0, 3.0, null, null, null));
		sequence = process(driver("SeriesSequence", chart), "LargeVarianceData");
		assertEquals("[1.0, 2.0, NaN, NaN, NaN, NaN]", column(sequence, 4).toString());
	}

	@Test
	public void sequenceChartFromTheStatsDrivesSeriesSequence() throws Exception {
		JSONObject chart = (JSONObject) at(stats("{'v': {'vis_clazz': 'SingleSeries', 'seriesList': [['North', 'A', 'Sales']], "
				+ "'requestViz': ['sequenceChart']}}"), "v", "0-0-0", "sequenceChartViz");
		ViewDataDriver sequence = process(driver("SeriesSequence", chart), "TurningOutlierData");
		assertEquals(asList("[19448.0, 132.0, 0.0]", "[19601.0, 117.0, 1.0]", "[19662.0, 134.08, 2.0]"), rows(sequence));
		assertEquals(asList("Positive turning point", "Negative turning point", "Outlier"), field(sequence, 2).get("categories"));
		assertEquals("yyyy-MM-dd", field(sequence, 0).get("datePattern"));
		process(sequence, "LargeVarianceData");
		assertEquals("[5.0, 19509.0, NaN, 0.0, NaN]", rows(sequence).get(5));
		assertEquals("[6.0, 19539.0, -1.77, 1.0, 7.0]", rows(sequence).get(6));
		process(sequence, "LineData");
		assertEquals("[1, 19389.0, 127.0]", rows(sequence).get(13));
	}
}

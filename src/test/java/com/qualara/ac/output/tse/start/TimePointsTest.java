/*
 * Checks how time points become labels for the three time formats and how the charts draw
 * CYCLIC_PERIOD time as categories rather than dates. format builds a TSDPOutput from inline
 * output and settings JSON and formats it with FormattedTimePoint directly. The cyclic tests run
 * getStatsJson on the sample with preprocessor-cyclic.json, then hand a chart to the driver the
 * engine would use and call processData for one data source at a time, reading the rows each
 * source produces.
 */
package com.qualara.ac.output.tse.start;

import static com.qualara.ac.output.tse.start.Samples.at;
import static com.qualara.ac.output.tse.start.Samples.column;
import static com.qualara.ac.output.tse.start.Samples.driver;
import static com.qualara.ac.output.tse.start.Samples.field;
import static com.qualara.ac.output.tse.start.Samples.json;
import static com.qualara.ac.output.tse.start.Samples.labels;
import static com.qualara.ac.output.tse.start.Samples.process;
import static com.qualara.ac.output.tse.start.Samples.rows;
import static com.qualara.ac.output.tse.start.Samples.stats;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.ibm.json.java.JSONObject;
import com.qualara.ac.output.tse.util.FormattedTimePoint;
import com.qualara.ac.outputcommon.timeseries.data.TSDPOutput;
import com.qualara.output.vis.common.view.ViewDataDriver;

import java.util.List;

import org.junit.Test;

/**
 * Time point labels (date, timestamp, CYCLIC_PERIOD) and the cycle templates, which draw
 * CYCLIC_PERIOD time as categories (the sample input with preprocessor-cyclic.json).
 */
public class TimePointsTest {
	/**
	 * The twelve labels of the cyclic sample, year and month joined by ", "; tables, the dataModel
	 * time list and the drivers' category fields all use them.
	 */
	private static final List<String> MONTHS = asList("2023, 1", "2023, 2", "2023, 3", "2023, 4", "2023, 5", "2023, 6",
			"2023, 7", "2023, 8", "2023, 9", "2023, 10", "2023, 11", "2023, 12");

	private static List<String> format(String output, String settings, String pattern, String zone) throws Exception {
		TSDPOutput tsdp = TSDPOutput.createTSDPOutput(json("{'output': " + output + ", 'settings': " + settings + "}"));
		return FormattedTimePoint.formattedTimePoint(tsdp, pattern, zone);
	}

	private static JSONObject cyclic(String views) throws Exception {
		return stats(Samples.FOLDER, "preprocessor-cyclic.json", views);
	}

	@Test
	public void datesCountDaysSinceTheEpoch() throws Exception {
		// Date values are days since the epoch and may be fractional: 19358 is 2023-01-01, 0.5 is
		// noon on 1970-01-01 and 19416 is 2023-02-28.
		assertEquals(asList("2023-01-01 00:00", "1970-01-01 12:00", "2023-02-28 00:00"),
				format("{'timeFormat': 'date', 'timeVariable': [19358, 0.5, 19416]}", "{}", "yyyy-MM-dd HH:mm", "UTC"));
	}

	@Test
	public void timestampsCountSecondsInTheTimeZone() throws Exception {
		// Timestamps are seconds since the epoch shown in the given zone: 0 is 09:00 in
		// Asia/Tokyo, nine hours ahead of UTC.
		assertEquals(asList("1970-01-01 09:00:00", "2023-01-01 10:01:01"),
				format("{'timeFormat': 'timestamp', 'timeVariable': [0, 1672534861]}", "{}", "yyyy-MM-dd HH:mm:ss",
						"Asia/Tokyo"));
	}

	@Test
	public void cyclicPeriodsJoinTheCyclicFieldsInListOrder() throws Exception {
		// The labels follow cyclicFieldList, year before month, not the key order of timeVariable,
		// and the pattern plays no part for this format.
		assertEquals(asList("2023, 11", "2024, 1"),
				format("{'timeFormat': 'CYCLIC_PERIOD', 'timeVariable': {'month': [11, 1], 'year': [2023, 2024]}}",
						"{'cyclicFieldList': ['year', 'month']}", "ignored", "UTC"));
	}

	@Test
	public void cyclicSequenceChartDrawsTimeAsCategories() throws Exception {
		JSONObject section = (JSONObject) at(cyclic("{'v': {'vis_clazz': 'SingleSeries', 'seriesList': [['North', 'B', 'Sales']], "
				+ "'requestTable': ['outliers', 'varianceAnalysis'], 'requestViz': ['sequenceChart']}}"), "v", "0-1-0");
		// Tables get the cyclic labels too: the outlier at point 7 reads "2023, 8", and intervals
		// join two labels with " - ".
		assertEquals(asList("2023, 8"), at(section, "outliers", "FormattedTimePoint"));
		assertEquals(asList("2023, 1 - 2023, 6", "2023, 7 - 2023, 12"), at(section, "varianceAnalysis", "TimeInterval"));
		JSONObject chart = (JSONObject) section.get("sequenceChartViz");
		assertEquals(MONTHS, at(chart, "dataModel", "time"));
		assertEquals("string", at(chart, "data", 0, "fields", 0, "unit"));
		// turning points and outliers stay at their point indexes
		assertEquals(asList(6L, 7L), at(chart, "data", 2, "values", 0));
		// The same driver is processed once per data source; after each processData call getRows
		// holds that source's rows.
		ViewDataDriver sequence = process(driver("SeriesSequence", chart), "PointsData");
		assertEquals(MONTHS, field(sequence, 0).get("categories"));
		// Row 7 of the points holds the point index 7.0 and the outlier value 92.49.
		assertEquals("[7.0, 92.49]", rows(sequence).get(7));
		process(sequence, "LineData");
		assertEquals("[1, 11, 63.0]", rows(sequence).get(23));
		process(sequence, "LargeVarianceData");
		assertEquals("[6.0, 6.0, 0.56, 1.0, 7.0]", rows(sequence).get(6));
	}

	@Test
	public void cyclicCombinedSequenceDrawsTimeAsCategories() throws Exception {
		JSONObject chart = (JSONObject) at(cyclic("{'v': {'vis_clazz': 'Cluster', 'clusterList': ['1'], "
				+ "'requestViz': ['combinedSequence']}}"), "v", "1", "combinedSequenceViz");
		assertEquals(MONTHS, at(chart, "dataModel", "time"));
		ViewDataDriver lines = process(driver("ClusterOverTime", chart), "MainData");
		assertEquals(MONTHS, field(lines, 1).get("categories"));
		// 48 rows are four series of cluster 1 times twelve months.
		assertEquals(48, rows(lines).size());
		// Row 21 is series 1, month 9; North, B, Sales has a null there, which the driver gives as
		// NaN.
		assertEquals("[1, 9, NaN, 0]", rows(lines).get(21));
		process(lines, "RepresentativeData");
		assertEquals("[2, 0, 140.46]", rows(lines).get(13));
		assertEquals(asList("Representative series", "North, A, Sales", "South, A, Sales"),
				labels(at(chart, "dataModel", "representative")));
	}

	@Test
	public void cyclicSeriesClusterDrawsTimeAsCategories() throws Exception {
		JSONObject chart = (JSONObject) at(cyclic("{'v': {'vis_clazz': 'SeriesCluster', 'seriesList': [['South', 'B', 'Sales']], "
				+ "'clusterList': ['1']}}"), "v", "1-1-0,1");
		assertEquals(MONTHS, at(chart, "dataModel", "time"));
		ViewDataDriver lines = process(driver("SeriesCluster", chart), "InterestData");
		assertEquals(MONTHS, field(lines, 0).get("categories"));
		// InterestData has one row per month of the series; its last row holds 79.07.
		assertEquals("[11.0, 79.07, 0, 0]", rows(lines).get(11));
		process(lines, "MainData");
		// MainData has 48 rows, and the last one, series 3 in month 11, holds the same 79.07 as
		// the series of interest.
		assertEquals("[3, 11, 79.07, 0]", rows(lines).get(47));
		// The first twelve rows belong to series 0 and hold the month indexes 0 to 11 in column 1.
		assertEquals(asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11), column(lines, 1).subList(0, 12));
	}
}

package com.qualara.ac.output.tse.start;

import static com.qualara.ac.output.tse.start.Samples.stats;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ibm.json.java.JSONObject;
import com.qualara.ac.output.tse.util.SeriesNameHandler;
import com.qualara.ac.outputdeprecated.common.data.TSHelper;

import org.junit.Before;
import org.junit.Test;

/**
 * Series names "i-j-k" (value index of each dimension, then of the metric) to and from the series'
 * original values, as getStatsJson sets them up for the sample input.
 */
public class SeriesNamesTest {
	private JSONObject stats;

	@Before
	public void runStats() throws Exception {
		stats = stats("{'v': {'vis_clazz': 'SingleSeries', 'seriesList': [['South', 'B', 'Returns']], 'requestTable': ['outliers']}}");
	}

	@Test
	public void originalValuesToName() {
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
		assertEquals("{\"text\":{\"stringText\": {\"value\": \"South, B, Sales\"}}}",
				SeriesNameHandler.getOriginalShortName("1-1-0"));
	}

	@Test
	public void unknownValueAddsNothingToTheName() {
		TSHelper helper = SeriesNameHandler.getTSHelper();
		assertEquals("1-1", helper.toEncodedName(asList("South", "C", "Returns")));
		assertEquals("0-", SeriesNameHandler.getSeriesName(new String[] {"North", "C", "Costs"}));
	}
}

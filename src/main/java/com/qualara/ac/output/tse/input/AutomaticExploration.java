package com.qualara.ac.output.tse.input;

import com.ibm.json.java.JSONObject;
import com.qualara.ac.outputcommon.util.JSONConvert;

import java.util.List;

/**
 * The automatic exploration of one series: trend, seasonal and irregular details and the time
 * series decomposition. Time points are given by their index (0 based). Keys:
 * <pre>
 * {"trendDetail": {"insightTimeCorr": 1, "turningPoints": [3], "tpRelativeChange": [0.1], "tpDurationOfChange": [3]},
 *  "seasonalDetail": {"mean": [...]},
 *  "irregularDetail": {"outlierDetection": {"dateTime": [5], "originalSeries": [..], "irregular": [..], "irregularZScore": [..]},
 *    "variationAnalysis": {"groupAnalysis": {"interval": [[0,5],[6,11]], "variance": [..], "largeVaiance": [0,1], "grandVaiance": 1.2}},
 *    "autoCorrelationAnalysis": {"acfValues": [..]}},
 *  "timeSeriesDecomposition": {"trend_cycle": [..], "seasonalPlusTrend": [..], "irregular": [..]}}
 * </pre>
 * An absent key gives null.
 */
public class AutomaticExploration {
	private TrendDetail trendDetail;
	private SeasonalDetail seasonalDetail;
	private IrregularDetail irregularDetail;
	private TimeSeriesDecomposition timeSeriesDecomposition;

	/**
	 * Each part is built only when its key is present and non-null. A JSON null is treated like an
	 * absent key. A present value that is not an object throws ClassCastException.
	 */
	AutomaticExploration(JSONObject json) {
		trendDetail = json.get("trendDetail") == null ? null : new TrendDetail((JSONObject) json.get("trendDetail"));
		seasonalDetail = json.get("seasonalDetail") == null ? null : new SeasonalDetail((JSONObject) json.get("seasonalDetail"));
		irregularDetail = json.get("irregularDetail") == null ? null : new IrregularDetail((JSONObject) json.get("irregularDetail"));
		timeSeriesDecomposition = json.get("timeSeriesDecomposition") == null ? null
				: new TimeSeriesDecomposition((JSONObject) json.get("timeSeriesDecomposition"));
	}

	public TrendDetail getTrendDetail() {
		return trendDetail;
	}

	public SeasonalDetail getSeasonalDetail() {
		return seasonalDetail;
	}

	public IrregularDetail getIrregularDetail() {
		return irregularDetail;
	}

	public TimeSeriesDecomposition getTimeSeriesDecomposition() {
		return timeSeriesDecomposition;
	}

	/**
	 * The trend: its correlation with time (1 up, -1 down, 0 none) and its turning points, with the
	 * relative change and the duration of each change.
	 */
	public static class TrendDetail {
		private Integer insightTimeCorr;
		private List<Integer> turningPoints;
		private List<Double> tpRelativeChange;
		private List<Integer> tpDurationOfChange;

		/**
		 * The three turning point lists are parallel: entry i of tpRelativeChange and
		 * tpDurationOfChange belongs to turningPoints[i]. For example, turning point 3 with change
		 * 0.1 lasts 3 points. Their lengths are not checked against each other.
		 */
		TrendDetail(JSONObject json) {
			insightTimeCorr = JSONConvert.toInteger(json.get("insightTimeCorr"));
			turningPoints = JSONConvert.toIntegerList(json.get("turningPoints"));
			tpRelativeChange = JSONConvert.toDoubleList(json.get("tpRelativeChange"));
			tpDurationOfChange = JSONConvert.toIntegerList(json.get("tpDurationOfChange"));
		}

		public Integer getInsightTimeCorr() {
			return insightTimeCorr;
		}

		public List<Integer> getTurningPoints() {
			return turningPoints;
		}

		public List<Double> getTpRelativeChange() {
			return tpRelativeChange;
		}

		public List<Integer> getTpDurationOfChange() {
			return tpDurationOfChange;
		}
	}

	/**
	 * The seasonality: the seasonal means (empty when there is none).
	 */
	public static class SeasonalDetail {
		private List<Double> mean;

		/**
		 * A seasonal detail without seasonality still exists; only its mean list is empty.
		 */
		SeasonalDetail(JSONObject json) {
			mean = JSONConvert.toDoubleList(json.get("mean"));
		}

		public List<Double> getMean() {
			return mean;
		}
	}

	/**
	 * The irregular component: outliers, variance analysis and autocorrelation of the detrended
	 * series.
	 */
	public static class IrregularDetail {
		private OutlierDetection outlierDetection;
		private VariationAnalysis variationAnalysis;
		private AutoCorrelationAnalysis autoCorrelationAnalysis;

		/**
		 * Same rule as the outer object: a missing or null key leaves that part null, so callers
		 * check each part before use.
		 */
		IrregularDetail(JSONObject json) {
			outlierDetection = json.get("outlierDetection") == null ? null
					: new OutlierDetection((JSONObject) json.get("outlierDetection"));
			variationAnalysis = json.get("variationAnalysis") == null ? null
					: new VariationAnalysis((JSONObject) json.get("variationAnalysis"));
			autoCorrelationAnalysis = json.get("autoCorrelationAnalysis") == null ? null
					: new AutoCorrelationAnalysis((JSONObject) json.get("autoCorrelationAnalysis"));
		}

		public OutlierDetection getOutlierDetection() {
			return outlierDetection;
		}

		public VariationAnalysis getVariationAnalysis() {
			return variationAnalysis;
		}

		public AutoCorrelationAnalysis getAutoCorrelationAnalysis() {
			return autoCorrelationAnalysis;
		}
	}

	/**
	 * The outliers: their time indexes, observed values, irregular values and z-scores.
	 */
	public static class OutlierDetection {
		private List<Integer> dateTime;
		private List<Double> originalSeries;
		private List<Double> irregular;
		private List<Double> irregularZScore;

		/**
		 * The four lists are parallel, one entry per outlier. dateTime holds 0 based time indexes,
		 * not dates; for example, 5 is the sixth time point.
		 */
		OutlierDetection(JSONObject json) {
			dateTime = JSONConvert.toIntegerList(json.get("dateTime"));
			originalSeries = JSONConvert.toDoubleList(json.get("originalSeries"));
			irregular = JSONConvert.toDoubleList(json.get("irregular"));
			irregularZScore = JSONConvert.toDoubleList(json.get("irregularZScore"));
		}

		public List<Integer> getDateTime() {
			return dateTime;
		}

		public List<Double> getOriginalSeries() {
			return originalSeries;
		}

		public List<Double> getIrregular() {
			return irregular;
		}

		public List<Double> getIrregularZScore() {
			return irregularZScore;
		}
	}

	/**
	 * The variation analysis of the irregular component.
	 */
	public static class VariationAnalysis {
		private GroupAnalysis groupAnalysis;

		/**
		 * A variation analysis without groupAnalysis keeps a null group analysis rather than
		 * failing.
		 */
		VariationAnalysis(JSONObject json) {
			groupAnalysis = json.get("groupAnalysis") == null ? null : new GroupAnalysis((JSONObject) json.get("groupAnalysis"));
		}

		public GroupAnalysis getGroupAnalysis() {
			return groupAnalysis;
		}
	}

	/**
	 * The variance per time interval ([start, end] indexes, inclusive), a large-variance flag (0/1)
	 * per interval and the variance of the whole series.
	 */
	public static class GroupAnalysis {
		private List<List<Integer>> interval;
		private List<Double> variance;
		private List<Integer> largeVaiance;
		private Double grandVaiance;

		/**
		 * interval, variance and largeVaiance are parallel, one entry per group. For example,
		 * [[0,5],[6,11]] gives two groups, the second covering indexes 6 to 11 inclusive. The JSON
		 * keys are read with exactly this spelling, so they must match the producer.
		 */
		GroupAnalysis(JSONObject json) {
			interval = JSONConvert.toIntegerLists(json.get("interval"));
			variance = JSONConvert.toDoubleList(json.get("variance"));
			largeVaiance = JSONConvert.toIntegerList(json.get("largeVaiance"));
			grandVaiance = JSONConvert.toDouble(json.get("grandVaiance"));
		}

		public List<List<Integer>> getInterval() {
			return interval;
		}

		public List<Double> getVariance() {
			return variance;
		}

		public List<Integer> getLargeVaiance() {
			return largeVaiance;
		}

		public Double getGrandVaiance() {
			return grandVaiance;
		}
	}

	/**
	 * The significant autocorrelations of the detrended series.
	 */
	public static class AutoCorrelationAnalysis {
		private List<Double> acfValues;

		AutoCorrelationAnalysis(JSONObject json) {
			// Only the significant values are listed, so the list position is not the lag.
			acfValues = JSONConvert.toDoubleList(json.get("acfValues"));
		}

		public List<Double> getAcfValues() {
			return acfValues;
		}
	}

	/**
	 * The decomposition of the series, one value per time point.
	 */
	public static class TimeSeriesDecomposition {
		private List<Double> trend_cycle;
		private List<Double> seasonalPlusTrend;
		private List<Double> irregular;

		/**
		 * Each list should hold one value per time point of the series; lengths are not checked
		 * here.
		 */
		TimeSeriesDecomposition(JSONObject json) {
			trend_cycle = JSONConvert.toDoubleList(json.get("trend_cycle"));
			seasonalPlusTrend = JSONConvert.toDoubleList(json.get("seasonalPlusTrend"));
			irregular = JSONConvert.toDoubleList(json.get("irregular"));
		}

		public List<Double> getTrend_cycle() {
			return trend_cycle;
		}

		public List<Double> getSeasonalPlusTrend() {
			return seasonalPlusTrend;
		}

		public List<Double> getIrregular() {
			return irregular;
		}
	}
}

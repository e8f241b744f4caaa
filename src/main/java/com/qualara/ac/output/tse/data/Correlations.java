package com.qualara.ac.output.tse.data;

/**
 * The cross correlation of a series with another series: the other series, the lag and the
 * correlation value.
 */
public class Correlations {
	public String series;
	/**
	 * Lag of the other series at which the correlation holds; all fields stay null until set.
	 */
	public Integer lag;
	public Double correlations;
}

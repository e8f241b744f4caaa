package com.qualara.ac.outputdeprecated.common.data;

/**
 * Time formats that the time series data pre-processor writes as its output time format.
 */
public enum TimeFormat {
	date, time, timestamp, CYCLIC_PERIOD
}

package com.qualara.ac.outputcommon.timeseries.data;

/**
 * The data quality report of the time series pre-processor for one series. The output reads
 * nothing from it, so it holds nothing.
 */
public class TSDPDataQuality {
}

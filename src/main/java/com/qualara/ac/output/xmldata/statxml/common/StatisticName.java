package com.qualara.ac.output.xmldata.statxml.common;

/**
 * Names of the statistics read from the statistics XML.
 */
public enum StatisticName {
	/**
	 * Lookups compare these names verbatim with XML strings; renaming one breaks matching.
	 */
	featureimportance, mean, modelgoodness
}

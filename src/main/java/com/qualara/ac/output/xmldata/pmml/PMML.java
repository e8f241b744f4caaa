package com.qualara.ac.output.xmldata.pmml;

/**
 * The model document of the clustering. The output reads nothing from it (the cluster statistics
 * come from the statistics XML), so it holds nothing.
 */
public class PMML {
}

package com.qualara.ac.output.tse.output;

/**
 * Cluster view: one section per requested cluster, holding the requested tables (cluster profiles)
 * and charts (combined sequence of the cluster's series and representative series). Like
 * SingleSeries, it hands the request to CommonMethod, which renders a section per cluster.
 */
public class Cluster extends SingleSeries {

	/**
	 * Adds nothing to SingleSeries; every call goes to CommonMethod with this TSEOutput.
	 */
	public Cluster(TSEOutput tseOutput) {
		super(tseOutput);
	}
}

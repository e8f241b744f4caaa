package com.qualara.ac.output.tse.output;

import com.qualara.ac.outputdeprecated.common.ExtractorBase;
import com.qualara.ac.outputdeprecated.common.ParameterTuple;
import com.qualara.ac.outputdeprecated.common.TableGenerator;

import java.util.List;

/**
 * Cluster view: one section per requested cluster, holding the requested tables (cluster profiles)
 * and charts (combined sequence of the cluster's series and representative series).
 */
public class Cluster implements ExtractorBase {
	private TSEOutput tseOutput;

	public Cluster(TSEOutput tseOutput) {
		this.tseOutput = tseOutput;
	}

	/**
	 * Hands the request to CommonMethod, which renders each cluster section with this view's template.
	 */
	@Override
	public String Generator(TableGenerator tablegenerator, String path, List<ParameterTuple> parameters) {
		return CommonMethod.generator(tablegenerator, path, parameters, tseOutput);
	}

	/**
	 * Returns if current object can generate result
	 */
	@Override
	public boolean Validate() {
		return true;
	}
}

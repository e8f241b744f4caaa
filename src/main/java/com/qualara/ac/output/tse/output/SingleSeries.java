package com.qualara.ac.output.tse.output;

import com.qualara.ac.outputdeprecated.common.ExtractorBase;
import com.qualara.ac.outputdeprecated.common.ParameterTuple;
import com.qualara.ac.outputdeprecated.common.TableGenerator;

import java.util.List;

/**
 * Single series view: one section per requested series, holding the requested tables (outliers,
 * turning points, variance analysis) and charts (sequence chart, autocorrelation function).
 */
public class SingleSeries implements ExtractorBase {
	private TSEOutput tseOutput;

	public SingleSeries(TSEOutput tseOutput) {
		this.tseOutput = tseOutput;
	}

	/**
	 * Hands the request to CommonMethod, which renders each section (series, pair or cluster) with
	 * this view's template.
	 */
	@Override
	public String Generator(TableGenerator tablegenerator, String path, List<ParameterTuple> parameters) {
		// The view holds no state but tseOutput, which is passed on every call, so subclasses such
		// as Cluster reuse it unchanged.
		return CommonMethod.generator(tablegenerator, path, parameters, tseOutput);
	}

	/**
	 * Returns if current object can generate result
	 */
	@Override
	public boolean Validate() {
		// Always true, whatever the parameters or the output.
		return true;
	}
}

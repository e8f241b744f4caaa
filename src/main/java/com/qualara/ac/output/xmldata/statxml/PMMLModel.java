package com.qualara.ac.output.xmldata.statxml;

/**
 * A model of the statistics XML, found by its id, holding its diagnostics.
 */
public class PMMLModel {
	private ModelDiagnostics modelDiagnostics;

	/**
	 * The diagnostics are held as given; StatXML keys each model by its id attribute.
	 */
	public PMMLModel(ModelDiagnostics modelDiagnostics) {
		this.modelDiagnostics = modelDiagnostics;
	}

	public ModelDiagnostics getModelDiagnostics() {
		return modelDiagnostics;
	}
}

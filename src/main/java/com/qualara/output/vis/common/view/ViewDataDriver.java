package com.qualara.output.vis.common.view;

import com.ibm.vis.interaction.SceneItem;
import com.qualara.output.spec.generated.TemplateDataSpec;
import com.qualara.output.vis.common.dataprovider.OutPutDataProviderField;

import java.util.List;

/**
 * Base of a chart data driver. The engine hands it the chart's data sets and data model
 * ({@link #setTemplateData}), then calls processData for a source and reads getFields and getRows,
 * and on a mouse event asks getEventRawData for the raw data of the next interaction.
 */
public abstract class ViewDataDriver extends ViewDataHelper {
	protected TemplateDataSpec[] templateDataArray;
	protected ViewDataModelProvider dataModelProvider;

	public void setTemplateData(TemplateDataSpec[] templateDataArray, ViewDataModelProvider dataModelProvider) {
		this.templateDataArray = templateDataArray;
		this.dataModelProvider = dataModelProvider;
	}

	public abstract List<List<Number>> getRows();

	public abstract List<OutPutDataProviderField> getFields();

	public abstract void processData(String sourceID, Object param);

	public abstract ViewInteractivityResult getEventRawData(String event, SceneItem[] items);

	/**
	 * Whether the engine may load the fields lazily.
	 */
	public boolean dataFieldLazyLoading() {
		return true;
	}
}

package com.qualara.output.vis.common.view;

import com.ibm.json.java.JSONObject;

/**
 * What a driver answers to a mouse event: the raw data the engine sends back as the param of the
 * next interaction.
 */
public class ViewInteractivityResult {
	private JSONObject eventRawData;

	public void setEventRawData(JSONObject eventRawData) {
		this.eventRawData = eventRawData;
	}

	public JSONObject getEventRawData() {
		return eventRawData;
	}
}

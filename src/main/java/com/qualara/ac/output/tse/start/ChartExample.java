package com.qualara.ac.output.tse.start;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.vis.interaction.SceneItem;
import com.qualara.output.spec.generated.TemplateDataSpec;
import com.qualara.output.vis.common.dataprovider.OutPutDataProviderField;
import com.qualara.output.vis.common.view.ViewDataDriver;
import com.qualara.output.vis.common.view.ViewDataModelProvider;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * The engine's part, for one chart driver: reads a steps file
 * {"driver": "ACF", "chart": {"data": [...], "dataModel": {...}}, "steps": [...]}, hands the chart to
 * the driver and runs the steps. A step {"sourceId": ..., "interactions": [...]} calls processData and
 * prints the fields and rows; a step {"event": ..., "items": [...]} calls getEventRawData and prints
 * the raw data, which the next processData step gets as its first interaction's "param".
 * Usage: ChartExample steps.json
 */
public class ChartExample {

	public static void main(String[] args) throws Exception {
		JSONObject file;
		InputStream in = new FileInputStream(args[0]);
		try {
			// The whole file is parsed, and the stream closed, before the driver is created.
			file = JSONObject.parse(in);
		} finally {
			in.close();
		}
		ViewDataDriver driver = createDriver(file);
		// Raw data of the last event step. The next processData step consumes it and clears it, so
		// of two event steps in a row only the second counts.
		JSONObject eventRawData = null;
		for (Object item : (JSONArray) file.get("steps")) {
			JSONObject step = (JSONObject) item;
			if (step.containsKey("event")) {
				String event = (String) step.get("event");
				JSONArray items = (JSONArray) step.get("items");
				SceneItem[] sceneItems = new SceneItem[items.size()];
				for (int i = 0; i < sceneItems.length; i++) {
					sceneItems[i] = toSceneItem((JSONObject) items.get(i));
				}
				eventRawData = driver.getEventRawData(event, sceneItems).getEventRawData();
				System.out.println("event " + event + " " + items.serialize() + " -> " + eventRawData);
				// Event steps never call processData and print no fields or rows.
				continue;
			}
			String sourceId = (String) step.get("sourceId");
			JSONArray interactions = (JSONArray) step.get("interactions");
			// A step without interactions gets an empty array, so event data still has a place to
			// go.
			if (interactions == null) {
				interactions = new JSONArray();
			}
			if (eventRawData != null) {
				if (interactions.isEmpty()) {
					// With no interaction to carry it, an empty one is added to hold the event
					// data as "param".
					interactions.add(new JSONObject());
				}
				((JSONObject) interactions.get(0)).put("param", eventRawData);
				// Cleared so the event data reaches one processData step only.
				eventRawData = null;
			}
			JSONObject param = new JSONObject();
			param.put("sourceId", sourceId);
			param.put("interactions", interactions);
			driver.processData(sourceId, param);
			System.out.println("processData " + sourceId + " " + interactions.serialize());
			System.out.println("  fields:");
			for (OutPutDataProviderField field : driver.getFields()) {
				System.out.println("    " + field);
			}
			System.out.println("  rows:");
			for (List<Number> row : driver.getRows()) {
				System.out.println("    " + row);
			}
		}
	}

	/**
	 * Creates the driver the steps file names and hands it the chart, as the engine does.
	 */
	static ViewDataDriver createDriver(JSONObject file) throws Exception {
		// The class name is this package plus the file's "driver" value; for example, "ACF" names
		// ...vis.view.tse.ACF. It needs an accessible no-argument constructor.
		ViewDataDriver driver = (ViewDataDriver) Class.forName("com.qualara.ac.output.vis.view.tse." + file.get("driver"))
				.getDeclaredConstructor().newInstance();
		JSONObject chart = (JSONObject) file.get("chart");
		JSONArray data = (JSONArray) chart.get("data");
		TemplateDataSpec[] templateData = new TemplateDataSpec[data.size()];
		// One template data spec per entry of chart.data, in the same order.
		for (int i = 0; i < templateData.length; i++) {
			templateData[i] = TemplateDataSpec.fromJSON((JSONObject) data.get(i));
		}
		driver.setTemplateData(templateData, new ViewDataModelProvider((JSONObject) chart.get("dataModel")));
		return driver;
	}

	private static SceneItem toSceneItem(JSONObject json) {
		JSONArray rowArray = (JSONArray) json.get("rows");
		int[] rows = new int[rowArray.size()];
		for (int i = 0; i < rows.length; i++) {
			// JSON numbers may be parsed as Long or Double, and intValue truncates, so 2.7 becomes
			// 2.
			rows[i] = ((Number) rowArray.get(i)).intValue();
		}
		// rows must be present; dataIndex and elementIndex may be absent and become null.
		return new SceneItem((String) json.get("type"), toInteger(json.get("dataIndex")),
				toInteger(json.get("elementIndex")), rows);
	}

	private static Integer toInteger(Object number) {
		return number == null ? null : Integer.valueOf(((Number) number).intValue());
	}
}

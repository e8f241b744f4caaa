package com.qualara.ac.output.tse.start;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.vis.interaction.SceneItem;
import com.qualara.output.vis.common.dataprovider.OutPutDataProviderField;
import com.qualara.output.vis.common.view.ViewDataDriver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the module on the example's sample input the way the starts do. Inline JSON may use single
 * quotes for double quotes.
 */
final class Samples {
	/**
	 * Relative path: the tests must run with the project root as the working directory.
	 */
	static final File FOLDER = new File("examples/output");

	private Samples() {
	}

	static JSONObject json(String text) throws Exception {
		// Every single quote becomes a double quote, so inline text cannot hold an apostrophe.
		return JSONObject.parse(text.replace('\'', '"'));
	}

	/** getStatsJson of the views on the sample input with the pre-processor file, parsed. */
	static JSONObject stats(File folder, String preprocessor, String views) throws Exception {
		return JSONObject.parse(OutputExample.statsJson(folder, preprocessor, json(views)));
	}

	static JSONObject stats(String views) throws Exception {
		return stats(FOLDER, "preprocessor.json", views);
	}

	/** A copy of the sample input in the folder (made on first use), with the file NAME written from the JSON. */
	static File sampleWith(File folder, String name, JSONObject content) throws Exception {
		// "" is the folder itself and "univariate" its subfolder; only files are copied, not
		// nested folders.
		for (String dir : new String[] {"", "univariate"}) {
			new File(folder, dir).mkdir();
			for (File file : new File(FOLDER, dir).listFiles()) {
				File copy = new File(new File(folder, dir), file.getName());
				// Files already present are kept, so a file written by an earlier call on the same
				// folder survives later calls.
				if (file.isFile() && !copy.exists()) {
					Files.copy(file.toPath(), copy.toPath());
				}
			}
		}
		// Written after the copy, so it replaces the sample's file of that name.
		OutputStream out = new FileOutputStream(new File(folder, name));
		try {
			content.serialize(out);
		} finally {
			out.close();
		}
		return folder;
	}

	/** Follows the keys (array positions as numbers) from the object. */
	static Object at(Object json, Object... path) {
		for (Object key : path) {
			// Only Integer keys index arrays; any other key, including a Long, is looked up in an
			// object.
			json = key instanceof Integer ? ((JSONArray) json).get((Integer) key) : ((JSONObject) json).get(key);
		}
		return json;
	}

	/** The text of a label cell {"text":{"stringText":{"value": ...}}}. */
	static String label(Object cell) {
		return (String) at(cell, "text", "stringText", "value");
	}

	static List<String> labels(Object cells) {
		List<String> result = new ArrayList<String>();
		for (Object cell : (JSONArray) cells) {
			result.add(label(cell));
		}
		return result;
	}

	/** The driver of the name holding the chart, as the engine sets it up. */
	static ViewDataDriver driver(String name, Object chart) throws Exception {
		JSONObject file = new JSONObject();
		file.put("driver", name);
		file.put("chart", chart);
		return ChartExample.createDriver(file);
	}

	/** The chart of examples/charts/NAME.json. */
	static JSONObject sampleChart(String name) throws Exception {
		InputStream in = new FileInputStream("examples/charts/" + name + ".json");
		try {
			return (JSONObject) JSONObject.parse(in).get("chart");
		} finally {
			in.close();
		}
	}

	/** processData for the source with one interaction per parameter (JSON text or object). */
	static ViewDataDriver process(ViewDataDriver driver, String sourceId, Object... params) throws Exception {
		JSONArray interactions = new JSONArray();
		for (Object param : params) {
			interactions.add(param instanceof String ? json((String) param) : param);
		}
		JSONObject param = new JSONObject();
		param.put("sourceId", sourceId);
		param.put("interactions", interactions);
		driver.processData(sourceId, param);
		return driver;
	}

	/** getEventRawData for one scene item. */
	static JSONObject event(ViewDataDriver driver, String event, String type, int dataIndex, int elementIndex, int... rows) {
		// The scene item is built from the type and indexes; only its event raw data is returned.
		return driver.getEventRawData(event, new SceneItem[] {new SceneItem(type, dataIndex, elementIndex, rows)})
				.getEventRawData();
	}

	/** The event's raw data handed to processData as the first interaction's param. */
	static ViewDataDriver act(ViewDataDriver driver, String sourceId, JSONObject raw) throws Exception {
		JSONObject interaction = new JSONObject();
		interaction.put("id", "action");
		interaction.put("param", raw);
		return process(driver, sourceId, interaction);
	}

	static List<String> rows(ViewDataDriver driver) {
		List<String> result = new ArrayList<String>();
		for (List<Number> row : driver.getRows()) {
			result.add(row.toString());
		}
		return result;
	}

	/** The column of every row. */
	static List<Number> column(ViewDataDriver driver, int column) {
		List<Number> result = new ArrayList<Number>();
		for (List<Number> row : driver.getRows()) {
			result.add(row.get(column));
		}
		return result;
	}

	/** The field's JSON, e.g. {"name":"lag","categories":["1"]}. */
	static JSONObject field(ViewDataDriver driver, int index) throws Exception {
		OutPutDataProviderField field = driver.getFields().get(index);
		return JSONObject.parse(field.toString());
	}
}

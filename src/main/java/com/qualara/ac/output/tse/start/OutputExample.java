package com.qualara.ac.output.tse.start;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.qualara.ac.output.tse.input.TSEOutputJson;
import com.qualara.ac.output.tse.output.TSEOutput;
import com.qualara.ac.output.tse.settings.TSEOutputSettings;
import com.qualara.ac.output.xmldata.pmml.PMML;
import com.qualara.ac.output.xmldata.statxml.StatXML;
import com.qualara.ac.outputcommon.timeseries.data.TSDPDataQuality;
import com.qualara.ac.outputcommon.timeseries.data.TSDPOutput;
import com.qualara.ac.outputdeprecated.common.Notification;
import com.qualara.ac.outputdeprecated.common.ParameterTuple;
import com.qualara.datarecord.RecordFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The output framework's part: reads the inputs of an input folder, builds TSEOutput and prints the
 * stats JSON of the requested views.
 * The folder holds series.xml, clusters.xml, tse.json, the pre-processor file, records.json,
 * settings.json, univariate/&lt;series&gt;.json and views.json, the requested views by name:
 * <pre>
 * {"Top": {"vis_clazz": "TopCrosscorrelations", "maxNumber": "2"},
 *  "Series": {"vis_clazz": "SingleSeries", "seriesList": [["North", "A", "Sales"]],
 *             "requestTable": ["outliers"], "requestViz": ["sequenceChart"]}}
 * </pre>
 * A string is passed as a String, an array of strings as a String[], seriesList and pairsList as
 * lists (a series by its original values: dimension values, then the metric).
 * Usage: OutputExample folder [pre-processor file, default preprocessor.json]
 */
public class OutputExample {

	public static void main(String[] args) throws Exception {
		File folder = new File(args[0]);
		// The pre-processor file name is relative to the folder, like every other input.
		String preprocessor = args.length > 1 ? args[1] : "preprocessor.json";
		System.out.println(statsJson(folder, preprocessor, json(folder, "views.json")));
	}

	/**
	 * Builds TSEOutput from the inputs of the folder and returns the stats JSON of the views.
	 */
	static String statsJson(File folder, String preprocessor, JSONObject views) throws IOException {
		Map<String, InputStream> univariate = new HashMap<String, InputStream>();
		// A missing univariate folder makes listFiles return null and this loop throw.
		for (File file : new File(folder, "univariate").listFiles()) {
			// Only a trailing ".json" is stripped, so "0-0-0.json" is keyed "0-0-0" and other
			// files keep their full name.
			univariate.put(file.getName().replaceAll("\\.json$", ""), new FileInputStream(file));
		}
		RecordFile records = RecordFile.read(new FileInputStream(new File(folder, "records.json")));
		TSEOutputSettings settings = TSEOutputSettings.createTSEOutputSettings(json(folder, "settings.json"));

		// The model document is empty and the data quality map is empty, so this run supplies
		// neither.
		TSEOutput tseOutput = new TSEOutput(StatXML.read(new FileInputStream(new File(folder, "series.xml"))), new PMML(),
				StatXML.read(new FileInputStream(new File(folder, "clusters.xml"))),
				TSEOutputJson.createTSEOutputJson(json(folder, "tse.json")),
				TSDPOutput.createTSDPOutput(json(folder, preprocessor)), univariate,
				records.getDataModel(), records.iterator(), settings, new HashMap<String, TSDPDataQuality>(),
				new Notification());
		// A settings file without clientLocale passes a null locale.
		return tseOutput.getStatsJson(settings.getClientLocale(), views(views), "Description.vm");
	}

	/**
	 * The stream is closed even when parsing fails.
	 */
	static JSONObject json(File folder, String name) throws IOException {
		InputStream in = new FileInputStream(new File(folder, name));
		try {
			return JSONObject.parse(in);
		} finally {
			in.close();
		}
	}

	/**
	 * Turns the views file into the parameters of each view.
	 */
	private static Map<String, List<ParameterTuple>> views(JSONObject json) {
		// Views are kept in the order the key set yields them.
		Map<String, List<ParameterTuple>> views = new LinkedHashMap<String, List<ParameterTuple>>();
		for (Object name : json.keySet()) {
			JSONObject view = (JSONObject) json.get(name);
			List<ParameterTuple> parameters = new ArrayList<ParameterTuple>();
			for (Object key : view.keySet()) {
				Object value = view.get(key);
				// seriesList and pairsList stay lists (of lists) of strings, other arrays become String[]
				if (value instanceof JSONArray && !key.equals("seriesList") && !key.equals("pairsList")) {
					// Every element must be a string, else toArray throws ArrayStoreException.
					value = ((JSONArray) value).toArray(new String[0]);
				}
				// Each key must equal a ParameterKey constant name exactly, else valueOf throws
				// IllegalArgumentException. So "vis_clazz" and "maxNumber" must exist as
				// constants.
				parameters.add(new ParameterTuple(ParameterTuple.ParameterKey.valueOf((String) key), value));
			}
			views.put((String) name, parameters);
		}
		return views;
	}
}

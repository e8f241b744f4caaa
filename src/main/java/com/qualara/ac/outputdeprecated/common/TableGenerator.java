package com.qualara.ac.outputdeprecated.common;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * Renders templates read through a resource loader with Velocity. The context of a template holds
 * each map entry under its key and the map itself as $map.
 */
public class TableGenerator {
	private Logger log = Logger.getLogger(TableGenerator.class);
	private VelocityEngine engine;
	private HelperMethod processor;
	private ResourceLoaderBase loader;

	public TableGenerator(LocalizationProcessorBase localization, ResourceLoaderBase loader) {
		this.processor = new HelperMethod(localization);
		this.loader = loader;
		this.engine = new VelocityEngine();
		this.engine.init();
	}

	/**
	 * @return the localization helper
	 */
	public HelperMethod getProcessor() {
		return processor;
	}

	/**
	 * Renders the template at the path with the values of the map.
	 * @param path the template path on the classpath
	 * @param map the template values by name
	 * @return the rendered text, or null when the template cannot be read
	 */
	public String Generator(String path, Map<String, ?> map) {
		String template;
		try {
			template = loader.getResourceAsString(path);
		} catch (IOException e) {
			log.error("Cannot read template " + path, e);
			return null;
		}
		if (template == null) {
			log.error("No template " + path);
			return null;
		}
		VelocityContext context = new VelocityContext();
		for (Map.Entry<String, ?> entry : map.entrySet()) {
			context.put(entry.getKey(), entry.getValue());
		}
		context.put("map", map);
		StringWriter writer = new StringWriter();
		engine.evaluate(context, writer, path, template);
		return writer.toString();
	}
}

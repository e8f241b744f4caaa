package com.qualara.ac.outputdeprecated.common;

import java.util.List;

/**
 * A view or table that renders its part of the output through a template.
 */
public interface ExtractorBase {
	/**
	 * Renders the view with the template at the given path.
	 * @param tablegenerator the template renderer
	 * @param path the template path on the classpath
	 * @param parameters the request parameters of the view, may be null
	 * @return the rendered JSON text
	 */
	String Generator(TableGenerator tablegenerator, String path, List<ParameterTuple> parameters);

	/**
	 * @return true when the view has the content it needs to render
	 */
	boolean Validate();
}

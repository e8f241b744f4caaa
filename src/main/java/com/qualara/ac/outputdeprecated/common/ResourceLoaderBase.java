package com.qualara.ac.outputdeprecated.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads a template by its path from the classpath, through the class loader of the concrete loader.
 */
public abstract class ResourceLoaderBase {
	/**
	 * @param path the resource path, e.g. "com/x/y/T.vm"
	 * @return the resource text (UTF-8), or null when there is no such resource
	 * @throws IOException when the resource cannot be read
	 */
	public String getResourceAsString(String path) throws IOException {
		// getClass() is the concrete subclass, so its class loader decides which resources are
		// visible.
		InputStream in = getClass().getClassLoader().getResourceAsStream(path);
		if (in == null) {
			return null;
		}
		try {
			Reader reader = new InputStreamReader(in, "UTF-8");
			StringBuilder text = new StringBuilder();
			char[] buffer = new char[4096];
			int count;
			while ((count = reader.read(buffer)) != -1) {
				text.append(buffer, 0, count);
			}
			return text.toString();
		} finally {
			// Closing the stream is enough; the reader holds no other resource.
			in.close();
		}
	}
}

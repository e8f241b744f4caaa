package com.qualara.ac.outputdeprecated.aobase;

import com.qualara.ac.outputdeprecated.common.LocalizationProcessorBase;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Gives the output's texts from the English message bundle
 * com/qualara/ac/outputdeprecated/aobase/messages.properties, which serves every locale.
 * A key that the bundle lacks gives the key itself.
 */
public class OutputLocalizationProcessor extends LocalizationProcessorBase {
	private static final String BUNDLE = "com/qualara/ac/outputdeprecated/aobase/messages.properties";
	private Properties messages = new Properties();

	/**
	 * @param locale the client locale (every locale gets the English bundle)
	 */
	public OutputLocalizationProcessor(String locale) {
		InputStream in = OutputLocalizationProcessor.class.getClassLoader().getResourceAsStream(BUNDLE);
		try {
			try {
				messages.load(in);
			} finally {
				// Closed in finally so that a failed load still releases the stream.
				in.close();
			}
		} catch (IOException e) {
			// A read failure makes construction fail, so no instance exists without its bundle.
			throw new IllegalStateException("Cannot read " + BUNDLE, e);
		}
	}

	@Override
	public String getMessage(String key) {
		return messages.getProperty(key, key);
	}
}

package com.qualara.ac.outputdeprecated.common;

/**
 * Gives the localized text of a message key.
 */
public abstract class LocalizationProcessorBase {
	/**
	 * @param key the message key
	 * @return the localized text of the key
	 */
	public abstract String getMessage(String key);
}

package com.qualara.ac.outputdeprecated.common;

/**
 * The helper that templates reach as $processor: it gives localized texts.
 */
public class HelperMethod {
	private LocalizationProcessorBase localization;

	public HelperMethod(LocalizationProcessorBase localization) {
		this.localization = localization;
	}

	/**
	 * @param key the message key
	 * @return the localized text of the key
	 */
	public String process(String key) {
		// Every lookup is delegated, so behaviour for a missing key is the localization's own.
		return localization.getMessage(key);
	}
}

package com.qualara.ac.outputdeprecated.common.data.vm;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A number label cell; toString() gives its JSON with the value rounded half-up to the given
 * decimals, e.g. {"text":{"numericText": {"value": 0.12}}} (a null value gives JSON null).
 */
public class NumericText {
	private static final String FORMAT = "{\"text\":{\"numericText\": {\"value\": %s}}}";
	private Double value;
	private int decimals;

	public NumericText(Double value, int decimals) {
		this.value = value;
		this.decimals = decimals;
	}

	@Override
	public String toString() {
		String number = value == null ? "null"
				: BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
		return String.format(FORMAT, number);
	}
}

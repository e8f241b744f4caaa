package com.qualara.ac.output.xmldata.statxml;

import com.qualara.ac.output.xmldata.statxml.common.ListValue;

import java.util.List;

/**
 * A list-valued parameter of the statistics XML: a list of entries, each a list of values.
 */
public class OutputXmlParameter {
	private ParameterListValue listValue;

	/**
	 * Each ListValue is one listValue entry, with its values in document order; the list is kept
	 * as given.
	 */
	public OutputXmlParameter(List<ListValue> listValueList) {
		this.listValue = new ParameterListValue(listValueList);
	}

	public ParameterListValue getListValue() {
		return listValue;
	}

	/**
	 * The entries of a list-valued parameter.
	 */
	public static class ParameterListValue {
		private List<ListValue> listValueList;

		/**
		 * Package-private, so only OutputXmlParameter wraps a list.
		 */
		ParameterListValue(List<ListValue> listValueList) {
			this.listValueList = listValueList;
		}

		public List<ListValue> getListValueList() {
			return listValueList;
		}
	}
}

package com.qualara.ac.outputdeprecated.common.data;

import com.ibm.json.java.JSONObject;

import java.util.List;

/**
 * The cyclic (non-standard) time of the pre-processor output.
 */
public interface DPNonStdTimeValue {
	/**
	 * @return by cyclic field name, the array of that field's value at each time point
	 */
	JSONObject getTimeVariable();

	/**
	 * @return the cyclic field names, outermost cycle first
	 */
	List<String> getCyclicFieldList();
}

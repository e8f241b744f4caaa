package com.qualara.ac.outputdeprecated.common.data;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the pre-processor's cyclic time variable into time points.
 */
public class DPTimeHelper {
	/**
	 * The time variable is {cyclicField: [number, ...], ...}, one array element per time point.
	 * @param timeValue the cyclic time of the pre-processor output
	 * @return one time point per array element, its values taken from each cyclic field's array in
	 *         the order of the cyclic field list
	 */
	public List<CycTime<Integer>> getNonStdTimeValue(DPNonStdTimeValue timeValue) {
		JSONObject timeVariable = timeValue.getTimeVariable();
		List<String> cyclicFields = timeValue.getCyclicFieldList();
		List<JSONArray> arrays = new ArrayList<JSONArray>();
		for (String field : cyclicFields) {
			arrays.add((JSONArray) timeVariable.get(field));
		}
		List<CycTime<Integer>> result = new ArrayList<CycTime<Integer>>();
		int size = arrays.isEmpty() ? 0 : arrays.get(0).size();
		for (int i = 0; i < size; i++) {
			List<Integer> values = new ArrayList<Integer>();
			for (JSONArray array : arrays) {
				values.add(((Number) array.get(i)).intValue());
			}
			result.add(new CycTime<Integer>(values));
		}
		return result;
	}
}

package com.qualara.ac.outputdeprecated.common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request parameter of a view: a key and its value.
 * vis_clazz and maxNumber hold a String; clusterList, requestTable and requestViz a String[];
 * seriesList a List of series (each the list of its original values) and pairsList a List of pairs
 * (each a list of two such series).
 */
public class ParameterTuple {
	/**
	 * The parameter keys a view request may hold.
	 */
	public enum ParameterKey {
		vis_clazz, seriesList, pairsList, clusterList, requestTable, requestViz, maxNumber
	}

	private ParameterKey key;
	/**
	 * value is untyped; readers cast it by key as listed above, so a wrong type fails at that
	 * cast.
	 */
	private Object value;

	public ParameterTuple(ParameterKey key, Object value) {
		this.key = key;
		this.value = value;
	}

	public ParameterKey getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Turns a parameter list into a map by key; a later tuple with the same key wins.
	 * @param parameters the parameters, may be null
	 * @return the map, empty for a null list
	 */
	public static Map<ParameterKey, Object> parse(List<ParameterTuple> parameters) {
		// Null values are stored too, so get returns null for absent and null-valued keys alike;
		// containsKey tells them apart.
		Map<ParameterKey, Object> result = new HashMap<ParameterKey, Object>();
		if (parameters != null) {
			for (ParameterTuple parameter : parameters) {
				result.put(parameter.getKey(), parameter.getValue());
			}
		}
		return result;
	}
}

/*
 * Stand-in for the platform's data API (not the real one): a small working replacement so that
 * the module compiles and runs on the sample records file.
 */
package com.qualara.datarecord;

import java.util.List;

/**
 * A list-valued value of a record; a missing element is null.
 */
public class ListVal extends DataVal {
	private List<DataVal> elements;

	public ListVal(List<DataVal> elements) {
		super(elements);
		this.elements = elements;
	}

	public int size() {
		return elements.size();
	}

	/**
	 * @return the element, or null for a missing value
	 */
	public DataVal getElement(int index) {
		return elements.get(index);
	}
}

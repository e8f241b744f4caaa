/*
 * Stand-in for the visualization engine's scene item (the engine, a renderer, is not part of this
 * module): what a mouse event hit, as the chart drivers read it.
 */
package com.ibm.vis.interaction;

/**
 * Stand-in: an item of the rendered scene: its type ("element", ...), the data set and element it
 * draws, and the data rows under the pointer.
 */
public class SceneItem {
	private String type;
	private Integer dataIndex;
	private Integer elementIndex;
	private int[] rows;

	public SceneItem(String type, Integer dataIndex, Integer elementIndex, int[] rows) {
		this.type = type;
		this.dataIndex = dataIndex;
		this.elementIndex = elementIndex;
		this.rows = rows;
	}

	public String getType() {
		return type;
	}

	public Integer getDataIndex() {
		return dataIndex;
	}

	public Integer elementIndex() {
		return elementIndex;
	}

	public int[] getRows() {
		return rows;
	}
}

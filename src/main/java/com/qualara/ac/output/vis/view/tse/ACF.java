/*
 * Builds the rows and fields for a lag chart and turns chart mouse events into selection and hover
 * parameters. processData takes the first template data set and applies the first pending
 * interaction to selectedLag and hoveringLag. It then rebuilds the fields and rows, and each row
 * gets a highlight code from that state. getEventRawData works the other way: it maps the bar
 * under the pointer back to its lag and returns it as selectLag or hoverLag, which a later
 * processData reads back in.
 */
package com.qualara.ac.output.vis.view.tse;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.vis.engine.internal.nativeImpl.BasicFactory;
import com.ibm.vis.interaction.SceneItem;
import com.qualara.output.spec.generated.TemplateDataSpec;
import com.qualara.output.spec.generated.TemplateFieldSpec;
import com.qualara.output.vis.common.dataprovider.OutPutDataProviderField;
import com.qualara.output.vis.common.view.ViewDataDriver;
import com.qualara.output.vis.common.view.ViewInteractivityResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ACF extends ViewDataDriver {
	private List<List<Number>> rows;
	private List<OutPutDataProviderField> fields;

	/**
	 * Lag of the clicked bar, or null when nothing is selected; it persists between calls so a
	 * second click can toggle it off.
	 */
	private Integer selectedLag = null;
	/**
	 * Lag under the pointer; processAction keeps it from ever equalling a non-null selectedLag.
	 */
	private Integer hoveringLag = null;

	@Override
	public List<List<Number>> getRows() {
		return rows;
	}

	@Override
	public List<OutPutDataProviderField> getFields() {
		return fields;
	}

	/**
	 * The interaction must be applied before processRows, because each row's highlight code is
	 * read from selectedLag and hoveringLag.
	 */
	public void processData(String sourceID, Object param) {
		TemplateDataSpec data = templateDataArray[0];
		TemplateFieldSpec[] dataFields = data.fields;
		JSONArray dataValues = (JSONArray) data.values;
		// Process interaction parameters
		processAction(param);
		// Process fields
		processFields(dataFields);
		// Process rows
		processRows(dataValues);
	}

	/**
	 * Only the first interaction is read, and selectLag is checked before hoverLag. Clicking the
	 * selected lag clears it (3 then 3 gives null), and clicking the hovered lag selects it and
	 * drops the hover. Any other click moves the selection and keeps the hover, and a value that
	 * parses to null clears the selection. Hovering the selected lag leaves no hover.
	 */
	private void processAction(Object param) {
		JSONArray interactions = (JSONArray) BasicFactory.getItem(param, "interactions");
		if (BasicFactory.getJSONArraySize(interactions) > 0) {
			Integer selectingLag = null, hovering = null;
			
			JSONObject action = (JSONObject) BasicFactory.getArrayItem(interactions, 0);
			JSONObject actionInfo = (JSONObject) BasicFactory.getItem(action, "param");
			if(BasicFactory.getItem(actionInfo, "selectLag") != null){
				selectingLag = parseObjectAsInt(BasicFactory.getItem(actionInfo, "selectLag"));
				if(selectingLag != null && Objects.equals(selectingLag, selectedLag)){
					selectedLag = null;
				} else if(selectingLag != null && Objects.equals(hoveringLag, selectingLag)){
					selectedLag = selectingLag;
					hoveringLag = null;
				} else{
					selectedLag = selectingLag;
				}
			} else if(BasicFactory.getItem(actionInfo, "hoverLag") != null){
				hovering = parseObjectAsInt(BasicFactory.getItem(actionInfo, "hoverLag"));
				if(selectedLag != null && Objects.equals(hovering, selectedLag)){
					hoveringLag = null;
				} else { 
					hoveringLag = hovering;
				}
			}
		}
	}

	/**
	 * Only the first element with data index 0 and element index 1 is mapped, through its first
	 * row index into rows from the last processData. Each item before it writes hoverLag -1, which
	 * can sit beside a later selectLag; processAction reads selectLag first.
	 */
	public ViewInteractivityResult getEventRawData(String event, SceneItem[] items) {
		JSONObject json = BasicFactory.createJSONObject();
		if (items != null) {
			for (SceneItem sceneItem : items) {
				if (sceneItem.getType().equals("element") && sceneItem.getDataIndex() == 0 && sceneItem.elementIndex() == 1) {
					int r = sceneItem.getRows()[0];
					List<Number> row = rows.get(r);
					if (event.equals("MouseClicked")) {
						BasicFactory.put(json, "selectLag", row.get(0).intValue());
						break;
					}
					if (event.equals("MouseMoved")) {
						BasicFactory.put(json, "hoverLag", row.get(0).intValue());
					}
					break;
				} else {
					BasicFactory.put(json, "hoverLag", -1);
				}
			}
		}
		ViewInteractivityResult result = new ViewInteractivityResult();
		result.setEventRawData(json);
		return result;
	}

	/**
	 * The six fields follow the order of the six values in each row; only lag gets categories,
	 * taken from the first data field.
	 */
	private void processFields(TemplateFieldSpec[] dataFields) {
		List<OutPutDataProviderField> tempFields = new ArrayList<OutPutDataProviderField>();
		OutPutDataProviderField lag = new OutPutDataProviderField("lag");
		lag.setCategories(getFieldCatAsStringList(this.dataModelProvider, dataFields[0], 0).toArray(new String[0]));

		OutPutDataProviderField values = new OutPutDataProviderField("values");
		values.setNumericPattern("0.##");

		OutPutDataProviderField positive_interval = new OutPutDataProviderField("positive_interval");

		OutPutDataProviderField negative_interval = new OutPutDataProviderField("negative_interval");

		OutPutDataProviderField barType = new OutPutDataProviderField("barType");

		OutPutDataProviderField outLineColor = new OutPutDataProviderField("outLineColor");
		tempFields.add(lag);
		tempFields.add(values);
		tempFields.add(positive_interval);
		tempFields.add(negative_interval);
		tempFields.add(barType);
		tempFields.add(outLineColor);
		fields = tempFields;
	}

	/**
	 * Row data
	 * 
	 * @param dataValues
	 */
	private void processRows(JSONArray dataValues) {
		// dataValues is column-major, so the length of column 0 sets the row count. Row i takes
		// element i of columns 0 to 4, the lag as an integer and the rest as doubles. An empty
		// dataValues yields no rows.
		List<List<Number>> tempRows = new ArrayList<List<Number>>();
		int valueSize = BasicFactory.getJSONArraySize(dataValues);
		if (valueSize > 0) {
			int rowSize = BasicFactory.getJSONArraySize((JSONArray) BasicFactory.getArrayItem(dataValues, 0));
			for (int i = 0; i < rowSize; i++) {
				List<Number> tmpRow = new ArrayList<Number>();
				Integer Lag = parseObjectAsInt(getObjectFrom2DArray(dataValues, 0, i));
				tmpRow.add(parseObjectAsInt(getObjectFrom2DArray(dataValues, 0, i)));
				tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 1, i)));
				tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 2, i)));
				tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 3, i)));
				tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 4, i)));
				// The sixth column is the highlight code: 2 means selected, 1 hovered, 0 plain.
				// Selection wins when both match.
				if(Objects.equals(Lag, selectedLag)){
					tmpRow.add(2);
				} else if(Objects.equals(Lag, hoveringLag)){
					tmpRow.add(1);
				} else {
					tmpRow.add(0);
				}
				tempRows.add(tmpRow);
			}
		}
		rows = tempRows;
	}

}

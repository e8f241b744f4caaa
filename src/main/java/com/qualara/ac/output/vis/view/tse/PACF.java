/*
 * Drives a chart of lag bars with a shape layer, where clicking a bar selects a lag and hovering
 * marks it. processData builds MainData from the first template data set or ShapeData from the
 * second, chosen by source id. The selected and hovered lags live in the driver, are updated by
 * processAction from the first interaction, and are passed into MainData, which turns them into an
 * outline state per row. getEventRawData rebuilds MainData with the current state, maps a hit
 * element back to its lag, and returns it as selectLag or hoverLag for the next call.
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
import com.qualara.output.vis.common.view.ViewDataHelper;
import com.qualara.output.vis.common.view.ViewInteractivityResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PACF extends ViewDataDriver {

	private Data data = null;
	/**
	 * Lag picked by a click, or null. It persists across calls.
	 */
	private Integer selectedLag = null;
	/**
	 * Lag under the pointer, or null. It persists across calls.
	 */
	private Integer hoveringLag = null;

	@Override
	public List<List<Number>> getRows() {
		return data.getRows();
	}

	@Override
	public List<OutPutDataProviderField> getFields() {
		return data.getFields();
	}

	@Override
	public void processData(String sourceID, Object param) {
		String dataSource = BasicFactory.getItem(param, "sourceId").toString();

		try {

			if (dataSource.equals("MainData")) {
				// Both constructor slots receive the current hoveringLag, and processAction runs
				// after construction, so the rows built here use the lag values held before this
				// interaction is applied.
				data = new MainData(hoveringLag, hoveringLag);
				processAction(param);
				data.processData(templateDataArray[0]);
			} else if (dataSource.equals("ShapeData")) {
				data = new ShapeData(hoveringLag, hoveringLag);
				data.processData(templateDataArray[1]);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A selectLag action works as a toggle: clicking the selected lag clears it, clicking the
	 * hovered lag selects it and clears the hover, and any other lag becomes selected. A hoverLag
	 * action sets the hover, unless it equals the selected lag, in which case it clears the hover
	 * instead.
	 */
	private void processAction(Object param) {
		JSONArray interactions = (JSONArray) BasicFactory.getItem(param, "interactions"); 
		if(BasicFactory.getJSONArraySize(interactions)>0){	
		    Integer selecting = null;
		    Integer hovering = null;

			JSONObject action = (JSONObject) BasicFactory.getArrayItem(interactions, 0); 
			JSONObject actionInfo = (JSONObject) BasicFactory.getItem(action, "param");
			if (actionInfo.containsKey("selectLag")) {
				selecting = parseObjectAsInt(BasicFactory.getItem(actionInfo, "selectLag"));
                if (selecting != null && Objects.equals(selecting, selectedLag)) { // click again to clean selected result
                        selectedLag = null;
                } else if (selecting != null && Objects.equals(hoveringLag, selecting)) { // selecting Lag
                        selectedLag = selecting;
                        hoveringLag = null;
                } else {
                        selectedLag = selecting;
                }
                
			} else if (actionInfo.containsKey("hoverLag")) {
				hovering = parseObjectAsInt(BasicFactory.getItem(actionInfo, "hoverLag"));
				if ((selectedLag != null) && Objects.equals(hovering, selectedLag)) {
                    hoveringLag = null;
                } else {
                    hoveringLag = hovering;
                }
			}
		}
	}

	@Override
	public ViewInteractivityResult getEventRawData(String event, SceneItem[] items) {
		ViewInteractivityResult result = new ViewInteractivityResult();
		JSONObject json = BasicFactory.createJSONObject();

		// Rebuilt with the current selection and hover so that getRows below indexes the same rows
		// the scene items refer to.
		data = new MainData(selectedLag, hoveringLag);
		data.processData(templateDataArray[0]);
		
		if (items != null) {
		
			for (SceneItem sceneItem : items) {
				if (sceneItem.getType().equals("element")
						&& sceneItem.getDataIndex() == 0
						&& sceneItem.elementIndex() == 0) {
					// Column 0 of the hit row holds the lag, so a row such as [3, 0.41, ..., 0]
					// yields lag 3.
					int r = sceneItem.getRows()[0];
					List<Number> row = getRows().get(r); 
					if (event.equalsIgnoreCase("MouseClicked")) {
						BasicFactory.put(json, "selectLag", row.get(0).intValue());
					} else if (event.equalsIgnoreCase("MouseMoved")) {
						BasicFactory.put(json, "hoverLag", row.get(0).intValue());
					}
					break;
				}
			    // This is put for each item before a match, so a click can return both selectLag
			    // and hoverLag -1. processAction checks selectLag first, so the selection wins.
			    BasicFactory.put(json, "hoverLag", -1);
			}
			
		}
		result.setEventRawData(json);
		return result;
	}

	/**
	 * Base for the two row builders. Subclasses read one template data set and fill rows and
	 * fields, and only MainData uses the lags.
	 */
	private abstract class Data extends ViewDataHelper {

		protected TemplateFieldSpec[] dataFields;
		protected JSONArray dataValues;
		protected List<List<Number>> rows = new ArrayList<List<Number>>();
		protected List<OutPutDataProviderField> fields = new ArrayList<OutPutDataProviderField>();

		private Integer selectedLag = null;
		private Integer hoveringLag = null;

		public Data(Integer selectedLag, Integer hoveringLag){
			this.selectedLag = selectedLag;
			this.hoveringLag = hoveringLag;
		}
		public abstract void processData(TemplateDataSpec templateDataArray);

		public abstract void processFields();
		
		public abstract void processRows();

		public List<List<Number>> getRows() {
			return rows;
		}

		public List<OutPutDataProviderField> getFields() {
			return fields;
		}
	}
	
	private class MainData extends Data {

		public MainData(Integer selectedLag, Integer hoveringLag) {
			super(selectedLag, hoveringLag);
		}

		@Override
		public void processData(TemplateDataSpec templateDataArray) {

			TemplateDataSpec dataobj = templateDataArray;
			dataFields = dataobj.fields;
			dataValues = (JSONArray)dataobj.values;	
			
			processRows();
			processFields();
			
		}

		@Override
		public void processFields() {
			List<OutPutDataProviderField> tempFields = new ArrayList<OutPutDataProviderField>();
			
			OutPutDataProviderField lag = new OutPutDataProviderField("lag");
			lag.setCategories(getFieldCatAsStringList(PACF.this.dataModelProvider, dataFields[0], 0).toArray(new String[0]));
			
			OutPutDataProviderField values = new OutPutDataProviderField("values");
			values.setNumericPattern("0.##");
			
			OutPutDataProviderField barType = new OutPutDataProviderField("barType");
			OutPutDataProviderField outLineColor = new OutPutDataProviderField("outLineColor");
			
			tempFields.add(lag);
			tempFields.add(values);
			tempFields.add(barType);
			tempFields.add(outLineColor);
			fields = tempFields;
		}

		/**
		 * Builds one row per lag column i, holding the lag from values[0], then values[1] and
		 * values[2] as doubles, then the outline state. Empty values give no rows.
		 */
		@Override
		public void processRows() {
			List<List<Number>> tempRows = new ArrayList<List<Number>>();

			int valueSize = BasicFactory.getJSONArraySize(dataValues);
			if (valueSize > 0) {

				int rowSize = BasicFactory.getJSONArraySize((JSONArray)BasicFactory.getArrayItem(dataValues, 0));

				for (int i = 0; i < rowSize; i++) {
					List<Number> tmpRow = new ArrayList<Number>();
					
					Integer Lag = parseObjectAsInt(getObjectFrom2DArray(dataValues, 0, i));

					tmpRow.add(parseObjectAsInt(getObjectFrom2DArray(dataValues, 0, i)));
					tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 1, i)));
					tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 2, i)));

					// outline state: 2 = selected, 1 = hovered, 0 = none
					if (Objects.equals(Lag, selectedLag)) {
					    tmpRow.add(2);
					} else if (Objects.equals(Lag, hoveringLag)) {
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
	
	/**
	 * Builds rows of three doubles per column i, matching the shape_name, top and bottom fields.
	 */
	private class ShapeData extends Data {

		public ShapeData(Integer selectedLag, Integer hoveringLag) {
			super(selectedLag, hoveringLag);
		}

		@Override
		public void processData(TemplateDataSpec templateDataArray) {

			TemplateDataSpec dataobj = templateDataArray;
			dataFields = dataobj.fields;
			dataValues = (JSONArray)dataobj.values;	
			
			processRows();
			processFields();
			
		}

		@Override
		public void processFields() {
			List<OutPutDataProviderField> tempFields = new ArrayList<OutPutDataProviderField>();
			
			OutPutDataProviderField shape_name = new OutPutDataProviderField("shape_name");
			shape_name.setCategories(getFieldCatAsStringList(PACF.this.dataModelProvider, dataFields[0], 0).toArray(new String[0]));
			
			OutPutDataProviderField top = new OutPutDataProviderField("top");
			OutPutDataProviderField bottom = new OutPutDataProviderField("bottom");
			
			tempFields.add(shape_name);
			tempFields.add(top);
			tempFields.add(bottom);
			fields = tempFields;
			
		}

		@Override
		public void processRows() {
			List<List<Number>> tempRows = new ArrayList<List<Number>>();

			int valueSize = BasicFactory.getJSONArraySize(dataValues);
			if (valueSize > 0) {

				int rowSize = BasicFactory.getJSONArraySize((JSONArray)BasicFactory.getArrayItem(dataValues, 0));
				for (int i = 0; i < rowSize; i++) {
					List<Number> tmpRow = new ArrayList<Number>();

					tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 0, i)));
					tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 1, i)));
					tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 2, i)));

					tempRows.add(tmpRow);
				}
			}
			
			rows = tempRows;

		}
	}
}

/*
 * Drives a lag chart together with a footnote data set, and picks which one to build from the
 * sourceId in the request parameters. A MainData request first applies the pending click or hover
 * to selectedLag and hoveringLag, then builds from templateDataArray[0]. A FootnoteData request
 * builds from templateDataArray[1] and leaves that state alone. getRows and getFields delegate to
 * whichever Data object was built last, so one of the build paths must run first. getEventRawData
 * always rebuilds the main data so pointer rows resolve to lags.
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
import com.qualara.output.vis.common.view.ViewDataModelProvider;
import com.qualara.output.vis.common.view.ViewInteractivityResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CCF extends ViewDataDriver {
	/**
	 * Last built data set; null until the first build, and replaced as a whole by each later
	 * build.
	 */
	private Data data = null;

	private Integer selectedLag = null;
	private Integer hoveringLag = null;

	@Override
	public List<List<Number>> getRows() {
		return data.getRows();
	}

	@Override
	public List<OutPutDataProviderField> getFields() {
		return data.getFields();
	}

	/**
	 * Any other sourceId leaves data unchanged. A build exception is printed and swallowed, and
	 * data then already points at the new object. Because rows are built before fields, that
	 * object may hold rows with an empty field list.
	 */
	public void processData(String sourceID, Object param) {
		String dataSource = BasicFactory.getItem(param, "sourceId").toString();
		try {
			if(dataSource.equals("MainData")){
				processAction(param);
				data = new MainData(selectedLag, hoveringLag);
				data.processData(templateDataArray[0], dataModelProvider);
			} else if(dataSource.equals("FootnoteData")){
				data = new FootnoteData(selectedLag, hoveringLag);
				data.processData(templateDataArray[1], dataModelProvider);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the first interaction is read, and selectLag takes precedence over hoverLag. Clicking
	 * the selected lag clears it, and clicking the hovered lag selects it and clears the hover.
	 * Hovering the selected lag leaves no hover, so the two fields never hold the same non-null
	 * lag.
	 */
	private void processAction(Object param) {
		JSONArray interactions = (JSONArray) BasicFactory.getItem(param, "interactions");
		if (BasicFactory.getJSONArraySize(interactions) > 0) {
			Integer selecting = null, hovering = null;

			JSONObject action = (JSONObject) BasicFactory.getArrayItem(interactions, 0);
			JSONObject actionInfo = (JSONObject) BasicFactory.getItem(action, "param");
			if (BasicFactory.getItem(actionInfo, "selectLag") != null) {
				selecting = parseObjectAsInt(BasicFactory.getItem(actionInfo, "selectLag"));
				if (selecting != null && Objects.equals(selecting, selectedLag)) {
					selectedLag = null;
				} else if (selecting != null && Objects.equals(hoveringLag, selecting)) {
					selectedLag = selecting;
					hoveringLag = null;
				} else {
					selectedLag = selecting;
				}
			} else if (BasicFactory.getItem(actionInfo, "hoverLag") != null) {
				hovering = parseObjectAsInt(BasicFactory.getItem(actionInfo, "hoverLag"));
				if (selectedLag != null && Objects.equals(hovering, selectedLag)) {
					hoveringLag = null;
				} else {
					hoveringLag = hovering;
				}
			}
		}
	}

	public ViewInteractivityResult getEventRawData(String event, SceneItem[] items) {
		JSONObject json = BasicFactory.createJSONObject();
		// Rebuilt so that a scene row index resolves against the lag rows even when the last
		// processData built footnotes. After this call getRows and getFields return the main data.
		data = new MainData(selectedLag, hoveringLag);
		data.processData(templateDataArray[0], dataModelProvider);
		if (items != null) {
			for (SceneItem sceneItem : items) {
				// Only the first matching element is mapped: a click gives selectLag, a move gives
				// hoverLag. Items before it set hoverLag to -1, which may remain beside a
				// selectLag.
				if (sceneItem.getType().equals("element") && sceneItem.getDataIndex().intValue() == 0 && sceneItem.elementIndex().intValue() == 1) {
					int r = sceneItem.getRows()[0];
					List<Number> row = this.getRows().get(r);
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
	 * Subclasses load dataFields, dataValues and dmProvider from a template, then derive rows and
	 * fields from them. Both lists start empty, so the getters return empty lists rather than null
	 * if a build fails early.
	 */
	private abstract class Data extends ViewDataHelper {

		protected TemplateFieldSpec[] dataFields;

		protected JSONArray dataValues;

		protected ViewDataModelProvider dmProvider;

		protected List<List<Number>> rows = new ArrayList<List<Number>>();
		protected List<OutPutDataProviderField> fields = new ArrayList<OutPutDataProviderField>();

		private Integer selectedLag = null;
		private Integer hoveringLag = null;

		/**
		 * Captures the lag state at construction; later changes to the outer view's fields do not
		 * reach these copies.
		 */
		public Data(Integer selectedLag, Integer hoveringLag) {
			this.selectedLag = selectedLag;
			this.hoveringLag = hoveringLag;
		}

		public abstract void processData(TemplateDataSpec templateData, ViewDataModelProvider dataModelProvider);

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
		public void processData(TemplateDataSpec templateData, ViewDataModelProvider dataModelProvider) {

			TemplateDataSpec dataobj = templateData;
			// These members are set first because processRows and processFields read them.
			this.dataFields = dataobj.fields;
			this.dataValues = (JSONArray) dataobj.values;
			this.dmProvider = dataModelProvider;
			processRows();
			processFields();
		}

		/**
		 * Six fields in the same order as the six values per row; only lag gets categories, from
		 * the first data field.
		 */
		@Override
		public void processFields() {
			List<OutPutDataProviderField> tempFields = new ArrayList<OutPutDataProviderField>();
			OutPutDataProviderField lag = new OutPutDataProviderField("lag");
			lag.setCategories(getFieldCatAsStringList(this.dmProvider, dataFields[0], 0).toArray(new String[0]));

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
		 */
		public void processRows() {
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

	private class FootnoteData extends Data {

		public FootnoteData(Integer selectedLag, Integer hoveringLag) {
			super(selectedLag, hoveringLag);
		}

		@Override
		public void processData(TemplateDataSpec templateData, ViewDataModelProvider dataModelProvider) {
			TemplateDataSpec dataobj = templateData;
			this.dataFields = dataobj.fields;
			this.dataValues = (JSONArray) dataobj.values;
			this.dmProvider = dataModelProvider;
			processRows();
			processFields();
		}

		@Override
		public void processFields() {
			List<OutPutDataProviderField> tempFields = new ArrayList<OutPutDataProviderField>();
			OutPutDataProviderField positionId = new OutPutDataProviderField("positionId");
			OutPutDataProviderField FootnoteContent = new OutPutDataProviderField("FootnoteContent");
			// Categories come from the second data field, so dataFields needs at least two
			// entries.
			FootnoteContent.setCategories(getFieldCatAsStringList(this.dmProvider, dataFields[1], 0, true).toArray(new String[0]));
			tempFields.add(positionId);
			tempFields.add(FootnoteContent);
			fields = tempFields;
		}

		/**
		 * Row data
		 */
		public void processRows() {
			List<List<Number>> tempRows = new ArrayList<List<Number>>();
			int valueSize = BasicFactory.getJSONArraySize(dataValues);
			if (valueSize > 0) {
				int rowSize = BasicFactory.getJSONArraySize((JSONArray) BasicFactory.getArrayItem(dataValues, 0));
				for (int i = 0; i < rowSize; i++) {
					List<Number> tmpRow = new ArrayList<Number>();
					tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 0, i)));
					tmpRow.add(parseObjectAsDouble(getObjectFrom2DArray(dataValues, 1, i)));
					tempRows.add(tmpRow);
				}
			}
			rows = tempRows;
		}

	}

}

package com.qualara.ac.output.tse.util;

import com.qualara.ac.output.tse.input.Clusters;
import com.qualara.ac.output.tse.input.TSEOutputJson;
import com.qualara.ac.output.tse.settings.TSEOutputSettings;
import com.qualara.ac.output.xmldata.statxml.StatXML;
import com.qualara.ac.output.xmldata.statxml.datamodel.Field;
import com.qualara.ac.output.xmldata.statxml.datamodel.Value;
import com.qualara.ac.outputcommon.timeseries.data.TSDPOutput;
import com.qualara.ac.outputdeprecated.common.ParameterTuple;
import com.qualara.ac.outputdeprecated.common.data.TSHelper;
import com.qualara.ac.outputdeprecated.common.data.TimeFormat;
import com.qualara.ac.outputdeprecated.common.data.field.OutputDataModelField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Converts between short series names and original series names for time
 * series model output.
 */

public class SeriesNameHandler {
    /**
     * Metric field.
     */
    private static OutputDataModelField metricField;

    /**
     * Dimensions field list,which is in the same sequence as series hierarchy.
     */
    private static List<OutputDataModelField> dimFieldList;

    /**
     * All state here is static and shared. initHandler must run before any lookup, and each call
     * replaces the previous state.
     */
    private static Map<String, String[]> nameConvertor;
    private static TSHelper tsHelper;

    /**
     * Initialize the parameters for the series name handler,such as dimension
     * and metric fields.
     * 
     * @param fields
     *            Fields defined in data model.
     * @param tsdpOutput
     *            The data preparation output.
     * @param requestVisParaMap
     *            The map of visualization parameters.
     */
    public static void initHandler(List<OutputDataModelField> fields,
            TSDPOutput tsdpOutput,
            Map<String, List<ParameterTuple>> requestVisParaMap,
            TSEOutputJson tseOutputJson, TSEOutputSettings tseOutputSettings,
            StatXML statsxml) {
        // Reset so that fields from an earlier init do not carry over. The metric stays null if no
        // field name matches.
        metricField = null;
        dimFieldList = new ArrayList<OutputDataModelField>();
        for (OutputDataModelField field : fields) {
            if (field.getName().equals(
                    tsdpOutput.getFieldName().getMetricFieldName())) {
                metricField = field;
            }
        }
        // Dimensions are appended in the order of the dimension name list, the series hierarchy.
        // A null list is treated as empty.
        if (tsdpOutput.getFieldName().getDimFieldNameList() != null) {
            for (String dimName : tsdpOutput.getFieldName().getDimFieldNameList()) {
                for (OutputDataModelField field : fields) {
                    if (field.getName().equals(dimName)) {
                        dimFieldList.add(field);
                    }
                }
            }
        }
        // This needs dimFieldList and metricField set above, and an empty converter, because
        // requiredSeriesNameList decodes names through getOriginalName.
        nameConvertor = new HashMap<String, String[]>();
        nameConvertor = requiredSeriesNameList(requestVisParaMap, tseOutputJson);
        tsHelper = getTSHelper(tsdpOutput, tseOutputSettings, statsxml);
    }

    /**
     * To determine whether the given series name has already included in
     * required series list.
     * 
     * @param seriesName
     *            Series name.
     * @return true if the series name exist,otherwise false.
     */
    public static boolean containSeriesName(String seriesName) {
        return nameConvertor.containsKey(seriesName);
    }

    /**
     * Builds a short name from value indexes: each dimension index followed by "-", then the
     * metric index. Dimension values matched at 2 and 0 with metric at 1 give "2-0-1". A value not
     * found adds nothing, so its position is lost. The last array element is always read as the
     * metric.
     */
    public static String getSeriesName(String[] originalName) {
        String result = "";
        for (int i = 0; i < originalName.length - 1; i++) {
            String dimName = originalName[i];
            // For dimension, the sequence is the same with dimension hierarchy
            OutputDataModelField dimField = dimFieldList.get(i);
            for (int j = 0; j < dimField.getValueList().size(); j++) {
                if (dimField.getValueList().get(j).getValue().equals(dimName)) {
                    result = result + j + "-";
                    break;
                }

            }
        }
        // the last one is metric field
        String metricName = originalName[originalName.length - 1];
        for (int i = 0; i < metricField.getValueList().size(); i++) {
            if (metricField.getValueList().get(i).getValue().equals(metricName)) {
                result = result + i;
                break;
            }
        }

        return result;
    }

    /**
     * To get the original series name of the given short series name.
     * 
     * @param seriesName
     *            Short series name, made of value indexes separated by "-"
     * @return The array of original series name: the dimension values
     *         followed by the metric value
     */
    public static String[] getOriginalName(String seriesName) {
        // Names not in the converter are decoded by index, so "2-0-1" maps to value 2 of the first
        // dimension, value 0 of the second, and metric value 1. The split must have one part per
        // dimension plus one for the metric.
        if (!nameConvertor.containsKey(seriesName)) {
            String[] seriesNameSplit = seriesName.split("-");

            List<String> result = new ArrayList<String>();
            for (int i = 0; i < dimFieldList.size(); i++) {

                result.add(dimFieldList.get(i).getValueListAsString()[Integer
                        .valueOf(seriesNameSplit[i])]);

            }

            int j = dimFieldList.size();
            result.add(metricField.getValueListAsString()[Integer
                    .valueOf(seriesNameSplit[j])]);
            String[] resultArray = new String[result.size()];
            return result.toArray(resultArray);
        } else {
            return nameConvertor.get(seriesName);
        }
    }

    /**
     * To calculate series names list that are needed by required series
     * visualizations.
     * 
     * 
     * @param requestVisParaMap
     *            The map of visualization parameters.
     * @return The converter map between short series name and original name
     */
    @SuppressWarnings("unchecked")
    static Map<String, String[]> requiredSeriesNameList(
            Map<String, List<ParameterTuple>> requestVisParaMap,
            TSEOutputJson tseOutputJson) {
        Map<String, String[]> result = new HashMap<String, String[]>();
        for (String paraMapName : requestVisParaMap.keySet()) {
            Map<ParameterTuple.ParameterKey, Object> visParaMap = ParameterTuple
                    .parse(requestVisParaMap.get(paraMapName));
            String visName = (String) visParaMap.get(ParameterTuple.ParameterKey.vis_clazz);
            if (!visName.equalsIgnoreCase("singleSeries")
                    || !visName
                            .equalsIgnoreCase("pairsSeries")
                    || !visName
                            .equalsIgnoreCase("cluster")
                    || !visName
                            .equalsIgnoreCase("seriesCluster")) {
                continue;
            }
            Map<ParameterTuple.ParameterKey, Object> para = ParameterTuple
                    .parse(requestVisParaMap.get(visName));
            String[] seriesList = (String[]) para
                    .get(ParameterTuple.ParameterKey.seriesList);
            if (seriesList != null) {
                for (String series : seriesList) {
                    result.put(series, getOriginalName(series));
                }
            }
            String[] pairsList = (String[]) para
                    .get(ParameterTuple.ParameterKey.pairsList);
            if (pairsList != null) {
                for (String pairs : pairsList) {
                    // Each pair is written "a,b", and both members are registered.
                    String[] pairsSplit = pairs.split(",");
                    result.put(pairsSplit[0], getOriginalName(pairsSplit[0]));
                    result.put(pairsSplit[1], getOriginalName(pairsSplit[1]));
                }
            }

            String[] clusterList = (String[]) para
                    .get(ParameterTuple.ParameterKey.clusterList);
            if (clusterList != null) {
                for (String cluster : clusterList) {
                    // Cluster labels are matched against the clusters in the output JSON, and
                    // every series of a matching cluster is registered.
                    List<Clusters> clusterListInTseJson = tseOutputJson
                            .getClusters();
                    for (Clusters clusterInTseJson : clusterListInTseJson) {
                        if (cluster
                                .equals(clusterInTseJson.getClusterLabel())) {
                            for (String series : clusterInTseJson
                                    .getAllSeries()) {
                                result.put(series,
                                        getOriginalName(series));
                            }

                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Get the short name for the original series name.
     * 
     * @param seriesName
     *            Series name
     * @return Short series name
     */
    public static String getOriginalShortName(String seriesName) {
        // Returns the full label that tsHelper produces for the given name.
        return tsHelper.getFullLabel(seriesName);
    }

    /**
     * Convert series name to encoded name
     * 
     * @param seriesName
     *            SeriesName
     * @return Encoded name
     */
    public static String getEncodedName(List<String> seriesName) {
        return tsHelper.toEncodedName(seriesName);
    }

    public static TSHelper getTSHelper() {
        return tsHelper;
    }

    /**
     * Get tshelper
     * 
     * @param tsdpOutput
     * @param tseOutputSettings
     * @param statsxml
     * @return tsHelper
     */
    static TSHelper getTSHelper(final TSDPOutput tsdpOutput,
            TSEOutputSettings tseOutputSettings, StatXML statsxml) {
        // This also assigns the static field, so getTSHelper() already sees the new helper while
        // the setters below run.
        tsHelper = new TSHelper();
        tsHelper.setValuesFieldName(tsdpOutput.getFieldName()
                .getValuesFieldName());
        tsHelper.setDateTimeFormat(tsdpOutput.getOutput().getTimeFormat());
        tsHelper.setTimeField(tsdpOutput.getSettings().getDateTimeField());
        String outputInterval = tsdpOutput.getSettings().getOutputInterval();
        // A null output interval is treated as standard time.
        tsHelper.setNonStdTime(outputInterval == null ? false : outputInterval
                .equals("CYCLIC_PERIOD"));
        tsHelper.setTimeZone(tseOutputSettings.getTimeZone());
        tsHelper.setLocale(tseOutputSettings.getClientLocale());
        TimeFormat timeFormat = TimeFormat.valueOf(tsdpOutput.getOutput()
                .getTimeFormat());
        tsHelper.setDateTimePattern(tseOutputSettings
                .getDateTimeFormat(timeFormat));
        // Cycle and period fields are set only for cyclic time.
        if (tsHelper.isNonStdTime()) {
            tsHelper.setCycleFieldList(tsdpOutput.getSettings()
                    .getCyclicFieldList());
            tsHelper.setPeriodField(tsdpOutput.getSettings().getPeriodField());
        }
        setFieldForTsHelper(tsdpOutput, tseOutputSettings, statsxml);
        return tsHelper;
    }

    /**
     * Set the dimension and metric fields as values for the tsHelper.
     * 
     * @param tsdpOutput
     * @param tseOutputSettings
     * @param statsxml
     */
    private static void setFieldForTsHelper(TSDPOutput tsdpOutput,
            TSEOutputSettings tseOutputSettings, StatXML statsxml) {

        List<Field> fields = statsxml.getDataModel().getFieldList();
        String metricFieldName = tsdpOutput.getFieldName().getMetricFieldName();
        List<String> dimFieldNames = tsdpOutput.getFieldName()
                .getDimFieldNameList();
        // A null dimension list is treated as empty.
        if (dimFieldNames == null)
            dimFieldNames = new ArrayList<String>();
        Map<String, List<String>> dimFieldNamesMap = new HashMap<String, List<String>>();
        Map<String, Field.Field_Storage> dimFieldTypeMap = new HashMap<String, Field.Field_Storage>();
        boolean encodedSeriesID = tsdpOutput.getSettings()
                .isEncodeSeriesID();
        tsHelper.setEncodedSeriesID(encodedSeriesID);
        for (Field field : fields) {
            String name = field.getName();
            Iterator<Value> values = null;
            Field.Field_Storage storage = null;
            if (name.equals(metricFieldName)) {
                // With encoded series IDs, values and storage come from the base field instead of
                // the field itself.
                if (encodedSeriesID) {
                    values = field.getBaseField().getValueList().iterator();
                    storage = field.getBaseField().getStorage();
                } else {
                    values = field.getValueList().iterator();
                    storage = field.getStorage();
                }
                List<String> metrics = new ArrayList<String>();
                while (values.hasNext()) {
                    Value current = values.next();
                    metrics.add(current.getValue());
                }
                tsHelper.setMetricFieldNames(metrics);
                tsHelper.setMetricFieldName(name);
                tsHelper.setMetricFieldType(storage);
            } else if (dimFieldNames.contains(name)
                    || !name.equals(tsHelper.getValuesFieldName())) {
                if (encodedSeriesID) {
                    values = field.getBaseField().getValueList().iterator();
                    storage = field.getBaseField().getStorage();
                } else {
                    values = field.getValueList().iterator();
                    storage = field.getStorage();
                }
                List<String> dimensions = new ArrayList<String>();
                while (values.hasNext()) {
                    Value current = values.next();
                    dimensions.add(current.getValue());
                }
                dimFieldNamesMap.put(name, dimensions);
                dimFieldTypeMap.put(name, storage);
            }
        }

        tsHelper.setDimsions(dimFieldNamesMap);
        // This is the configured list, while the value and type maps may hold more fields than it
        // names.
        tsHelper.setDimFieldNames(dimFieldNames);
        tsHelper.setDimensionsTypeMap(dimFieldTypeMap);
    }
}

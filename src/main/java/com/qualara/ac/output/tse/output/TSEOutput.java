package com.qualara.ac.output.tse.output;

import com.ibm.json.java.JSONObject;
import com.qualara.ac.output.tse.input.TSEOutputJson;
import com.qualara.ac.output.tse.input.TSEUnivariateContent;
import com.qualara.ac.output.tse.settings.TSEOutputSettings;
import com.qualara.ac.output.tse.util.FormattedTimePoint;
import com.qualara.ac.output.tse.util.SeriesNameHandler;
import com.qualara.ac.output.tse.util.TSEResourceLoader;
import com.qualara.ac.output.xmldata.pmml.PMML;
import com.qualara.ac.output.xmldata.statxml.StatXML;
import com.qualara.ac.outputcommon.timeseries.data.TSDPDataQuality;
import com.qualara.ac.outputcommon.timeseries.data.TSDPOutput;
import com.qualara.ac.outputcommon.timeseries.data.TSDPStdTimeInnerOutput;
import com.qualara.ac.outputdeprecated.aobase.OutputDataObject;
import com.qualara.ac.outputdeprecated.aobase.OutputLocalizationProcessor;
import com.qualara.ac.outputdeprecated.common.ExtractorBase;
import com.qualara.ac.outputdeprecated.common.FieldsHandler;
import com.qualara.ac.outputdeprecated.common.LocalizationProcessorBase;
import com.qualara.ac.outputdeprecated.common.Notification;
import com.qualara.ac.outputdeprecated.common.ParameterTuple;
import com.qualara.ac.outputdeprecated.common.ResourceLoaderBase;
import com.qualara.ac.outputdeprecated.common.TableGenerator;
import com.qualara.ac.outputdeprecated.common.data.TimeFormat;
import com.qualara.ac.outputdeprecated.common.data.field.OutputDataModelField;
import com.qualara.analyticframework.api.pull.RecordIterator;
import com.qualara.datamodel.DataModel;
import com.qualara.datarecord.DataVal;
import com.qualara.datarecord.Record;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Main class for all out put views
 */
public class TSEOutput extends OutputDataObject {
	private Logger log = Logger.getLogger(TSEOutput.class);
	private Map<String, InputStream> univariateContentList;
	private Map<String,TSEUnivariateContent> realUnivariateContentList;
  private StatXML tseStatXML;
  private PMML clusterPMML;
  private StatXML clusterStatXML;
  private TSEOutputJson tseOutputJson;
  private TSDPOutput tsdpOutput;
  private DataModel inputDataModel; 
  private RecordIterator inputRecordIter;
  private TSEOutputSettings tseOutputSettings;
  private Notification notification;
  private Map<String, TSDPDataQuality> tsdpDataQualityMap;
  /**
   * Stays null until getStatsJson has run.
   */
  private List<String> formattedTimePoint;
  private HashMap<String, DataVal> sourceData;
  /**
   * Stays null until getStatsJson has run.
   */
  private List<OutputDataModelField> fields;

	public TSEOutput(StatXML tseStatXML, PMML clusterPMML, StatXML clusterStatXML,
	                 TSEOutputJson tseOutputJson, TSDPOutput tsdpOutput,
	                 Map<String, InputStream> univariateContentList,
	                 DataModel inputDataModel, RecordIterator inputRecordIter,
	                 TSEOutputSettings tseOutputSettings, Map<String, TSDPDataQuality> tsdpDataQualityMap,
	                 Notification notification) {
	  this.tseStatXML = tseStatXML;
	  this.clusterPMML = clusterPMML;
	  this.clusterStatXML = clusterStatXML;
	  this.tseOutputJson = tseOutputJson;
	  this.tsdpOutput = tsdpOutput;
	  this.univariateContentList = univariateContentList;
	  this.inputDataModel = inputDataModel;
	  this.inputRecordIter = inputRecordIter;
	  this.tseOutputSettings = tseOutputSettings;
	  this.tsdpDataQualityMap = tsdpDataQualityMap;
	  this.notification = notification;
	  this.realUnivariateContentList = new HashMap<String, TSEUnivariateContent>();
	}

  /**
   * @return time series specification
   */
  public StatXML getTseStatXML() {
    return tseStatXML;
  }
  
  /**
   * @return cluster PMML
   */
  public PMML getClusterPMML() {
    return clusterPMML;
  }

  /**
   * @return cluster statistics XML
   */
  public StatXML getClusterStatXML() {
    return clusterStatXML;
  }
  
  /**
   * @return time series output JSON
   */
  public TSEOutputJson getTseOutputJson() {
    return tseOutputJson;
  }

  /**
   * @return time series data pre-processor output
   */
  public TSDPOutput getTsdpOutput() {
    return tsdpOutput;
  }

  /**
   * @return streams containing univariate content per series
   */
  public Map<String, InputStream> getUnivariateContentList() {
    return univariateContentList;
  }
  
  /**
   * @return input data model 
   */
  public DataModel getInputDataModel() {
    return inputDataModel;
  }
  
  /**
   * @return input record iterator 
   */
  public RecordIterator getInputRecordIter() {
    return inputRecordIter;
  }
  
  /**
   * @return output settings
   */
  public TSEOutputSettings getTseOutputSettings() {
    return tseOutputSettings;
  }
  
  /**
   * @return data quality information
   */
  public Map<String, TSDPDataQuality> getTsdpDataQualityMap() {
    return tsdpDataQualityMap;
  }

  /**
   * @return Notification containing warnings/messages generated in core
   */
  public Notification getNotification() {
    return notification;
  }
 
  /**
   * @return Map containing series names and the corresponding parsed univariate content
   */
  public Map<String, TSEUnivariateContent> getRealUnivariateContentList() {
    return realUnivariateContentList;
  }
  
  /**
   * @return list of all fields in the source data set and in the time series data 
   * pre-processor output
   */
  public List<OutputDataModelField> getFields() {
    return fields;
  }

  /**
   * Whether the time format is a cyclic period, i.e. there are no standard time points
   * @return
   */ 
  public  boolean isNoStdTimePoint() {
  	// Cyclic-period data has no standard time points, so callers should check this before
  	// getDoubleTimePoint or getTimeUnit.
  	return tsdpOutput.getOutput().getTimeFormat().equals("CYCLIC_PERIOD");
  }
	
  /**
   * Time points converted to strings for presentation
   * @return
   */
	public List<String> getFormattedTimePoint() {
		return formattedTimePoint;
	}
	
	/**
   * Time points as real numbers
   * @return
   */
	public List<Double> getDoubleTimePoint() {
		// The cast only holds for standard-time output; for cyclic-period output it throws
		// ClassCastException.
		return ((TSDPStdTimeInnerOutput) tsdpOutput.getOutput()).getTimeVariable();
	} 
	
	/**
   * @return the type of time unit used in the core (one of date|timestamp)
   */
	public String getTimeUnit() {
		String timeFormat = ((TSDPStdTimeInnerOutput) tsdpOutput.getOutput()).getTimeFormat();
		// "time" and "timestamp" both map to "timestamp"; every other format, matched
		// case-insensitively, maps to "date".
		if(timeFormat.equalsIgnoreCase("time") || timeFormat.equalsIgnoreCase("timestamp")){
		  return "timestamp";
		}else{
		  return "date";
		}
	}
	
	/**
	 * Returns the date time output pattern defined in preference
	 * @return
	 */
	public String getDateTimePattern() {
	  // Throws IllegalArgumentException if the format string names no TimeFormat constant.
	  TimeFormat timeFormat = TimeFormat.valueOf(tsdpOutput.getOutput().getTimeFormat());
	  return tseOutputSettings.getDateTimeFormat(timeFormat);
	}
	
	/**
	 * Returns the time zone defined in preference
	 * @return
	 */
	public String getTimeZone() {
	  return tseOutputSettings.getTimeZone();
	}
	
	/**
	 * Parses the univariate content of the series into an object
	 * and returns the resulting object. If multiple invocations requesting the content for the same
	 * series are made, then the resulting object is cached and subsequent invocations will 
	 * return it.
	 * @return TSEUnivariateContent
	 */
	public TSEUnivariateContent getTSEUnivariateContent(String series) {
		// Cached results are returned first, so each stream is parsed at most once.
		if (realUnivariateContentList.containsKey(series)) {
			return realUnivariateContentList.get(series);
		} else if (!univariateContentList.containsKey(series)) {
			return null;
		} 
		
		TSEUnivariateContent seriesContent;
		try {
			// A successful parse consumes the stream; a later call must use the cache.
			seriesContent = TSEUnivariateContent.createTSEUnivariateContent(JSONObject.parse(univariateContentList.get(series)));
			realUnivariateContentList.put(series, seriesContent);
		} catch (IOException e) {
			// A parse failure is logged at debug level only and caches nothing, so the next call
			// retries on the same stream.
			log.debug("Error happened when parse JSON file [" + series + "]");
			log.debug(e.getMessage());
		}
		
		// Null here means the parse failed.
		if (realUnivariateContentList.containsKey(series)) {
			return realUnivariateContentList.get(series);
		} else {
			return null;
		}
	}
	
	/**
	 * Returns the source data
	 * @return
	 */
	public DataVal getSourceData(String series) {
		// The map is built once from the record iterator; the iterator is consumed, so later calls
		// can only read the map.
		if(sourceData == null){
			sourceData = new HashMap<String, DataVal>();
			
			String metricField = tsdpOutput.getFieldName().getMetricFieldName();
			List<String> dimFieldList = tsdpOutput.getFieldName().getDimFieldNameList();
			// A null dimension list is treated as empty.
			if (dimFieldList == null)
				dimFieldList = new ArrayList<String>();
			String valuesField = tsdpOutput.getFieldName().getValuesFieldName();
			List<String> seriesNameList = new ArrayList<String>();
			
			while (inputRecordIter.hasNext()) {
				Record recordValue = (Record) inputRecordIter.next();
				// The list is reused for every record, so it must be cleared before the name is
				// rebuilt.
				seriesNameList.clear();
				for (int i = 0; i < dimFieldList.size(); i++) {
					seriesNameList.add(recordValue.getField(inputDataModel.getFields().getFieldPos(dimFieldList.get(i))).toString());
				}
				// The series name is the dimension values in the dimension list's order, followed by
				// the metric value.
				seriesNameList.add(recordValue.getField(inputDataModel.getFields().getFieldPos(metricField)).toString());
				String seriesNameID = SeriesNameHandler.getSeriesName(seriesNameList.toArray(new String[0]));
				// Records whose name the handler already knows are skipped; the rest store the
				// value field.
				if (!SeriesNameHandler.containSeriesName(seriesNameID)) {
					sourceData.put(seriesNameID, recordValue.getField(inputDataModel.getFields().getFieldPos(valuesField)));
				}
			}
		}
		// Returns null for an unknown series.
		return sourceData.get(series);
	}
		
	/**
	 * @param requestVisParaMap  parameters for the invoked views
	 * @param descriptionVm  template file for the native data model  
	 * @return native data model JSON for stats 
	 */
	public String getStatsJson(String locale, Map<String, List<ParameterTuple>> requestVisParaMap, String descriptionVm) {
		log.debug("Start generate stats json by call getStatsJson()");
		
		FieldsHandler fieldsHandler = new FieldsHandler(tseStatXML);
		// Pre-processor fields are merged only when that data model exists.
		if(tsdpOutput.getInnerUsedInfo().getDataModel()!=null) {
		  fieldsHandler.mergeDPDataModel(tsdpOutput.getInnerUsedInfo().getDataModel().getFieldList());
		}
		// fields must be set before the handler is initialised and before views are created, since
		// both read it.
		fields = fieldsHandler.getFields();
		
		// Views call SeriesNameHandler, so it must be initialised before any view is built.
		SeriesNameHandler.initHandler(fields, tsdpOutput, requestVisParaMap, tseOutputJson, tseOutputSettings, tseStatXML);
		// Generate the formatted time points which will be displayed in different views
		TimeFormat timeFormat = TimeFormat.valueOf(tsdpOutput.getOutput().getTimeFormat());
		// Views read formattedTimePoint, so it must be filled before the view loop runs.
		formattedTimePoint = FormattedTimePoint.formattedTimePoint(tsdpOutput, tseOutputSettings.getDateTimeFormat(timeFormat), getTimeZone());

		LocalizationProcessorBase process = new OutputLocalizationProcessor(locale);
		ResourceLoaderBase loader = this.getResourceLoader();
		TableGenerator tableGen = new TableGenerator(process, loader);
		
		// generate json for different views
		Map<String, String> statsJsonMap = new HashMap<String, String>();
		for (String visName : requestVisParaMap.keySet()) {
			if(log.isDebugEnabled()){
				log.debug("Genereate json " + visName);
			}
			Map<ParameterTuple.ParameterKey, Object> visParaMap = ParameterTuple.parse(requestVisParaMap.get(visName));
			String artifact = (String) visParaMap.get(ParameterTuple.ParameterKey.vis_clazz);
			try {
				// create view using Java reflection
				ExtractorBase extractor = (ExtractorBase) Class.forName(CLAZZ_NAMESPACE + artifact).getDeclaredConstructor(TSEOutput.class).newInstance(this);
				if (extractor.Validate()) {
					// The template path is the template folder plus the class name plus ".vm".
					String json = extractor.Generator(tableGen, this.Template_Path() + artifact + ".vm", requestVisParaMap.get(visName));
					statsJsonMap.put(visName, json);
				} else {
					if(log.isDebugEnabled()){
						log.debug("Validate failed" + visName);
					}
				}
			} catch (IllegalAccessException e) {
				log.info(e.getMessage(), e);
			} catch (InstantiationException e) {
				log.info(e.getMessage(), e);
			} catch (ClassNotFoundException e) {
				log.info(e.getMessage(), e);
			} catch (Exception e) {
				// Any failure in one view is logged at info level and skipped; other views still
				// render and the failed view has no entry.
				log.info(e.getMessage(), e);
			}
		}
		// Create the native data model
		com.qualara.ac.outputdeprecated.common.DataModel dataModel = new com.qualara.ac.outputdeprecated.common.DataModel(fields, tseStatXML == null ? null : tseStatXML.getDataModel().getFieldFormats());
		// A view requested under the name "dataModel" is overwritten here.
		statsJsonMap.put("dataModel", dataModel.generateDataModel());
    return tableGen.Generator(Template_Path() + descriptionVm,
        statsJsonMap);
	}
	
	public String getSummaryInsightId(){
	  return null;
	}
	
	protected String Template_Path() {
	  return "com/qualara/ac/output/tse/vm/";
	}

	protected ResourceLoaderBase getResourceLoader() {
    return new TSEResourceLoader();
  }
	
	
	/**
	 * Must match this class's package, or reflective view creation fails.
	 */
	static final String CLAZZ_NAMESPACE = "com.qualara.ac.output.tse.output."; 
}

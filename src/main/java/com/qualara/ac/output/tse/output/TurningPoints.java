package com.qualara.ac.output.tse.output;

import com.qualara.ac.output.tse.input.TSEUnivariateContent;
import com.qualara.ac.output.tse.util.SeriesNameHandler;
import com.qualara.ac.outputdeprecated.common.ExtractorBase;
import com.qualara.ac.outputdeprecated.common.ParameterTuple;
import com.qualara.ac.outputdeprecated.common.TableGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turning Points class for the "Turning Points" view 
 */
public class TurningPoints implements ExtractorBase {

  private TSEOutput tseOutput;
  TSEUnivariateContent seriesContent;
  // The series for which this view is displayed
  private String series;
  
  public TurningPoints(TSEOutput tseOutput, String series, TSEUnivariateContent seriesContent) {
    this.tseOutput = tseOutput;
    this.series = series;
    this.seriesContent = seriesContent;
  }
  
  /**
   * Generate all the parameters that will be used in UI view
   * 
   * @return parameters
   */
  private Map<String, Object> getOutput() {
    Map<String,Object> output = new HashMap<String,Object>();

    // Turning points converted to formatted time points.
    // List index starts with 0	
    List<Object> formattedTimePointForTurningPoints = new ArrayList<Object>();
    // The time index values for which the estimated trend is changed.
    for (Integer point : seriesContent.getAutomaticExploration().getTrendDetail().getTurningPoints()) {
      // An index past the end of the formatted time points is shown as a placeholder, so an
      // out-of-range index does not throw.
      if (point >= tseOutput.getFormattedTimePoint().size()) {
    	// Indices beyond the formatted time points get the "Unexpected Time Index" string.
        formattedTimePointForTurningPoints.add("Unexpected Time Index");
      } else {
        // Assumes formattedTimePoint is set and that indices are non-negative; a negative index
        // throws.
        formattedTimePointForTurningPoints.add(tseOutput.getFormattedTimePoint().get(point));
      }
    }
    output.put("formattedTimePoint", formattedTimePointForTurningPoints);
    // Estimated relative trend change between the neighbouring turning points
    output.put("tpRelativeChange", seriesContent.getAutomaticExploration().getTrendDetail().getTpRelativeChange());
    // Duration of change between the neighbouring turning points
    output.put("tpDurationOfChange", seriesContent.getAutomaticExploration().getTrendDetail().getTpDurationOfChange());
    // Time units used in the data (month, year, etc.)
    output.put("timeUnits", tseOutput.getTsdpOutput().getOutput().getDateTimeConvertor().getOutputTimeInterval());
    // The series for which the turning points are displayed
    output.put("series", SeriesNameHandler.getOriginalShortName(series));
    
    return output;
  }
 
  /**
   * Invoke a velocity template to generate the UI for the current object
   */
  @Override
  public String Generator(TableGenerator tablegenerator, String path, List<ParameterTuple> parameters) {
    return tablegenerator.Generator(path, getOutput());
  }

  /**
   * Returns if current object can generate result
   */
  @Override
  public boolean Validate() {
    try {
		// Display this view only if Turning Points are present
		if (seriesContent.getAutomaticExploration().getTrendDetail().getTurningPoints().size() == 0) {
		    return false;
		}
		// Throws NullPointerException when the pre-processor settings are missing
		tseOutput.getTsdpOutput().getSettings().getInputInterval();
    } catch (NullPointerException e) {
      return false;
    }
      
    return true;
  }
  
}

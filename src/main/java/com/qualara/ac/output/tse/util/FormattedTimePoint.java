/*
 * Turns the time variable of a time series data preparation output into one display string per
 * time point. Cyclic-period output is decoded into cyclic times through DPTimeHelper. Any other
 * output holds numeric times that are formatted with the given pattern in the given time zone.
 */
package com.qualara.ac.output.tse.util;

import com.ibm.json.java.JSONObject;
import com.qualara.ac.outputcommon.timeseries.data.TSDPNonStdTimeInnerOutput;
import com.qualara.ac.outputcommon.timeseries.data.TSDPOutput;
import com.qualara.ac.outputcommon.timeseries.data.TSDPStdTimeInnerOutput;
import com.qualara.ac.outputdeprecated.common.data.CycTime;
import com.qualara.ac.outputdeprecated.common.data.DPNonStdTimeValue;
import com.qualara.ac.outputdeprecated.common.data.DPTimeHelper;
import com.qualara.ac.outputdeprecated.common.data.TimeFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class FormattedTimePoint {
	public static List<String> formattedTimePoint(final TSDPOutput tsdpOutput, String dateTimePattern, String timeZone){
		List<String> resultTimeList = new ArrayList<String>();
		if (tsdpOutput.getOutput().getTimeFormat().equals("CYCLIC_PERIOD")){
			// The anonymous adapter casts the output to the non-standard inner type, so it assumes
			// CYCLIC_PERIOD output always uses that type.
			List<CycTime<Integer>> cycTimeList =  new DPTimeHelper().getNonStdTimeValue(new DPNonStdTimeValue() {

				@Override
				public JSONObject getTimeVariable() {
					return ((TSDPNonStdTimeInnerOutput)tsdpOutput.getOutput()).getTimeVariable();
				}

				@Override
				public List<String> getCyclicFieldList() {
					return tsdpOutput.getSettings().getCyclicFieldList();
				}
			});
			for (CycTime<Integer> cycTime : cycTimeList){
				resultTimeList.add(cycTime.toString());
			}
		}
		else{
			List<Double> timeList = ((TSDPStdTimeInnerOutput)tsdpOutput.getOutput()).getTimeVariable();
			SimpleDateFormat f = new SimpleDateFormat();
			f.setTimeZone(TimeZone.getTimeZone(timeZone));
			f.applyPattern(dateTimePattern);
			Calendar cal = Calendar.getInstance();
			for (Double time : timeList){
				// Date values count days since the epoch, so 1.5 becomes 129,600,000 ms. Other
				// formats count seconds, and an unknown format name makes valueOf throw.
				if (TimeFormat.valueOf(tsdpOutput.getOutput().getTimeFormat()).equals(TimeFormat.date)){
					cal.setTimeInMillis((long) (time * 24 * 3600 * 1000));
				}
				else
					cal.setTimeInMillis((long) (time * 1000));
				resultTimeList.add(f.format(cal.getTime()));
			}
		}
		return resultTimeList;
	}
}

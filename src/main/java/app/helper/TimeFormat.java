/*
 * Formats the current time with a given pattern, and turns past millisecond timestamps into
 * relative-age text or a coarse age bucket from 1 to 4.
 */
package app.helper;

import android.annotation.SuppressLint;
import android.content.res.Resources;

import com.tormedex.AppContext2;
import com.tormedex.lib.utils.ALog;
import com.ishugui.R;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeFormat{
	static String datePattern = "yyyy-MM-dd";
	public static String formatNow(String pattern){
		 SimpleDateFormat sdf=new SimpleDateFormat(pattern);
	     return sdf.format(new Date());
	}
	
	public static String timeAgo(String time) {
        Resources rs = AppContext2.getContext().getResources();
		String result = null;
		try {
			// time must be epoch milliseconds as decimal text. Anything unparsable lands in the
			// catch and returns the unknown-age string.
			long ltime = Long.parseLong(time);
			long now = System.currentTimeMillis();
		 	long oneDay = 1000 * 60 * 60 * 24;
		 	long oneHour = 1000 * 60 * 60;
		 	// Days and leftover hours both truncate. 26 hours elapsed gives day 1, so the text is
		 	// "1" plus the day suffix. 3.5 hours gives day 0 and hour 3. Future times give zero or
		 	// negative counts and fall to the just-now text.
		 	Long day = (now - (ltime)) / oneDay;
		 	Long hour= ((now - (ltime)) % oneDay) / oneHour;
		 	if(day >= 30){
		 		result = rs.getString(R.string.time_long_ago);
		 	}else if(day >= 1){
		 		result = day + rs.getString(R.string.time_day_ago);
		 	}else if(hour >= 1){
		 		result = hour + rs.getString(R.string.time_hours_ago);
		 	}else{
		 		result = rs.getString(R.string.time_just_ago);
		 	}
		} catch (Exception e) {
			ALog.printStackTrace(e);
			result = rs.getString(R.string.time_unknow_ago);
		}
		return result;
	}


	public static int dayBucket(long timestamp){
		int result = 0;
		try {
			long oneDay = 1000 * 60 * 60 * 24;
			Long day = (System.currentTimeMillis() - (timestamp)) / oneDay;
			// With whole days, up to 47h59m elapsed is bucket 1, day values 2–7 are 2, 8–30 are 3,
			// and older is 4. Future timestamps also get 1.
			if(day <= 1){
				result = 1;
			}else if(day <= 7){
				result = 2;
			}else if(day <= 30){
				result = 3;
			}else{
				result = 4;
			}
		} catch (Exception e) {
			ALog.printStackTrace(e);
		}
		return result;
	}
}

/*
 * Formats successes over a total as a two-decimal string; for example, 1 of 3 gives "0.33".
 */
package app.helper;

import java.text.DecimalFormat;

public class RatioFormat {



    public static String formatRatio(int succ,int count){
        DecimalFormat df = new DecimalFormat("0.00");
        double successFlag = (float) succ / (float) count;
        return df.format(successFlag);
    }
}

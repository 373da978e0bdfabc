/*
 * Forwards events to ReportEvents.reportX2Data and adds no logic of its own.
 */
package app.ad.log;

import android.content.Context;

import java.util.HashMap;

public class ReportHelper {

    public static void report(Context context, String event, HashMap<String, String> data) {
        ReportEvents.reportX2Data(context, event, data);
    }
}

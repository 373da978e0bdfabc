/*
 * A callback that receives a ConfigItem together with a ReportInfo for each event.
 */
package app.listener;

import app.model.info.ReportInfo;
import app.model.info.ConfigItem;

public interface EventListener {

    void onEvent(ConfigItem type, ReportInfo ob);
}

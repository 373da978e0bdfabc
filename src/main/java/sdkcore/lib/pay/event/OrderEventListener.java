/*
 * Receives an order event's config and report; OrderRecordManager.onMissOrder calls it.
 */
package sdkcore.lib.pay.event;

import app.model.info.ReportInfo;
import sdkcore.lib.pay.model.OrderConfig;

public interface OrderEventListener {
    void onEvent(OrderConfig config, ReportInfo reportInfo);
}

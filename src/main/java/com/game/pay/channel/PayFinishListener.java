/*
 * Called by a pay channel with the order once payment ends.
 */
package com.game.pay.channel;

import app.config2.PayOrder;

public interface PayFinishListener {
    void onPayFinished(PayOrder payOrder);
}

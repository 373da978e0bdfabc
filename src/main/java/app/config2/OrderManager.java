/*
 * In-memory order book kept in insertion order. PayManager records each order as it is placed, and
 * later queries read the same PayOrder objects, so status changes on those objects show up here.
 * Paid orders the game claims through queryOrderAndNotify go into a consumed set and drop out of
 * fetchOrderList. Nothing is persisted.
 */
package app.config2;

import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import app.listener.EventListener;
import app.listener.ResultListener;
import app.model.info.ConfigItem;
import app.model.info.ReportInfo;
import app.sdk.ad.ui.host.ContextProvider;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONObject;

/**
 * 本机的订单记录：下单时记下（没有订单号的各自记下），结果随订单对象更新；可查已支付、还没领取的订单
 */
public class OrderManager {
    private static final OrderManager INSTANCE = new OrderManager();
    private final Map<String, PayOrder> orders = new LinkedHashMap<>();
    private final Set<PayOrder> consumed = new HashSet<>();

    public interface OrderCallback {
        void onComplete(PayOrder order);
    }

    public static OrderManager getInstance() {
        return INSTANCE;
    }

    public synchronized void record(PayOrder order) {
        // An order without a number gets a "#" key built from the current map size; with two
        // orders stored the key is "#2". A repeated number replaces the earlier order but keeps
        // its place in the order.
        orders.put(TextUtils.isEmpty(order.getOrderNo()) ? "#" + orders.size() : order.getOrderNo(), order);
    }

    public synchronized PayOrder getLegacyOrder(String orderNo) {
        return orders.get(orderNo);
    }

    /** 有订单还没有结果 */
    public synchronized boolean isStatusOutOfRange() {
        for (PayOrder order : orders.values()) {
            // Negative codes count as pending, except -2, which PayManager sets when no channel
            // handles the pay type.
            if (order.getErrorCode() < 0 && order.getErrorCode() != -2) {
                return true;
            }
        }
        return false;
    }

    private static ConfigItem toItem(PayOrder order) {
        return new ConfigItem(order.getOrderNo(), order.getProductName(), order.getErrorCode() == 0,
                order.getPayUrl(), order.getPayType());
    }

    private static ReportInfo toReport(PayOrder order) {
        // The report carries the order number, the device's Android release and the channel as
        // text.
        return new ReportInfo(order.getOrderNo(), Build.VERSION.RELEASE, String.valueOf(order.getChannel()));
    }

    public void pollOrderStatus(String orderNo, EventListener listener) {
        PayOrder order = getLegacyOrder(orderNo);
        // There is no callback when the order is unknown or the listener is null.
        if (order != null && listener != null) {
            listener.onEvent(toItem(order), toReport(order));
        }
    }

    /** 游戏领取一笔订单：已支付的从此不在未发货列表里 */
    public synchronized ConfigItem queryOrderAndNotify(String orderNo) {
        PayOrder order = getLegacyOrder(orderNo);
        if (order != null && order.getErrorCode() == 0) {
            // Unpaid orders are not marked, so they can still be claimed after payment; the item
            // is returned either way.
            consumed.add(order);
        }
        return order == null ? null : toItem(order);
    }

    /** 订单的 JSON，没有该订单时为空串 */
    public String fetchOrderInfo(String orderNo) {
        PayOrder order = getLegacyOrder(orderNo);
        return order == null ? "" : new JSONObject(PayOrder.toMap(order)).toString();
    }

    /** 已支付、还没领取的订单 */
    public synchronized List<ReportInfo> fetchOrderList() {
        List<ReportInfo> list = new ArrayList<>();
        for (PayOrder order : orders.values()) {
            if (order.getErrorCode() == 0 && !consumed.contains(order)) {
                list.add(toReport(order));
            }
        }
        return list;
    }

    /** 查询一笔订单（空订单号时为最近一笔）是否已支付 */
    public void submitOrder(String orderNo, ResultListener listener) {
        PayOrder order = null;
        synchronized (this) {
            if (orderNo == null || orderNo.isEmpty()) {
                // Walks to the end of the insertion-ordered map, leaving the most recently
                // recorded order.
                for (PayOrder o : orders.values()) {
                    order = o;
                }
            } else {
                order = orders.get(orderNo);
            }
        }
        // The listener runs outside the lock, and an unknown order reports not paid with an empty
        // message.
        if (listener != null) {
            boolean paid = order != null && order.getErrorCode() == 0;
            listener.onResult(paid, order == null ? "" : order.getMessage());
        }
    }

    /** 选择支付渠道的对话框；取消时订单以 1（失败）结束 */
    public MessageDialog createDialog(final PayOrder order, final OrderCallback callback) {
        MessageDialog dialog = new MessageDialog(ContextProvider.getInstance().getContext(), "Choose how to pay",
                "Channel A", "Channel B");
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling puts code 1 into the order and reports it, so callback must not be
                // null.
                order.setErrorCode(1);
                callback.onComplete(order);
            }
        });
        return dialog;
    }
}

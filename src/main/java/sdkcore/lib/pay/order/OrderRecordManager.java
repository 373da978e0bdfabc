/*
 * Keeps records of delivered orders in per-table lists inside a singleton, guarded by its monitor,
 * and forwards missed-order reports from the SDK to one listener. Records are added with
 * putRecord, then looked up and removed by transaction number through getAppId. onMissOrder hands
 * each report to the listener, wrapped as an enabled OrderConfig and a ReportInfo.
 */
package sdkcore.lib.pay.order;

import app.model.info.ReportInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import sdkcore.lib.pay.event.OrderEventListener;
import sdkcore.lib.pay.model.OrderConfig;
import sdkcore.lib.pay.model.OrderRecord;

/**
 * 已发货（已支付且已交给游戏）订单的记录；SDK 报来的补单交给监听，它只为有记录的订单报告完成
 */
public class OrderRecordManager {
    private static final OrderRecordManager INSTANCE = new OrderRecordManager();
    /**
     * Maps a table name to its records in insertion order; a table's list is created by its first
     * putRecord.
     */
    private final Map<String, List<OrderRecord>> records = new HashMap<>();
    private final Map<String, String> values = new HashMap<>();
    private OrderEventListener orderListener;

    public static OrderRecordManager getInstance() {
        return INSTANCE;
    }

    public void setOrderListener(OrderEventListener listener) {
        this.orderListener = listener;
    }

    public synchronized void putValue(String key, String value) {
        values.put(key, value);
    }

    public synchronized void putRecord(String table, OrderRecord record) {
        List<OrderRecord> list = records.get(table);
        if (list == null) {
            list = new ArrayList<>();
            records.put(table, list);
        }
        list.add(record);
    }

    /** 表里交易号为 transNo 的记录，没有时为 null */
    public synchronized OrderRecord findCallback(String table, String transNo) {
        // Scans the lists in HashMap order and returns the first record whose getAppId equals
        // transNo; records without a transaction number never match, and a null transNo finds
        // nothing.
        for (List<OrderRecord> list : records.values()) {
            for (OrderRecord record : list) {
                if (record.getAppId() != null && record.getAppId().equals(transNo)) {
                    return record;
                }
            }
        }
        return null;
    }

    public synchronized void removeFromList(String table, String transNo) {
        for (List<OrderRecord> list : records.values()) {
            // Walks each list backwards, so removing at i never shifts an element still to be
            // visited. With matches at 0 and 1, index 1 goes first and then 0, whereas a forward
            // walk would skip the second. Every matching record is removed, not only the first.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (transNo != null && transNo.equals(list.get(i).getAppId())) {
                    list.remove(i);
                }
            }
        }
    }

    public synchronized void removeCallback(String table, String transNo) {
        // Calls removeFromList while holding the same monitor, which Java allows because the lock
        // is reentrant.
        removeFromList(table, transNo);
    }

    /** SDK 报来的补单 */
    public void onMissOrder(String transNo) {
        if (orderListener != null) {
            // The transaction number goes first into ReportInfo, followed by two empty strings;
            // with no listener set, the report is dropped.
            orderListener.onEvent(new OrderConfig(true), new ReportInfo(transNo, "", ""));
        }
    }
}

/*
 * Asks the server for missed orders, hands them to the game and reports what happens to them.
 * queryMissOrders posts device, version and account parameters to the miss-order endpoint. Its
 * parser passes the returned array to handleOrderResults, which builds OrderResultInfo objects,
 * reports them, stores their transaction numbers and gives the list to the handler. The stored
 * transNos list is the state the methods share: storeTransNos replaces it and hasMatchingTransNo
 * checks incoming numbers against it. sendCompleteOrder and reportOrderEvent both flatten a list
 * with joinTransNos and do nothing when that gives an empty result.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.params.AdParams2;
import com.vivo.unionsdk.ServerConfig;
import com.vivo.unionsdk.auth.AccountManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.report.ReportParams;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.LoadFailure;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissOrderManager {
    /**
     * Supplies the package name, device ids and version for every request, so it must be set
     * before any method that sends something.
     */
    private Context context;
    /**
     * When this is null, handleOrderResults returns without parsing, reporting or storing
     * anything.
     */
    private MissOrderEventHandler missOrderHandler;
    /**
     * Holds the latest batch handed to the handler; it is final and is cleared and refilled in
     * place rather than reassigned.
     */
    private final List<String> transNos = new ArrayList<>();

    public MissOrderManager(Context context, MissOrderEventHandler missOrderHander) {
        this.context = context;
        this.missOrderHandler = missOrderHander;
    }

    /**
     * Appends only non-empty entries and puts a separator before every entry except the first one
     * appended, so skipped entries leave no doubled separator: ["a", "", "b"] becomes "a",
     * separator, "b". The limit counts positions looked at, not entries appended. A null or empty
     * list gives null, and a list whose first 100 entries are all empty gives "".
     */
    private String joinTransNos(List<String> transNos) {
        if (transNos != null && !transNos.isEmpty()) {
            // At most the first 100 entries are joined
            int count = Math.min(transNos.size(), 100);
            StringBuffer buffer = new StringBuffer();

            for (int i = 0; i < count; i++) {
                if (!TextUtils.isEmpty(transNos.get(i))) {
                    if (buffer.length() > 0) {
                        buffer.append(HexDecryptUtils.decrypt(new byte[]{}, 88));
                    }

                    buffer.append(transNos.get(i));
                }
            }

            return buffer.toString();
        } else {
            return null;
        }
    }

    /**
     * Reports whether the given list shares at least one element with the stored batch. It is
     * false when either list is null or empty, and any exception from the comparison is logged and
     * also treated as no match.
     */
    public boolean hasMatchingTransNo(List<String> transNos) {
        if (this.transNos.size() != 0 && transNos != null && transNos.size() != 0) {
            boolean isSame;
            try {
                isSame = !Collections.disjoint(transNos, this.transNos);
            } catch (Exception e) {
                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 25), HexDecryptUtils.decrypt(new byte[]{}, 17), e);
                return false;
            }

            return isSame;
        } else {
            return false;
        }
    }

    /**
     * Nothing is sent when joining gives null or "". Otherwise one command carries at most 100
     * joined numbers, routed by the host package name.
     */
    public void sendCompleteOrder(List<String> transNos) {
        String value = joinTransNos(transNos);
        if (!TextUtils.isEmpty(value)) {
            SendCompleteOrderCommand command = new SendCompleteOrderCommand();
            command.setParams(value);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
        }
    }

    /**
     * A null argument leaves the stored batch as it is, while an empty list clears it. Exceptions
     * while copying are logged, not rethrown.
     */
    public void storeTransNos(List<String> transNos) {
        if (transNos != null) {
            try {
                this.transNos.clear();
                this.transNos.addAll(transNos);
            } catch (Exception e) {
                LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 26), Base64DecryptUtils.decrypt(new byte[]{}, 37), e);
            }
        }
    }

    public void reportOrderEvent(List<String> transNos, String eventDesc) {
        String value = joinTransNos(transNos);
        // Returning here means no report goes out without at least one transaction number.
        if (TextUtils.isEmpty(value)) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // Device ids, SDK version, a fixed value, the package name, the model, the joined numbers,
        // the account name and the event description all go into one flat string map.
        ReportParams.addDeviceIds(params, context);
        String sdkVer = Helpers.formatPackageVersion(context);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 198), sdkVer);

        params.put(HexDecryptUtils.decrypt(new byte[]{}, 77), Base64DecryptUtils.decrypt(new byte[]{}, 255));

        String pkgName = context.getPackageName();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 168), pkgName);

        // The IMEI is added only below API level 29, since from Android 10 the platform restricts
        // ordinary apps from reading it. On newer devices the key is simply absent.
        if (Build.VERSION.SDK_INT < 29) {
            String imei = Device.getImei(context);
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 247), imei);
        }

        String model = Device.getProductName();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 129), model);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 2), value);
        // The account name comes from cookie data parsed for the order-info URL, and it is left
        // out when that gives null.
        AdParams2 ads = CookieHelper.parseOrderInfo(ServerConfig.ORDER_INFO_URL);
        if (ads != null) {
            String accountName = ads.getDescOrTitle();
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 3), accountName);
        }

        params.put(HexDecryptUtils.decrypt(new byte[]{}, 131), eventDesc);
        // The request runs asynchronously, so this method returns before it finishes. The response
        // body is ignored: the parser returns an empty DataResponse and both callbacks only log.
        DataLoader.load(ServerConfig.REPORT_ORDER_URL, params,
                new DataLoadListener() {
                    @Override
                    public void onDataLoadSucceeded(DataResponse response) {
                        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 237));
                    }

                    @Override
                    public void onDataLoadFailed(LoadFailure failure) {
                        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 89), HexDecryptUtils.decrypt(new byte[]{}, 185));
                    }
                },
                new DataParser() {
                    @Override
                    public DataResponse parseData(JSONObject json) {
                        return new DataResponse();
                    }
                });
    }

    /**
     * Sends a parameterless query command through the same singleton client as sendCompleteOrder,
     * addressed by package name.
     */
    public void queryOrders() {
        QueryOrderCommand command = new QueryOrderCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
    }

    /**
     * Builds the same kind of device and version map as reportOrderEvent, adds the state value,
     * and takes the account from AccountManager instead of the cookie helper.
     */
    public void queryMissOrders(String eventId, String state) {
        HashMap<String, String> params = new HashMap<>();
        ReportParams.addDeviceIds(params, context);
        String sdkVer = Helpers.formatPackageVersion(context);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 81), sdkVer);

        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 6), HexDecryptUtils.decrypt(new byte[]{}, 80));

        String pkgName = context.getPackageName();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 222), pkgName);

        if (Build.VERSION.SDK_INT < 29) {
            String imei = Device.getImei(context);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 4), imei);
        }

        String model = Device.getProductName();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 143), model);
        AdParams2 ads = AccountManager.getInstance().getAccountInfo();
        if (ads != null) {
            String accountName = ads.getDescOrTitle();
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 191), accountName);
        }

        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 86), state);
        // The work happens in the parser rather than the success callback. The parser returns null
        // on every path, so the callbacks receive no parsed object.
        DataLoader.load(ServerConfig.QUERY_MISS_ORDER_URL, params,
                new DataLoadListener() {
                    @Override
                    public void onDataLoadSucceeded(DataResponse response) {
                        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 211), Base64DecryptUtils.decrypt(new byte[]{}, 49));
                    }

                    @Override
                    public void onDataLoadFailed(LoadFailure failure) {
                        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 5));
                    }
                },
                new DataParser() {
                    @Override
                    public DataResponse parseData(JSONObject json) throws JSONException {
                        JSONArray data = json.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 163));
                        if (data == null) {
                            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 172), Base64DecryptUtils.decrypt(new byte[]{}, 29));
                            return null;
                        }

                        // The array is turned back into a string and parsed again by
                        // handleOrderResults, which is also public and can take a raw JSON array
                        // string directly.
                        handleOrderResults(data.toString());
                        return null;
                    }
                });
    }

    /**
     * Each array element must be an object holding the three keys read below. A missing key throws
     * JSONException, which drops the whole batch: nothing is reported, stored or passed to the
     * handler, even for elements that parsed earlier.
     */
    public void handleOrderResults(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (missOrderHandler != null) {
            try {
                List<OrderResultInfo> orders = new ArrayList<>();
                List<String> transNos = new ArrayList<>();
                JSONArray jsonArr = new JSONArray(data);
                StringBuilder builder = new StringBuilder();

                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonObj = (JSONObject) jsonArr.get(i);
                    OrderResultInfo resultInfo = new OrderResultInfo.Builder()
                            .cpOrderNumber(jsonObj.getString(HexDecryptUtils.decrypt(new byte[]{}, 248)))
                            .transNo(jsonObj.getString(HexDecryptUtils.decrypt(new byte[]{}, 110)))
                            .build();

                    orders.add(resultInfo);
                    transNos.add(resultInfo.getTransNo());
                    // Collects one field per order with separators only between them, so three
                    // orders give v1, separator, v2, separator, v3 as a single report value.
                    builder.append(jsonObj.getString(Base64DecryptUtils.decrypt(new byte[]{}, 216)));
                    if (i < jsonArr.length() - 1) {
                        builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 246));
                    }
                }

                // An empty array ends here, before any report goes out or the stored batch is
                // replaced.
                if (orders.isEmpty()) {
                    return;
                }

                // Order matters. The report goes first, then the batch is stored before the
                // handler runs, so hasMatchingTransNo called during or after process already sees
                // these numbers.
                PayReporter.sendReportWithParams(context, HexDecryptUtils.decrypt(new byte[]{}, 71), new String[]{builder.toString()});
                storeTransNos(transNos);
                missOrderHandler.process(orders);
            } catch (JSONException jsonEx) {
                String message = jsonEx.getMessage();
                LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 22), message);
            }
        }
    }
}

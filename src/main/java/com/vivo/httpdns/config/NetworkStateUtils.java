/*
 * Tracks the current connection kind as one integer code in a static AtomicInteger, and a text
 * label for the network in an AtomicReference. refreshState asks ConnectivityManager for the
 * active NetworkInfo and has classifyNetwork map it to a code. The is*, getState and getStateCode
 * readers report only what the last refreshState or markOther stored, so callers must refresh
 * before they read. refreshNetworkName does the same lookup but stores a label built by
 * resolveNetworkName. describeState and ipToString turn codes and packed IPv4 integers into
 * strings.
 */
package com.vivo.httpdns.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class NetworkStateUtils {

    /**
     * These public codes are what classifyNetwork returns and what state holds. TYPE_NONE is the
     * only negative public code, and isConnected relies on every connected code being above it.
     */
    public static final int TYPE_5G = 6;
    public static final int TYPE_NONE = -1;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;
    public static final int TYPE_OTHER = 5;

    /**
     * classifyNetwork returns these codes for a network that is present but not connected, or not
     * available. Because they are below TYPE_NONE, isConnected and isConnectedNotWifi treat them
     * as offline.
     */
    private static final int ERR_DISCONNECTED = -4;
    private static final int ERR_UNAVAILABLE = -5;
    
    /**
     * These are raw TelephonyManager subtype values, matched in classifyNetwork next to the named
     * constants.
     */
    private static final int SUBTYPE_HSPA = 10;
    private static final int SUBTYPE_GSM = 16;
    private static final int SUBTYPE_TD_SCDMA = 17;
    private static final int SUBTYPE_IWLAN = 18;
    private static final int SUBTYPE_NR = 20;

    /**
     * state starts at TYPE_NONE, so every reader reports offline until refreshState or markOther
     * has run.
     */
    private static AtomicInteger state = new AtomicInteger(TYPE_NONE);
    private static AtomicReference<String> cachedOperatorName = new AtomicReference<>(null);
    private static AtomicReference<String> networkName = new AtomicReference<>(null);
    private static final String logTag = HexDecryptUtils.decrypt(new byte[]{}, 253);

    public static void init(Context context, boolean requestTag) {
    }

    public static int getState() {
        return state.get();
    }

    /**
     * With no active network the label becomes the empty string, not null, so getNetworkName
     * returns null only before the first refresh.
     */
    public static void refreshNetworkName(Context context, boolean flag) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null) {
            networkName.set("");
        } else {
            networkName.set(resolveNetworkName(networkInfo, context, flag));
        }
    }

    public static int getPhoneType(Context context) {
        // Returns TYPE_NONE (-1) when the service lookup gives no manager.
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 196));
        return telephonyManager != null ? telephonyManager.getPhoneType() : TYPE_NONE;
    }

    public static void refreshState(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null) {
            state.set(TYPE_NONE);
            return;
        }
        // The stored value may be ERR_DISCONNECTED or ERR_UNAVAILABLE, not only one of the public
        // TYPE_ codes.
        state.set(classifyNetwork(networkInfo));
    }

    public static boolean is4G() {
        return state.get() == TYPE_4G;
    }

    public static boolean is5G() {
        return state.get() == TYPE_5G;
    }

    public static boolean isConnected() {
        // Example: after classifyNetwork returned ERR_DISCONNECTED (-4), the test -4 > -1 is
        // false, so this reports not connected.
        return state.get() > TYPE_NONE;
    }

    public static boolean isConnectedNotWifi() {
        // Returns true for 2G, 3G, 4G, 5G and TYPE_OTHER. Returns false for Wi-Fi, TYPE_NONE and
        // the negative error codes.
        return state.get() > TYPE_NONE && state.get() != TYPE_WIFI;
    }

    private static boolean isWifi() {
        return state.get() == TYPE_WIFI;
    }

    public static boolean isWifiState() {
        return state.get() == TYPE_WIFI;
    }

    /**
     * Overwrites whatever the last refresh stored; the next refreshState replaces it again.
     */
    public static void markOther() {
        state.set(TYPE_OTHER);
    }

    /**
     * Returns null when the manager can't be obtained, when getActiveNetworkInfo throws, or when
     * there is no active network. Both callers treat null as no network.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        NetworkInfo networkInfo = null;
        ConnectivityManager connectivityManager;
        // Two separate try blocks keep a failed service lookup apart from a failed
        // getActiveNetworkInfo call. Each failure is logged only when debug logging is on.
        try {
            connectivityManager = (ConnectivityManager)context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 140));
        } catch (Throwable throwable) {
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 223), HexDecryptUtils.decrypt(new byte[]{}, 152), throwable);
            }
            connectivityManager = null;
        }
        if (connectivityManager == null) {
            return null;
        }
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception exception) {
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 93), exception);
            }
        }
        return networkInfo;
    }

    public static int getStateCode() {
        return state.get();
    }

    public static String getOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 6));
        return telephonyManager != null ? telephonyManager.getNetworkOperatorName() : null;
    }

    public static String getNetworkName() {
        return networkName.get();
    }

    /**
     * The checks run in this order: not connected, not available, Wi-Fi or WiMAX, then mobile
     * subtype; any other transport type gives TYPE_OTHER. Example: a connected, available mobile
     * network with subtype LTE returns TYPE_4G.
     */
    public static int classifyNetwork(NetworkInfo networkInfo) {
        boolean isAvailable = networkInfo.isConnected();
        // TYPE_5G is only the starting value. Every branch that reaches the final return
        // overwrites it, except the NR case.
        int result = TYPE_5G;
        if (!isAvailable) {
            result = ERR_DISCONNECTED;
        } else if (!networkInfo.isAvailable()) {
            result = ERR_UNAVAILABLE;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
            result = TYPE_WIFI;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subtype = networkInfo.getSubtype();
            // Most cases return directly. Only the NR case breaks out and reaches the final
            // return, still holding TYPE_5G.
            switch (subtype) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case SUBTYPE_GSM:
                    return TYPE_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case SUBTYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case SUBTYPE_TD_SCDMA:
                    return TYPE_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                // IWLAN is grouped with LTE here, so it reports as 4G.
                case SUBTYPE_IWLAN:
                    return TYPE_4G;
                case SUBTYPE_NR:
                    result = TYPE_5G;
                    break;
                default:
                    // Unknown subtypes are matched against known 3G subtype names
                    String subtypeName = networkInfo.getSubtypeName();
                    if (subtypeName.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 157))
                            || subtypeName.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 92))
                            || subtypeName.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 48))) {
                        return TYPE_3G;
                    }
                    // An unrecognised subtype whose name matches none of the three strings is
                    // reported as TYPE_OTHER.
                    return TYPE_OTHER;
            }
        } else {
            result = TYPE_OTHER;
        }
        return result;
    }

    public static String getCachedOperatorName() {
        return cachedOperatorName.get();
    }

    /**
     * Reads the int with its low byte as the first octet. Example: 0x0100A8C0 gives 192, 168, 0
     * and 1 in that order, with the three decrypted separators between them. Masking with 0xFF
     * after each shift keeps the sign bits of a negative input out of the top octet.
     */
    public static String ipToString(int address) {
        return (address & 0xFF) + HexDecryptUtils.decrypt(new byte[]{}, 202)
                + (address >> 8 & 0xFF) + Base64DecryptUtils.decrypt(new byte[]{}, 89)
                + (address >> 16 & 0xFF) + Base64DecryptUtils.decrypt(new byte[]{}, 230)
                + (address >> 24 & 0xFF);
    }

    /**
     * Only a CONNECTED network gets a label; any other state gives the empty string. The flag
     * chooses between a fixed label per transport type and a detailed one.
     */
    private static String resolveNetworkName(NetworkInfo info, Context context, boolean flag) {
        if (info.getState() != NetworkInfo.State.CONNECTED) {
            return "";
        }
        int type = info.getType();
        String result;
        if (type == ConnectivityManager.TYPE_WIFI) {
            result = HexDecryptUtils.decrypt(new byte[]{}, 56);
            if (flag) {
                // If the WifiManager or the connection info is missing, the fixed Wi-Fi label is
                // returned early, before the debug log. If an exception is thrown, the same fixed
                // label is kept and still reaches that log.
                try {
                    WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 68));
                    if (wifiManager == null) {
                        return result;
                    }
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    if (connectionInfo == null) {
                        return result;
                    }
                    result = connectionInfo.getSSID();
                } catch (Exception e) {
                    if (HttpDnsLogger.isDebugLog) {
                        HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 212), HexDecryptUtils.decrypt(new byte[]{}, 85) + e);
                    }
                }
            }
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            result = Base64DecryptUtils.decrypt(new byte[]{}, 238);
            if (flag) {
                // The detailed mobile label joins getExtraInfo and getSubtypeName with a
                // separator. A null extra info is concatenated as the text "null".
                result = info.getExtraInfo() + Base64DecryptUtils.decrypt(new byte[]{}, 197) + info.getSubtypeName();
            }
        } else {
            result = Base64DecryptUtils.decrypt(new byte[]{}, 69);
        }
        if (HttpDnsLogger.isDebugLog) {
            HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 146), Base64DecryptUtils.decrypt(new byte[]{}, 1) + result);
        }
        return result;
    }

    /**
     * Each public code except TYPE_OTHER gets its own string. TYPE_OTHER and the ERR_ codes share
     * the default string.
     */
    public static String describeState(int state) {
        switch (state) {
            case TYPE_NONE:
                return Base64DecryptUtils.decrypt(new byte[]{}, 115);
            case TYPE_WIFI:
                return HexDecryptUtils.decrypt(new byte[]{}, 17);
            case TYPE_2G:
                return Base64DecryptUtils.decrypt(new byte[]{}, 206);
            case TYPE_3G:
                return HexDecryptUtils.decrypt(new byte[]{}, 236);
            case TYPE_4G:
                return Base64DecryptUtils.decrypt(new byte[]{}, 241);
            case TYPE_5G:
                return HexDecryptUtils.decrypt(new byte[]{}, 165);
            default:
                return Base64DecryptUtils.decrypt(new byte[]{}, 183);
        }
    }
}

/*
 * Keeps one shared instance that caches the oaid and vaid identifiers and a brand code. A getter
 * returns its cached value when it is not empty. Otherwise, on a matching manufacturer it reads
 * the value at once through DeviceInfoReader. On any other manufacturer it starts initSdk and
 * returns what is cached now, which may be null. The SDK listener proxy and the OaidCallback fill
 * the same fields later. setContext must run first, because every lookup uses the stored context.
 */
package com.vivo.mobilead.device;

import log.LogUtil;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.callback.OaidCallback;
import com.vivo.mobilead.callback.OaidListenerRegistry;
import com.vivo.mobilead.provider.DeviceInfoReader;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DeviceIdManager {
    private Context context;
    /**
     * -1 means the brand is not resolved yet; on a manufacturer that does not match, it stays -1
     * and the check runs again on every call.
     */
    private int brandType = -1;


    private String oaid;
    private String vaid;
    private boolean callbackSuccess;
    /**
     * It is volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private volatile static DeviceIdManager instance;
    /**
     * Stops initSdk from starting more than once at a time; the listener or a failed SDK setup
     * clears it so a later getter can retry.
     */
    private volatile boolean initStarted=false;
    public static DeviceIdManager getInstance(){
        if (null == instance) {
            synchronized (DeviceIdManager.class) {
                if (null == instance) {
                    instance = new DeviceIdManager();
                }
            }
        }

        return instance;
    }
    private DeviceIdManager() {
    }
    /**
     * A success overwrites oaid; a failure only clears callbackSuccess and keeps the cached oaid.
     */
    private OaidCallback callback = new OaidCallback() {
        @Override
        public void onSuccess(String s) {
            callbackSuccess = true;
            oaid = s;
        }

        @Override
        public void onFailure(Exception e) {
            callbackSuccess = false;
        }
    };
    private static boolean isTargetManufacturer() {
        String value = Build.MANUFACTURER;
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // Checks the lowercased manufacturer with one substring test and one prefix test; a null
        // or empty value has already returned false.
        return value.toLowerCase().contains(Base64DecryptUtils.decrypt(new byte[]{}, 181))
                || value.toLowerCase().startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 110));
    }
    public int getBrandType() {
        if (brandType == -1) {
            if (isTargetManufacturer()) {
                brandType = queryBrandType(context);
            }
        }
        return brandType;
    }
    public String getVaid() {
        if (TextUtils.isEmpty(vaid)) {
            if (isTargetManufacturer()) {
                vaid = DeviceInfoReader.getVaid(context);
            } else {
                // Returns at once, so this call gives back null or the old vaid; the listener
                // proxy sets vaid later.
                initSdk(context);
            }
           
           
        }
        return vaid;
    }
    public void initSdk(Context c) {
        if (initStarted) {
            return;
        }
        try {
            initStarted = true;
            try {
                // Any of these lookups throws if its class is absent, which skips InitSdk and goes
                // to the catch.
                Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 34));
                Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 73));
                Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 58));
                MdidSdkHelper.InitSdk(c, true, (IIdentifierListener) Proxy.newProxyInstance(IIdentifierListener.class.getClassLoader(), new Class[]{IIdentifierListener.class}, new InvocationHandler() {
                    private void handleIdentifier(Object object) {
                        if (object instanceof IdSupplier) {
                            IdSupplier idSupplier = (IdSupplier) object;
                            try {
                                oaid = idSupplier.getOAID();
                                vaid = idSupplier.getVAID();
                            } catch (Throwable throwable) {
                            }
                        }
                    }

                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Takes the supplier from the single argument, or the second of two; any
                        // other count is ignored, but initStarted is still reset.
                        if (args != null) {
                            if (args.length == 1) {
                                // 1个参数
                                handleIdentifier(args[0]);
                            } else if (args.length == 2) {
                                //2个参数
                                handleIdentifier(args[1]);
                            }
                        }
                        initStarted = false;
                        return null;
                    }

                }));
            } catch (Throwable t) {
                initStarted = false;
                LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 217), Base64DecryptUtils.decrypt(new byte[]{}, 43));
            }
            // Runs whether or not the SDK path threw.
            OaidListenerRegistry.register(c, callback);
        } catch (Exception e) {

        }

    }

    /**
     * An exact match gives 1 or 0; no match, a null brand or an exception gives 2.
     */
    private int queryBrandType(Context context) {
        try {
            String brand = DeviceInfoReader.getBrand(context);
            if (HexDecryptUtils.decrypt(new byte[]{}, 112).equals(brand)) {
                return 1;
            } else if (Base64DecryptUtils.decrypt(new byte[]{}, 94).equals(brand)) {
                return 0;
            }
        } catch (Exception e) {

        }
        return 2;
    }

    public void setContext(Context context) {
        // A null context, or one without an application context, is ignored and the earlier
        // context is kept.
        if (context != null && context.getApplicationContext() != null) {
            this.context = context;
        }
    }


    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            if (isTargetManufacturer()) {
                oaid = DeviceInfoReader.getOaid(context);
            } else {
                initSdk(context);
            }
           
           
        }
        return oaid;
    }

}

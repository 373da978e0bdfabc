/*
 * Gets the advertising id over the basic interface from the service matching this class's action,
 * through BaseIdFetcher's bind, read and unbind helper.
 */
package com.vivo.mobilead.antifraud.deviceinfo;

import android.content.Context;
import android.os.IBinder;

import com.vivo.mobilead.oaid.aidl.simple.OaidBasicInterface;

/** Reads the advertising id from a manufacturer's id service over OaidBasicInterface. */
public final class ManufacturerVariantC extends BaseIdFetcher {
    private final Context context;

    public ManufacturerVariantC(Context context) {
        this.context = context;
    }

    @Override
    public String fetchId() {
        return readFromService(context, serviceIntent(context, ManufacturerVariantC.class), new BinderReader() {
            @Override
            public String read(IBinder binder) throws Exception {
                // No support check: the answer is returned as given, and BaseIdFetcher.getDeviceId
                // turns a null into "".
                return OaidBasicInterface.OaidBasicStub.asInterface(binder).getOAID();
            }
        });
    }
}

/*
 * Reads the advertising id over the full interface from the service whose action is this class's
 * name, via the shared helper in BaseIdFetcher that binds, reads and unbinds.
 */
package com.vivo.mobilead.antifraud.deviceinfo;

import android.content.Context;
import android.os.IBinder;

import com.vivo.mobilead.oaid.aidl.simple.OaidFullInterface;

/** Reads the advertising id from a manufacturer's id service over OaidFullInterface. */
public final class ManufacturerVariantF extends BaseIdFetcher {
    private final Context context;

    public ManufacturerVariantF(Context context) {
        this.context = context;
    }

    @Override
    public String fetchId() {
        return readFromService(context, serviceIntent(context, ManufacturerVariantF.class), new BinderReader() {
            @Override
            public String read(IBinder binder) throws Exception {
                OaidFullInterface service = OaidFullInterface.OaidFullStub.asInterface(binder);
                // A service that reports no support gives "" without getOAID ever being called.
                return service.isSupport() ? service.getOAID() : "";
            }
        });
    }
}

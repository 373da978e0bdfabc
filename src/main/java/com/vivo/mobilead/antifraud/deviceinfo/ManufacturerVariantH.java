/*
 * Obtains the advertising id over the base interface from the service that handles this class's
 * action, relying on BaseIdFetcher's helper to bind, read and unbind.
 */
package com.vivo.mobilead.antifraud.deviceinfo;

import android.content.Context;
import android.os.IBinder;

import com.vivo.mobilead.oaid.aidl.base.OaidInterface;

/** Reads the advertising id from a manufacturer's id service over OaidInterface. */
public final class ManufacturerVariantH extends BaseIdFetcher {
    private final Context context;

    public ManufacturerVariantH(Context context) {
        this.context = context;
    }

    @Override
    public String fetchId() {
        return readFromService(context, serviceIntent(context, ManufacturerVariantH.class), new BinderReader() {
            @Override
            public String read(IBinder binder) throws Exception {
                // Skips the isSupport check that ManufacturerVariantB makes on the same interface
                // and returns getOAID as is.
                return OaidInterface.OaidStub.asInterface(binder).getOAID();
            }
        });
    }
}

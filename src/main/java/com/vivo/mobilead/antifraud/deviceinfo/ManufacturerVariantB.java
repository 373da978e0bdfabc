/*
 * Fetches the advertising id from the service that answers the action named after this class,
 * using BaseIdFetcher's bind, read and unbind helper.
 */
package com.vivo.mobilead.antifraud.deviceinfo;

import android.content.Context;
import android.os.IBinder;

import com.vivo.mobilead.oaid.aidl.base.OaidInterface;

/** Reads the advertising id from a manufacturer's id service over OaidInterface. */
public final class ManufacturerVariantB extends BaseIdFetcher {
    private final Context context;

    public ManufacturerVariantB(Context context) {
        this.context = context;
    }

    @Override
    public String fetchId() {
        // Runs on the caller's thread and may wait up to three seconds for the service to connect.
        return readFromService(context, serviceIntent(context, ManufacturerVariantB.class), new BinderReader() {
            @Override
            public String read(IBinder binder) throws Exception {
                OaidInterface service = OaidInterface.OaidStub.asInterface(binder);
                // Checks isSupport first, so a service without id support yields "" rather than
                // its getOAID answer.
                return service.isSupport() ? service.getOAID() : "";
            }
        });
    }
}

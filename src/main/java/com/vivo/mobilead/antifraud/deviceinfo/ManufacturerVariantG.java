/*
 * Queries the service registered under this class's name as its action for the advertising id over
 * the support interface, with BaseIdFetcher doing the binding and unbinding.
 */
package com.vivo.mobilead.antifraud.deviceinfo;

import android.content.Context;
import android.os.IBinder;

import com.vivo.mobilead.oaid.aidl.support.OaidSupportInterface;

/** Reads the advertising id from a manufacturer's id service over OaidSupportInterface. */
public final class ManufacturerVariantG extends BaseIdFetcher {
    private final Context context;

    public ManufacturerVariantG(Context context) {
        this.context = context;
    }

    @Override
    public String fetchId() {
        return readFromService(context, serviceIntent(context, ManufacturerVariantG.class), new BinderReader() {
            @Override
            public String read(IBinder binder) throws Exception {
                OaidSupportInterface service = OaidSupportInterface.OaidSupportStub.asInterface(binder);
                // This interface spells its calls isSupported and getOaid; an unsupported service
                // yields "".
                return service.isSupported() ? service.getOaid() : "";
            }
        });
    }
}

// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid), which no registry serves: its answer listener.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier supplier);
}

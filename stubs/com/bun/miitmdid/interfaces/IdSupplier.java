// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid), which no registry serves: the ids it supplies.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();
}

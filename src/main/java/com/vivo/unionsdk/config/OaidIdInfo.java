/*
 * Id info that pairs an OAID with the VAID passed to the IdInfo base class.
 */
package com.vivo.unionsdk.config;

import com.vivo.unionsdk.open.IdInfo;

public class OaidIdInfo extends IdInfo {
    private final String oaid;

    public OaidIdInfo(String oaid, String vaid) {
        super(vaid);
        this.oaid = oaid;
    }

    public String getOaid() {
        return oaid;
    }
}

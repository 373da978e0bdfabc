// Stand-in for the vendor ad service's carrier lookup: no carrier is known.
package com.vivo.mobilead.util;

public class OperatorUtils {
    private static final OperatorUtils INSTANCE = new OperatorUtils();

    public static OperatorUtils getInstance() {
        return INSTANCE;
    }

    public String getOperator(int channel) {
        return "";
    }
}

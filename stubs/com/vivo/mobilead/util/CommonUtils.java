// Stand-in for the vendor ad service's common values.
package com.vivo.mobilead.util;

public class CommonUtils {

    /** The request option the service attaches to its requests; none here. */
    public static String getRequestOption() {
        return "";
    }

    /** The version of the service's optional component; 0 when it is absent, as here. */
    public static int getComponentVersion() {
        return 0;
    }
}

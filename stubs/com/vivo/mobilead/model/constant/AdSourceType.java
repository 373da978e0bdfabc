// Stand-in for the vendor ad service's click source kinds.
package com.vivo.mobilead.model.constant;

public class AdSourceType {
    public static final int DEFAULT = 0;
}

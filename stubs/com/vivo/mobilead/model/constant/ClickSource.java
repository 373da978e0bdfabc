// Stand-in for the vendor ad service (not rebuilt): where a click came from.
package com.vivo.mobilead.model.constant;

public enum ClickSource {
    CLICK,
    GESTURE
}

// Stand-in for the vendor's VirtualView engine (com.vivo.advv, the ad service's template views; not rebuilt):
// the id of an attribute name.
package com.vivo.advv.vaf.virtualview.loader;

public class StringLoader {

    public int getStringId(String name, boolean create) {
        return name == null ? 0 : name.hashCode();
    }
}

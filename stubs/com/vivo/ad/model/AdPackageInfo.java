// Stand-in for the vendor ad service's package info of an app ad: the app's package name.
package com.vivo.ad.model;

public class AdPackageInfo {
    private final String packageName;

    public AdPackageInfo(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}

/*
 * A named component entry that also carries a string value, so metadata fits the same name-based
 * handling.
 */
package com.vivo.unionsdk.manifest;

public class MetaDataEntry extends ComponentEntry {
    private final String value;

    public MetaDataEntry(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

/*
 * Immutable holder of one component name, used by the manifest lists.
 */
package com.vivo.unionsdk.manifest;

public class ComponentEntry {
    private final String name;

    public ComponentEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

/*
 * Holds the components and meta-data declared in the installed package in four maps, each keyed by
 * the entry's getName(), filled through the add methods and read through the getters. A second
 * entry with the same name replaces the first. The getters return the maps held in the fields, so
 * changes a caller makes to them show up here.
 */
package com.vivo.unionsdk;

import android.os.Bundle;
import com.vivo.unionsdk.manifest.ActivityEntry;
import com.vivo.unionsdk.manifest.ComponentEntry;
import java.util.HashMap;
import java.util.Map;

/**
 * 安装包里实际声明的组件与元数据
 */
public class AppManifest {
    private final Map<String, ActivityEntry> activities = new HashMap<>();
    /**
     * Filled by addReceiver.
     */
    private final Map<String, ActivityEntry> components = new HashMap<>();
    /**
     * Filled by addService.
     */
    private final Map<String, ComponentEntry> entries = new HashMap<>();
    /**
     * Filled by addComponent.
     */
    private final Map<String, ComponentEntry> secondaryEntries = new HashMap<>();
    /**
     * Null until setMetaData is called.
     */
    private Bundle metaData;

    public void addActivity(ActivityEntry entry) {
        activities.put(entry.getName(), entry);
    }

    public void addReceiver(ActivityEntry entry) {
        components.put(entry.getName(), entry);
    }

    public void addService(ComponentEntry entry) {
        entries.put(entry.getName(), entry);
    }

    public void addComponent(ComponentEntry entry) {
        secondaryEntries.put(entry.getName(), entry);
    }

    public void setMetaData(Bundle metaData) {
        this.metaData = metaData;
    }

    public Map<String, ActivityEntry> getActivities() {
        return activities;
    }

    public Map<String, ActivityEntry> getComponents() {
        return components;
    }

    public Map<String, ComponentEntry> getEntries() {
        return entries;
    }

    public Map<String, ComponentEntry> getSecondaryEntries() {
        return secondaryEntries;
    }

    public Bundle getMetaData() {
        return metaData;
    }
}

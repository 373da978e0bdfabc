/*
 * Collects manifest expectations into separate lists through add methods and exposes them through
 * getters. Where each add method writes is fixed by its body, not its name: addRequiredActivity
 * fills the forbidden-activities list, addComponent fills forbiddenComponents, addService fills
 * requiredEntries and addExpectedName fills forbiddenEntries. The getters return the live lists,
 * not copies, so edits a caller makes to a returned list change this manifest.
 */
package com.vivo.unionsdk.manifest;

import java.util.ArrayList;

/**
 * assets 里 SDK 要求的清单：必须声明的、不许声明的组件，元数据与资源
 */
public class ExpectedManifest {
    private final ArrayList<ActivityEntry> requiredActivities = new ArrayList<>();
    private final ArrayList<ActivityEntry> optionalActivities = new ArrayList<>();
    private final ArrayList<ActivityEntry> forbiddenActivities = new ArrayList<>();
    private final ArrayList<ActivityEntry> forbiddenComponents = new ArrayList<>();
    private final ArrayList<ComponentEntry> requiredEntries = new ArrayList<>();
    private final ArrayList<ComponentEntry> forbiddenEntries = new ArrayList<>();
    private final ArrayList<MetaDataEntry> metaData = new ArrayList<>();
    private final ArrayList<String> firstForbiddenResources = new ArrayList<>();
    private final ArrayList<String> secondForbiddenResources = new ArrayList<>();
    private final ArrayList<String> thirdForbiddenResources = new ArrayList<>();

    public void addActivity(ActivityEntry entry) {
        requiredActivities.add(entry);
    }

    public void addOptionalActivity(ActivityEntry entry) {
        optionalActivities.add(entry);
    }

    public void addRequiredActivity(ActivityEntry entry) {
        forbiddenActivities.add(entry);
    }

    public void addComponent(ComponentEntry entry) {
        // Rewraps the entry as an ActivityEntry with the same name, so it sits in a list of
        // activity entries.
        forbiddenComponents.add(new ActivityEntry(entry.getName()));
    }

    public void addService(ComponentEntry entry) {
        requiredEntries.add(entry);
    }

    public void addMetaData(MetaDataEntry entry) {
        metaData.add(entry);
    }

    public void addExpectedName(String name) {
        forbiddenEntries.add(new ComponentEntry(name));
    }

    public void addExpectedFeature(String name) {
        // Goes to the first forbidden-resource list; addExpectedResource fills the second one.
        firstForbiddenResources.add(name);
    }

    public void addExpectedResource(String name) {
        secondForbiddenResources.add(name);
    }

    public ArrayList<ActivityEntry> getRequiredActivities() {
        return requiredActivities;
    }

    public ArrayList<ActivityEntry> getForbiddenActivities() {
        return forbiddenActivities;
    }

    public ArrayList<ActivityEntry> getForbiddenComponents() {
        return forbiddenComponents;
    }

    public ArrayList<ComponentEntry> getRequiredEntries() {
        return requiredEntries;
    }

    public ArrayList<ComponentEntry> getForbiddenEntries() {
        return forbiddenEntries;
    }

    public ArrayList<MetaDataEntry> getMetaData() {
        return metaData;
    }

    public ArrayList<String> getFirstForbiddenResources() {
        return firstForbiddenResources;
    }

    public ArrayList<String> getSecondForbiddenResources() {
        return secondForbiddenResources;
    }

    public ArrayList<String> getThirdForbiddenResources() {
        return thirdForbiddenResources;
    }
}

// Stand-in for the vendor ad service's list item: an entry of the ad list (an ad model that keeps its JSON
// as it came) or of the dislike reasons (id, title, subtitle, description, icon and sub-reasons); a plain bean.
package com.vivo.ad.model;

import org.json.JSONObject;

import java.util.ArrayList;

public class AdItem extends AdModel {
    private JSONObject json;
    private String id;
    private String title;
    private String subtitle;
    private String description;
    private String iconUrl;
    private ArrayList<AdItem> subItems;

    public AdItem() {
    }

    public AdItem(JSONObject json) {
        this.json = json;
    }

    public AdItem(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public JSONObject getJson() {
        return json;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public ArrayList<AdItem> getSubItems() {
        return subItems;
    }

    public void setSubItems(ArrayList<AdItem> subItems) {
        this.subItems = subItems;
    }
}

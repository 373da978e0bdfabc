/*
 * Builds a popup configuration from JSON found in one of two places: an asset file, or a text
 * element inside an XML file in the app's private files directory. loadConfig picks the source,
 * and fromJson creates a RemoteConfig whose parseJson fills three lists: sections of items,
 * setting items and rule groups. It also reads an enabled flag and a static extraData string. The
 * JSON keys are all returned by the HexDecryptUtils and Base64DecryptUtils helpers. Lookups
 * through findItem only work after a successful parse has filled sections.
 */
package app.popup;

import app.ad.log.JsonUtils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds one parsed configuration; instances normally come from fromJson, which keeps rawJson only
 * when parsing succeeded.
 */
public class RemoteConfig {
    public final ConfigSectionList sections = new ConfigSectionList();
    public final SettingItemList settings = new SettingItemList();
    public final RuleList rules = new RuleList();
    /**
     * Stays false unless the parsed JSON carries the enabled key with the integer 1.
     */
    public boolean enabled = false;
    public String rawJson;
    /**
     * Static, so it is shared by every instance and overwritten by whichever parse last found a
     * non-empty extra JSON object.
     */
    public static String extraData = "";

    public RemoteConfig() {
        Base64DecryptUtils.decrypt(new byte[]{}, 149);
    }

    /**
     * The asset config wins only if it parses and is enabled. Otherwise the XML-stored config is
     * returned if it parses. Failing both, the asset result is returned, which may be a parsed but
     * disabled config or null.
     */
    @Nullable
    public static RemoteConfig loadConfig(@NonNull Context context) {
        String jsonStr = readAssetConfig(context);
        RemoteConfig config = RemoteConfig.fromJson(jsonStr);
        if (config != null && config.enabled) {
            return config;
        }
        String xmlStr = readXmlConfig(context);
        RemoteConfig xmlConfig = RemoteConfig.fromJson(xmlStr);
        if (xmlConfig != null) {
            return xmlConfig;
        }
        return config;
    }

    /**
     * Returns the asset's UTF-8 text, or null when the asset is absent from the root asset listing
     * or reading fails.
     */
    @Nullable
    public static String readAssetConfig(@NonNull Context context) {
        String filename_ = HexDecryptUtils.decrypt(new byte[]{
        }, 42);
        try {
            // Lists the asset root ("") first so that a missing file yields null rather than an
            // exception from open.
            String[] allAssets = context.getAssets().list("");
            if (allAssets != null) {
                boolean found = false;
                for (String asset : allAssets) {
                    if (asset.equals(filename_)) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    InputStream inputStream = context.getAssets().open(filename_);
                    // The buffer is sized by available() and filled with a single read call.
                    int size = inputStream.available();
                    byte[] buffer = new byte[size];
                    inputStream.read(buffer);
                    inputStream.close();
                    return new String(buffer, StandardCharsets.UTF_8);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a file under getFilesDir, parses it as XML and returns the text content of the first
     * element whose tag matches the decrypted name. It returns null if the file, the parse or the
     * element is missing.
     */
    @Nullable
    public static String readXmlConfig(@NonNull Context context) {
        String configFile = context.getFilesDir().getAbsolutePath() + File.separator + Base64DecryptUtils.decrypt(new byte[]{
        }, 208);
        File file = new File(configFile);
        InputStream inputStream;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // Turns off external entity resolution before any document is parsed; parsers that
            // reject these features still proceed.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // not every parser supports these features
        }
        DocumentBuilder db;
        Document doc;
        Element root;
        try {
            inputStream = new FileInputStream(file);
            db = dbf.newDocumentBuilder();
            doc = db.parse(inputStream);
            root = doc.getDocumentElement();
            NodeList configNodes = root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 2));
            Element configNode = (Element) configNodes.item(0);
            if (configNode != null) {
                return configNode.getTextContent();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Null or empty input returns null without parsing. A parse counts only when parseJson reports
     * all three lists valid, and only then is rawJson kept.
     */
    @Nullable
    public static RemoteConfig fromJson(String configJson) {
        if (TextUtils.isEmpty(configJson)) {
            return null;
        }
        RemoteConfig config = new RemoteConfig();
        boolean valid = config.parseJson(configJson);
        if (valid) {
            config.rawJson = configJson;
            return config;
        }
        return null;
    }

    /**
     * Returns true only when sections, settings and rules each came from a present, non-empty
     * array. The enabled flag and extraData are set as side effects either way.
     */
    public final boolean parseJson(String json) {
        boolean sectionResult = false;
        boolean settingResult = false;
        boolean ruleResult = false;
        String sectionsFlagKey = Base64DecryptUtils.decrypt(new byte[]{
        }, 64);
        String settingsFlagKey = HexDecryptUtils.decrypt(new byte[]{
        }, 108);
        String rulesFlagKey = HexDecryptUtils.decrypt(new byte[]{
        }, 137);
        String sectionsArrayKey = Base64DecryptUtils.decrypt(new byte[]{
        }, 4);
        String settingsArrayKey = HexDecryptUtils.decrypt(new byte[]{}, 90);
        String rulesArrayKey = HexDecryptUtils.decrypt(new byte[]{}, 132);
        String enabledFlagKey = HexDecryptUtils.decrypt(new byte[]{}, 94);
        String enabledValueKey = Base64DecryptUtils.decrypt(new byte[]{}, 251);
        String firstIgnoredFlagKey = HexDecryptUtils.decrypt(new byte[]{}, 122);
        String firstIgnoredValueKey = HexDecryptUtils.decrypt(new byte[]{}, 234);
        String secondIgnoredFlagKey = HexDecryptUtils.decrypt(new byte[]{}, 128);
        String secondIgnoredValueKey = HexDecryptUtils.decrypt(new byte[]{}, 106);
        String thirdIgnoredFlagKey = Base64DecryptUtils.decrypt(new byte[]{}, 102);
        String thirdIgnoredValueKey = HexDecryptUtils.decrypt(new byte[]{}, 222);
        String extraFlagKey = HexDecryptUtils.decrypt(new byte[]{}, 181);
        String extraJsonKey = HexDecryptUtils.decrypt(new byte[]{}, 172);
        String extraValueKey = Base64DecryptUtils.decrypt(new byte[]{}, 35);
        // One try block covers every key. A JSONException here, such as when a flag key is present
        // but the matching array key is missing or not an array, skips all keys after it, and the
        // result stays false.
        try {
            JSONObject data = new JSONObject(json);
            if (data.has(sectionsFlagKey)) {
                JSONArray sectionArray = data.getJSONArray(sectionsArrayKey);
                sectionResult = parseSections(sectionArray);
            }
            if (data.has(settingsFlagKey)) {
                JSONArray settingsArray = data.getJSONArray(settingsArrayKey);
                settingResult = parseSettings(settingsArray);
            }
            if (data.has(rulesFlagKey)) {
                JSONArray rulesArray = data.getJSONArray(rulesArrayKey);
                ruleResult = parseRules(rulesArray);
            }
            if (data.has(enabledFlagKey)) {
                int state = data.getInt(enabledValueKey);
                // Any integer other than 1 leaves the config disabled, for example a value of 0 or
                // 2.
                enabled = state == 1;
            }
            // These three string values are read only to confirm their type; a non-string value
            // throws and ends parsing here.
            if (data.has(firstIgnoredFlagKey)) {
                data.getString(firstIgnoredValueKey);
            }
            if (data.has(secondIgnoredFlagKey)) {
                data.getString(secondIgnoredValueKey);
            }
            if (data.has(thirdIgnoredFlagKey)) {
                data.getString(thirdIgnoredValueKey);
            }
            if (data.has(extraFlagKey)) {
                String extraJson = data.getString(extraJsonKey);
                // The extra value is itself a JSON string that gets parsed a second time;
                // optString yields "" when its key is absent.
                if (!TextUtils.isEmpty(extraJson)) {
                    JSONObject extraObject = new JSONObject(extraJson);
                    extraData = extraObject.optString(extraValueKey);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sectionResult && settingResult && ruleResult;
    }

    /**
     * Clears the previous sections, then adds each element whose ConfigSection.parseJson returns
     * true. Validity depends only on the array length, so three rejected elements still return
     * true, while an empty array returns false.
     */
    public final boolean parseSections(JSONArray data) {
        boolean isValid = false;
        sections.clear();
        for (int i = 0; i < data.length(); i++) {
            try {
                ConfigSection section = new ConfigSection();
                boolean sectionValid = section.parseJson(data.getJSONObject(i));
                if (sectionValid) {
                    sections.add(section);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (data.length() > 0) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Works like parseSections for SettingItem. Since SettingItem.parseJson always returns true,
     * every element that is a JSON object is added.
     */
    public final boolean parseSettings(JSONArray data) {
        boolean isValid = false;
        settings.clear();
        for (int i = 0; i < data.length(); i++) {
            try {
                SettingItem item = new SettingItem();
                boolean settingValid = item.parseJson(data.getJSONObject(i));
                if (settingValid) {
                    settings.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (data.length() > 0) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Works like parseSections for RuleGroup. RuleGroup.parseJson always returns true, so every
     * element that is an object is kept.
     */
    public final boolean parseRules(JSONArray data) {
        boolean isValid = false;
        rules.clear();
        for (int i = 0; i < data.length(); i++) {
            try {
                RuleGroup section = new RuleGroup();
                boolean sectionValid = section.parseJson(data.getJSONObject(i));
                if (sectionValid) {
                    rules.add(section);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (data.length() > 0) {
            isValid = true;
        }
        return isValid;
    }

    public String getRawJson() {
        return rawJson;
    }

    public String getExtraData() {
        return extraData;
    }

    public ConfigSectionList getSections() {
        return sections;
    }

    /**
     * Section names are compared case-insensitively by lowercasing both sides. The first matching
     * section decides the result: if sections "Main" and "main" both exist and the item is only in
     * the second, the result is null.
     */
    public SectionItem findItem(String sectionName, String itemTitle) {
        if (sections.size() > 0
                && !TextUtils.isEmpty(sectionName)
                && !TextUtils.isEmpty(itemTitle)) {
            for (int sectionIndex = 0; sectionIndex < sections.size(); sectionIndex++) {
                ConfigSection section = sections.get(sectionIndex);
                if (section == null) {
                    continue;
                }
                String rightSectionName = ConfigSection.getSectionName(section);
                if (rightSectionName.toLowerCase().equals(sectionName.toLowerCase())) {
                    return sections.get(sectionIndex).findItem(itemTitle);
                }
            }
        }
        return null;
    }

    public static class ConfigSectionList extends ArrayList<ConfigSection> {
    }

    /**
     * Unlike the other list types this one is a non-static inner class, so it needs an enclosing
     * RemoteConfig instance.
     */
    public class SettingItemList extends ArrayList<SettingItem> {
    }

    public static class RuleList extends ArrayList<RuleGroup> {
    }

    /**
     * One rule entry: the names come from a required array and the ids from an optional one.
     */
    public static class RuleGroup {
        public final ArrayList<Integer> ids = new ArrayList<>();
        public final ArrayList<String> names = new ArrayList<>();

        /**
         * Always returns true. If the names array is missing, the exception is caught: names stay
         * empty and ids are never read. Values are appended without clearing, so calling this
         * twice on one object doubles the lists.
         */
        public boolean parseJson(JSONObject data) {
            JsonUtils.getStringOrDefault(data, Base64DecryptUtils.decrypt(new byte[]{}, 59), "");
            try {
                String namesKey = HexDecryptUtils.decrypt(new byte[]{114, 27, 127, 12}, 1);
                JSONArray ruleNames = data.getJSONArray(namesKey);
                for (int i1 = 0; i1 < ruleNames.length(); i1++) {
                    String ruleName = ruleNames.getString(i1);
                    names.add(ruleName);
                }
                // The ids array is read only when its presence key exists, and each element must
                // be an integer or parsing stops at that element.
                if (data.has(HexDecryptUtils.decrypt(new byte[]{}, 209))) {
                    JSONArray ruleIds = data.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 49));
                    for (int i2 = 0; i2 < ruleIds.length(); i2++) {
                        int id = ruleIds.getInt(i2);
                        ids.add(id);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * A named group of SectionItems, found through RemoteConfig.findItem by name and then through
     * its own findItem by title.
     */
    public static class ConfigSection {
        public String sectionName;
        public final ArrayList<SectionItem> items = new ArrayList<>();

        /**
         * sectionName defaults to "" when absent. The section counts as valid only if the items
         * presence key exists, and it stays valid even when reading that array fails.
         */
        public boolean parseJson(JSONObject data) {
            String nameKey = HexDecryptUtils.decrypt(new byte[]{}, 11);
            sectionName = JsonUtils.getStringOrDefault(data, nameKey, "");
            JsonUtils.getStringOrDefault(data, Base64DecryptUtils.decrypt(new byte[]{}, 34), "");
            JsonUtils.getStringOrDefault(data, HexDecryptUtils.decrypt(new byte[]{}, 78), "");
            if (data.has(Base64DecryptUtils.decrypt(new byte[]{}, 18))) {
                try {
                    JSONArray itemArray = data.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 109));
                    parseItems(itemArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        public static String getSectionName(ConfigSection section) {
            return section.sectionName;
        }

        public ArrayList<SectionItem> getItems() {
            return items;
        }

        /**
         * Returns the first item whose title equals the argument ignoring case. Titles default to
         * "" during parsing, so an untitled item matches an empty title.
         */
        public SectionItem findItem(String title) {
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    SectionItem item = items.get(i);
                    if (SectionItem.getTitleOf(item).equalsIgnoreCase(title)) {
                        return item;
                    }
                }
            }
            return null;
        }

        /**
         * Each item receives this section's name before its own parse, so sectionName must be set
         * before this runs. Non-object elements are skipped.
         */
        public void parseItems(JSONArray data) {
            for (int exIndex = 0; exIndex < data.length(); exIndex++) {
                try {
                    SectionItem item = new SectionItem();
                    SectionItem.setSectionName(item, this.sectionName);
                    boolean result = item.parseJson(data.getJSONObject(exIndex));
                    if (result) {
                        items.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * One entry of a section; any string field missing from the JSON becomes "", and limit becomes
     * -1.
     */
    public static class SectionItem {
        public String sectionName;
        public String title;
        public String description;
        public String url;
        public String category;
        public int limit;

        /**
         * Always returns true, so the caller keeps every item that was a JSON object. Two values
         * are read and discarded.
         */
        public boolean parseJson(@NonNull JSONObject itemData) {
            String titleKey = Base64DecryptUtils.decrypt(new byte[]{}, 102);
            String descriptionKey = Base64DecryptUtils.decrypt(new byte[]{}, 199);
            String categoryKey = HexDecryptUtils.decrypt(new byte[]{}, 49);
            String limitKey = Base64DecryptUtils.decrypt(new byte[]{}, 163);
            String urlKey = Base64DecryptUtils.decrypt(new byte[]{}, 166);
            title = JsonUtils.getStringOrDefault(itemData, titleKey, "");
            description = JsonUtils.getStringOrDefault(itemData, descriptionKey, "");
            JsonUtils.getStringOrDefault(itemData, Base64DecryptUtils.decrypt(new byte[]{}, 25), "");
            category = JsonUtils.getStringOrDefault(itemData, categoryKey, "");
            JsonUtils.getIntOrDefault(itemData, Base64DecryptUtils.decrypt(new byte[]{}, 113), -1);
            limit = JsonUtils.getIntOrDefault(itemData, limitKey, -1);
            url = JsonUtils.getStringOrDefault(itemData, urlKey, "");
            return true;
        }

        /**
         * Returns the name it stored, which lets callers assign and use it in one expression.
         */
        public static String setSectionName(SectionItem item, String name) {
            item.sectionName = name;
            return item.sectionName;
        }

        public static String getTitleOf(SectionItem item) {
            return item.title;
        }

        //getters
        public String getSectionName() {
            return sectionName;
        }

        public int getLimit() {
            return limit;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getCategory() {
            return category;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * A named setting with a value, title, weight and tags. It also keeps a flat attributes map
     * that mirrors these fields as strings, plus any extra key-value pairs.
     */
    public static class SettingItem {
        public String name;
        public String title;
        public String value;
        /**
         * Defaults to 100 when the weight key is missing.
         */
        public int weight;
        public final HashMap<String, String> attributes = new HashMap<>();
        /**
         * Stays null unless the extra-values key is present. Once that key is seen it becomes an
         * empty map before parsing, so a failed parse leaves an empty map rather than null.
         */
        public HashMap<String, String> extraValues = null;
        public String[] tags = null;

        public boolean parseJson(@NonNull JSONObject itemData) {
            String nameKey = Base64DecryptUtils.decrypt(new byte[]{}, 223);
            String valueKey = HexDecryptUtils.decrypt(new byte[]{}, 56);
            String titleKey = Base64DecryptUtils.decrypt(new byte[]{}, 87);
            String weightKey = Base64DecryptUtils.decrypt(new byte[]{}, 250);
            String tagsKey = Base64DecryptUtils.decrypt(new byte[]{}, 77);
            name = JsonUtils.getStringOrDefault(itemData, nameKey, "");
            value = JsonUtils.getStringOrDefault(itemData, valueKey, "");
            title = JsonUtils.getStringOrDefault(itemData, titleKey, "");
            weight = JsonUtils.getIntOrDefault(itemData, weightKey, 100);
            String tagList = JsonUtils.getStringOrDefault(itemData, tagsKey, "");
            if (!TextUtils.isEmpty(tagList)) {
                // String.split treats the separator as a regular expression, and it drops trailing
                // empty tags.
                tags = tagList.split(HexDecryptUtils.decrypt(new byte[]{}, 230));
            }
            // The attributes map is never cleared, so entries from an earlier parse of the same
            // object remain.
            attributes.put(HexDecryptUtils.decrypt(new byte[]{}, 94), name);
            attributes.put(HexDecryptUtils.decrypt(new byte[]{}, 174), value);
            attributes.put(HexDecryptUtils.decrypt(new byte[]{}, 220), title);
            // The weight is stored as text, so a weight of 100 becomes "100".
            attributes.put(Base64DecryptUtils.decrypt(new byte[]{}, 208), weight + "");
            if (tags != null) {
                StringBuilder tagBuilder = new StringBuilder();
                int tagCount = tags.length;
                // Each tag is followed by the separator, and then the last character is cut off.
                // With tags a and b and a one-character separator s, the builder holds "asbs",
                // which becomes "asb". This removes the trailing separator only if it is one
                // character.
                for (int tagIndex = 0; tagIndex < tagCount; tagIndex++) {
                    String tag = tags[tagIndex];
                    tagBuilder.append(tag).append(Base64DecryptUtils.decrypt(new byte[]{}, 78));
                }
                tagList = tagBuilder.substring(0, tagBuilder.length() - 1);
                attributes.put(Base64DecryptUtils.decrypt(new byte[]{}, 56), tagList);
            }
            if (itemData.has(HexDecryptUtils.decrypt(new byte[]{}, 70))) {
                try {
                    extraValues = new HashMap<>();
                    JSONObject extraData = itemData.getJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 53));
                    JSONArray names = extraData.names();
                    if (names != null) {
                        for (int i = 0; i < names.length(); i++) {
                            // Each extra key is copied into both maps, so an extra key equal to a
                            // standard attribute key overwrites that attribute. A non-string value
                            // throws and stops the loop, keeping the pairs already copied.
                            extraValues.put(names.getString(i), extraData.getString(names.getString(i)));
                            attributes.put(names.getString(i), extraData.getString(names.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }
}

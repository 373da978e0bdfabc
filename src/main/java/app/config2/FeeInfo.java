/*
 * Fee-point table read from an assets file. load reads the whole file as UTF-8, and the private
 * constructor parses it into FeeItem entries in file order, keeping the raw text for toString.
 * findByName returns the first entry with the given name.
 */
package app.config2;

import android.content.Context;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 渠道的计费点表（assets 里的 JSON 数组：id、name、value、type）
 */
public class FeeInfo {
    private final List<FeeItem> items = new ArrayList<>();
    private final String text;

    public static class FeeItem {
        private final int id;
        private final String name;
        private final String value;
        private final String type;

        public FeeItem(int id, String name, String value, String type) {
            this.id = id;
            this.name = name;
            this.value = value;
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getType() {
            return type;
        }
    }

    private FeeInfo(String text) throws Exception {
        this.text = text;
        JSONArray array = new JSONArray(text);
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws when an element is not an object, which makes load return null
            // for the whole file.
            JSONObject item = array.getJSONObject(i);
            // Missing fields become 0 for the id and "" for the strings, so a missing name does
            // not make findByName throw.
            items.add(new FeeItem(item.optInt("id"), item.optString("name"), item.optString("value"),
                    item.optString("type")));
        }
    }

    /** 读不到或格式不对时为 null */
    public static FeeInfo load(Context context, String fileName) {
        if (context == null || fileName == null) {
            return null;
        }
        // try-with-resources closes the asset stream on both success and failure.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new FeeInfo(out.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    public FeeItem findByName(String name) {
        for (FeeItem item : items) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return text;
    }
}

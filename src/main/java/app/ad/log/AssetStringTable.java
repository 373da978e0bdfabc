/*
 * Loads a Base64-encoded key/value text asset, located by a hashed data path, into two lookup maps
 * and answers string lookups from them. The constructor does all parsing once; getInstance keeps
 * one shared instance, so later callers see the maps built from the first context. Plain lines
 * fill values, while lines whose key carries a marker prefix are filed under the most recent plain
 * key in groups. resolve, translate and findGroupValue read these maps and fall back to the query
 * itself or an empty string when nothing matches, and isAssetAvailable combines resolve with a
 * listing of an asset directory.
 */
package app.ad.log;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;

public class AssetStringTable {
    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 210);

    /**
     * Plain keys, after a pattern is stripped, mapped to their values with another pattern
     * stripped.
     */
    public HashMap<String, String> values;
    /**
     * Each plain key mapped to the prefixed key/value pairs that followed it in the asset.
     */
    public HashMap<String, HashMap> groups;
    /**
     * Set only when the decoded asset text is non-empty, even if no line parses.
     */
    public boolean loaded;
    public static AssetStringTable instance;

    public AssetStringTable(Context context) {
        super();
        Base64DecryptUtils.decrypt(new byte[]{}, 236);
        this.values = new HashMap();
        this.groups = new HashMap();
        this.loaded = false;

        // The same hashed path is computed again on the next line and passed to readAsset.
        LogUtils.logInfo(this.TAG, HexDecryptUtils.decrypt(new byte[]{}, 195) + this.toHashedPath(PathResolver.resolveDataPath(context)));
        String ars = this.readAsset(this.toHashedPath(PathResolver.resolveDataPath(context)), context);

        // Tracks the last plain key so that following prefixed lines can be grouped under it.
        String sfx2 = "";
        ars = new String(Base64Codec.decode(ars));
        if(!TextUtils.isEmpty(ars)) {
            this.loaded = true;
            BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(ars.getBytes(Charset.forName(HexDecryptUtils.decrypt(new byte[]{}, 157)))), Charset.forName(Base64DecryptUtils.decrypt(new byte[]{},119))));
            try {
                // On an IOException the loop stops and the catch below ignores it, so the maps
                // keep whatever was read before the failure.
                while (reader.ready()) {
                    String line = reader.readLine();
                    if(TextUtils.isEmpty(line)) {
                        continue;
                    }

                    String[] parts = line.split(HexDecryptUtils.decrypt(new byte[]{}, 51));
                    if(parts == null) {
                        continue;
                    }

                    // Only lines that split into exactly two parts are used; a line with an extra
                    // separator is dropped.
                    if(parts.length != 2) {
                        continue;
                    }

                    // 带前缀的行归入上一个键的分组
                    if(parts[0].startsWith(HexDecryptUtils.decrypt(new byte[]{}, 19)) && sfx2 != "") {
                        HashMap group;
                        if (!this.groups.containsKey(sfx2)) {
                            group = new HashMap();
                            this.groups.put(sfx2, group);
                        } else {
                            group = this.groups.get(sfx2);
                        }

                        group.put(parts[0], parts[1]);
                        continue;
                    }

                    sfx2 = parts[0].replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 159),"");
                    this.values.put(sfx2, parts[1].replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 99),""));
                }

                LogUtils.logInfo(TAG, Base64DecryptUtils.decrypt(new byte[]{},204) + this.values.size());
            }
            catch(IOException e) {

            }

            return;
        }

        LogUtils.logInfo(this.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 137));
    }

    /**
     * Returns an empty string when context is null, without touching the asset loader.
     */
    public static String readAsset(String path, Context context) {
        if(context == null) {
            return "";
        }

        return AssetConfigLoader.readConfigText(context, path);
    }

    /**
     * Lazily builds the shared table, so only the first call's context decides which asset is
     * read.
     */
    public static AssetStringTable getInstance(Context context) {
        if(app.ad.log.AssetStringTable.instance == null) {
            app.ad.log.AssetStringTable.instance = new AssetStringTable(context);
        }

        return app.ad.log.AssetStringTable.instance;
    }

    /**
     * Scans the group in HashMap iteration order and returns the value of the first key that
     * contains keyPart. When several keys match, which one wins is not defined. It returns an
     * empty string for empty arguments, an unknown group or no match.
     */
    public String findGroupValue(String groupKey, String keyPart) {
        String empty = "";
        if(TextUtils.isEmpty(groupKey) || TextUtils.isEmpty(keyPart)) {
            return empty;
        }

        if(!this.groups.containsKey(groupKey)) {
            return "";
        }

        HashMap group = this.groups.get(groupKey);
        Iterator keys = group.keySet().iterator();
        while(keys.hasNext()) {
            Object key = keys.next();
            if(!((String)key).contains(keyPart)) {
                continue;
            }

            return (String)group.get(((String)key));
        }

        return empty;
    }

    public String resolve(String name, boolean exact) {
        String message = HexDecryptUtils.decrypt(new byte[]{},145) + name + Base64DecryptUtils.decrypt(new byte[]{},225) + exact;
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{},155), message);

        // In exact mode an unknown name comes back unchanged, so callers can tell a miss by
        // comparing with the input.
        if(exact) {
            if(!this.values.containsKey(name)) {
                return name;
            }

            return this.values.get(name);
        }

        // Fuzzy mode returns the value of the first key, in HashMap order, whose first two split
        // parts equal those of name. For example, a name splitting to [p, q, r] matches a key
        // splitting to [p, q, s], while a key splitting to [p, x] is skipped. If name lacks the
        // marker, every key is skipped and name is returned.
        Object key;
        Iterator keys = this.values.keySet().iterator();
        do {
            if(!keys.hasNext()) {
                return name;
            }

            key = keys.next();

            if(!(((String)key).contains(HexDecryptUtils.decrypt(new byte[]{}, 151)))) {
                continue;
            }

            if(!(name.contains(Base64DecryptUtils.decrypt(new byte[]{}, 154)))) {
                continue;
            }

            message = HexDecryptUtils.decrypt(new byte[]{}, 65) + ((String)key);
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 139), message);

            // 前两段相同即视为匹配
            String[] nameParts = name.split(HexDecryptUtils.decrypt(new byte[]{}, 13));
            String[] keyParts = ((String)key).split(HexDecryptUtils.decrypt(new byte[]{}, 122));
            // Both sides need at least two parts before parts 0 and 1 can be compared.
            if(nameParts.length < 2) {
                continue;
            }

            if(keyParts.length < 2) {
                continue;
            }

            if(!nameParts[0].equals(keyParts[0])) {
                continue;
            }

            if(!nameParts[1].equals(keyParts[1])) {
                continue;
            }

            return this.values.get(((String)key));
        }
        while(true);
    }

    /**
     * Returns the key itself when it has no mapped value.
     */
    public String translate(String key) {
        if(this.values.containsKey(key)) {
            return this.values.get(key);
        }
        return key;
    }

    /**
     * Returns false at once when fileName lacks the marker. Otherwise a two-part name goes through
     * fuzzy resolve, and any other split is rejoined from its first three parts and looked up
     * exactly. A non-empty result that differs from assetName counts as found. Failing that, any
     * entry of the listed asset directory that contains assetName counts as found. An IOException
     * from the listing gives false.
     */
    public boolean isAssetAvailable(Context context, String fileName) {
        boolean result = false;
        if(!fileName.contains(Base64DecryptUtils.decrypt(new byte[]{}, 129))) {
            return result;
        }

        String[] parts = fileName.split(Base64DecryptUtils.decrypt(new byte[]{}, 75));
        String assetName = fileName.replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 59));
        String resolved = parts.length != 2 ? this.resolve(parts[0] + Base64DecryptUtils.decrypt(new byte[]{}, 157) + (parts[1] + HexDecryptUtils.decrypt(new byte[]{}, 207)) + parts[2], true) : this.resolve(parts[0] + HexDecryptUtils.decrypt(new byte[]{}, 89) + parts[1], false);
        LogUtils.logInfo(this.TAG, assetName + Base64DecryptUtils.decrypt(new byte[]{},247) + resolved);
        if (!TextUtils.isEmpty(resolved)) {
            if (!resolved.equals(assetName)) {
                return true;
            }
        }
        AssetManager assets = context.getAssets();
        try {
            String dir = HexDecryptUtils.decrypt(new byte[]{}, 227);
            String[] files = assets.list(dir);
            if(files != null) {
                if(files.length > 0) {
                    // The loop does not stop at the first hit, so every entry is logged.
                    for(String entry : files) {
                        LogUtils.logInfo(this.TAG, HexDecryptUtils.decrypt(new byte[]{}, 147) + entry);
                        if(entry.contains(assetName)) {
                            result = true;
                        }
                    }
                }
            }
        } catch (IOException e) {
            return result;
        }
        return result;
    }

    /**
     * Splits the hash into a two-level directory path: a hash "3fa9" becomes "3/f/a9" when the
     * separator is "/". The hash must have at least two characters, or substring throws.
     */
    public final String toHashedPath(String path) {
        String hash = DigestUtil.hashString(path);
        StringBuilder builder = new StringBuilder();
        builder.append(hash.substring(0, 1));
        builder.append(File.separator);
        builder.append(hash.substring(1, 2));
        builder.append(File.separator);
        builder.append(hash.substring(2));
        return builder.toString();
    }

    /**
     * Reports whether the constructor found non-empty decoded text, not whether any entry parsed.
     */
    public boolean isLoaded() {
        return this.loaded;
    }//isLoaded
}

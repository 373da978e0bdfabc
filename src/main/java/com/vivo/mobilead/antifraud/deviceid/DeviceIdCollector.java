/*
 * Collects a device identifier from several persistent stores, namely private shared preferences
 * and files under external storage, so that an id can be recovered from whichever store still
 * holds one. The singleton DeviceIdCollector builds its sources in init. It then reads them one at
 * a time, all together into a DeviceInfo, or in priority order through getFirstAvailableId, while
 * setCacheDir writes into the two player-keyed sources. Every source goes through
 * AbstractIdSource, whose fair read-write lock keeps writes apart from reads and turns lock
 * timeouts or failures into an empty string. PrefsBasedSource and FileBasedSource do the storage,
 * and their subclasses only say where to look and, for some, how to transform the stored text.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.codec.DigestUtil;
import com.vivo.mobilead.antifraud.codec.TextCodec;
import com.vivo.mobilead.antifraud.context.ContextHolder;
import com.vivo.mobilead.antifraud.dfp.SMSDK;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DeviceIdCollector {
    /**
     * Returned by the accessors when a source is absent or no store has a value.
     */
    private static String emptyValue = "";

    private static DeviceIdCollector instance;
    /**
     * Each source field stays null until init constructs it, which is why the accessors check for
     * null before reading.
     */
    private IdSource fileSource;
    private IdSource hashedSource;
    private IdSource altPrefsSource;
    private IdSource packageIdSource;
    private IdSource externalFileSource;
    private IdSource cachedPathSource;

    private DeviceIdCollector() {

    }

    /**
     * Creates the shared instance on the first call, checking again under the class lock so that
     * concurrent first calls build only one object.
     */
    public static DeviceIdCollector getInstance() {
        if (instance == null){
            synchronized (DeviceIdCollector.class){
                if (instance == null) {
                    instance = new DeviceIdCollector();
                }
            }
        }
        return instance;
    }

    /**
     * Tries the sources in list order, skipping any whose read throws or yields null or empty, and
     * returns the first non-empty value, or emptyValue when none has one.
     */
    private static String firstNonEmpty(List<IdSource> sources) {
        for (IdSource source : sources) {
            try {
                String result = source.read();
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            } catch (Throwable ignored) {

            }
        }
        return emptyValue;
    }

    /**
     * Copies each source's current value into the given DeviceInfo, then the priority-ordered id;
     * the sources are read without null checks, so init must have built them all first.
     */
    public final void fillDeviceInfo(DeviceInfo deviceInfo) {
        deviceInfo.setHashedValue(hashedSource.read());
        deviceInfo.setFileValue(fileSource.read());
        deviceInfo.setAltPrefsValue(altPrefsSource.read());
        deviceInfo.setCachedPathValue(cachedPathSource.read());
        deviceInfo.setPackageIdValue(packageIdSource.read());
        deviceInfo.setExternalFileValue(externalFileSource.read());
        deviceInfo.setFirstAvailableId(getFirstAvailableId());
    }

    /**
     * Stores the value in the hashed preferences source and the hashed file source; the file
     * source digests it with its player id first, and empty values are dropped by
     * AbstractIdSource.write.
     */
    public final void setCacheDir(String cacheDir) {
        if (hashedSource != null) {
            hashedSource.write(cacheDir);
        }
        if (fileSource != null) {
            fileSource.write(cacheDir);
        }
    }

    /**
     * Sources are constructed in this order, so if one constructor throws, those after it are not
     * rebuilt while those before it are kept; calling init again replaces the sources.
     */
    public synchronized final void init(String platformName, String playerId) {
        try {
            hashedSource = new HashedPackageSource(playerId);
            fileSource = new HashedFileSource(playerId, platformName);
            altPrefsSource = new AltPrefsSource();
            cachedPathSource = new CachedPathSource();
            packageIdSource = new PackageIdSource();
            externalFileSource = new ExternalFileSource(platformName);
        } catch (Exception ignored) {

        }
    }

    public synchronized final String getFileSourceValue() {
        if (fileSource == null) {
            return emptyValue;
        }

        return fileSource.read();
    }

    /**
     * Priority is hashed prefs, then package-id prefs, then alt prefs, and the first non-empty
     * read wins: if the hashed read is empty and the package-id read gives "abc", "abc" is
     * returned and alt prefs is never read.
     */
    public synchronized final String getFirstAvailableId() {
        List<IdSource> sources = new ArrayList<>();

        if (hashedSource != null) {
            sources.add(hashedSource);
        }

        if (packageIdSource != null) {
            sources.add(packageIdSource);
        }

        if (altPrefsSource != null) {
            sources.add(altPrefsSource);
        }

        for (IdSource source : sources) {
            String deviceId = source.read();
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
        }

        return emptyValue;
    }

    public synchronized final String getHashedValue() {
        if (hashedSource == null) {
            return emptyValue;
        }

        return hashedSource.read();
    }

    /**
     * Keeps the value as one string entry in a private SharedPreferences file whose name and key
     * the subclass supplies.
     */
    public static abstract class PrefsBasedSource extends AbstractIdSource {
        /**
         * Returns null when ContextHolder has no context, and callers treat that as nothing to
         * read or write.
         */
        private static SharedPreferences openPrefs(String prefsName) {
            if (ContextHolder.context == null) return null;
            SharedPreferences prefs = ContextHolder.context.getSharedPreferences(
                    prefsName,
                    Context.MODE_PRIVATE);
            return prefs;
        }

        public abstract String getPrefsName();

        public abstract String getPrefsKey();

        @Override
        public final void writeValue(String value) {
            try {
                String name = getPrefsName();
                String key = getPrefsKey();
                // An empty name or key, for example HashedPackageSource built without a context,
                // makes the write a silent no-op.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) return;
                SharedPreferences p = openPrefs(name);
                if (p == null) return;
                SharedPreferences.Editor editor = p.edit();
                editor.putString(key, value);
                // apply updates the in-memory preferences at once and persists to disk in the
                // background, so a following read already sees the value.
                editor.apply();
            } catch (Exception ignore) {

            }
        }

        @Override
        public String readValue() {
            try {
                String name = getPrefsName();
                String key = getPrefsKey();
                // A missing name gives null, a missing entry gives "", and any exception gives "",
                // so callers must treat null and empty alike.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) return null;
                SharedPreferences p = openPrefs(name);
                if (p == null) return null;
                return p.getString(key, "");
            } catch (Exception ignored) {
                return "";
            }
        }
    }

    /**
     * Keeps the value in files at relative paths under the external storage root; writing fills
     * each missing path, and reading returns the content of the first path that exists.
     */
    public static abstract class FileBasedSource extends AbstractIdSource {
        private static String getExternalDir() {
            File external = Environment.getExternalStorageDirectory();
            return external.getAbsolutePath();
        }

        public abstract List<String> getPaths();

        @Override
        public final void writeValue(String value) {
            try {
                // The whole write is gated by a DigestUtil.isEnabled check and returns silently
                // when that check fails.
                boolean enabled = DigestUtil.isEnabled(
                        HexDecryptUtils.decrypt(new byte[]{}, 148)
                );
                if (!enabled) {
                    return;
                }
                // The write is also skipped when the option's disabled items contain this entry.
                Set<String> disabledList = VivoAntiFraud.option.getDisabledItems();
                if (disabledList != null &&
                        disabledList.contains(TextCodec.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 187)))) {
                    return;
                }
                List<String> paths = getPaths();
                if (paths == null || paths.size() == 0) return;
                String rootPath = getExternalDir();
                for (String subPath : paths) {
                    String fullPath = rootPath + File.separator + subPath;
                    File targetFile = new File(fullPath);
                    try {
                        // Existing files are never overwritten, so the first value written to a
                        // path stays; later writes only fill in missing paths.
                        if (targetFile.exists()) continue;

                        File parent = targetFile.getParentFile();
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }

                        // The content goes to a sibling temporary file that is then renamed onto
                        // the target, so readValue, which only checks exists, does not pick up a
                        // half-written file.
                        String createPath = targetFile.getPath();
                        String tempName = Base64DecryptUtils.decrypt(new byte[]{}, 98);
                        String tmpFilePath = createPath + tempName;
                        File tmpFile = new File(tmpFilePath);

                        FileWriter writer = null;
                        try {
                            // An empty value throws here and is caught by the per-path handler, so
                            // no file is created for that path.
                            if (TextCodec.isNullOrEmpty(value))
                                throw new IOException(Base64DecryptUtils.decrypt(new byte[]{106, 79, 87, 74, 55, 77,
                                        121, 106, 48, 102, 71, 84, 54, 112, 55, 55, 105, 75, 106, 78, 111, 78, 67, 107,
                                        51, 81, 61, 61, 10}, 234));
                            writer = new FileWriter(tmpFile);
                            writer.write(value);
                        } finally {
                            if (writer != null) {
                                writer.close();
                            }
                        }
                        tmpFile.renameTo(targetFile);
                    } catch (Exception ignore) {
                    }
                }
            } catch (Exception ignore) {
            }
        }

        @Override
        public String readValue() {
            try {
                // When this gate fails the result is null, while a disabled item below gives "".
                if (!DigestUtil.isEnabled(Base64DecryptUtils.decrypt(new byte[]{115, 78, 54, 54, 121, 75, 102, 79,
                        113, 111, 84, 48, 107, 101, 79, 79, 53, 53, 84, 110, 106, 117, 71, 80, 111, 102, 79, 50, 57,
                        55, 80, 115, 113, 102, 71, 108, 52, 76, 76, 56, 118, 102, 71, 117, 47, 97, 110, 109, 116, 80,
                        87, 121, 57, 119, 61, 61, 10}, 209)))
                    return null;
                Set<String> disabledList = VivoAntiFraud.option.getDisabledItems();
                if (disabledList != null &&
                        disabledList.contains(TextCodec.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 228)))) {
                    return "";
                }
                List<String> paths = getPaths();
                if (paths == null || paths.size() == 0) return null;
                String rootPath = getExternalDir();
                // Paths are tried in list order; a path that is missing or fails to read is
                // skipped, and the next one is tried.
                for (String subPath : paths) {
                    File file = new File(rootPath + File.separator + subPath);
                    try {
                        if (!file.exists()) {
                            continue;
                        }
                        return DigestUtil.readFile(file);
                    } catch (Exception ignore) {

                    }
                }
            } catch (Exception ignore) {
            }
            // Reached when no path exists, every read failed, or an outer exception occurred.
            return "";
        }
    }

    /// *** SOURCES *** ///

    public interface IdSource {
        String read();
        void write(String value);
    }

    /**
     * Wraps readValue and writeValue with a fair lock owned by each source instance: several reads
     * may run together, and a write excludes them all.
     */
    public static abstract class AbstractIdSource implements IdSource {
        private ReadWriteLock lock = new ReentrantReadWriteLock(true);

        public abstract void writeValue(String value);

        public abstract String readValue();

        @Override
        public final String read() {
            try {
                // Waits at most 50 ms for the read lock; if a writer holds it longer, for example
                // during a slow file write, or the wait is interrupted, the read returns "" rather
                // than blocking.
                if (lock.readLock().tryLock(50, TimeUnit.MILLISECONDS)) {
                    try {
                        return readValue();
                    } finally {
                        lock.readLock().unlock();
                    }
                }
            } catch (Exception ignored) {

            }
            return "";
        }

        @Override
        public void write(String value) {
            // Null or empty values are never passed on, so a write can't blank out a stored id.
            if (TextUtils.isEmpty(value)) {
                return;
            }

            try {
                lock.writeLock().lock();
                writeValue(value);
            } catch (Exception ignore) {

            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    /**
     * File source that stores a digest of the player id, a fixed separator and the written value,
     * in a file named from a fixed suffix and the platform name under each of the first four dirs
     * entries.
     */
    public static final class HashedFileSource extends FileBasedSource {
        private static final String fileSuffix = TextCodec.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 29));
        private static final String[] dirs = new String[]{};

        private String baseName;
        private List<String> filePaths;

        public HashedFileSource(String playerId, String platformName) {
            baseName = playerId;
            String fileName = fileSuffix + platformName;
            filePaths = new ArrayList<String>();
            // Takes exactly four entries from dirs, one path per directory.
            for (int i = 0; i < 4; i++) {
                filePaths.add(dirs[i] + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getPaths() {
            return filePaths;
        }

        /**
         * Digests the value before handing it to AbstractIdSource.write; if the digest throws
         * IOException, nothing is written.
         */
        @Override
        public final void write(String value) {
            String toWrite = baseName + HexDecryptUtils.decrypt(new byte[]{}, 91) + value;
            try {
                value = DigestUtil.digestBytes(toWrite.getBytes());
                super.write(value);
            } catch (IOException e) {
            }
        }
    }

    /**
     * Preferences source whose file name and key are both a digest of the player id, a separator
     * and the package name, so each player and app pair gets its own file.
     */
    public static final class HashedPackageSource extends PrefsBasedSource {
        private String prefsName;

        public HashedPackageSource(String playerId) {
            Context context = ContextHolder.context;
            // Without a context prefsName stays null, so the empty-name guards make reads return
            // null and writes do nothing.
            if (context == null) {
                return;
            }
            try {
                prefsName = DigestUtil.digestString(playerId
                        + HexDecryptUtils.decrypt(new byte[]{}, 70) + context.getPackageName());
            } catch (Exception ignored) {
            }
        }

        @Override
        public final String getPrefsName() {
            return prefsName;
        }

        @Override
        public final String getPrefsKey() {
            return prefsName;
        }
    }

    /**
     * Name and key are recomputed on every call as a digest of the package name plus a fixed
     * suffix; a non-empty stored value is passed through SMSDK.xx6 with that name before it is
     * returned.
     */
    public static final class PackageIdSource extends PrefsBasedSource {
        private static final String suffix = TextCodec.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 253));

        public PackageIdSource() {
        }

        @Override
        public final String getPrefsName() {
            Context context = ContextHolder.context;
            if (context == null) return null;
            return DigestUtil.digestString(context.getPackageName() + suffix);
        }

        @Override
        public final String getPrefsKey() {
            return getPrefsName();
        }

        @Override
        public final String readValue() {
            String value = super.readValue();
            // An empty value is returned as "" without calling xx6.
            if (TextUtils.isEmpty(value)) {
                return "";
            }
            String key = getPrefsName();
            value = SMSDK.xx6(value, key);
            return value;
        }
    }

    /**
     * File source using the name prefix plus platform name under each entry of externalDirs; the
     * empty first entry puts one copy directly under the storage root, and non-empty content is
     * passed through SMSDK.xx6 with the file name.
     */
    public static final class ExternalFileSource extends FileBasedSource {
        private static final String prefix = TextCodec.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 135));
        private static final String[] externalDirs = new String[]{
                "",
                TextCodec.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 152)),
                TextCodec.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 202)),
                TextCodec.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 77)),
                TextCodec.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 25))
        };

        private String fileName;
        private List<String> filePaths;

        public ExternalFileSource(String platformName) {
            fileName = prefix + platformName;
            filePaths = new ArrayList<String>();
            // One path per entry of externalDirs, in array order, which is also the order
            // readValue tries them.
            for (String dir : externalDirs) {
                filePaths.add(dir + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getPaths() {
            return filePaths;
        }

        @Override
        public final String readValue() {
            String value = super.readValue();
            if (TextUtils.isEmpty(value)) {
                return "";
            }
            value = SMSDK.xx6(value, fileName);
            return value;
        }
    }

    /**
     * File source with one fixed relative path and no transform of the stored text.
     */
    public static final class CachedPathSource extends FileBasedSource {
        private static final String defaultPath = TextCodec.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 47));

        public CachedPathSource() {
            // The paths field initializer runs before this constructor body even though it is
            // declared below, so the list already exists here.
            paths.add(defaultPath);
        }

        private List<String> paths = new ArrayList<String>();

        @Override
        public final List<String> getPaths() {
            return paths;
        }
    }

    /**
     * Preferences source with a fixed file name and key, each decoded on every call.
     */
    public static final class AltPrefsSource extends PrefsBasedSource {
        @Override
        public final String getPrefsName() {
            return TextCodec.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 104));
        }

        @Override
        public final String getPrefsKey() {
            return TextCodec.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 130));
        }
    }

    /**
     * Preferences source with a fixed name and key, decoded once when the class loads.
     */
    public static final class DefaultPrefsSource extends PrefsBasedSource {
        private static final String prefsName = TextCodec.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 198));
        private static final String prefsKey = TextCodec.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 158));

        @Override
        public final String getPrefsName() {
            return prefsName;
        }

        @Override
        public final String getPrefsKey() {
            return prefsKey;
        }
    }
}

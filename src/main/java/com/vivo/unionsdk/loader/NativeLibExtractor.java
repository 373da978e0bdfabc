/*
 * Copies native libraries out of a zip archive into a target directory, picking the ABI from those
 * that both the host app's own APK ships and the device supports. listAbiLibs scans the host APK's
 * entries to collect ABI folder names and keeps the device ABIs that appear among them, in device
 * order. When none match, it falls back to one fixed name. extractFromZip then tries each ABI in
 * that order against the source archive and stops at the first one extractEntry reports as
 * handled.
 */
package com.vivo.unionsdk.loader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibExtractor {

    public static void extractLibs(Context context, String sourceDir, String targetDir) throws IOException {
        File targetDirectory = new File(targetDir);
        targetDirectory.mkdirs();
        extractFromZip(sourceDir, targetDirectory, listAbiLibs(context));
    }

    private static void extractFromZip(String sourceDir, File targetDir, ArrayList<String> abis) throws IOException {
        try (ZipFile sourceZip = new ZipFile(sourceDir)) {
            for(String abi: abis) {
                if(extractEntry(sourceZip, abi, targetDir)) {
                    LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 195),
                            Base64DecryptUtils.decrypt(new byte[]{}, 250)
                                    + abi);
                    // Only the first ABI that succeeds is extracted, so less preferred ABIs are
                    // never copied. If none succeeds, nothing is copied and no error is raised.
                    return;
                }
            }
        }
    }

    private static ArrayList<String> listAbiLibs(Context context) throws IOException {
        ArrayList<String> libs = new ArrayList<>();
        // The ABI list comes from the host app's installed APK, not from the sourceDir archive
        // that is extracted later.
        try (ZipFile sourceZip = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = sourceZip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String path = entry.getName();
                if(path.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 82)) &&
                    path.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 170))) {
                    String[] parts = path.split(HexDecryptUtils.decrypt(new byte[]{}, 140));
                    // Only paths that split into exactly three pieces count. The middle piece is
                    // recorded as an ABI, and each ABI is recorded once.
                    if(parts.length != 3 || libs.contains(parts[1])) {
                        continue;
                    }
                    libs.add(parts[1]);
                }
            }
        }
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 240),
                Base64DecryptUtils.decrypt(new byte[]{}, 154) + libs);

        ArrayList<String> abis = new ArrayList<>();
        // Before Lollipop the device reports at most two ABIs, primary then secondary. Newer
        // releases give an ordered array of all supported ABIs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            abis.add(Build.CPU_ABI);
            String abi2 = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(abi2)) {
                abis.add(abi2);
            }
        } else {
            abis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        }
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 255) + abis);

        ArrayList<String> targetAbis = new ArrayList<>();
        // The device's order is kept, so its most preferred shared ABI comes first. For example,
        // device [arm64-v8a, armeabi-v7a] and host [armeabi-v7a] give [armeabi-v7a].
        for(String target: abis) {
            if(libs.contains(target)) {
                targetAbis.add(target);
            }
        }
        if(targetAbis.isEmpty()) {
            // When no ABI overlaps, a single fixed name is tried so extraction still has a
            // candidate.
            targetAbis.add(Base64DecryptUtils.decrypt(new byte[]{}, 98));
        }
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 155), HexDecryptUtils.decrypt(new byte[]{}, 45) + targetAbis);
        return targetAbis;
    }

    /**
     * Copies every entry under this ABI's prefix into targetDir and returns true if at least one
     * was copied. It also returns true when no entry passes the directory filter at all, so an
     * archive without a library folder counts as handled.
     */
    private static boolean extractEntry(ZipFile sourceZip, String abi, File targetDir) throws IOException {
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 169),
                Base64DecryptUtils.decrypt(new byte[]{}, 105) + abi);
        boolean foundDir = false;
        boolean createBuf = false;

        String fileProfix = Base64DecryptUtils.decrypt(new byte[]{}, 58) + abi + Base64DecryptUtils.decrypt(new byte[]{}, 229);

        byte[] buf = null;
        Enumeration<? extends ZipEntry> entries = sourceZip.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String path = entry.getName();
            // Entries are not sorted by name: skip those before and after 'l'
            if(path.charAt(0) < 'l') {
                continue;
            }
            if(path.charAt(0) > 'l') {
                continue;
            }
            // Until one entry gets past this check, only entries with the given prefix continue.
            // After that, every remaining entry starting with 'l' is examined.
            if(!foundDir && !path.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 194))) {
                continue;
            }
            if(path.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 7)) && path.startsWith(fileProfix)) {
                // createBuf also records whether any file matched this ABI, and it becomes the
                // return value.
                if(!createBuf) {
                    LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 164),
                            Base64DecryptUtils.decrypt(new byte[]{}, 161) + abi);
                    createBuf = true;
                    buf = new byte[8192];
                }

                // Keeps only the part after the last slash, so files from nested folders land
                // directly in targetDir.
                String entryName = path.substring(path.lastIndexOf('/') + 1);
                File destFile = new File(targetDir, entryName);
                LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 107),
                        Base64DecryptUtils.decrypt(new byte[]{}, 25)
                                + entry.getName() + Base64DecryptUtils.decrypt(new byte[]{}, 170) + abi);

                FileUtils.copyToFile(sourceZip.getInputStream(entry), destFile, true);
            }
            foundDir = true;
        }
        // No library folder in the archive means there is nothing to extract. That case is
        // reported as success, so extractFromZip stops at the first ABI.
        if(!foundDir) {
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 80),
                    HexDecryptUtils.decrypt(new byte[]{}, 203));
            return true;
        }
        return createBuf;
    }
}

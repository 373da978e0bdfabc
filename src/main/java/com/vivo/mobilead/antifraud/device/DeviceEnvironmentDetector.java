/*
 * Runs a set of device-environment checks and reports them either as one boolean or as a string of
 * flag texts. The checks are: whether any file exists in two fixed path lists, whether one file
 * contains a keyword, and whether Build fields or caller-supplied names equal decoded constants.
 * buildFingerprint runs every check and appends one decoded flag text per check in a fixed order.
 * isSimulated stops at the first hit among the file checks and matchesBuildInfo. The helpers share
 * no mutable state, and each one turns its own exceptions into false.
 */
package com.vivo.mobilead.antifraud.device;

import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.codec.DigestUtil;

import java.io.File;
import java.io.FileInputStream;

/** 设备环境特征提取工具：用于判断设备是否处于特定环境/状态 */
public final class DeviceEnvironmentDetector {

    private static String defaultText = "";
    private static final String[] PRIMARY_PATHS = {};
    private static final String[] FILE_KEYWORDS = {};
    private static final String[] SECONDARY_PATHS = {};
    private static final String[] MATCH_NAMES = {};

    /** 返回由各项检测结果依次拼接而成的字符串。 */
    public static String buildFingerprint(String nameProbe, String lowerCaseProbe) {
        StringBuilder sb = new StringBuilder();
        sb.append(flagText(hasPrimaryFiles()));
        sb.append(flagText(fileContainsKeyword()));
        sb.append(flagText(hasSecondaryFiles()));
        // The fourth slot always holds the false text, which keeps the later flags at their
        // positions.
        sb.append(flagText(false));
        sb.append(flagText(matchesName(nameProbe)));

        // 任一 Build 字段命中即为 true
        sb.append(flagText(Base64DecryptUtils.decrypt(new byte[] {}, 222).equals(Build.BOARD)
                        || Base64DecryptUtils.decrypt(new byte[] {}, 254).equals(Build.BOOTLOADER)
                        || Base64DecryptUtils.decrypt(new byte[] {}, 120).equals(Build.BRAND)
                        || HexDecryptUtils.decrypt(new byte[] {}, 99).equals(Build.DEVICE)
                        || Base64DecryptUtils.decrypt(new byte[] {}, 125).equals(Build.MODEL)
                        || HexDecryptUtils.decrypt(new byte[] {}, 210).equals(Build.PRODUCT)
                        || HexDecryptUtils.decrypt(new byte[] {}, 166).equals(Build.HARDWARE)))
                .append(flagText(matchesLowerCaseName(lowerCaseProbe)));
        return sb.toString();
    }

    /** True when any of the emulator checks hits. */
    public static boolean isSimulated() {
        // The checks run left to right and stop at the first true one, so later checks may not
        // run; the name probes play no part in this result.
        return hasPrimaryFiles() || fileContainsKeyword() || hasSecondaryFiles() || matchesBuildInfo();
    }

    /**
     * Maps a boolean to one of two decoded texts, which buildFingerprint uses as the marker for
     * each check.
     */
    private static String flagText(boolean value) {
        return value
                ? Base64DecryptUtils.decrypt(new byte[] {}, 99)
                : Base64DecryptUtils.decrypt(new byte[] {}, 76);
    }

    /** 读取目标文件内容，检查是否包含关键字。 */
    private static boolean fileContainsKeyword() {
        // Stays false on any failure, such as a missing or unreadable file or an exception while
        // reading, because the catch leaves it unchanged.
        boolean found = false;
        FileInputStream inputStream = null;
        try {
            File targetFile = new File(HexDecryptUtils.decrypt(new byte[] {}, 70));
            if (!targetFile.exists() || !targetFile.canRead()) {
                return false;
            }
            // The buffer is sized from the file's reported length cast to int; the keyword scan
            // runs on the bytes decoded with the platform default charset.
            byte[] buffer = new byte[(int) targetFile.length()];
            inputStream = new FileInputStream(targetFile);
            inputStream.read(buffer);
            String content = new String(buffer);
            for (String keyword : FILE_KEYWORDS) {
                // The first keyword found ends the scan; an empty keyword list leaves found false.
                if (content.contains(keyword)) {
                    found = true;
                    break;
                }
            }
        } catch (Throwable ignored) {
        } finally {
            DigestUtil.closeQuietly(inputStream);
        }
        return found;
    }

    /** 检查第一组路径中是否有文件存在。 */
    private static boolean hasPrimaryFiles() {
        try {
            for (String path : PRIMARY_PATHS) {
                // Returns on the first path that exists; with no paths the loop is skipped and the
                // result is false.
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /** 忽略大小写的字符串比较。 */
    private static boolean matchesName(String probe) {
        try {
            // The loop runs once and compares only the first entry, ignoring case; any exception
            // during the lookup yields false.
            for (int index = 0; index <= 0; index++) {
                if (MATCH_NAMES[0].equalsIgnoreCase(probe)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /** 检查第二组路径中是否有文件存在。 */
    private static boolean hasSecondaryFiles() {
        try {
            // Follows the same rule as hasPrimaryFiles, applied to the second path list.
            for (String path : SECONDARY_PATHS) {
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /** 恒返回 false。 */
    private static boolean alwaysFalse() {
        return false;
    }

    /** 转为小写后的字符串比较。 */
    private static boolean matchesLowerCaseName(String value) {
        try {
            // A null value throws on toLowerCase and is caught, giving false; lowercasing uses the
            // default locale.
            return value.toLowerCase()
                    .equals(HexDecryptUtils.decrypt(new byte[] {}, 196));
        } catch (Exception ignored) {
            return false;
        }
    }

    /** 通过一组 Build 字段进行比较，任一命中即返回 true。 */
    private static boolean matchesBuildInfo() {
        // Compares seven Build fields by exact, case-sensitive equals, and the first match ends
        // the check. Only isSimulated uses this result; buildFingerprint makes its own Build
        // comparison.
        return HexDecryptUtils.decrypt(new byte[] {}, 4).equals(Build.BOARD)
                || HexDecryptUtils.decrypt(new byte[] {}, 198)
                        .equals(Build.BOOTLOADER)
                || HexDecryptUtils.decrypt(new byte[] {}, 254)
                        .equals(Build.BRAND)
                || HexDecryptUtils.decrypt(new byte[] {}, 48)
                        .equals(Build.DEVICE)
                || HexDecryptUtils.decrypt(new byte[] {}, 193).equals(Build.MODEL)
                || Base64DecryptUtils.decrypt(new byte[] {}, 212)
                        .equals(Build.PRODUCT)
                || HexDecryptUtils.decrypt(new byte[] {}, 120)
                        .equals(Build.HARDWARE);
    }
}

/*
 * Helpers for hashing and hex formatting. fileDigest streams a regular file through a
 * MessageDigest in 20480-byte chunks, and digest hashes a byte array in a single update; both pass
 * the raw hash to toHex. Hashing failures are logged through SecLog and returned as an empty
 * string instead of being thrown. getClassPathEntries splits the class loader's toString text into
 * entries, and isEmpty and isNullOrEmpty are null-or-zero-length checks.
 */
package com.vivo.secboxsdk.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    /**
     * Returns null when the class has no loader or the marker text is missing from the loader's
     * description. Otherwise it keeps the description from the marker onward, removes one
     * substring literally (replace), removes every match of a regex (replaceAll), and splits the
     * rest on a separator regex.
     */
    public static String[] getClassPathEntries() {
        ClassLoader classLoader = DigestUtils.class.getClassLoader();
        if (classLoader == null) {
            return null;
        }
        String description = classLoader.toString();
        int indexOf = description.indexOf(Base64DecryptUtils.decrypt(new byte[0], 161));
        return indexOf != -1 ? description.substring(indexOf).replace(Base64DecryptUtils.decrypt(new byte[0], 100), "").replaceAll(HexDecryptUtils.decrypt(new byte[0], 213), "").split(HexDecryptUtils.decrypt(new byte[0], 223)) : null;
    }

    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    /**
     * Builds two characters per byte, so the output length is twice bytes.length; bytes must not
     * be null.
     */
    public static String toHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 maps the signed byte to 0..255, so byte -1 gives "ff" rather than
            // "ffffffff".
            String hexString = Integer.toHexString(bytes[i] & 255);
            // A single-digit value such as byte 10, which gives "a", gets a padding string
            // prepended so every byte takes the same width.
            if (hexString.length() == 1) {
                stringBuffer.append(HexDecryptUtils.decrypt(new byte[0], 127));
            }
            stringBuffer.append(hexString);
        }
        return stringBuffer.toString().toUpperCase();
    }

    public static String fileDigest(File file) {
        // A missing path or a directory returns "" without opening any stream.
        if (!file.isFile()) {
            return "";
        }
        MessageDigest instance;
        byte[] buffer = new byte[20480];
        FileInputStream fileInputStream = null;
        try {
            try {
                instance = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[0], 63));
                fileInputStream = new FileInputStream(file);
                while (true) {
                    // Only the count actually read is hashed, so a short final read does not mix
                    // in stale bytes left in the buffer from the previous chunk.
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    instance.update(buffer, 0, read);
                }
            } catch (Exception e2) {
                // Any Exception from the algorithm lookup, the open or a read is logged here. The
                // stream is closed if it was opened, and "" is returned.
                SecLog.logErrorWithCause(Base64DecryptUtils.decrypt(new byte[0], 221), new StringBuilder(HexDecryptUtils.decrypt(new byte[0], 122)).append(e2.getMessage()).toString(), e2);
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e3) {
                        SecLog.logErrorWithCause(Base64DecryptUtils.decrypt(new byte[0], 243), new StringBuilder(HexDecryptUtils.decrypt(new byte[0], 45)).append(e3.getMessage()).toString(), e3);
                    }
                }
                return "";
            }
        } catch (Throwable th) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e32) {
                    SecLog.logErrorWithCause(HexDecryptUtils.decrypt(new byte[0], 85), new StringBuilder(Base64DecryptUtils.decrypt(new byte[0], 33)).append(e32.getMessage()).toString(), e32);
                }
            }
            throw th;
        }
        // On success the stream is closed before the hash is finished; a failing close is only
        // logged and the digest is still returned.
        try {
            fileInputStream.close();
        } catch (IOException e) {
            SecLog.logErrorWithCause(Base64DecryptUtils.decrypt(new byte[0], 173), new StringBuilder(HexDecryptUtils.decrypt(new byte[0], 249)).append(e.getMessage()).toString(), e);
        }
        return toHex(instance.digest());
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Hashes the whole array in one update. A missing algorithm and any other exception are logged
     * under different messages, and both return "".
     */
    public static String digest(byte[] data) {
        try {
            MessageDigest instance = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[0], 198));
            instance.update(data);
            return toHex(instance.digest());
        } catch (NoSuchAlgorithmException e) {
            SecLog.logErrorWithCause(Base64DecryptUtils.decrypt(new byte[0], 133), new StringBuilder(Base64DecryptUtils.decrypt(new byte[0], 98)).append(e.getMessage()).toString(), e);
            return "";
        } catch (Exception e2) {
            SecLog.logErrorWithCause(Base64DecryptUtils.decrypt(new byte[0], 85), new StringBuilder(HexDecryptUtils.decrypt(new byte[0], 117)).append(e2.getMessage()).toString(), e2);
            return "";
        }
    }
}

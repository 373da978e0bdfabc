/*
 * Static helpers for the collectors. digestString calls digest, which calls digestBytes, which
 * calls bytesToHex, producing a SHA-256 hex string; digest turns failures into an empty result.
 * toJson copies a bean's own non-static fields into a JSONObject by reflection. isEnabled checks a
 * permission against ContextHolder's context, and readFile with closeQuietly reads a whole file
 * and closes it.
 */
package com.vivo.mobilead.antifraud.codec;

import android.content.pm.PackageManager;

import com.vivo.mobilead.antifraud.context.ContextHolder;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;

/** Digests, hex text, bean-to-JSON, file reading and the permission check of the collectors. */
public final class DigestUtil {

    private static final String ALGORITHM = "SHA-256";

    public static String bytesToHex(byte[] source) throws IOException {
        if (source == null) {
            throw new IOException("no bytes");
        }
        // Two hex characters per byte, so the capacity is the length times two; a 32-byte digest
        // becomes 64 characters.
        StringBuilder out = new StringBuilder(source.length << 1);
        for (byte value : source) {
            // Masking with 0xf removes sign extension, so byte -1 (0xff) gives "ff"; forDigit
            // yields lowercase letters.
            out.append(Character.forDigit((value >> 4) & 0xf, 16)).append(Character.forDigit(value & 0xf, 16));
        }
        return out.toString();
    }

    // Hex digest of the bytes
    public static String digestBytes(byte[] source) throws IOException {
        try {
            // A fresh MessageDigest is created on each call, so no digest state is shared between
            // callers.
            return bytesToHex(MessageDigest.getInstance(ALGORITHM).digest(source));
        } catch (java.security.NoSuchAlgorithmException e) {
            // SHA-256 is a standard algorithm on Java platforms, so this wraps the checked
            // exception.
            throw new IOException(e);
        }
    }

    public static String digest(byte[] source) {
        try {
            return digestBytes(source);
        } catch (IOException e) {
            // A failure reported as IOException becomes an empty string.
            return "";
        }
    }

    public static String digestString(String text) {
        // Encodes with the platform default charset; null text gives an empty string.
        return text == null ? "" : digest(text.getBytes());
    }

    // The bean's own fields, by name
    public static JSONObject toJson(Object bean) {
        JSONObject json = new JSONObject();
        // getDeclaredFields leaves out inherited fields, so superclass state is not included.
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                // A field that cannot be read or put is skipped without notice.
                json.put(field.getName(), field.get(bean));
            } catch (Exception ignored) {
            }
        }
        return json;
    }

    // True when the app holds the given permission
    public static boolean isEnabled(String permission) {
        // Until init has stored a context, every permission reads as not granted.
        if (ContextHolder.context == null) {
            return false;
        }
        try {
            // checkCallingOrSelfPermission also grants when the calling process holds the
            // permission, not only this app.
            return ContextHolder.context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    public static String readFile(File file) throws IOException {
        // Opened before the try, so a missing file throws directly and nothing needs closing.
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded with the platform default charset.
            return out.toString();
        } finally {
            // Close errors are swallowed, so they never hide the read result or a read exception.
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}

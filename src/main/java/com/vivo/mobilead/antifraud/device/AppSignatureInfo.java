/*
 * Gathers facts about the host app's own signing and install state and returns them as a map of
 * values or error text. Most methods first read the shared ContextHolder.context and fall back to
 * an empty string, 0 or null when it is unset. getAppSignatureInfo opens the installed APK, reads
 * the first signing certificate with ZipSignatureReader and stores its Signature hash. It then
 * adds the package manager's signer hashes, so both sources land in one map for comparison.
 * Several method names, field names and map keys are looked up through reflection using strings
 * decoded at run time.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.context.ContextHolder;
import com.vivo.mobilead.antifraud.device.signature.ZipSignatureReader;
import com.vivo.mobilead.antifraud.codec.ReflectUtils;
import com.vivo.mobilead.antifraud.codec.TextCodec;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppSignatureInfo {

    /**
     * Map keys are decoded once during class initialisation and shared by every method that fills
     * a result map, so the same key always names the same entry.
     */
    private static final String errorKey = TextCodec.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 145));

    private static final String signatureKey = TextCodec.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 42));

    private static final String pathKey = TextCodec.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 138));

    private static final String signaturesKey = TextCodec.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 93));

    /**
     * 返回宿主应用的 targetSdkVersion，没有 Context 时返回 0
     * @return targetSdkVersion
     */
    public static int getTargetSdkVersion() {
        Context context = ContextHolder.context;
        if (context == null) {
            return 0;
        }
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static final class CheckState {
        private int version = 0;
        private int index = 0;
        private String sourcePath;
        private Map<String, Object> extras;
        private List<String> items;
    }

    /**
     * Invokes a no-argument method on the given object by reflection and parses the returned bytes
     * as a certificate of the decoded type. Any failure, including a non-byte[] result, yields an
     * empty string instead of an exception.
     */
    public static String getCertificateSubject(Object signatureInstance) {
        if (null == signatureInstance) {
            return "";
        }
        try {
            byte[] rawCert = (byte[]) ReflectUtils.callMethod(signatureInstance, TextCodec.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 167)));
            CertificateFactory certFactory = CertificateFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 232));
            InputStream in = new ByteArrayInputStream(rawCert);
            X509Certificate c = (X509Certificate) certFactory.generateCertificate(in);
            return c.getSubjectDN().toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static void putSigningCertHashes(Map<String, Object> extras) {
        Context context = ContextHolder.context;
        if (context == null) {
            return;
        }
        try {
            // PackageInfo.signingInfo and GET_SIGNING_CERTIFICATES exist only from API 28, so
            // older devices leave the map without a signer list.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return;
            }
            PackageInfo packageInfo;
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);

            Signature[] sigs = packageInfo.signingInfo.getApkContentsSigners();
            List<Integer> hashes = new ArrayList<>();
            for (Signature sig : sigs) {
                // Signature.hashCode is kept rather than the raw bytes, which matches the single
                // hash stored under signatureKey and allows the two to be compared.
                hashes.add(sig.hashCode());
            }
            extras.put(signaturesKey, hashes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取指定 APK 文件的签名证书，并记录其哈希值
     */
    private static void putFileSignature(Map<String, Object> extras, String srcPath) {
        // An empty path records an error and returns before any file access, so no signature entry
        // is written.
        if (TextUtils.isEmpty(srcPath)) {
            extras.put(errorKey, TextCodec.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 127)));
            return;
        }
        // The path is stored first so it survives in the map even if reading fails later.
        extras.put(pathKey, srcPath);
        String processName = TextCodec.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 43)) + getProcessName();
        // A prefix mismatch only records an error and reading continues, so the map can hold both
        // this error and a signature hash.
        if (!srcPath.startsWith(processName)) {
            extras.put(errorKey, TextCodec.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 87)) + getProcessName() +
                    HexDecryptUtils.decrypt(new byte[]{}, 198));
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(srcPath, HexDecryptUtils.decrypt(new byte[]{}, 158));
            // The central directory offset tells readSignatureBlock where the signing block sits.
            // The first certificate of the first chain is used, and an empty array throws into the
            // catch below.
            long index = ZipSignatureReader.locateCentralDirectory(raf);
            X509Certificate[][] signatures = ZipSignatureReader.readSignatureBlock(raf, index).certificateChains;
            X509Certificate certificate = signatures[0][0];
            Signature sig = new Signature(certificate.getEncoded());
            extras.put(signatureKey, sig.hashCode());
        } catch (Throwable e) {
            // Any failure overwrites an earlier prefix error under the same key, and the stored
            // message may be null.
            extras.put(errorKey, e.getMessage());
        } finally {
            // The file is closed on every path, and a failing close is ignored so it cannot
            // replace the recorded result.
            if (null != raf) {
                try {
                    raf.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Queries package info reflectively with a (String, int) method and the GET_SIGNATURES flag,
     * then reads the signatures field reflectively. Null is returned for a missing context, null
     * info, a null or empty array, or any Throwable.
     */
    private static Object[] getPackageSignatures(String packageName) {
        Context context = ContextHolder.context;
        if (context == null) {
            return null;
        }
        try {
            Object packageInfo = ReflectUtils.callMethod(context.getPackageManager(), TextCodec.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 108)), new Class[] { String.class, int.class }, new Object[] { packageName, PackageManager.GET_SIGNATURES });
            if (packageInfo == null) {
                return null;
            }
            Object[] signatures = (Object[]) ReflectUtils.getField(packageInfo, TextCodec.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 25)));
            if (signatures == null || signatures.length <= 0) {
                return null;
            }
            return signatures;
        } catch (Throwable e) {
        }
        return null;
    }

    public static String getProcessName() {
        Context context = ContextHolder.context;
        if (context == null) {
            return "";
        }
        try {
            // The reflective call's result is cast to String. A null return passes through, and
            // only a thrown exception yields the empty string.
            return (String) ReflectUtils.callMethod(context, TextCodec.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 158)));
        } catch (Exception ignored) {
        }
        return "";
    }

    public static Object getPackageSignature() {
        Context context = ContextHolder.context;
        if (context == null) {
            return null;
        }
        // Only the first signer is returned. Others in the array are ignored.
        Object[] signatures = getPackageSignatures(context.getPackageName());
        if (signatures != null && signatures.length > 0) {
            return signatures[0];
        }
        return null;
    }

    public static String getVersionName() {
        Context context = ContextHolder.context;
        if (context == null) {
            return "";
        }
        String versionName = "";
        try {
            // The name from getProcessName is used as the package to look up. A lookup failure or
            // a missing versionName both give an empty string.
            versionName = context.getPackageManager().getPackageInfo(getProcessName(), 0).versionName;
            if (null == versionName) {
                versionName = "";
            }
        } catch (Exception ignored) {
        }
        return versionName;
    }

    /**
     * 通过反射处理签名数据，并将结果字节转为十六进制字符串
     */
    private static String getSignatureHex(Object signature) {
        if (null == signature) {
            return "";
        }
        try {
            StringBuilder signatureHex = new StringBuilder();
            // The object returned here is later passed as the byte[] argument of the third
            // reflective call.
            Object signatureByteArray = ReflectUtils.callMethod(signature, TextCodec.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 152)));

            // A static single-String method is called on a class named at run time. Its result
            // then receives a no-arg call, a byte[] call and a final call whose byte[] result is
            // hex-encoded, in that order.
            Object certificateFactory = ReflectUtils.callMethod(TextCodec.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 7)), TextCodec.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 31)), new Class[]{String.class}, new String[]{TextCodec.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 225))});
            ReflectUtils.callMethod(certificateFactory, TextCodec.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 115)));
            ReflectUtils.callMethod(certificateFactory, TextCodec.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 160)), new Class[]{byte[].class}, new Object[]{signatureByteArray});
            byte[] certByteArray = (byte[]) ReflectUtils.callMethod(certificateFactory, TextCodec.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 191)));
            for (byte b : certByteArray) {
                // Masking with 0xFF turns signed bytes into 0..255. For example, byte -1 becomes
                // 255, which is "ff".
                int value = b & 0xFF;
                int length = Integer.toHexString(value).length();
                // Single-digit values get a fixed decoded prefix so each byte takes two
                // characters. For example, byte 10 gives "a", which is one character, so the
                // prefix is added first.
                if (length == 1) {
                    signatureHex.append(HexDecryptUtils.decrypt(new byte[]{}, 98));
                }
                signatureHex.append(Integer.toHexString(value));
            }
            return signatureHex.toString();
        } catch (Throwable e) {
        }
        return "";
    }

    private static String decodeText(String encoded) {
        return TextCodec.decodeHexString(encoded);
    }

    /**
     * Runs the same steps as putFileSignature on the app's own sourceDir into a fresh map, then
     * appends the package manager signer hashes.
     */
    public static Map<String, Object> getAppSignatureInfo() {
        Map<String, Object> result = new HashMap<>();
        Context context = ContextHolder.context;
        if (context == null) {
            // Without a context only this error entry is returned, and no signer hashes are added.
            result.put(errorKey, TextCodec.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 250)));
            return result;
        }
        String srcPath = context.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(srcPath)) {
            result.put(errorKey, TextCodec.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 220)));
        } else {
            result.put(pathKey, srcPath);
            String processName = TextCodec.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 84)) + getProcessName();
            if (!srcPath.startsWith(processName)) {
                result.put(errorKey, TextCodec.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 164)) + getProcessName() +
                        HexDecryptUtils.decrypt(new byte[]{}, 129));
            }
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(srcPath, HexDecryptUtils.decrypt(new byte[]{}, 15));
                long index = ZipSignatureReader.locateCentralDirectory(raf);
                X509Certificate[][] signatures = ZipSignatureReader.readSignatureBlock(raf, index).certificateChains;
                X509Certificate certificate = signatures[0][0];
                Signature sig = new Signature(certificate.getEncoded());
                result.put(signatureKey, sig.hashCode());
            } catch (Throwable e) {
                result.put(errorKey, e.getMessage());
            } finally {
                if (null != raf) {
                    try {
                        raf.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Runs whatever the APK read produced, so a file error still leaves the signer list
        // available on API 28 and above.
        putSigningCertHashes(result);
        return result;
    }

    /**
     * Returns 1 when FLAG_DEBUGGABLE is set, otherwise 0. ContextHolder.context must be set before
     * calling, because it is read here without a null check.
     */
    public static int isDebuggable() {
        if ((ContextHolder.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0) {
            return 1;
        } else {
            return 0;
        }
    }
}

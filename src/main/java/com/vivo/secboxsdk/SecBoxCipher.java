/*
 * Provides a singleton facade for encrypting and decrypting bytes, strings, parameter maps and URL
 * queries, with every public path ending in encryptPacket or decryptPacket. To encrypt, the
 * caller's key and a fresh 16-byte IV go to the native AES routine; the key is also passed through
 * SecBoxNative.rsaEncrypt, and all three are serialized as a CryptoMessage. To decrypt, the status
 * field of the packet header is checked, the header, cipher text and IV are read through
 * CryptoPacket, and the native AES routine is called with the caller's key. The string, map and
 * query methods add URL-safe Base64 text around those byte methods. Most methods log a
 * SecBoxCipherException and rethrow it unchanged, and wrap any other Throwable in a new one with
 * code -1000.
 */
package com.vivo.secboxsdk;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.CryptoMessage;
import com.vivo.secboxsdk.protocol.CryptoPacket;
import com.vivo.secboxsdk.protocol.PacketParser;
import com.vivo.secboxsdk.util.DigestUtils;
import com.vivo.secboxsdk.util.QueryString;
import com.vivo.secboxsdk.util.SecLog;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-call state apart from the shared instance, so the same key must be supplied to
 * every encrypt and decrypt call that belongs together.
 */
public class SecBoxCipher {
    private static SecBoxCipher instance;

    /**
     * Creates the instance lazily. The second null check inside the lock keeps two threads that
     * both saw null from building two instances.
     */
    public static SecBoxCipher getInstance() {
        if (instance == null) {
            synchronized (SecBoxCipher.class) {
                if (instance == null) {
                    instance = new SecBoxCipher();
                }
            }
        }
        return instance;
    }

    /**
     * 获取名称
     *
     * @return 名称
     */
    public static String getSdkName() {
        return HexDecryptUtils.decrypt(new byte[] {}, 15);
    }

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    public static int getVersion() {
        // Hard-coded to 1. encryptPacket writes its own literal 1 into each message rather than
        // reading this value.
        return 1;
    }

    /**
     * 生成密钥
     *
     * @return 生成好的随机密钥数据
     * @throws SecBoxCipherException 异常
     */
    public byte[] newKey() throws SecBoxCipherException {
        // The key is 16 random bytes, the same length as the IV that encryptPacket draws for each
        // message.
        return randomBytes(16);
    }

    /**
     * 生成指定数量的随机二进制数据
     *
     * @param length 要生成的数量
     * @return 生成好的随机数据
     * @throws SecBoxCipherException 异常
     */
    public byte[] randomBytes(int length) throws SecBoxCipherException {
        // Zero or negative lengths are rejected with code -2, and the bad length is appended to
        // the message. For example, randomBytes(0) throws instead of returning an empty array.
        if (length <= 0) {
            throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[] {}, 248) + length,
                                            -2);
        }
        // A new SecureRandom is built on every call, so no generator state is shared between calls
        // or threads.
        SecureRandom secureRandom = new SecureRandom();
        byte[] rb = new byte[length];
        secureRandom.nextBytes(rb);
        return rb;
    }

    /**
     * 加密一个请求参数
     *
     * @param params 参数列表
     * @param key    数据
     * @return 加密好的参数列表
     * @throws SecBoxCipherException 异常
     */
    public Map<String, String> encrypt(Map<String, String> params, byte[] key)
    throws SecBoxCipherException {
        // Output is whatever encryptMapEntries returns: a one-entry map holding the Base64 cipher
        // text, or null when encryption yields no bytes.
        return encryptMapEntries(params, key);
    }

    /**
     * 解密一个请求参数
     *
     * @param encryptedText 加密后文本
     * @param key           密钥数据
     * @return 原始字符串
     * @throws SecBoxCipherException 异常
     */
    public String decrypt(String encryptedText, byte[] key)
    throws SecBoxCipherException {
        // Expects the URL-safe, unpadded Base64 text that encryptString produces, not a query
        // string or map.
        return decryptText(encryptedText, key);
    }

    /**
     * 加密一个字符串
     *
     * @param originText 原字符串
     * @param key        密钥数据
     * @return 加密后的数据
     * @throws SecBoxCipherException 异常
     */
    public String encryptString(String originText, byte[] key)
    throws SecBoxCipherException {

        try {
            // The text is turned into bytes with the platform default charset, and decryptText
            // decodes with that same default. The result is Base64 with the URL_SAFE, NO_WRAP and
            // NO_PADDING flags. A null originText throws NullPointerException here, which the
            // Throwable branch below turns into code -1000.
            return encodeBase64(encryptBytes(originText.getBytes(), key));
        } catch (SecBoxCipherException e) {
            SecLog.logError(HexDecryptUtils.decrypt(new byte[] {}, 247),
                            HexDecryptUtils.decrypt(new byte[] {}, 16) + e.getMessage());
            // An error raised deeper down is logged at each level it passes through, so a single
            // failure can leave several log lines.
            throw e;
        } catch (Throwable e) {
            SecLog.logError(HexDecryptUtils.decrypt(new byte[] {}, 171),
                            HexDecryptUtils.decrypt(new byte[] {}, 165) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(),
                                            e,
                                            -1000
            );
        }

    }

    /**
     * 解密一个字符串
     *
     * @param encryptedText 加密后文本
     * @param key           密钥数据
     * @return 原始字符串
     * @throws SecBoxCipherException 异常
     */
    public String decryptText(String encryptedText, byte[] key)
    throws SecBoxCipherException {
        try {
            // The text is Base64-decoded first, so malformed text fails in decodeBase64 with code
            // -17 before any decryption is attempted.
            byte[] plainBytes = decryptBytes(decodeBase64(encryptedText), key);
            // Uses the default charset, matching the getBytes() call in encryptString.
            return new String(plainBytes);
        } catch (SecBoxCipherException e) {
            SecLog.logError(HexDecryptUtils.decrypt(new byte[] {}, 57),
                            HexDecryptUtils.decrypt(new byte[] {}, 111) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[] {}, 49),
                            Base64DecryptUtils.decrypt(new byte[] {}, 45) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(),
                                            e,
                                            -1000
            );
        }
    }

    /*--------------------------------------------------------------------------------------------------------*/

    /**
     * 加密一个二进制数据
     *
     * @param data 原始数据
     * @param key  密钥数据
     * @return 加密后数据
     * @throws SecBoxCipherException 异常
     */
    public byte[] encryptBytes(byte[] data, byte[] key)
    throws SecBoxCipherException {

        // Empty or null data or key is rejected with code -1. The throw sits outside the try
        // below, so this method does not log it.
        if (DigestUtils.isEmpty(data) || DigestUtils.isEmpty(key)) {
            throw new SecBoxCipherException(
            HexDecryptUtils.decrypt(new byte[] {}, 186),
            -1);
        }

        // Only SecBoxCipherException is passed through unchanged. Failures from the native calls
        // or packet encoding arrive as other Throwables and are rewrapped with code -1000, keeping
        // the original as the cause.
        try {
            return encryptPacket(data, key);
        } catch (SecBoxCipherException e) {
            SecLog.logError(HexDecryptUtils.decrypt(new byte[] {}, 99),
                            HexDecryptUtils.decrypt(new byte[] {}, 254) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[] {}, 29),
                            Base64DecryptUtils.decrypt(new byte[] {}, 11) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * 解密一个二进制数据
     *
     * @param originData 加密后的二进制数据
     * @param key        密钥数据
     * @return 原始数据
     * @throws SecBoxCipherException 异常
     */
    public byte[] decryptBytes(byte[] originData, byte[] key) throws SecBoxCipherException {
        try {
            // Input checks are done inside decryptPacket, so here even an empty input is logged
            // before it is rethrown.
            return decryptPacket(originData, key);
        } catch (SecBoxCipherException e) {
            SecLog.logError(HexDecryptUtils.decrypt(new byte[] {}, 35),
                            HexDecryptUtils.decrypt(new byte[] {}, 195) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[] {}, 102),
                            Base64DecryptUtils.decrypt(new byte[] {}, 255) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * 编码后的二进制字符串
     *
     * @param data 数据
     * @return 编码好的二进制文本
     * @throws SecBoxCipherException 异常
     */
    public String toBase64(byte[] data)
    throws SecBoxCipherException {
        try {
            // Despite the method name, the result is the text from DigestUtils.toHex, not the
            // Base64 text that encodeBase64 produces.
            return toBase64Checked(data);
        } catch (SecBoxCipherException e) {
            SecLog.logError(HexDecryptUtils.decrypt(new byte[] {}, 218),
                            HexDecryptUtils.decrypt(new byte[] {}, 124) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[] {}, 107),
                            Base64DecryptUtils.decrypt(new byte[] {}, 248) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(),
                                            e,
                                            -1000
            );
        }
    }

    //==========================================================================

    /**
     * 解码二进制字符串
     *
     * @param data 数据
     * @return 解码好的二进制数据
     * @throws SecBoxCipherException 异常
     */
    public byte[] decodeBase64(String data)
    throws SecBoxCipherException {
        try {
            // Null or empty text throws code -1. Because the throw is inside the try, it is logged
            // by the first catch and then rethrown.
            if (DigestUtils.isNullOrEmpty(data)) {
                throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[] {}, 114)
                ,
                                                -1
                );
            }
            // The flags match encodeBase64, so text from encodeBase64 or encryptString decodes
            // back to the same bytes.
            return Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (SecBoxCipherException e) {
            SecLog.logError(HexDecryptUtils.decrypt(new byte[] {}, 104),
                            HexDecryptUtils.decrypt(new byte[] {}, 229) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            // Any decoding failure, such as an IllegalArgumentException from Base64.decode,
            // becomes code -17. The original exception is not attached as the cause.
            SecLog.logError(HexDecryptUtils.decrypt(new byte[] {}, 129),
                            Base64DecryptUtils.decrypt(new byte[] {}, 88) + e.getMessage());
            throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[] {}, 138)
            ,
                                            -17
            );
        }
    }

    /**
     * 编码二进制字符串
     *
     * @param data 数据
     * @return 编码好的二进制文本
     * @throws SecBoxCipherException 异常
     */
    public String encodeBase64(byte[] data)
    throws SecBoxCipherException {
        try {
            if (DigestUtils.isEmpty(data)) {
                throw new SecBoxCipherException(HexDecryptUtils.decrypt(new byte[] {}, 8),
                                                -1
                                                          );
            }
            // Produces unpadded, unwrapped URL-safe text. For example, 3 input bytes give 4
            // characters and 1 input byte gives 2.
            return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (SecBoxCipherException e) {
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[] {}, 19),
                            Base64DecryptUtils.decrypt(new byte[] {}, 151) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[] {}, 91),
                            HexDecryptUtils.decrypt(new byte[] {}, 184) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(),
                                            e,
                                            -1000
            );
        }
    }

    /**
     * 构建一个请求uri，只对参数进行加密
     *
     * @param url 一个完整的URL，如果为空返回错误
     * @param key 数据
     * @return 构建好的加密请求
     * @throws SecBoxCipherException 异常
     */
    public String encryptQuery(String url, byte[] key) throws SecBoxCipherException {
        // Delegates to buildEncryptedQuery, which rejects a URL with no query part or no
        // parameters with code -19.
        return buildEncryptedQuery(url, key);
    }

    /**
     * 构建一个请求uri，只对参数进行加密
     *
     * @param queryString url后面的参数，一般包含进行加密的参数名,
     *                    参数名和参数值是明文
     * @param key         数据
     * @return 构建好的加密请求
     * @throws SecBoxCipherException 异常
     */
    public byte[] toQueryBytes(Map<String, String> queryString, byte[] key)
    throws SecBoxCipherException {

        // Null or empty maps throw code -19 before encryption. Like the other guard checks outside
        // a try, this one is not logged here.
        if (queryString == null || queryString.size() == 0) {
            throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[] {}, 88),
                                            -19
                                      );
        }
        try {
            // encrypt returns a map with exactly one entry, so the loop below writes a single
            // pair. If encrypt returns null, the keySet() call throws and the Throwable branch
            // reports code -1000.
            Map<String, String> qs = encrypt(queryString, key);
            List<String> keys = new ArrayList<>(qs.keySet());

            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < keys.size(); i++) {
                String k = keys.get(i);
                String v = qs.get(k);
                // The last pair gets only the key–value separator. Every earlier pair also gets a
                // trailing separator, so there is no trailing delimiter. With two entries the text
                // would be k1, sep, v1, delimiter, k2, sep, v2.
                if (i == keys.size() - 1) {
                    builder.append(k).append(HexDecryptUtils.decrypt(new byte[] {}, 25)).append(v);
                } else {
                    builder.append(k).append(HexDecryptUtils.decrypt(new byte[] {}, 168)).append(v)
                            .append(Base64DecryptUtils.decrypt(new byte[] {}, 22));
                }
            }

            // The joined text is converted to bytes with the platform default charset.
            return builder.toString().getBytes();
        } catch (SecBoxCipherException e) {
            SecLog.logError(HexDecryptUtils.decrypt(new byte[] {}, 134),
                            HexDecryptUtils.decrypt(new byte[] {}, 132) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[] {}, 7),
                            HexDecryptUtils.decrypt(new byte[] {}, 106) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(),
                                            e,
                                            -1000
            );
        }
    }

    //==========================================================================
    public String decryptToJson(String destQueryString, byte[] key)
    throws SecBoxCipherException {
        // Despite the name, the input text is encrypted through encryptToMap, not decrypted. The
        // one-entry result is then written as a JSON object in the map's own key order, because
        // sort is false.
        Map<String, String> qs = encryptToMap(destQueryString, key);
        if (qs != null) {
            return toJson(qs, false);
        } else {
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[] {}, 210),
                            Base64DecryptUtils.decrypt(new byte[] {}, 224));
        }
        return null;
    }

    //==========================================================================
    private Map<String, String> encryptMapEntries(Map<String, String> params, byte[] keyData)
    throws SecBoxCipherException {
        // Null or empty maps throw code -19 outside the try, so they are not logged here.
        if (params == null || params.size() == 0) {
            throw new SecBoxCipherException(
            HexDecryptUtils.decrypt(new byte[] {}, 253),
            -19
            );
        }
        try {
            // The parameters are serialized by QueryString.buildQuery and encoded with the charset
            // named by the decoded string. If that charset is unsupported, the
            // UnsupportedEncodingException branch reports code -26.
            byte[] plainBytes = encryptBytes(QueryString.buildQuery(params).getBytes(
            Base64DecryptUtils.decrypt(new byte[] {}, 117)), keyData);
            if (plainBytes != null && plainBytes.length != 0) {
                Map<String, String> secParams = new HashMap<>();
                // The whole cipher text is carried under one decoded parameter name, so the
                // caller's original parameter names do not appear in the output.
                secParams.put(Base64DecryptUtils.decrypt(new byte[] {}, 49),
                              Base64.encodeToString(plainBytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
                return secParams;
            } else {
                // Returns null instead of throwing when encryption yields no bytes. toQueryBytes,
                // decryptToJson and buildEncryptedQuery each handle that case differently.
                return null;
            }
        } catch (UnsupportedEncodingException e) {
            SecLog.logError(
                            HexDecryptUtils.decrypt(new byte[] {}, 54),
                            Base64DecryptUtils.decrypt(new byte[] {}, 16) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e,
                    -26);
        } catch (SecBoxCipherException e) {
            SecLog.logError(HexDecryptUtils.decrypt(new byte[] {}, 128),
                            HexDecryptUtils.decrypt(new byte[] {}, 176) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            // 其他错误视为是函数调用错误,都可以归纳为函数原有错误
            SecLog.logError(HexDecryptUtils.decrypt(new byte[] {}, 7),
                            HexDecryptUtils.decrypt(new byte[] {}, 52) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    //==========================================================================
    private Map<String, String> encryptToMap(String text, byte[] keyData)
    throws SecBoxCipherException {

        // Null or empty text throws code -19 before any encoding or encryption.
        if (TextUtils.isEmpty(text)) {
            throw new SecBoxCipherException(HexDecryptUtils.decrypt(new byte[] {}, 32),
                                            -19);
        }
        // Unlike encryptMapEntries, this encrypts the raw text directly, without parsing or
        // rebuilding it as a query. The result goes under its own decoded key name.
        try {
            // 加密的密文
            byte[] plainBytes = encryptBytes(text.getBytes(Base64DecryptUtils.decrypt(new byte[] {}, 149)), keyData);
            if (plainBytes != null && plainBytes.length != 0) {
                Map<String, String> secParams = new HashMap<>();
                secParams.put(HexDecryptUtils.decrypt(new byte[] {}, 74),
                              Base64.encodeToString(plainBytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
                return secParams;
            } else {
                return null;
            }
        } catch (UnsupportedEncodingException e) {
            SecLog.logError(
                            HexDecryptUtils.decrypt(new byte[] {}, 54),
                            HexDecryptUtils.decrypt(new byte[] {}, 0) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e,
                    -26);
        } catch (SecBoxCipherException e) {
            SecLog.logError(HexDecryptUtils.decrypt(new byte[] {}, 197),
                            HexDecryptUtils.decrypt(new byte[] {}, 121) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[] {}, 170),
                            HexDecryptUtils.decrypt(new byte[] {}, 82) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(),
                                            e,
                                            -1000
            );
        }
    }

    //==========================================================================
    private String buildEncryptedQuery(String             url,
                                       byte[] keyData)
    throws SecBoxCipherException {

        // A null or empty URL throws code -1, unlike the later query and parameter checks, which
        // use -19.
        if (TextUtils.isEmpty(url)) {
            throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[] {}, 155),
                                            -1
            );
        }
        // 获取 url 参数
        String        query;
        // The prefix is kept only when the URL contains the decoded marker. It is the part before
        // the first match of the split string, since the limit of 2 stops splitting after one cut.
        // With no marker, query stays null and the next check throws.
        if (!TextUtils.isEmpty(url) && url.contains(HexDecryptUtils.decrypt(new byte[] {}, 178))) {
            query = url.split(HexDecryptUtils.decrypt(new byte[] {}, 84), 2)[0];
        } else {
            query = null;
        }
        // An empty prefix, for example when the URL starts with the split string, also throws code
        // -19.
        if (TextUtils.isEmpty(query)) {
            throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[] {}, 8),
                    -19);
        }
        // The parameters are parsed from the full URL, not from the prefix extracted above.
        Map<String, String> params = QueryString.parseQuery(url);
        // 参数为空，不加密
        if (params == null || params.size() == 0) {
            throw new SecBoxCipherException(
            HexDecryptUtils.decrypt(new byte[] {}, 153),
            -19
            );
        }
        try {
            // 构建参数列表字符串
            // 标记是否已经加密,没有加密为空
            String queryBuilder = "";
            // All parsed parameters are rebuilt into one string and encrypted as a single block,
            // so a URL with many parameters still yields one cipher text.
            byte[] plainBytes = encryptBytes(QueryString.buildQuery(params).getBytes(
            HexDecryptUtils.decrypt(new byte[] {}, 133)), keyData);
            if (plainBytes != null && plainBytes.length != 0) {
                // The decoded format string combines the extracted prefix with the URL-safe Base64
                // cipher text to form the returned URL.
                queryBuilder = String.format(HexDecryptUtils.decrypt(new byte[] {}, 253),
                                             query,
                                             Base64.encodeToString(plainBytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
            }
            // Stays an empty string when encryption yields no bytes, so callers get "" rather than
            // null in that case.
            return queryBuilder;
        } catch (UnsupportedEncodingException e) {
            SecLog.logError(
                            Base64DecryptUtils.decrypt(new byte[] {}, 103),
                            HexDecryptUtils.decrypt(new byte[] {}, 148) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e,
                    -26);
        } catch (SecBoxCipherException e) {
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[] {}, 26),
                            Base64DecryptUtils.decrypt(new byte[] {}, 18) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[] {}, 118),
                            Base64DecryptUtils.decrypt(new byte[] {}, 158) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Builds a flat JSON object of string values. When sort is true the keys are added in natural
     * String order; otherwise they follow the map's iteration order.
     */
    private String toJson(Map<String, String> params, boolean sort) {
        try {
            List<String> keys = new ArrayList<>(params.keySet());
            if (sort) {
                Collections.sort(keys);
            }
            JSONObject json = new JSONObject();
            for (int i = 0; i < keys.size(); i++) {
                String k = keys.get(i);
                String v = params.get(k);
                json.put(k, v);
            }
            return json.toString();
        } catch (JSONException e) {
            SecLog.logErrorWithCause(
            Base64DecryptUtils.decrypt(new byte[] {}, 18),
            Base64DecryptUtils.decrypt(new byte[] {}, 35) + e.getMessage(),
                                     e
                                    );
            // A JSONException is logged with its cause and turned into an empty string, so callers
            // of toJson never see that exception.
            return "";
        }
    }

    private byte[] encryptPacket(byte[] originData, byte[] key) throws SecBoxCipherException {
        // A fresh IV is drawn for every message, so encrypting the same data twice with the same
        // key gives different cipher text.
        byte[] ivData       = randomBytes(16);
        // The native call receives the caller's key and the new IV. The IV is also stored in the
        // message, because decryptPacket reads it back from the packet.
        byte[] cipherData   = SecBoxNative.aesEncrypt(originData, key, ivData);
        // The same key is also passed through the native RSA routine, and the result is carried in
        // the message next to the cipher text.
        byte[] encryptedKey = SecBoxNative.rsaEncrypt(key);

        // The version is fixed at 1 and the type at 19. The algorithm name comes from a decoded
        // string.
        CryptoMessage packet = new CryptoMessage(
        Base64DecryptUtils.decrypt(new byte[] {}, 138), 1,
        19, cipherData,
        ivData,
        encryptedKey);
        // The serialized bytes are exactly what decryptPacket later parses with CryptoPacket.
        return packet.encode();
    }

    /**
     * Decrypts only packets that pass the header checks below. It uses the caller's key and the
     * packet's IV; the encrypted key carried in the packet is copied but never used to decrypt.
     */
    private byte[] decryptPacket(byte[] encryptData, byte[] key)
            throws SecBoxCipherException {
        // 检查数据是否完整
        if (DigestUtils.isEmpty(encryptData) || DigestUtils.isEmpty(key)) {
            throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[] {}, 38),
                    -1);
        }

        byte[] errorCode = new byte[2];
        // Fewer than 12 bytes throws code -20, because the status field read next occupies bytes
        // 10 and 11. For example, an 11-byte input is rejected before any copy.
        if (encryptData.length < 12) {
            throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[] {}, 167),
                    -20);
        }
        // 报文头第 10、11 字节为状态码
        System.arraycopy(encryptData,
                10,
                errorCode,
                0,
                2
        );

        // PacketParser.bytesToInt turns the two copied status bytes into the int checked below.
        int code = PacketParser.bytesToInt(errorCode);
        // Only status 500 is decrypted. Any other value skips parsing and throws code -21, with
        // the numeric code placed between two decoded strings in the message.
        if (code == 500) {
            CryptoPacket        packet = new CryptoPacket(encryptData);
            CryptoHeader header = packet.getHeader();
            // A header that cannot be parsed, an empty algorithm name and a missing cipher text
            // each log and throw. The first two use code -20 and the third uses -23, so callers
            // can tell a missing body from a bad header.
            if (header == null) {
                SecLog.logError(Base64DecryptUtils.decrypt(new byte[] {}, 100),
                                HexDecryptUtils.decrypt(new byte[] {}, 148));
                throw new SecBoxCipherException(HexDecryptUtils.decrypt(new byte[] {}, 117), -20);
            }

            String cipherAlg = header.getCipherAlgorithm();
            if (TextUtils.isEmpty(cipherAlg)) {
                SecLog.logError(Base64DecryptUtils.decrypt(new byte[] {}, 96),
                                Base64DecryptUtils.decrypt(new byte[] {}, 248));
                throw new SecBoxCipherException(HexDecryptUtils.decrypt(new byte[] {}, 90), -20);
            }
            byte[] cipherText = packet.getCipherText();
            if (cipherText == null) {
                SecLog.logError(Base64DecryptUtils.decrypt(new byte[] {}, 216),
                                HexDecryptUtils.decrypt(new byte[] {}, 190));
                throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[] {}, 191),
                                                -23);
            }
            // The message is rebuilt from the parsed header and packet fields. Only its cipher
            // text and IV are read back before the native call.
            CryptoMessage cryptoMessage = new CryptoMessage(cipherAlg, header.getVersion(),
                                                                       header.getType(), cipherText,
                                                                       packet.getIv(), packet.getEncryptedKey());
            // The key version, signature and extension are copied into the message but are not
            // checked before the decryption below.
            cryptoMessage.setKeyVersion(packet.getKeyVersion());
            cryptoMessage.setSignature(packet.getSignature());
            cryptoMessage.setExtension(packet.getExtension());
            byte[] info = cryptoMessage.getCipherText();
            // Decrypts with the key the caller passed in, so a wrong key fails or returns wrong
            // bytes inside the native call instead of at these header checks.
            return SecBoxNative.aesDecrypt(info, key, cryptoMessage.getIv());
        } else {
            throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[] {}, 41) + code
                    + Base64DecryptUtils.decrypt(new byte[] {}, 254), -21);
        }
    }

    /**
     * 如果输入数据是空,抛出异常,否则转成字符串返回
     *
     * @param in 需要检查的数据
     * @return 转换后的字符串
     * @throws SecBoxCipherException 检查不通过的异常
     */
    private String toBase64Checked(byte[] in) throws SecBoxCipherException {
        // Null or empty input throws code -1. toBase64 logs this and rethrows it unchanged.
        if (DigestUtils.isEmpty(in)) {
            throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[] {}, 229),
                                            -1
                                                      );
        }
        // The bytes are returned as the text from DigestUtils.toHex, not as Base64.
        return DigestUtils.toHex(in);
    }

}

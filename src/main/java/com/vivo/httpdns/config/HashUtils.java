/*
 * String helpers for the resolver: splitting and joining address lists, IPv4 and hostname syntax
 * checks, hex digests, the per-network cache key, and block-list filtering. filterIps works on a
 * DnsRecord in place: it uses isInvalid first, then replaces the address array with the addresses
 * that pass. Block entries match either exactly or as Java regular expressions, and entries with a
 * given leading form get a fixed prefix before matching. Digests go through bytesToHex, so their
 * text is twice the digest's byte length.
 */
package com.vivo.httpdns.config;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.service.NetworkType;

import java.io.IOException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 相关工具类
 */
public class HashUtils {

    /**
     * Compiled once at class load; isIpv4 tries it only after the cheap length check.
     */
    private static Pattern ipPattern = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 222));
    /**
     * bytesToHex indexes this table with values 0 to 15, so it must hold at least 16 characters.
     */
    private static final char[] hexDigits = HexDecryptUtils.decrypt(new byte[]{}, 102).toCharArray();
    private static final String presetText = Base64DecryptUtils.decrypt(new byte[]{}, 54);
    public static final String sharedText = Base64DecryptUtils.decrypt(new byte[]{}, 130);
    private static final String spareText = HexDecryptUtils.decrypt(new byte[]{}, 64);

    /**
     * A null array gives null and an empty array gives "". A separator goes only between items, so
     * {"a","b"} gives a, separator, b. StringBuilder appends null items as "null".
     */
    public static String join(String[] strArray) {
        if (strArray == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < strArray.length; i++) {
            if (i != 0) {
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 107));
            }
            builder.append(strArray[i]);
        }
        return builder.toString();
    }

    /**
     * 简化判断，只要长度在7-15之间，且符合ipPattern都算通过
     */
    public static boolean isIpv4(String ip) {
        return !(ip == null || ip.length() < 7 || ip.length() > 15 || ip.equals(""))
                && ipPattern.matcher(ip).matches();
    }

    // 仅记录探测耗时，探测结果不影响返回值
    private boolean pingHost(String host) {
        boolean isOK = false;
        try {
            long start = System.currentTimeMillis();
            // Returns true once the name resolves and the probe finishes without an IOException;
            // an unknown host throws UnknownHostException and gives false. isReachable can block
            // for up to 1000 ms.
            InetAddress inet = InetAddress.getByName(host);
            inet.isReachable(1000);
            long end = System.currentTimeMillis();
            if (HttpDnsLogger.isDebugLog) {
                long time = end - start;
                HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 178),
                        HexDecryptUtils.decrypt(new byte[]{}, 12) + time);
            }
            isOK = true;
        } catch (IOException e) {
            isOK = false;
        }

        return isOK;
    }

    /**
     * If the algorithm is unavailable this returns "" instead of throwing, so callers must allow
     * an empty digest. A null source throws at getBytes.
     */
    public static String digestHex(String source) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 174));
        } catch (NoSuchAlgorithmException e) {
            messageDigest = null;
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 233),
                        HexDecryptUtils.decrypt(new byte[]{}, 194), e);
            }
        }
        if (messageDigest == null) {
            return "";
        }
        messageDigest.update(source.getBytes());
        return bytesToHex(messageDigest.digest()); // 16进制长度是摘要字节数的两倍
    }

    /**
     * 处理ips配置
     *
     * @return ips为空时返回空数组，否则按分隔符拆分
     */
    public static String[] splitToArray(String ips) {

        // null or "" gives an empty array. String.split treats the separator as a regular
        // expression and drops trailing empty items.
        if (TextUtils.isEmpty(ips)) {
            return new String[0];
        }

        return ips.split(HexDecryptUtils.decrypt(new byte[]{}, 135));
    }


    /**
     * Same flow as digestHex with another algorithm; it also returns "" when that algorithm is
     * unavailable.
     */
    public static String digestHexSecondary(String para) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 168));
        } catch (NoSuchAlgorithmException e) {
            messageDigest = null;
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 42),
                        Base64DecryptUtils.decrypt(new byte[]{}, 9), e);
            }
        }
        if (messageDigest == null) {
            return "";
        }
        messageDigest.update(para.getBytes());
        return bytesToHex(messageDigest.digest());
    }

    /**
     * For example, null gives "" and "  a " gives "a".
     */
    public static String trimToEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value.trim();
    }

    /**
     * Puts all of excludes first, then the array items not in excludes. For example, array {a,b,c}
     * with excludes {b,d} gives {b,d,a,c}. An empty excludes returns the same array object, and an
     * empty array gives an empty result even when excludes has items.
     */
    public static String[] excludeItems2(String[] array, String[] excludes) {
        if (array == null || array.length <= 0) {
            return new String[0];
        }

        if (excludes == null || excludes.length <= 0) {
            return array;
        }

        List<String> excludeSet = Arrays.asList(excludes);
        List<String> result = new ArrayList<>();// 先放入excludes的全部元素
        result.addAll(excludeSet);
        for (String item : array) {
            if (excludeSet.contains(item)) {
                continue;
            }
            result.add(item);// 再追加array中未在excludes里出现的数据
        }
        return result.toArray(new String[0]);
    }

    /**
     * NONE is rejected; a null type throws at the switch. The network name is added in front, so
     * one host gets a different key on each network, and records cached on one network are not
     * found on another.
     */
    public static String buildHostKey(String host, NetworkType type) {
        if (type == NetworkType.NONE) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 137));
        }

        StringBuilder builder = new StringBuilder();
        builder.append(host);
        switch (type) {
            case IPV4:
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 49));
                builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 78));
                break;
            case IPV6:
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 176));
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 152));
                break;
            default:
                builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 186));
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 73));
                break;
        }
        return NetworkStateUtils.getNetworkName() + HexDecryptUtils.decrypt(new byte[]{}, 19) + builder.toString();
    }

    /**
     * Accepts 1 to 255 ASCII letters, digits, dots and hyphens. Label length and position are not
     * checked, so ".-." passes.
     */
    public static boolean isValidHostname(String hostname) {
        try {
            if (TextUtils.isEmpty(hostname)) {
                return false;
            }

            char[] chars = hostname.toCharArray();
            if (chars.length <= 0 || chars.length > 255) {
                return false;
            }

            for (char c : chars) {
                if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z') && (c < '0' || c > '9')
                        && c != '.' && c != '-') {
                    return false;
                }
            }
            return true;
        }catch(Exception e){
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Each byte is masked to 0 to 255 and written high nibble first; byte -1 becomes hexDigits[15]
     * twice.
     */
    private static String bytesToHex(byte[] bytes) {
        char[] chars = new char[2 * bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            int val = bytes[i] & 0xFF;
            chars[2 * i] = hexDigits[val >>> 4];
            chars[2 * i + 1] = hexDigits[val & 0x0F];
        }
        return new String(chars);
    }

    /**
     * 从array中去掉在excludes里出现的元素
     */
    public static String[] excludeItems(String[] array, String[] excludes) {
        // Keeps array order and duplicates: {a,b,a,c} with excludes {b} gives {a,a,c}. An empty
        // excludes returns the same array object.
        if (array == null || array.length <= 0) {
            return new String[0];
        }

        if (excludes == null || excludes.length <= 0) {
            return array;
        }

        List<String> excludeSet = Arrays.asList(excludes);
        List<String> result = new ArrayList<>();// array 过滤后保留在里面

        for (String item : array) {
            if (excludeSet.contains(item)) {
                continue;
            }
            result.add(item);// 原列表过滤掉所有的在黑名单中出现的数据
        }

        return result.toArray(new String[0]);
    }

    /**
     * Returns false for a null or invalid record, or when every address is filtered out; the
     * record is left unchanged in those cases. With no filters it returns true without touching
     * the record.
     */
    public static boolean filterIps(DnsRecord record, String[] filterIps) {
        if (record == null || record.isInvalid()) {
            return false;
        }

        if (filterIps == null || filterIps.length == 0){
            return true;
        }

        List<String> validIps = new ArrayList<>();
        for (String ip : record.getIps()) {
            // null or empty addresses are dropped from the result.
            if (TextUtils.isEmpty(ip)) {
                continue;
            }

            boolean blocked = false;
            for (String filter : filterIps) {
                if (TextUtils.isEmpty(filter)) {
                    continue;
                }
                // This rewrites only the local variable; the caller's filter array is unchanged.
                if (filter.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 52))) {
                    filter = Base64DecryptUtils.decrypt(new byte[]{}, 102) + filter;
                }

                // String.matches needs the whole address to match. An entry that is not a valid
                // pattern throws PatternSyntaxException, unless an earlier exact match already
                // broke the loop.
                if (filter.equals(ip) || ip.matches(filter)) {
                    blocked = true;
                    break;
                }
            }

            if (!blocked) {
                validIps.add(ip);
            }
        }

        if (validIps.isEmpty()) {
            return false;
        }

        String[] resultIps = new String[validIps.size()];
        for (int i = 0; i < resultIps.length; i++) {
            resultIps[i] = validIps.get(i);
        }
        record.setIps(resultIps);
        return true;
    }

    /**
     * An empty host counts as blocked and a null list blocks nothing. Each entry is first tried as
     * an exact match, then, after the same kind of prefix rewrite that filterIps uses, as a
     * whole-string regular expression.
     */
    public static boolean isNotBlocked(String host, String[] rejectList) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        if (rejectList == null) {
            return true;
        }

        for (String block : rejectList) {
            if (TextUtils.isEmpty(block)) {
                continue;
            }
            //如果相同就返回false
            if (block.equals(host)) {
                return false;
            }

            if (block.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 105))) {
                block = HexDecryptUtils.decrypt(new byte[]{}, 225) + block;
            }

            if (host.matches(block)) {
                return false;
            }
        }

        return true;
    }
}

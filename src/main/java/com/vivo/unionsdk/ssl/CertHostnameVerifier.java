/*
 * Decides whether a TLS peer certificate matches the host being connected to. verify takes the
 * first peer certificate and hands it to verifyHostname. verifyHostname routes hosts matching
 * ipAddressPattern to an exact, case-insensitive comparison with iPAddress subject alternative
 * names. Every other host goes to matching against dNSName entries, with single-asterisk wildcard
 * handling. Both kinds of lookup share getSubjectAltNames, and strictWildcard is the only
 * per-instance setting.
 */
package com.vivo.unionsdk.ssl;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertHostnameVerifier implements HostnameVerifier {
    private static final Pattern ipAddressPattern = Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 127));
    /**
     * When true, wildcard patterns whose text after the first two characters has no dot before the
     * trailing dot are refused.
     */
    private final boolean strictWildcard;

    public CertHostnameVerifier(boolean strictWildcard) {
        this.strictWildcard = strictWildcard;
    }

    public static boolean isIpAddress(String host) {
        // The whole host must match the pattern, not just part of it.
        return ipAddressPattern.matcher(host).matches();
    }

    private boolean verifyIpAddress(String ipAddress, X509Certificate x509Certificate) {
        // 7 is the iPAddress subject alternative name type
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 7);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (ipAddress.equalsIgnoreCase(subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    @Override // javax.net.ssl.HostnameVerifier
    public boolean verify(String host, SSLSession session) {
        try {
            Certificate[] peerCertificates = session.getPeerCertificates();
            // Only the first certificate in the peer chain is checked; an SSLException while
            // reading the chain yields false.
            return verifyHostname(host, (X509Certificate) peerCertificates[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    public boolean verifyHostname(String host, X509Certificate x509Certificate) {
        return isIpAddress(host) ? verifyIpAddress(host, x509Certificate) : verifyDnsName(host, x509Certificate);
    }

    private boolean verifyDnsName(String host, X509Certificate x509Certificate) {
        // A host containing a space, a control character or a non-ASCII character is rejected
        // before any comparison.
        if (!hasOnlyPrintableAscii(host)) {
            return false;
        }
        // Locale.US keeps lower-casing independent of the device locale, whose rules can change
        // letters such as I.
        String lowerCase = host.toLowerCase(Locale.US);
        // 2 is the dNSName subject alternative name type
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 2);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (matchesDomainName(lowerCase, subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each entry from getSubjectAltNames is a list whose first element is the Integer type and
     * whose second is the value. Entries that are shorter, null or of another type are skipped. A
     * parse error or a certificate with no names gives an empty list, which makes the callers
     * return false.
     */
    private static List<String> getSubjectAltNames(X509Certificate x509Certificate, int type) {
        Collection<List<?>> subjectAlternativeNames;
        ArrayList arrayList = new ArrayList();
        try {
            subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
        if (subjectAlternativeNames == null) {
            return Collections.emptyList();
        }
        for (List<?> list : subjectAlternativeNames) {
            if (list != null && list.size() >= 2) {
                Integer num = (Integer) list.get(0);
                if (num != null && num.intValue() == type) {
                    String altName = (String) list.get(1);
                    if (altName != null) {
                        arrayList.add(altName);
                    }
                }
            }
        }
        return arrayList;
    }

    private boolean matchesDomainName(String host, String pattern) {
        // Null or empty inputs, and those starting or ending with the checked strings, skip
        // straight to the final false.
        if (host != null && host.length() != 0 && !host.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 73)) && !host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 206)) && pattern != null && pattern.length() != 0 && !pattern.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 132)) && !pattern.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 75))) {
            // A '.' is appended to either side that does not already end with the checked suffix,
            // so the comparisons below work on dot-terminated names.
            if (!host.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 236))) {
                host = host + '.';
            }
            if (!pattern.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 193))) {
                pattern = pattern + '.';
            }
            if (!hasOnlyPrintableAscii(pattern)) {
                return false;
            }
            String lowerCase = pattern.toLowerCase(Locale.US);
            // Patterns without the checked marker must equal the host exactly once both are
            // lower-cased.
            if (!lowerCase.contains(HexDecryptUtils.decrypt(new byte[]{}, 240))) {
                return host.equals(lowerCase);
            }
            // A wildcard pattern is handled only when it starts with the checked prefix and has no
            // further '*' after index 0.
            if (lowerCase.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 197)) && lowerCase.indexOf('*', 1) == -1) {
                if (host.length() < lowerCase.length()) {
                    return false;
                }
                if (HexDecryptUtils.decrypt(new byte[]{}, 208).equals(lowerCase)) {
                    return false;
                }
                // 46 is the char code of '.'.
                if (this.strictWildcard && lowerCase.substring(2, lowerCase.length() - 1).indexOf(46) < 0) {
                    return false;
                }
                String substring = lowerCase.substring(1);
                if (!host.endsWith(substring)) {
                    return false;
                }
                int length = host.length() - substring.length();
                if (length <= 0 || host.lastIndexOf(46, length - 1) == -1) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Accepts characters from '!' to '~' only; null gives false, while an empty string gives true
     * because the loop never runs.
     */
    public static boolean hasOnlyPrintableAscii(String value) {
        if (value == null) {
            return false;
        }
        for (char c : value.toCharArray()) {
            if (c <= ' ' || c >= 127) {
                return false;
            }
        }
        return true;
    }
}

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
    private final boolean strictWildcard;

    public CertHostnameVerifier(boolean z) {
        this.strictWildcard = z;
    }

    public static boolean isIpAddress(String str) {
        return ipAddressPattern.matcher(str).matches();
    }

    private boolean verifyIpAddress(String str, X509Certificate x509Certificate) {
        // 7 is the iPAddress subject alternative name type
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 7);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (str.equalsIgnoreCase(subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    @Override // javax.net.ssl.HostnameVerifier
    public boolean verify(String str, SSLSession sSLSession) {
        try {
            Certificate[] peerCertificates = sSLSession.getPeerCertificates();
            return verifyHostname(str, (X509Certificate) peerCertificates[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    public boolean verifyHostname(String str, X509Certificate x509Certificate) {
        return isIpAddress(str) ? verifyIpAddress(str, x509Certificate) : verifyDnsName(str, x509Certificate);
    }

    private boolean verifyDnsName(String str, X509Certificate x509Certificate) {
        if (!hasOnlyPrintableAscii(str)) {
            return false;
        }
        String lowerCase = str.toLowerCase(Locale.US);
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

    private static List<String> getSubjectAltNames(X509Certificate x509Certificate, int i) {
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
                if (num != null && num.intValue() == i) {
                    String str = (String) list.get(1);
                    if (str != null) {
                        arrayList.add(str);
                    }
                }
            }
        }
        return arrayList;
    }

    private boolean matchesDomainName(String str, String str2) {
        if (str != null && str.length() != 0 && !str.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 73)) && !str.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 206)) && str2 != null && str2.length() != 0 && !str2.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 132)) && !str2.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 75))) {
            if (!str.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 236))) {
                str = str + '.';
            }
            if (!str2.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 193))) {
                str2 = str2 + '.';
            }
            if (!hasOnlyPrintableAscii(str2)) {
                return false;
            }
            String lowerCase = str2.toLowerCase(Locale.US);
            if (!lowerCase.contains(HexDecryptUtils.decrypt(new byte[]{}, 240))) {
                return str.equals(lowerCase);
            }
            if (lowerCase.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 197)) && lowerCase.indexOf('*', 1) == -1) {
                if (str.length() < lowerCase.length()) {
                    return false;
                }
                if (HexDecryptUtils.decrypt(new byte[]{}, 208).equals(lowerCase)) {
                    return false;
                }
                if (this.strictWildcard && lowerCase.substring(2, lowerCase.length() - 1).indexOf(46) < 0) {
                    return false;
                }
                String substring = lowerCase.substring(1);
                if (!str.endsWith(substring)) {
                    return false;
                }
                int length = str.length() - substring.length();
                if (length <= 0 || str.lastIndexOf(46, length - 1) == -1) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    public static boolean hasOnlyPrintableAscii(String str) {
        if (str == null) {
            return false;
        }
        for (char c : str.toCharArray()) {
            if (c <= ' ' || c >= 127) {
                return false;
            }
        }
        return true;
    }
}

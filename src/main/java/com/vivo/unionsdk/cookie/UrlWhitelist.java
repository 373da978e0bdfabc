/*
 * Decides whether a URL's host ends with one of a fixed pair of server host entries. isAllowedUrl
 * rejects empty URLs and URLs without either of two accepted prefixes, then calls matchesHost and
 * turns any exception into false. matchesHost replaces the characters listed in the static table,
 * parses the result as a URI, and tests the host against each entry by suffix.
 */
package com.vivo.unionsdk.cookie;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

public final class UrlWhitelist {
	/**
	 * Filled once at class load; each listed character maps to its replacement string, and
	 * characters not in the map are copied unchanged.
	 */
	private static final HashMap<Character, String> charReplacements = new HashMap<>();

	static {
		charReplacements.put('|', HexDecryptUtils.decrypt(new byte[]{}, 1));
		charReplacements.put('>', Base64DecryptUtils.decrypt(new byte[]{}, 12));
		charReplacements.put('<', HexDecryptUtils.decrypt(new byte[]{}, 177));
		charReplacements.put('%', Base64DecryptUtils.decrypt(new byte[]{}, 248));
		charReplacements.put('{', Base64DecryptUtils.decrypt(new byte[]{}, 119));
		charReplacements.put('}', Base64DecryptUtils.decrypt(new byte[]{}, 95));
		charReplacements.put('^', Base64DecryptUtils.decrypt(new byte[]{}, 18));
		charReplacements.put('`', Base64DecryptUtils.decrypt(new byte[]{}, 92));
		charReplacements.put(' ', HexDecryptUtils.decrypt(new byte[]{}, 60));
		charReplacements.put('"', HexDecryptUtils.decrypt(new byte[]{}, 97));
	}

	public static boolean matchesHost(String url, ArrayList<String> serverHosts) throws URISyntaxException {
		// url must not be null, since startsWith is called on it directly.
		if (!url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 72))) {
			return false;
		}

		// 替换特殊字符（因为 URL 是不允许有特殊字符的）
		String fixedUrl = replaceSpecialChars(url);
		// Input that still cannot be parsed throws URISyntaxException to the caller, which
		// isAllowedUrl catches.
		URI webpageUri = new URI(fixedUrl);

		String webpageHost = webpageUri.getHost();
		if (TextUtils.isEmpty(webpageHost)) {
			return false;
		}

		// 拼上前缀后再与 serverHosts 比较
		String webpageHosts = HexDecryptUtils.decrypt(new byte[]{}, 90) + webpageHost;

		// Both the page host and any entry missing the expected start get a fixed prefix before
		// the suffix test. The length check ignores entries shorter than two characters. The first
		// match returns true, and an empty list returns false.
		for (String serverHost : serverHosts) {
			if (!serverHost.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 153))) {
				serverHost = HexDecryptUtils.decrypt(new byte[]{}, 198) + serverHost;
			}

			// 如果 webpageHosts 以 serverHost 结尾，那么就返回 true
			if (webpageHosts.endsWith(serverHost) && serverHost.length() >= 2) {
				return true;
			}
		}

		return false;
	}

	// 替换特殊字符（因为 URL 是不允许有特殊字符的）
	private static String replaceSpecialChars(String url) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < url.length(); i++) {
			char ch = url.charAt(i);
			if (charReplacements.containsKey(ch)) {
				sb.append(charReplacements.get(ch));
			} else {
				sb.append(ch);
			}
		}

		return sb.toString();
	}

	public static boolean isAllowedUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}

		if (!url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 206))
				&& !url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 38))) {
			return false;
		}

		ArrayList<String> serverHosts = new ArrayList<>();
		serverHosts.add(HexDecryptUtils.decrypt(new byte[]{}, 182));
		serverHosts.add(HexDecryptUtils.decrypt(new byte[]{}, 236));

		try {
			// Any exception from parsing is logged and reported as not allowed.
			return matchesHost(url, serverHosts);
		} catch (Exception e) {
			LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 98), HexDecryptUtils.decrypt(new byte[]{}, 103), e);
			return false;
		}
	}
}

/*
 * Static helpers that match a whole string against patterns supplied by HexDecryptUtils.
 * isValidInput first rejects null or empty input and input lacking a required substring.
 */
package com.vivo.sdkplugin.validation;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.regex.Pattern;

public class RegexValidatorKt {

    public static boolean matchesPattern(String input) {
        // Compiles the pattern on every call, and it has no null guard, so a null input makes
        // matcher throw NullPointerException.
        return Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 118)).
                matcher(input).matches();
    }

    public static boolean isValidInput(String input) {
        if (TextUtils.isEmpty(input) ||
                !input.contains(HexDecryptUtils.decrypt(new byte[]{}, 203))) {
            return false;
        }

        String regex = HexDecryptUtils.decrypt(new byte[]{}, 180);
        return Pattern.compile(regex).matcher(input).matches();
    }
}

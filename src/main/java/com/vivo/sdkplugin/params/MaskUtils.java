/*
 * Masks an account name for display, choosing one of three shapes depending on which
 * RegexValidatorKt check it passes first, and returns the empty string for null or empty input.
 */
package com.vivo.sdkplugin.params;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.validation.RegexValidatorKt;

public class MaskUtils {

    public static String mask(String accountName) {
        if (TextUtils.isEmpty(accountName)) {
            return "";
        }
        if (RegexValidatorKt.isValidInput(accountName)) {
            // Relies on isValidInput guaranteeing a second part, since parts[1] is read directly;
            // anything after a second separator is not used.
            String[] parts = accountName.split(HexDecryptUtils.decrypt(new byte[]{-33}, 159));
            String head = parts[0];
            String tail = parts[1];
            if (head.length() > 3) {
                // Keeps up to four leading characters plus the last one of head: a 10-character
                // head gives maskLength 7, capped to 4; heads of three or fewer characters are
                // left unmasked.
                int maskLength = head.length() - 3;
                if (maskLength > 4) {
                    maskLength = 4;
                }
                accountName = head.substring(0, maskLength) + HexDecryptUtils.decrypt(new byte[]{}, 213) + head.substring(head.length() - 1) + HexDecryptUtils.decrypt(new byte[]{-51}, 141) + tail;
            }
        } else if (RegexValidatorKt.matchesPattern(accountName)) {
            // Keeps the first three characters and everything from index 7, replacing indices 3 to
            // 6, so the input must be at least seven characters long.
            accountName = accountName.substring(0, 3) + Base64DecryptUtils.decrypt(new byte[]{}, 187) + accountName.substring(7);
        } else {
            int maskLength = accountName.length();
            // For length 9, maskLength 6 is capped at 4, keeping four leading characters and the
            // last; length 5 keeps two leading characters and the last. Lengths 3 and 2 get
            // shorter forms, and a single character is returned unchanged.
            if (maskLength > 3) {
                maskLength -= 3;
                if (maskLength > 4) {
                    maskLength = 4;
                }
                accountName = accountName.substring(0, maskLength) + Base64DecryptUtils.decrypt(new byte[]{}, 181) + accountName.substring(accountName.length() - 1);
            } else if (maskLength == 3) {
                accountName = accountName.substring(0, 1) + HexDecryptUtils.decrypt(new byte[]{-107}, 191) + accountName.substring(accountName.length() - 1);
            } else if (maskLength == 2) {
                accountName = accountName.substring(0, 1) + HexDecryptUtils.decrypt(new byte[]{-60}, 238);
            }
        }
        return accountName;
    }

}

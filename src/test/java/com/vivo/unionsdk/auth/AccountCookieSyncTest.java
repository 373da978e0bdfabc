/*
 * Saves a cookie for the account whose desc is "openid7" and reads it back through
 * CookieEncryptUtil. It then tries to open the stored value with AES/ECB, keyed by the first 16
 * bytes of the SHA-256 hash of the package name. The value sits in the "union_account_cookies"
 * preferences under the desc, as Base64 without line wraps. The test passes only if that derived
 * key does not give back the original cookie, either by throwing or by yielding other text.
 */
package com.vivo.unionsdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;
import com.vivo.sdkplugin.params.AdParams2;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountCookieSyncTest {
    @Test
    public void aSavedCookieCannotBeOpenedWithAKeyFromThePackageName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdParams2 account = new AdParams2();
        account.setDesc("openid7");
        assertTrue(AccountCookieSync.getInstance(app).saveEncryptedAccount(account, "token=abc"));
        assertEquals("token=abc", CookieEncryptUtil.decrypt(app, "openid7"));

        String stored = app.getSharedPreferences("union_account_cookies", 0).getString("openid7", null);
        // Taking 16 bytes of the 32-byte hash gives an AES-128 key.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(app.getPackageName().getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"));
        String opened;
        try {
            // Any failure, bad padding for instance, counts as not opened and leaves null, which
            // also differs from the cookie.
            opened = new String(cipher.doFinal(Base64.decode(stored, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            opened = null;
        }
        assertNotEquals("token=abc", opened);
    }
}

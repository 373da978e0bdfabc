/*
 * Holds the token, uid and username of a logged-in account in public mutable fields, each with a
 * setter, and is typed as a TokenCallback. UnionAccountManager fills one from the SDK's login
 * callback.
 */
package app.account.manager;

import callback.TokenCallback;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class AccountInfo implements TokenCallback {

    public String token;

    public String uid;

    public String username;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Puts a decrypted label before each of username, uid and token, ends each value with an
        // apostrophe and closes with a brace; any null field prints as null.
        return Base64DecryptUtils.decrypt(new byte[]{}, 0x71) + username + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 0x6d) + uid + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 0x38) + token + '\'' + "}";
    }
}

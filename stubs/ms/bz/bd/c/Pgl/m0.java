// Stand-in for the anti-fraud SDK's (metasec) entry ms.bz.bd.c.Pgl.m0: the SDK is not in the tree and is
// not rebuilt, so a start with a config does not take (false) and there is no session to look up (null).
package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.util.Map;

public class m0 {
    public interface pgla {
        String at();

        Map<String, String> at(String str, byte[] bArr);

        void at(String str);

        void dd(String str);
    }

    public static boolean OOOoO0(Context context, a_2 config, String str, Object extra) {
        return false;
    }

    public static pgla Ooo0(String str) {
        return null;
    }
}

// Stand-in for the anti-fraud SDK's (metasec) client holder ms.bz.bd.c.Pgl.pbly: the SDK is not in the
// tree and is not rebuilt, so there is no running client.
package ms.bz.bd.c.Pgl;

public class pbly {
    public static Object OOooOOO0() {
        return null;
    }
}

// Stand-in for the anti-fraud SDK's (metasec) string table call ms.bz.bd.c.Pgl.pblk.a: like the
// string-hiding stand-ins it decodes nothing and gives an opaque token made from its arguments, so a
// job that needs the hidden text stops there.
package ms.bz.bd.c.Pgl;

public class pblk {
    public static Object a(int code, int index, long key, String text, byte[] data) {
        return "pblk#" + code + "#" + index + "#" + key + "#" + text + "#" + data.length;
    }
}

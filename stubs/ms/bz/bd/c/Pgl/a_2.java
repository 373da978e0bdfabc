// Stand-in for the anti-fraud SDK's (metasec) start config ms.bz.bd.c.Pgl.a_2 and its builder: it keeps
// what the builder is given; the SDK that would read it is not in the tree (see m0).
package ms.bz.bd.c.Pgl;

public class a_2 {
    protected String first;
    protected String second;
    protected String third;
    protected int mode;
    protected int flags;
    protected String key;

    public static class pgla<T extends pgla<T>> extends a_2 {
        public pgla(String first, String second, String third, int mode) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.mode = mode;
        }

        public void OOooOOO0(int flags) {
            this.flags = flags;
        }

        public void OOOoO0(String key) {
            this.key = key;
        }

        public void O0OOo() {
        }
    }
}

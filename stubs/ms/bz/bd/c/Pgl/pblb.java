// Stand-in for the anti-fraud SDK's (metasec) event call ms.bz.bd.c.Pgl.pblb.Ooo0: keeps the event
// codes it is given.
package ms.bz.bd.c.Pgl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class pblb {
    public static final List<Integer> events = Collections.synchronizedList(new ArrayList<Integer>());

    public static void Ooo0(int code) {
        events.add(code);
    }
}

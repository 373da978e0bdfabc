package sdk.lifecycle;

import java.util.HashMap;

public class LifecycleStats {

    public int getCode() {
        throw null;
    }

    public String getName() {
        throw null;
    }

    public void addParams(HashMap<String, String> attrs) {
        throw null;
    }
}

/*
 * Holds a stats record made of an int code, a name and a map of string parameters, with addParams
 * merging those parameters into a caller's map.
 */
package sdk.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class LifecycleStats {
    private final int code;
    private final String name;
    private final Map<String, String> params;

    public LifecycleStats(int code, String name, Map<String, String> params) {
        this.code = code;
        this.name = name;
        // A null map becomes an empty one, so addParams never reads null; a non-null map is stored
        // as given, and later changes the caller makes to it show up here.
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Entries from params overwrite keys of the same name in attrs, and a null attrs throws.
     */
    public void addParams(HashMap<String, String> attrs) {
        attrs.putAll(params);
    }
}

/*
 * Holds a parameter map that subclasses fill through addParam.
 */
package app.device.net;

import java.util.HashMap;
import java.util.Map;

public abstract class ParamCollector {
    public Map<String, String> params = new HashMap();

    public void addParam(String key, String value) {
        // Null or empty values are skipped, leaving any existing entry for the key unchanged.
        if (value != null && !value.isEmpty()) {
            this.params.put(key, value);
        }
    }
}

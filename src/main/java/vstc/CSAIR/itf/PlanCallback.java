/*
 * Callback that delivers three strings plus a map from integer keys to integer values.
 */
package vstc.CSAIR.itf;

import java.util.Map;

public interface PlanCallback {

    void callback(String str, String s1, String s2, java.util.Map<Integer, Integer> list);
}

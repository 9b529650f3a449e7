/*
 * Three mutable collections, implicitly public static final, shared program-wide by every class
 * that uses them.
 */
package vstc.CSAIR.able;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface ConstantDividerDao {
     List<String> playCount = new ArrayList<>();//取不出正确数目
     List<String> playFourCount = new ArrayList<>();//取出正确数目
     HashMap<String,Integer> statusLists = new HashMap<>();
}

package vstc.CSAIR.data;

import java.util.ArrayList;
import java.util.Map;

/**
 * The door sensors of the signed-in account, shared by the screens that list them; the home
 * screen clears it when it starts.
 */
public class SensorDoorData {

    public static ArrayList<Map<String, Object>> sensordoorItems = new ArrayList<Map<String, Object>>();
}

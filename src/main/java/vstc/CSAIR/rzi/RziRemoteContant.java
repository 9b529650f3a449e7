/*
 * Fixed device-type labels kept as public string constants, so other code can compare a stored
 * type value against one shared spelling.
 */
package vstc.CSAIR.rzi;

public class RziRemoteContant {
	public static final String tv = "Tv";
	public static final String stb= "STB";
	public static final String SWITCH = "Switch";
	public static final String PROJECTOR = "Projector";
	public static final String air = "Air";
	public static final String fan = "Fan";
	public static final String BOX= "Box";
	public static final String zigbee_bulb= "Zigbee_Bulb";
	public static final String zigbee_socket= "Zigbee_Socket";
	public static final String zigbee_environment= "Zigbee_Environment";
}

package vstc.CSAIR.mk.dualauthentication.crl;

import java.util.regex.Pattern;

import vstc.CSAIR.utils.StringUtils;

/**
 * Recognises virtual UIDs (VUIDs): ids that the P2P server maps to a device's real UID, connected
 * through NativeCaller.StartVUID instead of the plain UID calls.
 */
public class VuidUtils {

    /** Prefix letters, seven digits and four check letters, without dashes. */
    private static final Pattern VUID = Pattern.compile("^[A-Za-z]{1,4}\\d{7}[A-Za-z]{4}$");

    /**
     * Whether id is a VUID. A plain camera UID (StringUtils.uidFormat) is never a VUID.
     */
    public static boolean isVuid(String id) {
        if (id == null) {
            return false;
        }
        String trimmed = id.trim();
        return VUID.matcher(trimmed).matches() && !StringUtils.uidFormat(trimmed);
    }
}

package vstc.device.smart.utils.permissions;

/**
 * Which permissions the screens ask for and whether the phone asks at run time; the app's
 * PermissionTool.
 */
public class PermissionTool extends vstc.CSAIR.permissions.utils.PermissionTool {
}

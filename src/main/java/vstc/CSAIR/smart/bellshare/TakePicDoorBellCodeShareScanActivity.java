package vstc.CSAIR.smart.bellshare;

import vstc.CSAIR.activity.addcamera.ScanAddActivity;

/**
 * Scans the share code another user's take-picture doorbell shows: the add-by-scan screen, which
 * recognises a doorbell share code and adds the shared doorbell.
 */
public class TakePicDoorBellCodeShareScanActivity extends ScanAddActivity {
}

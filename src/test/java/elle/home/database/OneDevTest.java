/*
 * Tests OneDev rows in HelperBenond's devs table through Robolectric's SQLite. A row written by
 * addToDatabase reads back every field, can be renamed and given a new camera password, and is
 * gone after a delete. Renames and named deletes only touch a row whose stored name matches. An
 * unknown mac reads as an empty OneDev, and a device with a 32-character id is keyed by that id,
 * so deleting it leaves a mac-keyed row with mac 0.
 */
package elle.home.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The smart devices' local database: OneDev rows in HelperBenond's devs table. */
@RunWith(RobolectricTestRunner.class)
public class OneDevTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sets every field the tests check; only the mac and the name differ between calls.
     */
    private static OneDev dev(long mac, String name) {
        OneDev d = new OneDev();
        d.mac = mac;
        d.type = (byte) 0x90;
        d.ver = 3;
        d.devname = name;
        d.from = "me";
        d.isOpen = true;
        d.setCameraUserName("admin");
        d.setCameraPassWord("pw1");
        return d;
    }

    @Test
    public void storeReadBackUpdateAndDelete() {
        HelperBenond helper = new HelperBenond(context);
        // Lookups below pass the mac as its decimal string, "" + the long value.
        dev(0xA1B2C3L, "Lamp").addToDatabase(context);

        OneDev read = new OneDev().getFromDatabase(0xA1B2C3L, context);
        assertEquals("Lamp", read.devname);
        assertEquals((byte) 0x90, read.type);
        assertEquals(3, read.ver);
        assertEquals("me", read.from);
        assertTrue(read.isOpen);
        assertEquals("admin", read.getCameraUserName());
        assertEquals("pw1", read.getCameraPassWord());

        // updataName takes the new name, the id string and then the current name; the rename
        // applies only when the current name matches.
        helper.updataName("Desk lamp", "" + 0xA1B2C3L, "Lamp");
        read.updateDevPwd("pw2", context);
        OneDev updated = new OneDev().getFromDatabase(0xA1B2C3L, context);
        assertEquals("Desk lamp", updated.devname);
        assertEquals("pw2", updated.getCameraPassWord());
        assertTrue(updated.checkSameName(context, "Desk lamp"));

        updated.delFromDatabase(context);
        assertFalse(OneDev.checkSameDeviceS(context, "" + 0xA1B2C3L));
        assertNull(helper.getDataName("" + 0xA1B2C3L));
    }

    @Test
    public void renameWithAStaleNameAndDeleteWithAnotherNameLeaveTheRow() {
        HelperBenond helper = new HelperBenond(context);
        dev(77L, "Plug").addToDatabase(context);
        dev(78L, "Other").addToDatabase(context);

        // The current name given does not match the stored Plug, so the row keeps its name.
        helper.updataName("New", "77", "NotItsName");
        assertEquals("Plug", helper.getDataName("77"));
        OneDev wrongName = dev(77L, "Other");
        // A named delete needs both the id and the name to match; 77 is stored as Plug, so Other
        // deletes nothing.
        wrongName.delFromDatabaseWithName(context);
        assertTrue(OneDev.checkSameDeviceS(context, "77"));

        dev(77L, "Plug").delFromDatabaseWithName(context);
        assertFalse(OneDev.checkSameDeviceS(context, "77"));
        assertEquals("the neighbour stays", "Other", helper.getDataName("78"));
    }

    @Test
    public void unknownMacReadsNothingAndLongIdsAreKeyedByTheirId() {
        // An unknown mac keeps the mac that was asked for and leaves the other fields unset.
        OneDev missing = new OneDev().getFromDatabase(12345L, context);
        assertEquals(12345L, missing.mac);
        assertNull(missing.devname);
        assertFalse(missing.checkSameDevice(context, "12345"));

        OneDev bell = dev(0, "Bell");
        // With ismac32 set, mac32 is the key and mac stays 0.
        bell.ismac32 = true;
        bell.mac32 = "0123456789ABCDEF0123456789ABCDEF";
        bell.type = 0x43;
        bell.ver = 2;
        bell.addToDatabase(context);
        assertTrue(bell.checkSameSmartBell(context, bell.mac32, (byte) 0x43, (byte) 2));
        // checkSameSmartBell matches the id, type and version together.
        assertFalse("another version is another device",
                bell.checkSameSmartBell(context, bell.mac32, (byte) 0x43, (byte) 1));
        OneDev plainZero = dev(0, "Zero");
        plainZero.addToDatabase(context);

        bell.delFromDatabase(context);
        assertFalse(OneDev.checkSameDeviceS(context, bell.mac32));
        assertTrue("a mac-keyed device with mac 0 is not taken with it", OneDev.checkSameDeviceS(context, "0"));

        // Deletes by the id "0" with null as the second argument, removing the Zero row.
        new HelperBenond(context).delDev("0", null);
        assertFalse(OneDev.checkSameDeviceS(context, "0"));
    }
}

/*
 * Tests MsgJsonUtils on JSON text. It lists a record's top-level keys in order, and reads a value
 * as a string whether it is stored as nested JSON text, an object or a number. It also compares a
 * stored field with a new value and reads booleans. The second test checks that empty, null,
 * non-object or broken input gives an empty list, null or false rather than throwing.
 */
package com.mirobex.msg_center.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

/** MsgJsonUtils: reading the message summaries and records. */
public class MsgJsonUtilsTest {

    /**
     * Key A holds an object encoded as a string, B an object whose num is a number, and C a
     * boolean, so each shape of value is read.
     */
    private static final String RECORD = "{\"A\":\"{\\\"uid\\\":\\\"A\\\",\\\"num\\\":\\\"5\\\"}\","
            + "\"B\":{\"num\":3},\"C\":true}";

    @Test
    public void keysValuesAndChangesOfARecord() throws Exception {
        assertEquals(Arrays.asList("A", "B", "C"), MsgJsonUtils.getJSONObjectKey(RECORD));
        String a = MsgJsonUtils.getJsonString(RECORD, "A");
        assertEquals("5", MsgJsonUtils.getJsonString(a, "num"));
        assertEquals("3", MsgJsonUtils.getJsonString(MsgJsonUtils.getJsonString(RECORD, "B"), "num"));
        // isNoChange is true only when the record's field equals the new value: num 5 matches 5
        // but not 6.
        assertTrue(MsgJsonUtils.isNoChange("num", "5", a));
        assertFalse(MsgJsonUtils.isNoChange("num", "6", a));
        assertTrue(MsgJsonUtils.getBool(new JSONObject(RECORD), "C"));
    }

    @Test
    public void missingKeysAndBadTextGiveEmptyAnswers() throws Exception {
        assertTrue(MsgJsonUtils.getJSONObjectKey("").isEmpty());
        assertTrue(MsgJsonUtils.getJSONObjectKey(null).isEmpty());
        assertTrue(MsgJsonUtils.getJSONObjectKey("[1,2]").isEmpty());
        assertTrue(MsgJsonUtils.getJSONObjectKey("{}").isEmpty());
        assertNull(MsgJsonUtils.getJsonString(RECORD, "Z"));
        assertNull(MsgJsonUtils.getJsonString("{broken", "A"));
        assertNull(MsgJsonUtils.getJsonString(RECORD, null));
        assertFalse("nothing stored is a change", MsgJsonUtils.isNoChange("num", "5", ""));
        assertFalse("a key not in the record is a change", MsgJsonUtils.isNoChange("cnt", "5", RECORD));
        // B holds an object, not a boolean, so getBool answers false.
        assertFalse(MsgJsonUtils.getBool(new JSONObject(RECORD), "B"));
        assertFalse(MsgJsonUtils.getBool(null, "C"));
    }
}

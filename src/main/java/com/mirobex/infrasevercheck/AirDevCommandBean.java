package com.mirobex.infrasevercheck;

/**
 * One entry of a device's key library: the infrared code to send ("-1" when none is learned) and
 * its 1-based place in the library.
 */
public class AirDevCommandBean {

    public String sendData;
    public int number;
}

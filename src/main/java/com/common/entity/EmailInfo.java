package com.common.entity;

import java.io.Serializable;

/**
 * One of the account's notice e-mail slots.
 */
public class EmailInfo implements Serializable {
    /** The address; empty when the slot is free. */
    public String email;
    /** The slot's key on the server, "Relation_mail1" to "Relation_mail5". */
    public String object;
    /** "0" while the address is not yet verified. */
    public String type;
}

/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package com.mirobex.msg_center.fragment;

public interface MsgFragment {
}

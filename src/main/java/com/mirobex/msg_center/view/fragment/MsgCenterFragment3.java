/*
 * Declares a public class with no fields or methods and only its implicit default constructor.
 */
package com.mirobex.msg_center.view.fragment;

public class MsgCenterFragment3 {
}

/*
 * Model with only a no-argument constructor and no state.
 */
package com.mirobex.msg_center.view.mvp;

public class MsgCenterModel {

    public MsgCenterModel() {
    }

}

/*
 * Empty model class with no fields or methods; MsgShowPresenter only stores a reference to it.
 */
package com.mirobex.msg_center.mvp;

public class MsgShowModel {
}

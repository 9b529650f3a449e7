/*
 * A pair of counts, actionSize and chooseSize, set together by the constructor and changeable
 * separately; toString prints both.
 */
package com.mirobex.msg_center.bean;

public class UidDzSize {
    private int actionSize;
    private int chooseSize;

    /**
     * With no no-arg constructor, both counts are always supplied at creation.
     */
    public UidDzSize(int actionSize, int chooseSize) {
        this.actionSize = actionSize;
        this.chooseSize = chooseSize;
    }

    public int getActionSize() {
        return actionSize;
    }

    public void setActionSize(int actionSize) {
        this.actionSize = actionSize;
    }

    public int getChooseSize() {
        return chooseSize;
    }

    public void setChooseSize(int chooseSize) {
        this.chooseSize = chooseSize;
    }

    @Override
    public String toString() {
        return "UidDzSize{" +
                "actionSize=" + actionSize +
                ", chooseSize=" + chooseSize +
                '}';
    }
}

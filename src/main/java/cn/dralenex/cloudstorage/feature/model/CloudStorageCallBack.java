/*
 * Callback with one method, sendCgi, which receives an int type code.
 */
package cn.dralenex.cloudstorage.feature.model;

public interface CloudStorageCallBack {

    void sendCgi(int type);

}

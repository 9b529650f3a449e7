/*
 * Lets a caller stop a running task and check whether it stopped.
 */
package cn.dralenex.cloudstorage.common;

/**
 * 取消任务
 */
public interface Canceler {

    void cancel();

    boolean isCanceled();
}

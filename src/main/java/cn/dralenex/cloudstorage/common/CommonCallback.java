/*
 * Callback shapes: a plain single-result call, and a start/success/failure form whose start hands
 * over a Canceler.
 */
package cn.dralenex.cloudstorage.common;

/**
 * 通用回调类
 */
public interface CommonCallback<Result> {
    void call(Result result);

    interface CancelerCallback<Result> {
        void onStart(Canceler canceler);

        void onSuccess(Result result);

        void onFailure(Throwable t);
    }
}

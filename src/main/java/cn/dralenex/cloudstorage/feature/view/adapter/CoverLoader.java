package cn.dralenex.cloudstorage.feature.view.adapter;

import io.reactivex.disposables.Disposable;

/**
 * 封面加载器，由外部实现
 */
public interface CoverLoader {
    /**
     * 封面地址加载中
     */
    int LOADING = 1;
    /**
     * 封面地址加载取消
     */
    int CANCELED = 2;
    /**
     * 封面地址加载完成
     */
    int COMPLETED = 3;
    /**
     * 加载回调
     */
    interface LoadCallback {
        /**
         * 请求开始，这里可以记录disposable，用于取消加载
         */
        void onStarted(Disposable disposable);
        
        /**
         * 请求取消
         */
        void onCanceled();
    
        /**
         * 请求结束
         * @param url 封面的链接
         * @param throwable 请求失败的异常，成功则为空
         */
        void onCompleted(String url, Throwable throwable);
    }
    
    /**
     * 获取视频封面
     * @param uid 设备的ID
     * @param firstOriginalKey 第一个原始视频的key
     * @param loadCallback 加载回调
     */
    public void loadCover(String uid, String firstOriginalKey, LoadCallback loadCallback);
}

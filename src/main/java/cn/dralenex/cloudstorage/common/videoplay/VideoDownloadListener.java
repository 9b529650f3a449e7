package cn.dralenex.cloudstorage.common.videoplay;

import java.io.File;

/**
 * @description  视频下载任务监听器
 */
interface VideoDownloadListener {
    /**
     * 通知任务结束
     * @param recordTime  录播时间戳
     * @param destinationFile  下载目标文件
     * @param error  出错类型
     * @param isCancel  是否取消下载
     */
    void taskEnd(String recordTime, File destinationFile, Integer error, Boolean isCancel);
}

/*
 * Downloads a file over HTTP with xUtils, reports percentage progress to a listener and, on
 * success, saves a VideoDbBean row marked done before telling the listener.
 */
package vstc.CSAIR.widgets.recordsliderview.utils;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import vstc.CSAIR.widgets.recordsliderview.bean.VideoDbBean;

public class XDownloadUtils {
	
	private HttpUtils http;
	private MyDBUtils dbUtils;
	private static XDownloadUtils downloadUtil;
	
	/**
	 * Callbacks are called from xUtils' RequestCallBack methods for progress, success and failure.
	 */
	public interface OnDownloadListener{
		public void onDownloadSuccess();
		public void onDownloading(int progress);
		public void onDownloadFailed(String error);
	}

	public static XDownloadUtils get(){
		if(null==downloadUtil){
			downloadUtil = new XDownloadUtils();
		}
		return downloadUtil;
	}
	
	/**
	 * savePath and fileName are joined without a separator, so savePath must end with one. The
	 * flags ask xUtils to resume partial files and not to rename. Each call creates a new
	 * HttpUtils in the field.
	 */
	public void download(final Context context,String url,final String savePath, final String fileName, final OnDownloadListener listener){
		http = new HttpUtils();
		dbUtils = MyDBUtils.getDbUtils(context);
		http.download(url, savePath+fileName, true,false, new RequestCallBack<File>() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Whole-number percentage: 512 of 2048 bytes gives 25. total must be positive or
				// the division throws.
				listener.onDownloading((int) (current * 100 / total));
			}
			
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// fileName must look like "<start>-<end>.H264" with numeric parts:
				// "1000-2000.H264" stores name "1000-2000", start 1000 and end 2000.
				String name = fileName.replace(".H264", "");
				VideoDbBean db = new VideoDbBean();
				db.setFileName(name);
				db.setFilePath(savePath+fileName);
				db.setStartTime(Long.valueOf(name.split("-")[0]));
				db.setEndTime(Long.valueOf(name.split("-")[1]));
				db.setIsdone(true);
				dbUtils.save(db);
				listener.onDownloadSuccess();
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				listener.onDownloadFailed(msg);
			}
		});
		
	}
}

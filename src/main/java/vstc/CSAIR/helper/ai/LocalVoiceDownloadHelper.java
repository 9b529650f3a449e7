/*
 * Fetches the server's list of local alarm voice clips for the current language and keeps matching
 * .wav files in a folder on external storage. load makes the folder, requests the list, caches it,
 * downloads any missing files, and then reports the cached list on the main thread. Each request
 * carries the stored VOICE_VERSION. A 304 reply makes it retry with that version plus one. A 200
 * reply whose version differs from the stored one wipes the folder before the new version is
 * saved. Missing files are fetched as one batch of download tasks, and completion is reported once
 * every task has ended.
 */
package vstc.CSAIR.helper.ai;

import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.bean.ai.AiLocalVoiceBean;
import vstc.CSAIR.rx.RxCallBack;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.JSONUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.VscamApi;

public class LocalVoiceDownloadHelper {
    /**
     * Each clip's file is named after the bean's name plus ".wav" inside this folder;
     * checkLocalFile, download and getFilePath all build paths this way.
     */
    public static final String CROPIMAGEROOT = Environment.getExternalStorageDirectory() + "/local_file/";

    private static class InstanceHolder {
        private static LocalVoiceDownloadHelper helper = new LocalVoiceDownloadHelper();
    }

    public static LocalVoiceDownloadHelper getInstance() {
        return LocalVoiceDownloadHelper.InstanceHolder.helper;
    }

    public static LocalVoiceDownloadHelper l() {
        return getInstance();
    }

    /**
     * Filled by load's data callback, which httpRecycle calls before checkLocalFile, so the list
     * is set before success can be reported.
     */
    private List<AiLocalVoiceBean> mAiLocalVoiceBeanList;
    private boolean isLocalVoice = false;

    public void load(RxCallBack<List<AiLocalVoiceBean>> finalCall) {
        // The folder is made before the request, because checkLocalFile tests for file existence
        // inside it.
        createFiles();
        getLocalVoiceList(new RxOnFinishListenner<List<AiLocalVoiceBean>>() {
            @Override
            public void onFinish(List<AiLocalVoiceBean> data) {
                mAiLocalVoiceBeanList = data;
            }
        }, new RxCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // A null or empty list sends neither success nor failure to finalCall.
                if (mAiLocalVoiceBeanList != null && mAiLocalVoiceBeanList.size() > 0) {
                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            finalCall.onSuccess(mAiLocalVoiceBeanList);
                        }
                    });
                }
            }

            @Override
            public void onFailed(int code, String json) {
                // Request and parse failures reach finalCall on the main thread with the code from
                // httpRecycle.
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        finalCall.onFailed(code, json);
                    }
                });
            }
        });
    }

    private void checkLocalFile(List<AiLocalVoiceBean> data, RxCallBack<String> onFinishListenner) {
        List<AiLocalVoiceBean> needDownFile = new ArrayList<>();
        List<String> filePaths=new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            AiLocalVoiceBean temp = data.get(i);
            File file = new File(CROPIMAGEROOT, temp.getName() + ".wav");
            filePaths.add(file.getPath());
            // A bean is queued only if its file is absent and its url starts with "http"; an
            // existing file or a url without that prefix is skipped.
            if (!file.exists() && temp.getUrl().startsWith("http")) {
                needDownFile.add(temp);
            }

        }

        if (needDownFile.size() > 0) {
            LogTools.print("待下载文件数====" + needDownFile.size());
            download(needDownFile, onFinishListenner);
        } else {
            // Nothing to fetch, so success is reported at once on the thread that delivered the
            // HTTP reply.
            onFinishListenner.onSuccess("");
        }
    }

    /**
     * Reports true when fileName matches a listed name, and false when none matches or the request
     * fails.
     */
    public void isLocalVoice(final String fileName, final RxOnFinishListenner<Boolean> call) {
        isLocalVoice = false;
        getLocalVoiceList(new RxOnFinishListenner<List<AiLocalVoiceBean>>() {
            @Override
            public void onFinish(List<AiLocalVoiceBean> data) {
                // Names are compared exactly; the first match reports true and stops the scan.
                for (int i = 0; i < data.size(); i++) {
                    String localName = data.get(i).getName();
                    if (localName.equals(fileName)) {
                        call.onFinish(true);
                        return;
                    }
                }
                call.onFinish(false);
            }
        }, new RxCallBack<String>() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFailed(int code, String json) {
                call.onFinish(false);
            }
        });
    }


    public void getLocalVoiceList(final RxOnFinishListenner<List<AiLocalVoiceBean>> listenner, final RxCallBack<String> onFinishListenner) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "voice");
            // The language of the list comes from LanguageUtil.getCurrentVoice.
            jsonObject.put("language", LanguageUtil.getCurrentVoice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogTools.debug("voice", "get voice for server(local) param=" + jsonObject.toString());
        // The first request is never a retry, so it sends the stored version unchanged.
        httpRecycle(jsonObject, false, listenner, onFinishListenner);
    }


    private void httpRecycle(final JSONObject jsonObject, final boolean isRetry, final RxOnFinishListenner<List<AiLocalVoiceBean>> datacallBack, final RxCallBack<String> onFinishListenner) {
        try {
            // An empty stored version means no "version" key is sent at all.
            String voiceVersion = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "VOICE_VERSION", "");
            if (!voiceVersion.equals("")) {
                if (isRetry == true) {
                    // On retry the stored version is raised by one: stored "5" sends "6". The same
                    // jsonObject is reused, so put replaces the earlier value.
                    jsonObject.put("version", "" + (Integer.valueOf(voiceVersion) + 1));
                } else {
                    jsonObject.put("version", voiceVersion);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VscamApi.getInstance().runPost(HttpConstants.LOCAL_VOICE_LIST, jsonObject.toString(), new ApiCallBack() {
            @Override
            public void onFailure(String e) {
                LogTools.debug("voice", "get voice for server(local) onFailure e=" + e);
                // Any network failure is reported as code 404 with the error text.
                onFinishListenner.onFailed(404, e);
            }

            @Override
            public void onResponse(int code, String s) {
                LogTools.debug("voice", "get voice for server(local) onResponse code=" + code + ", json=" + s);
                if (code == 200) {
                    try {
                        JSONObject object = new JSONObject(s);
                        // A 200 reply without both "version" and "list" reaches neither callback.
                        if (object.has("version") && object.has("list")) {
                            String newVersion = JSONUtils.getString(object, "version");
                            String voiceVersion = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "VOICE_VERSION", "");
                            // The folder is cleared only when a version was stored before and
                            // differs; for example, stored "5" and server "6" delete every file,
                            // and checkLocalFile then downloads the full list. On a first fetch,
                            // existing files are kept.
                            if (!voiceVersion.equals("")) {
                                if (!voiceVersion.equals(newVersion)) {
                                    File file = new File(CROPIMAGEROOT);
                                    deleteFile(file);
                                }
                            }
                            // Saved so the next request sends this version.
                            MySharedPreferenceUtil.putString(BaseApplication.getContext(), "VOICE_VERSION", newVersion);

                            String list = JSONUtils.getString(object, "list");
                            List<AiLocalVoiceBean> data = new Gson().fromJson(list, new TypeToken<List<AiLocalVoiceBean>>() {
                            }.getType());
                            // The data callback gets the list before files are checked, so load's
                            // cache is ready when success arrives.
                            datacallBack.onFinish(data);
                            checkLocalFile(data, onFinishListenner);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onFinishListenner.onFailed(code, e.getMessage());
                    }
                } else if (code == 304) {
                    // A 304 reply is retried with the version plus one, using the same callbacks.
                    httpRecycle(jsonObject, true, datacallBack, onFinishListenner);
                } else {
                    onFinishListenner.onFailed(code, s);
                }
            }
        });
    }

    public void download(List<AiLocalVoiceBean> data, final RxCallBack<String> onFinishListenner) {
        createFiles();
        // One task per missing bean, saved under the same name-based path that checkLocalFile
        // tested.
        DownloadTask[] tasks = new DownloadTask[data.size()];
        for (int i = 0; i < data.size(); i++) {
            AiLocalVoiceBean temp = data.get(i);
            tasks[i] = new DownloadTask.Builder(temp.getUrl(), CROPIMAGEROOT, temp.getName() + ".wav")
                    .build();
        }
        // taskEnd fires once per task whatever the cause, so success is reported once, after the
        // last task ends, failed ones included.
        final AtomicInteger remaining = new AtomicInteger(tasks.length);
        // Every task shares one listener, so the counter below counts taskEnd calls across the
        // whole batch; being atomic, it loses no decrement when callbacks overlap.
        DownloadTask.enqueue(tasks, getListenner(new RxOnFinishListenner<String>() {
            @Override
            public void onFinish(String data) {
                // With 3 tasks, the first two ends leave 2 and 1 and return; the third reaches 0
                // and goes on.
                if (remaining.decrementAndGet() > 0) {
                    return;
                }
                // listFiles gives null when the folder could not be made.
                File[] files = new File(CROPIMAGEROOT).listFiles();
                if (files != null && files.length > 0) {
                    // Logs the folder contents for diagnosis only.
                    LogTools.print("存在文件夹的文件数====" + files.length);
                    for (int i = 0; i < files.length; i++) {
                        LogTools.print("存在文件夹的文件数:" + i + "====" + files[i].getPath());

                    }
                }

                // Reports success without checking each file; callers find the clips through
                // getFilePath.
                onFinishListenner.onSuccess("");
            }
        }));

    }


    private static void createFiles() {
        File file = new File(CROPIMAGEROOT);
        if (!file.exists()) {
            // mkdir makes only this last folder level and its result is not checked.
            file.mkdir();
        }
    }

    /**
     * Only taskEnd does anything; it runs once per task whatever the end cause.
     */
    private DownloadListener getListenner(final RxOnFinishListenner<String> onFinishListenner) {
        return new DownloadListener() {
            @Override
            public void taskStart(@NonNull DownloadTask task) {

            }

            @Override
            public void connectTrialStart(@NonNull DownloadTask task, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectTrialEnd(@NonNull DownloadTask task, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void downloadFromBeginning(@NonNull DownloadTask task, @NonNull BreakpointInfo info, @NonNull ResumeFailedCause cause) {

            }

            @Override
            public void downloadFromBreakpoint(@NonNull DownloadTask task, @NonNull BreakpointInfo info) {

            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void fetchStart(@NonNull DownloadTask task, int blockIndex, long contentLength) {

            }

            @Override
            public void fetchProgress(@NonNull DownloadTask task, int blockIndex, long increaseBytes) {

            }

            @Override
            public void fetchEnd(@NonNull DownloadTask task, int blockIndex, long contentLength) {

            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                onFinishListenner.onFinish("");
            }
        };
    }


    public File getFilePath(String name) {
        // Builds the same name-plus-".wav" path used by checkLocalFile and download, without
        // checking that the file exists.
        File file = new File(CROPIMAGEROOT, name + ".wav");
        return file;
    }

    /**
     * Deletes children first, because File.delete cannot remove a folder that is not empty. The
     * folder itself goes too, and createFiles makes it again from load or download.
     */
    private void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
            file.delete();
        } else if (file.exists()) {
            file.delete();
        }
    }


}

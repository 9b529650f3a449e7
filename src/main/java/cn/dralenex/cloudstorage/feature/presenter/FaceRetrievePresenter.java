/*
 * Drives face retrieval for one camera: it lists the user's private files, downloads the whitelist
 * XML, parses it into people and gives each person a photo URL from the same listing. A separate
 * path fetches push-log events of types 43 and 44 for a time range and shows them together, and
 * searchFace filters such a list for one person. faceXmlUrl must run before getPersonList or
 * getUrl, because it stores the PararInfo whose uid they read. It also needs
 * CloudStorageListPresenter.token when the view's permission is camera_minor.
 */
package cn.dralenex.cloudstorage.feature.presenter;

import android.app.Activity;

import cn.dralenex.cloudstorage.common.http.HttpUtils;
import cn.dralenex.cloudstorage.common.utils.AnalyzePull;
import cn.dralenex.cloudstorage.common.utils.BodyUtil;
import cn.dralenex.cloudstorage.common.utils.DownloadUtil;
import cn.dralenex.cloudstorage.common.utils.FileUtil;
import cn.dralenex.cloudstorage.common.utils.LogUtils;
import cn.dralenex.cloudstorage.entity.FaceInfo;
import cn.dralenex.cloudstorage.entity.PararInfo;
import cn.dralenex.cloudstorage.entity.PayLoad;
import cn.dralenex.cloudstorage.entity.Person;
import cn.dralenex.cloudstorage.entity.XmlUrlInfo;
import cn.dralenex.cloudstorage.feature.contract.FaceRetrieveContract;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The search results in faceResults are built by two requests made one after the other, and are
 * kept for searchFace.
 */
public class FaceRetrievePresenter implements FaceRetrieveContract.Presenter {


    FaceRetrieveContract.View view;
    /**
     * Accumulates the results of both search requests across the chained callbacks.
     */
    List<FaceInfo> faceResults = new ArrayList<>();
    PararInfo pi;

    public FaceRetrievePresenter(FaceRetrieveContract.View view) {
        this.view = view;
    }

    public void faceXmlUrl(PararInfo pi,String token) {
        this.pi = pi;
        String url ="https://api.camcloud.example/resources/private/show";
        String body ="";
        // The camera_minor permission adds the token from CloudStorageListPresenter to the body;
        // if getToken has not answered yet, the older value is sent.
        if(view.getPermission().equals("camera_minor")){
            body  = BodyUtil.getXmlBody(pi.userid, pi.authkey, token,CloudStorageListPresenter.token);
        }else {
            body  = BodyUtil.getXmlBody(pi.userid, pi.authkey, token);
        }
        HttpUtils.getInstance().post(url, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An unsuccessful response parses null text, which leaves gi null and ends the
                // flow without any view call.
                List<XmlUrlInfo> gi = JSON.parseArray(response.isSuccessful() ? response.body().string() : null, XmlUrlInfo.class);
                if(gi != null && gi.size()>0){
                    for (XmlUrlInfo info : gi) {
                        // Only the first entry named uid/whitelist.xml is downloaded; the full
                        // listing goes along so photos can be matched later.
                        if(info.getName().equals(pi.uid+"/whitelist.xml")){
                            downloadXml(info.getUrl(),gi);
                            break;
                        }
                    }
                }
            }
        });
    }

    public void downloadXml(String url, List<XmlUrlInfo> date){
        DownloadUtil.get().download(url,FileUtil.Path,"whitelist.xml", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // The downloaded file argument is not used; getPersonList reads the same path the
                // download wrote to.
                view.onPerson(getPersonList(date));
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed(Exception e) {

            }
        });
    }
    public List<Person> getPersonList(List<XmlUrlInfo> date){
       // Each parsed person gets the URL of its matching listing entry as photo, or empty text
       // when none matches.
       List<Person> p =  AnalyzePull.readXML(FileUtil.Path+"whitelist.xml");
       for (Person pe:p){
           pe.setPhoto(getUrl(pe,date));
       }
        return p;
    }
    public String getUrl(Person person,List<XmlUrlInfo> date){
        // pi comes from faceXmlUrl, so that call must have run; the first entry passing both tests
        // wins.
        for (XmlUrlInfo info:date){
            String name = info.getName();
            // The ID must stand whole in the name: "1" does not match "12.jpg" or a digit of the uid.
            if(name.contains(pi.uid)&&Pattern.compile("(?<![0-9A-Za-z])"+Pattern.quote(person.getID())+"(?![0-9A-Za-z])").matcher(name).find()){
                return  info.getUrl();
            }
        }
        return "";
    }
    public void faceSearch(Activity act, PararInfo pi, String startTime, String endTime) {
        // Cleared before the type 43 request. faceSearchStrangers then adds the type 44 results and
        // only then shows the list.
        faceResults.clear();
        String url ="https://api.camcloud.example/push/log/search";
        String b  = BodyUtil.getSearchBody(pi.userid,pi.authkey,startTime,endTime,"43",pi.uid);
        // The response is handled in callbacks, so faceSearch returns before any result exists;
        // results reach the view only through onSucces.
        HttpUtils.getInstance().post(url,b  , new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                faceSearchStrangers(act,pi,startTime,endTime);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                List<FaceInfo> faceInfo = JSON.parseArray(response.isSuccessful() ? response.body().string() : null, FaceInfo.class);
                if (faceInfo != null) {
                    faceResults.addAll(faceInfo);
                }
                // Chains the second query, so the view sees both sets together, also when the
                // first one fails.
                faceSearchStrangers(act,pi,startTime,endTime);
            }
        });

    }
    /**
     * Sends the type 44 query for the same range and then shows all accumulated results.
     */
    public void faceSearchStrangers(Activity act,PararInfo pi, String startTime, String endTime) {
        String url ="https://api.camcloud.example/push/log/search";
        String b  = BodyUtil.getSearchBody(pi.userid,pi.authkey,startTime,endTime,"44",pi.uid);
        HttpUtils.getInstance().post(url,b  , new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the view still gets whatever the first request gathered, posted to
                // the UI thread of act.
                final List<FaceInfo> result = new ArrayList<>(faceResults);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onSucces(result);
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String sr = response.isSuccessful() ? response.body().string() : null;
                LogUtils.i("---"+sr);
                List<FaceInfo> faceInfo = JSON.parseArray(sr, FaceInfo.class);
                if (faceInfo != null) {
                    faceResults.addAll(faceInfo);
                }
                final List<FaceInfo> result = new ArrayList<>(faceResults);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hands over a copy of faceResults, so the next faceSearch does not change
                        // it.
                        view.onSucces(result);
                    }
                });
            }
        });
    }

    public List<FaceInfo> searchFace(Person person, List<FaceInfo> temp) {
        List<FaceInfo> face = new ArrayList<>();
        for (FaceInfo fi:temp) {
            // Each entry's payload is parsed and its time copied onto the FaceInfo, which changes
            // the items of the caller's list.
            PayLoad pl = JSON.parseObject(fi.getPayload(), PayLoad.class);
            fi.setTime(pl.getTime());
            // ID 0 selects entries whose face id, read as an int, exceeds 90000000, e.g. 90000001;
            // a non-numeric face id throws there. Any other ID needs an exact string match.
            if(person.getID().equals("0")){
                if(Integer.parseInt(pl.getFaceId())>90000000){
                    face.add(fi);
                }
            }else {
                if(person.getID().equals(pl.getFaceId())){
                    face.add(fi);
                }
            }
        }
        return face;
    }


}

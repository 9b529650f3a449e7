/*
 * MVP contract for face retrieval. The View receives matched persons and face records and supplies
 * a permission string.
 */
package cn.dralenex.cloudstorage.feature.contract;

import cn.dralenex.cloudstorage.base.BasePresenter;
import cn.dralenex.cloudstorage.base.BaseView;
import cn.dralenex.cloudstorage.entity.FaceInfo;
import cn.dralenex.cloudstorage.entity.Person;

import java.util.List;

public interface FaceRetrieveContract {
    /**
     * Declares no methods of its own, only what BasePresenter provides.
     */
    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView {

        void onPerson(List<Person> people);

        void onSucces(List<FaceInfo> faces);


        String getPermission();
    }
}

/*
 * Contract between the search screen's view and its controller: the controller drives the
 * animation, camera list and timeout dialog, and the view reports user actions through
 * INetSearchCameraViewCallBack.
 */
package vstc.CSAIR.mk.addcamerasearch.view;

import java.util.List;

public interface INetSearchCameraView {

    public void setINetSearchCameraViewCallBack(INetSearchCameraViewCallBack cameraViewCallBack);

    /**
     * 开始动画
     */
    public void startSearchAnima();

    /**
     * 结束动画
     */
    public void stopSearchAnima();

    /**
     * 刷新搜索到的列表
     * @param lists
     */
    public void refreshListCameraView(List<String> lists);

    /**
     * 搜索超时
     */
    public void showOutTimeSearchDialog();

    /**
     * 添加摄像头成功移除列表
     * @param uid
     */
    public void removeAddCamera(String uid);



    /**
     * NetSearchCameraView calls backActivity for the back button, a closed camera dialog and a
     * cancelled timeout, and calls searchCameraAgain when the timeout prompt is confirmed.
     */
    public interface INetSearchCameraViewCallBack{

        public void backActivity();

        public void searchCameraAgain();

        /**
         * 添加摄像头
         * @param position
         * @param uid
         * @param pwd
         */
        public void bindCamera(int position,String uid, String pwd);
    }
}

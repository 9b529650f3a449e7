/*
 * Builds ready-made entries for a list of camera models, each an AddCamBean holding a display
 * name, an image resource, two web page addresses and an Intent that opens AAddNetCameraActivity.
 * Callers first store a Context with setmContext, then fetch the one shared instance through l()
 * and call a model method. The Context is read each time an entry is made, so it is the only state
 * the methods share. Each model method follows the same pattern and differs only in its constant
 * name, drawable and page addresses.
 */
package vstc.CSAIR.helper.bean;

import android.content.Context;
import android.content.Intent;

import vstc.CSAIR.activity.AAddNetCameraActivity;
import vstc.CSAIR.client.R;

public class CamHotFactory {
    /**
     * Static, so one Context serves every caller and every entry; it holds whatever the last
     * setmContext call passed in.
     */
    private static Context mContext;

    /**
     * Must run before any model method, because each Intent is built from this Context at call
     * time. A later call changes the Context for later entries only; entries already built keep
     * their own Intent.
     */
    public static void setmContext(Context context) {
        mContext = context;
    }

    /**
     * Returns the same instance on every call. FactoryHolder is not initialized until this first
     * runs, and the JVM initializes a class only once, so no lock is needed.
     */
    public static CamHotFactory l() {
        return FactoryHolder.factory;
    }


    /**
     * Each call creates a new Intent and a new AddCamBean, so two calls never share one mutable
     * Intent. The name joins the 720P and 1080P model labels with " / ", and both addresses end in
     * the same page number, here 138.
     */
    public AddCamBean v_hot_C7824WIP_C24S() {
        Intent intent = new Intent(mContext, AAddNetCameraActivity.class);
        return new AddCamBean("C7824WIP(720P) / C24S(1080P)", R.drawable.v_hot_c7824wip_c24s, "https://www.camera-cn.example/138.html", "https://www.camera-intl.example/138.html", intent);
    }

    public AddCamBean v_hot_C37_C37S() {
        Intent intent = new Intent(mContext, AAddNetCameraActivity.class);
        return new AddCamBean("C37(720P) / C37S(1080P)", R.drawable.v_hot_c37_c37s, "https://www.camera-cn.example/926.html", "https://www.camera-intl.example/926.html", intent);
    }

    public AddCamBean v_hot_C26_C26S() {
        Intent intent = new Intent(mContext, AAddNetCameraActivity.class);
        return new AddCamBean("C26(720P) / C26S(1080P)", R.drawable.v_hot_c26_c26s, "https://www.camera-cn.example/499.html", "https://www.camera-intl.example/499.html", intent);
    }

    public AddCamBean v_hot_C38S() {
        Intent intent = new Intent(mContext, AAddNetCameraActivity.class);
        return new AddCamBean("C38S", R.drawable.v_hot_c38s, "https://www.camera-cn.example/701.html", "https://www.camera-intl.example/701.html", intent);
    }

    public AddCamBean v_hot_C18S() {
        Intent intent = new Intent(mContext, AAddNetCameraActivity.class);
        return new AddCamBean("C18S", R.drawable.v_hot_c18s, "https://www.camera-cn.example/348.html", "https://www.camera-intl.example/348.html", intent);
    }

    public AddCamBean v_hot_C7816WIP_C16S() {
        Intent intent = new Intent(mContext, AAddNetCameraActivity.class);
        return new AddCamBean("C7816WIP(720P) / C16S(1080P)", R.drawable.v_hot_c7816wip_c16s, "https://www.camera-cn.example/598.html", "https://www.camera-intl.example/598.html", intent);
    }

    public AddCamBean v_hot_C17_C17S() {
        Intent intent = new Intent(mContext, AAddNetCameraActivity.class);
        return new AddCamBean("C17(720P) / C17S(1080P)", R.drawable.v_hot_c17_c17s, "https://www.camera-cn.example/628.html", "https://www.camera-intl.example/628.html", intent);
    }

    /**
     * Uses page 1296, the same page as v_indoor_c29_b_c29s_b in CamIndoorYunFactory, which builds
     * an entry with the same display name.
     */
    public AddCamBean c_hot_C29_C29S_B() {
        Intent intent = new Intent(mContext, AAddNetCameraActivity.class);
        return new AddCamBean("C29-B(720P) / C29S-B(1080P)", R.drawable.c_hot_c29_c29s_b, "https://www.camera-cn.example/1296.html", "https://www.camera-intl.example/1296.html", intent);
    }

    public AddCamBean v_hot_C63S() {
        Intent intent = new Intent(mContext, AAddNetCameraActivity.class);
        return new AddCamBean("C63S", R.drawable.v_hot_c63s, "https://www.camera-cn.example/427.html", "https://www.camera-intl.example/427.html", intent);
    }

    public AddCamBean v_hot_G43S() {
        Intent intent = new Intent(mContext, AAddNetCameraActivity.class);
        return new AddCamBean("G43S", R.drawable.v_hot_g43s, "https://www.camera-cn.example/1056.html", "https://www.camera-intl.example/1056.html", intent);
    }

    public AddCamBean v_hot_C22S() {
        Intent intent = new Intent(mContext, AAddNetCameraActivity.class);
        return new AddCamBean("C22S", R.drawable.v_hot_c22s, "https://www.camera-cn.example/483.html", "https://www.camera-intl.example/483.html", intent);
    }

    public AddCamBean v_hot_C61S() {
        Intent intent = new Intent(mContext, AAddNetCameraActivity.class);
        return new AddCamBean("C61S", R.drawable.v_hot_c61s, "https://www.camera-cn.example/131.html", "https://www.camera-intl.example/131.html", intent);
    }


    /**
     * Holder class that keeps the instance out of memory until l() first touches it. Loading
     * CamHotFactory alone does not create the instance.
     */
    private static class FactoryHolder {
        private static CamHotFactory factory = new CamHotFactory();
    }


}

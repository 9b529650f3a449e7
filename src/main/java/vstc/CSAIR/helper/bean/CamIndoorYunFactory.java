/*
 * Builds AddCamBean entries for another group of camera models, each with a name, a drawable, two
 * page addresses and an Intent that opens AAddNetCameraActivity. A caller sets the Context with
 * setmContext, gets the single instance from l() and calls a model method. Each call makes a fresh
 * Intent from the stored Context.
 */
package vstc.CSAIR.helper.bean;

import android.content.Context;
import android.content.Intent;

import vstc.CSAIR.activity.AAddNetCameraActivity;
import vstc.CSAIR.client.R;

public class CamIndoorYunFactory {
    /**
     * Kept apart from CamHotFactory's Context, so each factory needs its own setmContext call
     * before its entries are built.
     */
    private static Context mContext;

    /**
     * Replaces the Context for every entry built after this call. Intents made earlier keep the
     * Context they were built with.
     */
    public static void setmContext(Context context) {
        mContext = context;
    }

    /**
     * Hands out the one instance that FactoryHolder creates when l() is first called.
     */
    public static CamIndoorYunFactory l() {
        return FactoryHolder.factory;
    }


    /**
     * A single-model entry has no " / " in its name. The two addresses share one page number, 4720
     * in this case.
     */
    public AddCamBean v_indoor_yun_c47s() {
        Intent intent = new Intent(mContext, AAddNetCameraActivity.class);
        return new AddCamBean("C47S", R.drawable.v_hot_c7824wip_c24s, "https://www.camera-cn.example/4720.html", "https://www.camera-intl.example/4720.html", intent);
    }

    public AddCamBean v_indoor_yun_c38s_p() {
        Intent intent = new Intent(mContext, AAddNetCameraActivity.class);
        return new AddCamBean("C38S-P", R.drawable.v_hot_c7824wip_c24s, "https://www.camera-cn.example/2994.html", "https://www.camera-intl.example/2994.html", intent);
    }

    /**
     * Same display name and page 1296 as c_hot_C29_C29S_B in CamHotFactory, but this entry is
     * built separately, so the two beans never share an Intent.
     */
    public AddCamBean v_indoor_c29_b_c29s_b() {
        Intent intent = new Intent(mContext, AAddNetCameraActivity.class);
        return new AddCamBean("C29-B(720P) / C29S-B(1080P)", R.drawable.v_hot_c7824wip_c24s, "https://www.camera-cn.example/1296.html", "https://www.camera-intl.example/1296.html", intent);
    }

    public AddCamBean v_indoor_yun_c7835wip_c35s() {
        Intent intent = new Intent(mContext, AAddNetCameraActivity.class);
        return new AddCamBean("C7835WIP(720P) / C35S(1080P)", R.drawable.v_hot_c7824wip_c24s, "https://www.camera-cn.example/1086.html", "https://www.camera-intl.example/1086.html", intent);
    }

    public AddCamBean v_indoor_yun_g45_g45s() {
        Intent intent = new Intent(mContext, AAddNetCameraActivity.class);
        return new AddCamBean("G45(720P) / G45S(1080P)", R.drawable.v_hot_c7824wip_c24s, "https://www.camera-cn.example/1071.html", "https://www.camera-intl.example/1071.html", intent);
    }

    /**
     * Page 1056 and the name G43S match v_hot_G43S in CamHotFactory.
     */
    public AddCamBean v_indoor_yun_g43s() {
        Intent intent = new Intent(mContext, AAddNetCameraActivity.class);
        return new AddCamBean("G43S", R.drawable.v_hot_c7824wip_c24s, "https://www.camera-cn.example/1056.html", "https://www.camera-intl.example/1056.html", intent);
    }

    public AddCamBean v_indoor_yun_c29_c29s() {
        Intent intent = new Intent(mContext, AAddNetCameraActivity.class);
        return new AddCamBean("C29(720P) / C29S(1080P)", R.drawable.v_hot_c7824wip_c24s, "https://www.camera-cn.example/1036.html", "https://www.camera-intl.example/1036.html", intent);
    }

    public AddCamBean v_indoor_c37_c37s() {
        Intent intent = new Intent(mContext, AAddNetCameraActivity.class);
        return new AddCamBean("C37(720P) / C37S(1080P)", R.drawable.v_hot_c7824wip_c24s, "https://www.camera-cn.example/962.html", "https://www.camera-intl.example/962.html", intent);
    }


    /**
     * The JVM initializes this holder once, on first use, so concurrent first calls to l() still
     * get the same instance.
     */
    private static class FactoryHolder {
        private static CamIndoorYunFactory factory = new CamIndoorYunFactory();
    }


}

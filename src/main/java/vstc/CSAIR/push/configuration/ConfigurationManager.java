/*
 * Keeps one process-wide push backend, chosen by pushType, and exposes per-vendor wrapper objects
 * that forward calls to it. getInstance lazily creates the single manager, and initPush must run
 * first, because it stores the backend in mBaseConfiguration and creates the matching public
 * wrapper field. Each wrapper method passes two gates before it forwards: the pushType in the
 * ConfigurationPara argument must be the vendor's number or 6, and the backend the wrapper
 * captured must be of the vendor's class. unInitPush and checkPush use the same kind of class
 * check against the shared backend, and print and swallow any exception.
 */
package vstc.CSAIR.push.configuration;

import android.content.Context;

import com.huawei.library.push.configuration.HuaweiConfiguration;

import vstc2.push.BaseConfiguration;

public class ConfigurationManager {
    /**
     * Declared volatile so that the double-checked locking in getInstance never hands another
     * thread a half-built instance.
     */
    private static volatile ConfigurationManager instance = null;
    /**
     * Replaced on every initPush call and shared by unInitPush and checkPush; unInitPush does not
     * clear it, so the last backend stays in place after unregistering.
     */
    private BaseConfiguration mBaseConfiguration = null;
    /**
     * These wrapper fields stay null until initPush runs for their type, so a caller reading one
     * before that, or after unInitPush, gets null.
     */
    public GeConfig mGeConfig = null;
    public MiConfig mMiConfig = null;
    public HuaweiConfig mHuaweiConfig = null;
    public GoogleConfig mGoogleConfig = null;

    /**
     * Forwards to the Getui backend only when the call's pushType is 0 or 6 and the captured
     * backend is a GeConfiguration; every method here catches and prints its exceptions.
     */
    public class GeConfig {
        private BaseConfiguration mBaseConfiguration = null;
        /**
         * The backend is captured once, so a later initPush that replaces mBaseConfiguration does
         * not change what this wrapper forwards to.
         */
        protected GeConfig(BaseConfiguration mBaseConfiguration) {this.mBaseConfiguration=mBaseConfiguration;}

        public void registerIntentService(Context ctx, ConfigurationPara configurationPara){
            try {
                if (configurationPara.pushType==0 || configurationPara.pushType==6){
                    if (mBaseConfiguration instanceof GeConfiguration) {
                        ((GeConfiguration) mBaseConfiguration).registerIntentService(ctx);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        /**
         * For type 0 this is the path that initializes the Getui SDK, because initPush does not
         * call registerPush for that type.
         */
        public void registerService(Context ctx, ConfigurationPara configurationPara){
            try {
                if (configurationPara.pushType==0 || configurationPara.pushType==6){
                    if (mBaseConfiguration instanceof GeConfiguration) {
                        ((GeConfiguration) mBaseConfiguration).registerService(ctx);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        public void turnOnPush(Context ctx, ConfigurationPara configurationPara){
            try {
                if (configurationPara.pushType==0 || configurationPara.pushType==6){
                    if (mBaseConfiguration instanceof GeConfiguration) {
                        ((GeConfiguration) mBaseConfiguration).turnOnPush(ctx);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        /**
         * Returns "0" when the type gate fails, the backend is another class, or the call throws;
         * for example, a ConfigurationPara with pushType 1 gets "0".
         */
        public String getToken(Context ctx, ConfigurationPara configurationPara){
            try {
                if (configurationPara.pushType==0 || configurationPara.pushType==6){
                    if (mBaseConfiguration instanceof GeConfiguration) {
                        return ((GeConfiguration) mBaseConfiguration).getToken(ctx);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return "0";
        }

        /**
         * The alias comes from the argument rather than from configurationPara.alias, which the
         * Xiaomi wrapper reads instead.
         */
        public void bindAlias(Context ctx, String alias, ConfigurationPara configurationPara){
            try {
                if (configurationPara.pushType==0 || configurationPara.pushType==6){
                    if (mBaseConfiguration instanceof GeConfiguration) {
                        ((GeConfiguration) mBaseConfiguration).bindAlias(ctx, alias);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Forwards to the Xiaomi backend only when pushType is 1 or 6 and the captured backend is a
     * MiConfiguration; only setAcceptTime and getToken catch exceptions, so the others pass SDK
     * exceptions up to the caller.
     */
    public class MiConfig {
        private BaseConfiguration mBaseConfiguration = null;
        protected MiConfig(BaseConfiguration mBaseConfiguration) {this.mBaseConfiguration=mBaseConfiguration;}

        /**
         * The alias is read from configurationPara.alias, which miAliasSet fills; if it was never
         * set, null is forwarded.
         */
        public void setAlias(Context context, ConfigurationPara configurationPara){
            if (configurationPara.pushType==1 || configurationPara.pushType==6){
                if (mBaseConfiguration instanceof MiConfiguration) {
                    ((MiConfiguration) mBaseConfiguration).setAlias(context,configurationPara.alias);
                }
            }
        }

        public void unSetAlias(Context context, ConfigurationPara configurationPara){
            if (configurationPara.pushType==1 || configurationPara.pushType==6){
                if (mBaseConfiguration instanceof MiConfiguration) {
                    ((MiConfiguration) mBaseConfiguration).unSetAlias(context,configurationPara.alias);
                }
            }
        }

        /**
         * The account is read from configurationPara.account, which miAccountSet fills.
         */
        public void setAccount(Context context, ConfigurationPara configurationPara){
            if (configurationPara.pushType==1 || configurationPara.pushType==6){
                if (mBaseConfiguration instanceof MiConfiguration) {
                    ((MiConfiguration) mBaseConfiguration).setAccount(context,configurationPara.account);
                }
            }
        }

        public void unSetAccount(Context context, ConfigurationPara configurationPara){
            if (configurationPara.pushType==1 || configurationPara.pushType==6){
                if (mBaseConfiguration instanceof MiConfiguration) {
                    ((MiConfiguration) mBaseConfiguration).unSetAccount(context,configurationPara.account);
                }
            }
        }

        /**
         * The topic is read from configurationPara.topic, which miTopicSet fills.
         */
        public void setTopic(Context context, ConfigurationPara configurationPara){
            if (configurationPara.pushType==1 || configurationPara.pushType==6){
                if (mBaseConfiguration instanceof MiConfiguration) {
                    ((MiConfiguration) mBaseConfiguration).setTopic(context,configurationPara.topic);
                }
            }
        }

        public void unSetTopic(Context context, ConfigurationPara configurationPara){
            if (configurationPara.pushType==1 || configurationPara.pushType==6){
                if (mBaseConfiguration instanceof MiConfiguration) {
                    ((MiConfiguration) mBaseConfiguration).unSetTopic(context,configurationPara.topic);
                }
            }
        }

        public void pausePush(Context context, ConfigurationPara configurationPara){
            if (configurationPara.pushType==1 || configurationPara.pushType==6){
                if (mBaseConfiguration instanceof MiConfiguration) {
                    ((MiConfiguration) mBaseConfiguration).pausePush(context);
                }
            }
        }

        public void resumePush(Context context, ConfigurationPara configurationPara){
            if (configurationPara.pushType==1 || configurationPara.pushType==6){
                if (mBaseConfiguration instanceof MiConfiguration) {
                    ((MiConfiguration) mBaseConfiguration).resumePush(context);
                }
            }
        }

        /**
         * The four values come from miParaSet and are passed on unchecked; if miParaSet was never
         * called, each is the int default of 0.
         */
        public void setAcceptTime(Context context, ConfigurationPara configurationPara){
            try {
                if (configurationPara.pushType==1 || configurationPara.pushType==6){
                    if (mBaseConfiguration instanceof MiConfiguration) {
                        ((MiConfiguration) mBaseConfiguration).setAcceptTime(context,configurationPara.startHour,configurationPara.startMin, configurationPara.endHour, configurationPara.endMin);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * token starts as "0" and keeps that value when a gate fails or getRegId throws; otherwise
         * it is whatever getRegId returns.
         */
        public String getToken(Context ctx, ConfigurationPara configurationPara){
            String token="0";
            try {
                if (configurationPara.pushType==1 || configurationPara.pushType==6){
                    if (mBaseConfiguration instanceof MiConfiguration) {
                        token=((MiConfiguration) mBaseConfiguration).getRegId(ctx);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return token;
        }
    }

    /**
     * Forwards to the Huawei backend only when pushType is 2 or 6 and the captured backend is a
     * HuaweiConfiguration; only the two token requests catch exceptions.
     */
    public class HuaweiConfig {
        private BaseConfiguration mBaseConfiguration = null;
        protected HuaweiConfig(BaseConfiguration mBaseConfiguration) {this.mBaseConfiguration=mBaseConfiguration;}

        public void getTokenSync(Context ctx, ConfigurationPara configurationPara){
            try {
                if (configurationPara.pushType==2 || configurationPara.pushType==6){
                    if (mBaseConfiguration instanceof HuaweiConfiguration) {
                        ((HuaweiConfiguration) mBaseConfiguration).getTokenSync(ctx);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        public void getTokenAsyn(Context ctx, ConfigurationPara configurationPara){
            try {
                if (configurationPara.pushType==2 || configurationPara.pushType==6){
                    if (mBaseConfiguration instanceof HuaweiConfiguration) {
                        ((HuaweiConfiguration) mBaseConfiguration).getTokenAsyn(ctx);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * ctx goes unused, because the forwarded getPushStatus call takes no arguments.
         */
        public void getPushStatus( Context ctx, ConfigurationPara configurationPara){
            if (configurationPara.pushType==2 || configurationPara.pushType==6){
                if (mBaseConfiguration instanceof HuaweiConfiguration) {
                    ((HuaweiConfiguration) mBaseConfiguration).getPushStatus();
                }
            }
        }

        public void setReceiveNormalMsg(Context ctx, ConfigurationPara configurationPara, boolean receive){
            if (configurationPara.pushType==2 || configurationPara.pushType==6){
                if (mBaseConfiguration instanceof HuaweiConfiguration) {

                }
            }
        }

        public void deleteToken(Context ctx, ConfigurationPara configurationPara){
            if (configurationPara.pushType==2 || configurationPara.pushType==6){
                if (mBaseConfiguration instanceof HuaweiConfiguration) {
                    ((HuaweiConfiguration) mBaseConfiguration).deleteToken(ctx);
                }
            }
        }

    }

    /**
     * Holds the Google backend reference but has no forwarding methods.
     */
    public class GoogleConfig {
        private BaseConfiguration mBaseConfiguration = null;
        protected GoogleConfig(BaseConfiguration mBaseConfiguration) {this.mBaseConfiguration=mBaseConfiguration;}

    }

    private ConfigurationManager() {
    }

    /**
     * The first null check skips locking once the instance exists; the second, taken under the
     * class lock, stops two threads that both saw null from each building an instance.
     */
    public static ConfigurationManager getInstance() {
        if (instance == null) {
            synchronized (ConfigurationManager.class) {
                if (instance == null) {
                    instance = new ConfigurationManager();
                }
            }
        }
        return instance;
    }

    // push types: 0 Getui, 1 Xiaomi, 2 Huawei, 3 Google
    public boolean initPush(Context context, ConfigurationPara configurationPara){
        boolean pushInit=false;
        // Every call replaces mBaseConfiguration, but wrapper fields of other types are left as
        // they are. For example, initPush with type 1 and then with type 2 leaves mMiConfig still
        // forwarding to the old MiConfiguration.
        switch (configurationPara.pushType){
            case 0:
                // No registerPush here; GeConfig.registerService is what initializes the Getui
                // SDK.
                mBaseConfiguration = new GeConfiguration();
                mGeConfig=new GeConfig(mBaseConfiguration);
                break;
            case 1:
                mBaseConfiguration = new MiConfiguration();
                mBaseConfiguration.registerPush(context);
                mMiConfig=new MiConfig(mBaseConfiguration);
                break;
            case 2:
                mBaseConfiguration = new HuaweiConfiguration();
                mBaseConfiguration.registerPush(context);
                mHuaweiConfig=new HuaweiConfig(mBaseConfiguration);
                break;
            case 3:
                mBaseConfiguration = new GoogleConfiguration();
                mBaseConfiguration.registerPush(context);
                mGoogleConfig=new GoogleConfig(mBaseConfiguration);
                break;
            default:
                // Any other value ends up here, including 6 and the ConfigurationPara default of
                // 5. The backend becomes a NullConfiguration, no registerPush is called and no
                // wrapper is created.
                mBaseConfiguration = new NullConfiguration();
                break;
        }
        // pushInit is never reassigned, so the result is false on every path.
        return pushInit;
    }

    /**
     * Unregisters only when the stored backend matches the requested type, and nulls only that
     * type's wrapper. For example, initPush with 1 followed by unInitPush with 2 does nothing.
     * Returns unPush, which stays false on every path.
     */
    public boolean unInitPush(Context context, ConfigurationPara configurationPara){
        boolean unPush=false;
        try {
            switch (configurationPara.pushType){
                case 0:
                    if (mBaseConfiguration instanceof GeConfiguration)
                    {
                        mBaseConfiguration.unRegisterPush(context);
                        mGeConfig=null;
                    }
                    break;
                case 1:
                    if (mBaseConfiguration instanceof MiConfiguration)
                    {
                        mBaseConfiguration.unRegisterPush(context);
                        mMiConfig=null;
                    }
                    break;
                case 2:
                    if (mBaseConfiguration instanceof HuaweiConfiguration)
                    {
                        mBaseConfiguration.unRegisterPush(context);
                        mHuaweiConfig=null;
                    }
                    break;
                case 3:
                    if (mBaseConfiguration instanceof GoogleConfiguration)
                    {
                        mBaseConfiguration.unRegisterPush(context);
                        mGoogleConfig=null;
                    }
                    break;
                default:
                    if (mBaseConfiguration instanceof NullConfiguration)
                    {
                        mBaseConfiguration.unRegisterPush(context);
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return unPush;
    }

    /**
     * Returns the backend's own answer only when its class matches the requested type, and false
     * on a mismatch or an exception. Every backend class shown here returns false from checkPush.
     */
    public boolean checkPush(Context context, ConfigurationPara configurationPara){
        boolean checkPush=false;
        try {
            switch (configurationPara.pushType){
                case 0:
                    if (mBaseConfiguration instanceof GeConfiguration)
                    {
                        checkPush= mBaseConfiguration.checkPush(context);
                    }
                    break;
                case 1:
                    if (mBaseConfiguration instanceof MiConfiguration)
                    {
                        checkPush= mBaseConfiguration.checkPush(context);
                    }
                    break;
                case 2:
                    if (mBaseConfiguration instanceof HuaweiConfiguration)
                    {
                        checkPush= mBaseConfiguration.checkPush(context);
                    }
                    break;
                case 3:
                    if (mBaseConfiguration instanceof GoogleConfiguration)
                    {
                        checkPush= mBaseConfiguration.checkPush(context);
                    }
                    break;
                default:
                    if (mBaseConfiguration instanceof NullConfiguration)
                    {
                        checkPush=mBaseConfiguration.checkPush(context);
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return checkPush;
    }
}

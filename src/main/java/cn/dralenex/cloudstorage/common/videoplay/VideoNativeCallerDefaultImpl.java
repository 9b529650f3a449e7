/*
 * Bridges the cloud-storage video player to a native caller class and a bridge service that are
 * looked up by name at run time, so this module compiles without them. The constructor resolves
 * every static entry point through reflection and registers two dynamic proxies as the service's
 * listeners. Each proxy unwraps its argument array and forwards it to the
 * VideoPlayAndMergeCallback the base class holds at the time of the call. The play and merge
 * operations invoke the cached Method objects and unbox the Integer result, turning any failure
 * into a logged 0.
 */
package cn.dralenex.cloudstorage.common.videoplay;

import android.text.TextUtils;

import cn.dralenex.cloudstorage.common.utils.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class VideoNativeCallerDefaultImpl extends VideoNativeCaller {

    /**
     * Assigned only during construction and never reassigned, so the play and merge methods read
     * them without locking.
     */
    private Method methodSetCloudPlayerCallBack;
    private Method methodSetMererVideoCall;
    private Method methodPlayerStart;
    private Method methodPlayerStop;
    private Method methodPlayerPause;
    private Method methodStratMergeMP4File;
    private Method methodStratMergeH265File;
    private Method methodPutFile;
    private Method methodStopMergeMP4File;

    public VideoNativeCallerDefaultImpl() {
        // The names must match the loaded classes exactly; nested types use the binary name with a
        // dollar sign, as Class.forName requires.
        initByReflect("vstc2.nativecaller.NativeCaller", "vstc.CSAIR.service.BridgeService",
            "vstc.CSAIR.service.BridgeService$CloudPlayerCallback",
            "vstc.CSAIR.service.BridgeService$MergerVideoCall");
    }

    private void initByReflect(String nativeCallerFullName, String bridgeServiceFullName,
                               String cloudPlayerCallbackFullName, String mergerVideoCallFullName) {
        try {
            Class<?> nativeCallerClass = Class.forName(nativeCallerFullName);
            Class<?> bridgeServiceClass = Class.forName(bridgeServiceFullName);
            Class<?> cloudPlayerCallbackClass = Class.forName(cloudPlayerCallbackFullName);
            Class<?> mergerVideoCallClass = Class.forName(mergerVideoCallFullName);
            // Class.forName above resolved through this same class's loader, so the interface
            // classes are visible to the loader used to define the proxies.
            ClassLoader classLoader = VideoNativeCallerDefaultImpl.class.getClassLoader();

            initNativeCallerMethod(nativeCallerClass);

            // Assigned before setCloudPlayerCallback runs, because that method silently skips
            // registration while the field is still null.
            methodSetCloudPlayerCallBack = bridgeServiceClass.getMethod("setCloudPlayerCallBack", cloudPlayerCallbackClass);
            InvocationHandler cloudPlayerCallbackHandler = new CloudPlayerCallbackHandler(this);
            Object cloudPlayerCallbackProxy = Proxy.newProxyInstance(classLoader, new Class<?>[] {cloudPlayerCallbackClass}, cloudPlayerCallbackHandler);
            setCloudPlayerCallback(cloudPlayerCallbackProxy);

            // Same ordering rule as the cloud player registration above.
            methodSetMererVideoCall = bridgeServiceClass.getMethod("setMererVideoCall", mergerVideoCallClass);
            InvocationHandler mergerVideoCallHandler = new MergerVideoCallHandler(this);
            Object mergerVideoCallProxy = Proxy.newProxyInstance(classLoader, new Class<?>[] {mergerVideoCallClass}, mergerVideoCallHandler);
            setMererVideoCall(mergerVideoCallProxy);
        } catch (Exception e) {
            // Any missing class or method, or a failed registration, aborts construction with an
            // unchecked exception that keeps the cause, so no partly initialised caller is
            // returned.
            throw new RuntimeException("反射初始化相关方法失败，请检查类及方法是否发生变更", e);
        }
    }

    /**
     * getMethod matches parameter types exactly, so these signatures must follow the native
     * declarations; for example PlayerPause is looked up with primitive int, not Integer.
     */
    private void initNativeCallerMethod(Class<?> nativeCallerClass) throws Exception {
        methodPlayerStart = nativeCallerClass.getMethod("PlayerStart", String.class);
        methodPlayerStop = nativeCallerClass.getMethod("PlayerStop");
        methodPlayerPause = nativeCallerClass.getMethod("PlayerPause", int.class);
        methodStratMergeMP4File = nativeCallerClass.getMethod("StratMergeMP4File", String.class, String.class, String.class, int.class);
        methodStratMergeH265File = nativeCallerClass.getMethod("StratMergeH265File", String.class, String.class, String.class, int.class);
        methodPutFile = nativeCallerClass.getMethod("PutFile", String.class, String.class);
        methodStopMergeMP4File = nativeCallerClass.getMethod("StopMergeMP4File", String.class);
    }

    /**
     * The null receiver means the service method must be static. Passing a null argument is how
     * the listener is removed when the callback is cleared.
     */
    private synchronized void setCloudPlayerCallback(Object cloudPlayerCallbackProxy) throws Exception {
        if (null != methodSetCloudPlayerCallBack) {
            methodSetCloudPlayerCallBack.invoke(null, cloudPlayerCallbackProxy);
        }
    }

    private synchronized void setMererVideoCall(Object mergerVideoCallProxy) throws Exception {
        if (null != methodSetMererVideoCall) {
            methodSetMererVideoCall.invoke(null, mergerVideoCallProxy);
        }
    }

    @Override
    void setVideoPlayAndMergeCallback(VideoPlayAndMergeCallback videoPlayAndMergeCallback) {
        super.setVideoPlayAndMergeCallback(videoPlayAndMergeCallback);
        // Only a null callback unregisters the proxies. A new non-null callback needs no
        // re-registration, because each handler reads the callback from the caller on every call.
        if (null == videoPlayAndMergeCallback) {
            Logger.e("取消播放回调了，同时取消本地回调监听");
            // Each removal has its own try, so a failure in the first still lets the second run.
            try {
                setCloudPlayerCallback(null);
            } catch (Exception e) {
                /* NOP */
            }
            try {
                setMererVideoCall(null);
            } catch (Exception e) {
                /* NOP */
            }
        }
    }

    @Override
    public int playerStart(String url) {
        try {
            // The null receiver means PlayerStart must be static. The cast and unboxing sit inside
            // the try, so a null return, a wrong return type, or an exception thrown by the native
            // side all end in the catch.
            Object result = methodPlayerStart.invoke(null, url);
            return (Integer) result;
        } catch (Exception e) {
            Logger.e(e, "反射方法调用失败playerStart");
            // 0 doubles as the failure value, so callers cannot tell it apart from a native call
            // that itself returned 0.
            return 0;
        }
    }

    @Override
    public int playerStop() {
        try {
            Object result = methodPlayerStop.invoke(null);
            return (Integer) result;
        } catch (Exception e) {
            Logger.e(e, "反射方法调用失败");
            return 0;
        }
    }

    @Override
    public int playerPause(int operate) {
        try {
            // The int is boxed by invoke's varargs and unboxed again by reflection to fit the
            // primitive parameter.
            Object result = methodPlayerPause.invoke(null, operate);
            return (Integer) result;
        } catch (Exception e) {
            Logger.e(e, "反射方法调用失败");
            return 0;
        }
    }

    @Override
    public int startMergeMP4File(String mp4FileName, String cloudMp4FileName, String frontAreaFileName, int frontAreaVideoTime) {
        try {
            // Arguments are passed in the same order as the four parameter types used in the
            // getMethod lookup.
            Object result = methodStratMergeMP4File.invoke(null, mp4FileName, cloudMp4FileName, frontAreaFileName, frontAreaVideoTime);
            return (Integer) result;
        } catch (Exception e) {
            Logger.e(e, "反射方法调用失败");
            return 0;
        }
    }

    @Override
    public int stratMergeH265File(String mp4FileName, String cloudMp4FileName, String frontAreaFileName, int frontAreaVideoTime) {
        try {
            // Same shape and parameter order as startMergeMP4File, but it reaches the H265 entry
            // point.
            Object result = methodStratMergeH265File.invoke(null, mp4FileName, cloudMp4FileName, frontAreaFileName, frontAreaVideoTime);
            return (Integer) result;
        } catch (Exception e) {
            Logger.e(e, "反射方法调用失败");
            return 0;
        }
    }

    @Override
    public int putFile(String sliceFilePath, String uuid) {
        try {
            Object result = methodPutFile.invoke(null, sliceFilePath, uuid);
            return (Integer) result;
        } catch (Exception e) {
            Logger.e(e, "反射方法调用失败");
            return 0;
        }
    }

    @Override
    public int stopMergeMP4File(String sliceFilePath) {
        try {
            Object result = methodStopMergeMP4File.invoke(null, sliceFilePath);
            return (Integer) result;
        } catch (Exception e) {
            Logger.e(e, "反射方法调用失败");
            return 0;
        }
    }

    /**
     * Implements the service's merge listener interface through the proxy; each call on the proxy
     * arrives here as a Method and a boxed argument array.
     */
    private static class MergerVideoCallHandler implements InvocationHandler{

        private VideoNativeCaller caller;//持有类引用，外部不能修改

        public MergerVideoCallHandler(VideoNativeCaller caller) {
            this.caller = caller;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String methodName = null == method ? null : method.getName();
            // args is null-guarded because Proxy passes null for a method with no arguments.
            int paramsLength = null == args ? 0 : args.length;
            if (!TextUtils.equals("mergerVideoCall", methodName) && 4 != paramsLength) {
                Logger.e("动态代理合并文件回调方法或参数错误：方法名需为“mergerVideoCall”，需要4个参数；实际参数：methodName = %s paramsLength = %s"
                    , methodName, paramsLength);
                return null;
            }
            if (null == caller) {
                return null;
            }
            // The callback is read on every call rather than captured, so replacing or clearing it
            // in the caller takes effect immediately.
            VideoPlayAndMergeCallback callback = caller.getPlayAndMergeCallback();
            if (null == callback) {
                return null;
            }
            // Arguments are unboxed by position. For example, mergerVideoCall(path, 12.5f, 2, 30)
            // reaches mergeVideoBack with duration 12.5, step 2 and curTime 30. A boxed value of
            // another type throws ClassCastException back to the caller of the proxy.
            callback.mergeVideoBack(((String) args[0]), ((Float) args[1]), ((Integer) args[2]), ((Integer) args[3]));
            return null;
        }
    }

    /**
     * Implements the service's cloud player listener interface in the same way as the merge
     * handler.
     */
    private static class CloudPlayerCallbackHandler implements InvocationHandler {

        private VideoNativeCaller caller;//持有类引用，外部不能修改

        public CloudPlayerCallbackHandler(VideoNativeCaller caller) {
            this.caller = caller;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String methodName = null == method ? null : method.getName();
            int paramsLength = null == args ? 0 : args.length;
            if (!TextUtils.equals("playBack", methodName) && 9 != paramsLength) {
                Logger.e("动态代理播放回调方法或参数错误：方法名需为“playBack”，需要9个参数；实际参数：methodName = %s paramsLength = %s"
                    , methodName, paramsLength);
                return null;
            }
            if (null == caller) {
                return null;
            }
            VideoPlayAndMergeCallback callback = caller.getPlayAndMergeCallback();
            if (null == callback) {
                return null;
            }
            // The nine positional arguments map to a string, a byte array, five Integers unboxed
            // to int, then two Floats for playTime and duration.
            callback.playBack(((String) args[0]), ((byte[]) args[1]), ((Integer) args[2]), ((Integer) args[3])
                , ((Integer) args[4]), ((Integer) args[5]), ((Integer) args[6])
                , ((Float) args[7]), ((Float) args[8]));
            return null;
        }
    }

}

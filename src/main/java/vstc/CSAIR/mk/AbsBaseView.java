/*
 * Abstract LinearLayout base that, on construction, inflates a subclass-supplied layout into
 * itself, then lets the subclass bind its views, then creates a Handler that forwards each message
 * to the overridable handleMessage. All three constructors run this same initialize sequence, so
 * getViewLayoutId and onInitializeView are called from the superclass constructor, before any
 * subclass field initialisers have run. Helper methods read strings, drawables and dimensions from
 * the context's resources, and sendViewHandler posts messages to the handler.
 */
package vstc.CSAIR.mk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import vstc.CSAIR.dialog.CustomProgressDialog;

public abstract class AbsBaseView extends LinearLayout{

    protected String TAG=getClass().getName();

    /**
     * 布局填充器
     */
    private LayoutInflater mLayoutInflater;


    protected CustomProgressDialog cProgressDialog;

    /**
     * view 使用的handler
     */
    protected Handler viewHandler = null;


    public AbsBaseView(Context context) {
        super(context);
        initialize();
    }

    public AbsBaseView(Context context, AttributeSet attrs){
        super(context, attrs);
        initialize();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AbsBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }



    /**
     * 初始化布局View
     */
    public void initialize() {
        // Inflating with attachToRoot set to true adds the layout's views as children of this view
        // itself.
        mLayoutInflater = LayoutInflater.from(getContext());
        mLayoutInflater.inflate(getViewLayoutId(), this, true);
        onInitializeView();
        // The handler is created last, so any sendViewHandler call made inside onInitializeView
        // finds it null.
        initViewHadler();
    }



    /**
     * 初始化布局View
     */
    public abstract void onInitializeView();

    /**
     * 获取布局文件资源ID
     * @return
     */
    public abstract int getViewLayoutId();

    protected LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    protected String obtainStringValue(int idRes) {
        return obtainResources().getString(idRes);
    }

    protected Drawable obtainDrawable(int idRes) {
        return obtainResources().getDrawable(idRes);
    }

    protected String obtainStringValue(int idRes, Object... formatArgs) {
        return obtainResources().getString(idRes, formatArgs);
    }

    protected Resources obtainResources() {
        return getContext().getResources();
    }

    protected int obtainDimension(int idRes) {
        // The int cast truncates toward zero, so a dimension of 12.7 pixels becomes 12.
        return (int) obtainResources().getDimension(idRes);
    }

    /**
     * 向view内部的handler发送消息
     */
    public void sendViewHandler(Object t, int what){
        // While the handler is null, the message is silently dropped rather than queued.
        if (viewHandler == null) {
            return;
        }
        Message message = viewHandler.obtainMessage();
        message.obj = t;
        message.what = what;
        message.sendToTarget();
    }

    public  void sendViewHandler(int what) {
        if (viewHandler == null) {
            return;
        }
        viewHandler.sendEmptyMessage(what);

    }

    /**
     * 创建handler
     */
    private void  initViewHadler() {
        // The no-argument Handler constructor binds to the Looper of the constructing thread, so
        // messages are handled on the thread that built this view.
        viewHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                AbsBaseView.this.handleMessage(msg);
            }
        };
    }

    /**
     * Does nothing by default. Subclasses override it to receive the messages posted through
     * sendViewHandler.
     */
    public void handleMessage(Message msg) {

    }
}

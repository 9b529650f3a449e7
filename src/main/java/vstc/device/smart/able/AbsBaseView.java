/*
 * Base LinearLayout that inflates a layout chosen by the subclass into itself, lets the subclass
 * wire up its child views, then creates a Handler whose messages are passed to an overridable
 * handleMessage. Every constructor calls initialize, so getViewLayoutId and onInitializeView run
 * inside the superclass constructor. Any subclass field with an explicit initializer is therefore
 * assigned again after onInitializeView returns. The obtain helpers are thin lookups on the
 * context's Resources.
 */
package vstc.device.smart.able;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import vstc.device.smart.widgets.CustomProgressDialog;

public abstract class AbsBaseView extends LinearLayout {

	/**
	 * Uses the runtime class, so each concrete subclass gets its own name here.
	 */
	protected String TAG = getClass().getName();
	
	protected CustomProgressDialog cProgressDialog;
	/**
	 * 布局扩展器
	 */
	private LayoutInflater mLayoutInflater;

	protected Handler viewHandler = null;

	public AbsBaseView(Context context) {
		super(context);
		initialize();
	}

	public AbsBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	@TargetApi(11)
	public AbsBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	/**
	 * Order matters: the layout must be inflated before onInitializeView can find its children,
	 * and viewHandler is still null during onInitializeView, so sendViewHandler calls made from
	 * there are dropped.
	 */
	public void initialize() {
		mLayoutInflater = LayoutInflater.from(getContext());
		mLayoutInflater.inflate(getViewLayoutId(), this, true);
		onInitializeView();
		initViewHadler();
	}

	/**
	 * 返回布局
	 * 
	 * @return 布局ID
	 */
	public abstract int getViewLayoutId();

	/**
	 * 布局准备就绪后处理的动作。
	 * <p>
	 * {@link #getViewLayoutId()}返回布局
	 */
	public abstract void onInitializeView();

	protected LayoutInflater getLayoutInflater() {
		return mLayoutInflater;
	}

	protected String obtainStringValue(int id) {
		return obtainResources().getString(id);
	}

	protected Drawable obtainDrawable(int id) {
		return obtainResources().getDrawable(id);
	}

	protected String obtainStringValue(int resId, Object... formatArgs) {
		return obtainResources().getString(resId, formatArgs);
	}

	protected Resources obtainResources() {
		return getContext().getResources();
	}

	/**
	 * getDimension returns float pixels; the cast truncates, e.g. 12.7 becomes 12.
	 */
	protected int obtainDimension(int resId) {
		return (int) obtainResources().getDimension(resId);
	}

	/**
	 * Silently does nothing until initialize has created the handler; otherwise the message is
	 * delivered later on the handler's looper with obj and what set.
	 */
	public void sendViewHandler(Object o, int what) {
		if (viewHandler == null) {
			return;
		}
		Message msg = viewHandler.obtainMessage();
		msg.obj = o;
		msg.what = what;
		msg.sendToTarget();
	}

	public void sendViewHandler(int what) {
		if (viewHandler == null) {
			return;
		}
		viewHandler.sendEmptyMessage(what);
	}

	/**
	 * No-op by default; subclasses override it to receive messages sent through sendViewHandler.
	 */
	public void handleMessage(Message msg) {

	}

	private void initViewHadler() {
		// The Handler binds to the looper of the thread that constructs this view.
		viewHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				AbsBaseView.this.handleMessage(msg);
			}
			
		};
	}
	
}

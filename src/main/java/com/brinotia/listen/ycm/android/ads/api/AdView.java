/*
 * Provides a banner ad view that can be built in code or inflated from XML. Both paths end in
 * init, which creates an AdBannerController bound to this view, registers a BannerEventRelay and
 * optionally starts the controller. The view's window lifecycle drives the controller: detaching
 * stops it, and window visibility changes pause and resume it. Each public control method checks
 * mController for null first, because XML inflation without attributes never creates a controller.
 */
package com.brinotia.listen.ycm.android.ads.api;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brinotia.listen.ycm.android.ads.common.AdManager;
import com.brinotia.listen.ycm.android.ads.controller.AdBannerController;
import com.brinotia.listen.ycm.android.ads.util.LogUtil;

/**
 * 横幅广告的SDK入口类。
 * <p>
 * 该类可以在xml布局文件中使用。
 * <blockquote>
 * 
 * <pre>
 * &lt;com.brinotia.listen.ycm.android.ads.api.AdView
 *      android:id="@+id/AdView1"
 *      android:layout_width="fill_parent"
 *      android:layout_height="wrap_content"
 *      adspace_id="ASDEFSF"
 *      autoStart="true"
 *      log="false"/&gt;
 * </pre>
 * 
 * </blockquote>
 * <ul>
 * <li>adspace_id 广告位的ID</li>
 * <li>autoStart 是否创建后立即开始，可缺省</li>
 * <li>log 是否在Logcat中显示广告日志，可缺省</li>
 * </ul>
 * <p>
 * Banner在{@link AdView#onDetachedFromWindow()}会停止广告，如需要显示广告可以再次调用
 * {@link AdView#start()}
 * 
 */
public class AdView extends LinearLayout {
	/**
	 * Remembers the view's own visibility at the moment the window was hidden. Because it starts
	 * as GONE, a window becoming visible before any hide does not force the view visible.
	 */
	private int mOriginVisibility = View.GONE;
	private AdBannerController mController;
	AdBannerListener mBannerListener;

	/**
	 * 构造方法，代码书写入口
	 * 
	 * @param activity
	 *            当前的上下文界面
	 * @param adSpaceId
	 *            此Banner广告位的ID
	 * @param autoStart
	 *            是否创建后立即开始
	 * @param logMode
	 *            是否在Logcat中显示日志
	 */
	public AdView(Activity activity, String adSpaceId, boolean autoStart,
			boolean logMode) {
		super(activity);
		init(activity, adSpaceId, autoStart, logMode);
	}

	/**
	 * 构造方法，XML书写入口
	 * 
	 * @param context
	 *            当前的上下文界面
	 * @param atAttrs
	 *            属性集
	 */
	public AdView(Context context, AttributeSet atAttrs) {
		super(context, atAttrs);
		// When attrs is null, init is skipped and mController stays null, so the start, stop,
		// pause and sizing calls do nothing.
		loadAdAttributes(context, atAttrs);
	}

	private void init(Context mContext, String adSpaceId, boolean autoStart,
			boolean logMode) {
		mController = new AdBannerController(mContext, adSpaceId, this);
		initListener();
		// The log mode is set through a static call on AdManager, not stored on this view.
		AdManager.setLogMode(logMode);
		if (autoStart) {
			start();
		}
	}

	private void initListener() {
		mController.setAdBannerControllerListener(new BannerEventRelay(this));
	}

	/**
	 * Attributes are read with no namespace. A missing adspace_id gives a null id, and a missing
	 * autoStart or log defaults to false.
	 */
	private void loadAdAttributes(Context mContext, AttributeSet attr) {
		if (null != attr) {
			init(mContext, attr.getAttributeValue(null, "adspace_id"),
					attr.getAttributeBooleanValue(null, "autoStart", false),
					attr.getAttributeBooleanValue(null, "log", false));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		LogUtil.addLog("AdView stop");
		// Stopping happens on every detach, so a reattached banner stays idle until start is
		// called again.
		stop();
		super.onDetachedFromWindow();
	}

	/**
	 * Example: the window goes GONE while this view is VISIBLE, so VISIBLE is saved, the view
	 * becomes INVISIBLE and the controller is paused. When the window returns VISIBLE, the view is
	 * shown and resumed. If the view was already hidden when the window went GONE, that state is
	 * saved and nothing is restored. A window change to INVISIBLE is ignored.
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		if (visibility == View.VISIBLE) {
			if (mOriginVisibility == View.VISIBLE) {
				setVisibility(View.VISIBLE);
				resume();
			}
		} else if (visibility == View.GONE) {
			if (getVisibility() != View.VISIBLE) {
				mOriginVisibility = getVisibility();
			} else {
				mOriginVisibility = View.VISIBLE;
				setVisibility(View.INVISIBLE);
				parse();
			}
		}
		super.onWindowVisibilityChanged(visibility);
	}

	/**
	 * 使效果进入不展示节奏
	 */
	public void parse() {
		if (null != mController) {
			mController.visibileParse();
		}
	}

	/**
	 * 使效果进入展示节奏
	 */
	public void resume() {
		if (null != mController) {
			mController.visibileResume();
		}
	}

	/**
	 * 添加Banner广告事件监听器，用处截获各种广告事件。
	 * 
	 * @param listener
	 */
	public void setAdBannerListener(AdBannerListener listener) {
		mBannerListener = listener;
	}

	/**
	 * 设置放大的参考尺寸，宽高都需大于0。
	 * 
	 * @param width
	 *            放大参考宽度
	 * @param height
	 *            放大参考高度
	 */
	public void setAdReferenceSize(int width, int height) {
		// Sizes with a zero or negative side are dropped silently.
		if (width > 0 && height > 0) {
			if (null != mController) {
				mController.setAdReferenceSize(width, height);
			}
		}
	}

	/**
	 * 设置刷新时间
	 * 
	 * @param time
	 *            刷新时间
	 */
	public void setAdRefreshTime(int time) {
		// The time is passed on without a range check.
		if (null != mController) {
			mController.setRefreshTime(time);
		}
	}

	/**
	 * 开始广告请求和展示。
	 */
	public void start() {
		if (null != mController) {
			mController.start();
		}
	}

	/**
	 * 停止广告请求和展示。
	 */
	public void stop() {
		if (null != mController) {
			mController.stop();
		}
	}
}

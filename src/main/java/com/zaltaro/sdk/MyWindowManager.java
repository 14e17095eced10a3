/*
 * Shows a floating icon over an activity and a popup menu beside it, held in static fields so only
 * one icon exists at a time. createFloat adds the icon to the activity's WindowManager and builds
 * the menu once. updataFloatLocation moves the icon, openDetail shows the menu at the icon's
 * height, and removeFloat removes the icon and drops the menu. updataFloatLocation, openDetail,
 * closeDetail and isDetailOpen need createFloat to have run first.
 */
package com.zaltaro.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

public class MyWindowManager {

	private static float statuBarHeight;
	private static WindowManager wManager;
	private static FloatImageView iv_float;
	private static WindowManager.LayoutParams floatParams;
	private static Context mContext;
	private static int screenWidth;
	private static int screenHeight;
	
	private static PopupWindow mDetailWindow;

	public static void createFloat(Context context) {
		// An existing icon makes this return, so repeated calls never add a second view.
		if (iv_float != null || context == null) {
			return;
		}
		// The context must be an Activity; any other Context makes this cast throw.
		if (((Activity) context).isFinishing()) {
			return;
		}
		mContext = context;
		statuBarHeight = ResourceUtils.getStatuBarHeight(context);
		iv_float = new FloatImageView(context);
		iv_float.setImageResource(ResourceUtils.getDrawableId(context,
				"public_sdk_float_icon"));
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		wManager = ((Activity) context).getWindowManager();
		floatParams = new WindowManager.LayoutParams();
		floatParams.format = PixelFormat.RGBA_8888;
		floatParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | /* 不能获取焦点 */
		LayoutParams.FLAG_LAYOUT_NO_LIMITS | /* 允许窗口扩展至屏幕之外 */
		LayoutParams.FLAG_NOT_TOUCH_MODAL; /* 触摸事件传递到本窗口重叠的后面窗口 */
		floatParams.gravity = Gravity.TOP | Gravity.LEFT; // 调整悬浮窗口至左上角
		// 以屏幕左上角为原点，设置x、y初始值，相对于gravity
		floatParams.width = ResourceUtils.getDimensionPixelSize(context,
				"float_view_size"); // 设置图标宽高
		floatParams.height = ResourceUtils.getDimensionPixelSize(context,
				"float_view_size"); // 设置图标宽高
		// A negative x puts about 45% of the icon past the left edge, allowed by
		// FLAG_LAYOUT_NO_LIMITS: width 100 px gives x = -45; y is half the screen height, e.g. 960
		// on a 1920 px screen.
		floatParams.x = (int) (-floatParams.width*0.45);
		floatParams.y = screenHeight / 2;
		wManager.addView(iv_float, floatParams);
		// Runs after the layout params are set because the menu height is read from floatParams.
		initDetail(context);
	}

	private static void initDetail(Context context) {
		// The menu is built once; removeFloat sets it to null so the next createFloat builds it
		// again.
		if (mDetailWindow != null) {
			return;
		}
		// The menu's height equals the icon's so the two line up.
		mDetailWindow = new PopupWindow(LayoutParams.WRAP_CONTENT, floatParams.height);
		int resId = ResourceUtils.getLayoutId(context, "public_sdk_float_menu");
		View popView = View.inflate(context, resId, null);
		TextView tvUC = popView.findViewById(ResourceUtils.getId(context,"tv_uc"));
		TextView tvCS = popView.findViewById(ResourceUtils.getId(context,"tv_cs"));
		// Read only when the menu is built, so a later change shows after removeFloat and
		// createFloat.
		if (Constant.isShowKefu) {
			tvCS.setVisibility(View.VISIBLE);
		}
		else {
			tvCS.setVisibility(View.GONE);
		}
		tvUC.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu is closed before the next screen opens so it does not stay on top.
				mDetailWindow.dismiss();
				VelbeTorManager.openUserCenter((Activity)mContext);
			}
		});
		tvCS.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDetailWindow.dismiss();
				VelbeTorManager.openCustomerService((Activity)mContext);
			}
		});
		mDetailWindow.setContentView(popView);
	}
	public static void removeFloat() {
		// floatParams and the screen sizes are left in place; the next createFloat overwrites
		// them.
		if (iv_float != null && wManager != null) {
			wManager.removeViewImmediate(iv_float);
			iv_float = null;
			wManager = null;
			mContext = null;
		}
		if (mDetailWindow != null) {
			mDetailWindow.dismiss();
			mDetailWindow=null;
		}
	}

	/**
	 * Coordinates are cut to int and measured from the top-left, matching the gravity set in
	 * createFloat.
	 */
	public static void updataFloatLocation(float x, float y) {
		floatParams.x = (int) x;
		floatParams.y = (int) y;
		wManager.updateViewLayout(iv_float, floatParams);
	}

	public static void closeDetail() {
		mDetailWindow.dismiss();
	}
	/**
	 * The menu's y is the icon's screen top minus the decor view's screen top: icon at 960 and
	 * decor at 72 give y = 888, with x at the left edge.
	 */
	public static void openDetail() {
		int[] location = new int[2];
		iv_float.getLocationOnScreen(location);
		int top = location[1];
		View rootView = ((Activity)mContext).getWindow().getDecorView();
		//frame定义了应用程序工作区域,如果设置了statubar的透明， 也就是statubar不属于应用程序，这时top=0 ，否则top>0，与所设置的theme属性有关
		Rect rect_statubar = new Rect();
		rootView.getWindowVisibleDisplayFrame(rect_statubar);
		//获取绝对地址
		rootView.getLocationOnScreen(location);
		
		int sta_top_height = location[1];
		Log.i("gkinnersdk","动态的statubarheight===="+sta_top_height);
		Log.i("gkinnersdk","动态的statubarheight="+rect_statubar.top);
		mDetailWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0,
				top - sta_top_height);
	}
	public static FloatImageView getIv_float() {
		return iv_float;
	}

	public static boolean isDetailOpen() {
		return mDetailWindow.isShowing();
	}
}

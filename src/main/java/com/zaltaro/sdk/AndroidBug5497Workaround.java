/*
 * Keeps the first child of a full-screen Activity's content view sized to the visible window area,
 * so it shrinks while the soft keyboard is open. assistActivity registers a global layout listener
 * on that child. On each layout pass the listener measures the visible frame and changes the
 * child's height only when that measurement has changed since the last pass.
 */
package com.zaltaro.sdk;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏 Activity 下 adjustResize 不生效的处理：内容视图高度跟随可见区域。
 */
public class AndroidBug5497Workaround {

    private final View mChildOfContent;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        // No reference is kept here; the listener registered in the constructor keeps the instance
        // alive.
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        // The content view must already hold at least one child, so call this after
        // setContentView; otherwise getChildAt(0) returns null and the next line throws.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        // On the first layout usableHeightPrevious is still 0, so the height is always set once.
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            ViewGroup.LayoutParams lp = mChildOfContent.getLayoutParams();
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // The keyboard counts as open when it hides more than a quarter of the root height.
            // Root 1920 and visible 1000 give a difference of 920, above 480, so the height
            // becomes 1000. Visible 1850 gives 70, so the height goes back to 1920.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // 软键盘弹出
                lp.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // 软键盘收起
                lp.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            // Stored after the relayout request, so the next layout pass, which this relayout
            // triggers, sees no change and does nothing.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}

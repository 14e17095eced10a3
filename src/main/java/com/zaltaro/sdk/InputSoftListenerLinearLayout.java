/*
 * LinearLayout that infers the soft keyboard opening or closing from its own height changes and
 * reports each to one InputWindowListener.
 */
package com.zaltaro.sdk;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 根据自身高度变化判断软键盘弹出 / 收起。
 */
public class InputSoftListenerLinearLayout extends LinearLayout {

    private InputWindowListener mListener;

    public InputSoftListenerLinearLayout(Context context) {
        super(context);
    }

    public void seInputSoftListener(InputWindowListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first size pass, which is skipped so the initial layout is not taken
        // for a keyboard.
        if (mListener == null || oldh == 0) {
            return;
        }
        // A drop of more than a quarter of the old height means the keyboard is showing: 1600 to
        // 900 loses 700, above 400. A rise of more than a quarter of the new height means it has
        // closed. Smaller changes call neither method.
        if (oldh - h > oldh / 4) {
            // 高度缩小超过四分之一：软键盘弹出
            mListener.show();
        } else if (h - oldh > h / 4) {
            // 高度恢复：软键盘收起
            mListener.hidden();
        }
    }

    public interface InputWindowListener {
        void show();

        void hidden();
    }
}

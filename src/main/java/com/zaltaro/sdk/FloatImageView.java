/*
 * Floating icon that tells a drag from a tap by the system touch slop. Moves beyond the slop
 * reposition the window through MyWindowManager, and a release without any such move toggles the
 * detail menu. The fields carry the state of one gesture from ACTION_DOWN to ACTION_UP.
 */
package com.zaltaro.sdk;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 悬浮图标：拖动移动位置，点击打开 / 关闭菜单。
 */
public class FloatImageView extends ImageView {

    /**
     * Distance in pixels a finger may travel before a gesture counts as a drag.
     */
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    // 按下点在图标内的偏移
    private float offsetX;
    private float offsetY;
    private boolean isMoved;

    public FloatImageView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                offsetX = event.getX();
                offsetY = event.getY();
                isMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Until the slop is passed, moves are ignored. Once isMoved is set, every later
                // move updates the position, however small.
                if (!isMoved && Math.abs(event.getRawX() - downRawX) <= touchSlop
                        && Math.abs(event.getRawY() - downRawY) <= touchSlop) {
                    break;
                }
                isMoved = true;
                MyWindowManager.updataFloatLocation(event.getRawX() - offsetX, event.getRawY() - offsetY);
                break;
            case MotionEvent.ACTION_UP:
                if (!isMoved) {
                    // 点击：切换菜单
                    if (MyWindowManager.isDetailOpen()) {
                        MyWindowManager.closeDetail();
                    } else {
                        MyWindowManager.openDetail();
                    }
                }
                break;
        }
        // Every event is consumed. Returning false on ACTION_DOWN would stop the later move and up
        // events from arriving.
        return true;
    }
}

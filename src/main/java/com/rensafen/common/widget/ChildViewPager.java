/*
 * A ViewPager that takes every touch from its children and, on each move, decides whether its
 * parent may intercept: more than 50 px of horizontal travel, or a small move, keeps the gesture;
 * more than 40 px of vertical travel lets the parent take it. A release exactly at the down point
 * counts as a tap and calls the single-touch listener.
 */
package com.rensafen.common.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager {
    PointF downPoint = new PointF();
    PointF currentPoint = new PointF();

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true for every event, down included, keeps children from receiving touches;
        // taps reach the listener through performSingleTouch.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean goEvent = true;

        currentPoint.x=event.getX();
        currentPoint.y=event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            downPoint.x = event.getX();
            downPoint.y = event.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if(event.getAction() == MotionEvent.ACTION_MOVE){
            // Horizontal travel is checked first, so a move of 60 px on both axes keeps the
            // gesture.
            if (currentPoint.x - downPoint.x > 50||currentPoint.x - downPoint.x < -50){
                getParent().requestDisallowInterceptTouchEvent(true);
            }else if (currentPoint.y - downPoint.y > 40||currentPoint.y - downPoint.y < -40){
                getParent().requestDisallowInterceptTouchEvent(false);
            }else{
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        // Coordinates must match exactly, so a release after any movement goes to ViewPager
        // instead; a tap's up event is not passed on.
        if (event.getAction() == MotionEvent.ACTION_UP && downPoint.x == currentPoint.x&&downPoint.y == currentPoint.y) {
            performSingleTouch();
        } else {
            goEvent = super.onTouchEvent(event);
        }
        return goEvent;
    }

    public void performSingleTouch() {
        if (singleTouchListener != null) {
            singleTouchListener.onSingleTouch();
        }
    }

    OnSingleTouchListener singleTouchListener;

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.singleTouchListener = onSingleTouchListener;
    }

    public interface OnSingleTouchListener {
        void onSingleTouch();
    }

}

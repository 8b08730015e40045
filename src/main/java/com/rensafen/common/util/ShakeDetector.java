/*
 * Calls the listener's onShake whenever one accelerometer event has any axis above 17 m/s² in
 * absolute value. Readings include gravity, so a device lying still shows about 9.8 on one axis
 * and stays under the threshold. No state is kept between events, so a sustained shake fires once
 * per qualifying event.
 */
package com.rensafen.common.util;

import android.annotation.SuppressLint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.HashMap;

/**
 * 用于监听摇一摇事件
 */
public class ShakeDetector implements SensorEventListener {
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Integer> cache = new HashMap<>();

    /**
     * 摇一摇监听器
     */
    public interface OnShakeListener {
        public void onShake();
    }

    /**
     * 接口成员变量
     */
    private OnShakeListener listener;
    /**
     *  构造方法
     */
    public ShakeDetector(OnShakeListener listener) {
        // A null listener is accepted; readings are then checked but nothing is called.
        this.listener = listener;
    }
    /**
     * 精度改变时触发此方法
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Ignore
    }

    /**
     * 当感应器事件发生改变时触发此方法
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        //获得当前事件的类型
        int type = event.sensor.getType();
        //获得加速度传感器的三个轴的加速度值
        float[] values = event.values;
        //当类型为加速度传感器;
        if (type == Sensor.TYPE_ACCELEROMETER) {
            // 当三个轴的加速度值其中之一的绝对值大于 17 时视为摇晃
            if (Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17
                    || Math.abs(values[2]) > 17) {
                if (listener != null) {
                    // 触发摇一摇
                    listener.onShake();
                }
            }
        }
    }
}

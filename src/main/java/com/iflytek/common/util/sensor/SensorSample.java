/*
 * Copies one accelerometer event into a standalone sample and precomputes its vector magnitude,
 * which the shake detector sorts and averages.
 */
package com.iflytek.common.util.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

/**
 * 传感器事件的包装类
 * 
 */
public final class SensorSample {

    public float[] values;

    public int accuracy;

    public long timestamp;

    public Sensor sensor;

    public float magnitude;

    /**
     * 计算各分量的平方和的平方根
     * 
     * @param values 空间数据的各个分量,此处为3个
     * @return 加速度
     */
    private static float computeMagnitude(float[] values) {
        // Euclidean length: values (3, 4, 0) give sqrt(9 + 16 + 0) = 5, and a null array gives 0.
        float gNMD_A = 0;

        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                gNMD_A = (float) (gNMD_A + Math.pow(values[i], 2d));
            }
            gNMD_A = (float) Math.sqrt(gNMD_A);
        }
        return gNMD_A;
    }

    /**
     * 构造函数
     * 
     * @param event 传感器产生的事件
     */
    public SensorSample(SensorEvent event) {
        if (event != null) {
            // The clone gives this sample its own array apart from the event; a null event leaves
            // every field at its default, with magnitude 0.
            this.values = event.values.clone();
            this.accuracy = event.accuracy;
            this.timestamp = event.timestamp;
            this.sensor = event.sensor;
            this.magnitude = computeMagnitude(this.values);
        }
    }

}

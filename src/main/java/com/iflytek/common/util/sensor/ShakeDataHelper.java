/*
 * Decides from a stream of accelerometer events whether the device was shaken. Each event becomes
 * a SensorSample appended to an arrival-ordered list and to a magnitude-sorted list, while a
 * running sum and the max and min samples are kept in step. Samples older than a 150 ms window are
 * dropped from the front. The first time this happens, the remaining samples are judged against an
 * average and a peak threshold, and the helper resets either way, so each judgement starts from an
 * empty window.
 */
package com.iflytek.common.util.sensor;

import android.hardware.SensorEvent;

import com.iflytek.common.util.log.DebugLog;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 管理数据采样的类
 * 
 */
public final class ShakeDataHelper {

    /**
     * 采样率
     */
    private int samplingRate;

    /**
     * Window length in nanoseconds, the unit of SensorEvent timestamps.
     */
    private long windowNanos;

    private int avgThreshold;

    private int peakThreshold;

    private ArrayList<SensorSample> samples;

    private int sampleCount;

    private ArrayList<SensorSample> sortedSamples;

    private SampleComparator sampleComparator;

    private SensorSample maxSample;

    private SensorSample minSample;

    /**
     * Timestamp of the oldest kept sample; 0 means no window has started yet.
     */
    private long windowStart;

    private long lastTimestamp;

    private double magnitudeSum;

    /**
     * Set when samples are dropped for age; reset clears it, so it is true only inside the call
     * that triggers a judgement.
     */
    private boolean windowExpired;

    /**
     * 构造函数
     */
    public ShakeDataHelper() {
        this.windowNanos = 0;
        this.avgThreshold = 0;
        this.peakThreshold = 0;
        this.samplingRate = 0;
        this.samples = new ArrayList<SensorSample>();
        this.sampleCount = 0;
        this.sortedSamples = new ArrayList<SensorSample>();
        this.windowStart = 0;
        this.lastTimestamp = 0;
        this.magnitudeSum = 0;
        this.windowExpired = false;

        int sampling = 40;
        this.samplingRate = sampling;

        // 晃动的时间窗口(150毫秒)
        int windowNanos = 150;
        // 150 ms becomes 150,000,000 ns.
        this.windowNanos = windowNanos * 1000000L;

        // 门槛值
        this.avgThreshold = 20;
        // Magnitudes include gravity, about 9.8 at rest, so an average above 20 with peaks above
        // 25 needs vigorous movement.
        this.peakThreshold = 25;

        int nAdjustValue = 0;

        this.avgThreshold -= nAdjustValue;
        this.peakThreshold -= nAdjustValue;

        if (DebugLog.isDebugEnabled()) {
            DebugLog.debug("ShakeDataHelper", "setSamplingRate() | Local_Max_Avg_Value=" + avgThreshold
                    + " Local_Max_Peak_Value= " + peakThreshold);
        }

        this.reset();
    }

    /**
     * 重置采样器
     */
    public final void reset() {
        this.samples.clear();
        this.sortedSamples.clear();
        this.windowExpired = false;
        this.magnitudeSum = 0;
        this.windowStart = 0;
        this.lastTimestamp = 0;
        this.maxSample = null;
        this.minSample = null;
    }

    /**
     * 检测晃动
     * 
     * @param event 传感器事件
     * @return true 晃动 false 没有晃动，采样还在继续
     */
    public final boolean detectShake(SensorEvent event) {

        // The constructor sets samplingRate to 40; a zero value stops detection before any state
        // changes.
        if (this.samplingRate == 0) {
            DebugLog.error("ShakeDataHelper", "analyseData() | return false!| sampling = 0 ");
            return false;
        }

        SensorSample sample = new SensorSample(event);

        // 将最新记录添加到采样队列
        this.samples.add(sample);
        this.sampleCount = this.samples.size();

        // 将最新记录添加到队列并排序
        this.sortedSamples.add(sample);
        if (this.sampleComparator == null)
            this.sampleComparator = new SampleComparator(this);
        // Sorted again on every event, so index 0 holds the largest magnitude and index 1 the
        // second largest.
        Collections.sort(this.sortedSamples, this.sampleComparator);

        // 记录最大值和最小值
        if (this.maxSample == null)
            this.maxSample = sample;
        if (this.minSample == null)
            this.minSample = sample;
        if (sample.magnitude > this.maxSample.magnitude)
            this.maxSample = sample;
        else if (sample.magnitude < this.minSample.magnitude)
            this.minSample = sample;

        // 计算总和
        this.magnitudeSum += sample.magnitude;
        this.lastTimestamp = sample.timestamp;

        if (this.windowStart == 0) {// 开始采样,记时
            this.windowStart = sample.timestamp;
        } else if (this.sampleCount > 1) { // windowStart>0
            // 记录超过采样时间时，进行数据统计和参数重置
            while (this.lastTimestamp - this.windowStart > this.windowNanos) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.debug("ShakeDataHelper", "addRecord()| while do ");
                }
                // Each pass drops the oldest sample until the oldest-to-newest span fits in 150
                // ms; once only the newest sample is left its span is 0, so the loop stops and the
                // list never empties.
                this.windowExpired = true;

                SensorSample oldFirst = this.samples.get(0);

                // 删除的采样点在总和中减去
                this.magnitudeSum -= oldFirst.magnitude;

                this.sortedSamples.remove(oldFirst);
                this.samples.remove(0);

                this.sampleCount -= 1;
                this.windowStart = this.samples.get(0).timestamp;

                if (oldFirst == this.maxSample) {
                    this.maxSample = sortedSamples.get(0);
                }
                if (oldFirst == this.minSample) {
                    // A dropped maximum is replaced by the head of the descending list, and a
                    // dropped minimum by its last entry.
                    this.minSample = sortedSamples.get(this.sampleCount - 1);
                }
            }
        }

        if (this.windowExpired) // 单次采样超时，开始分析数据
        {
            boolean bMatch = false;

            // 判定平均值是否超过预置阈值
            if (this.sampleCount > 0 && this.magnitudeSum / this.sampleCount > this.avgThreshold) // 查找最大和第二大的样本
            {
                int matchLevel = 0;

                // With two or more samples the second-largest magnitude must exceed 25, so one
                // spike alone is not a shake; magnitudes 22, 27, 30, 18 average 24.25 and have 27
                // as second largest, so they match.
                if (this.sampleCount >= 2 && this.sortedSamples.get(1).magnitude > this.peakThreshold) {
                    matchLevel = 1;
                } else if (this.sampleCount <= 1 && this.sortedSamples.get(0).magnitude > this.peakThreshold) {
                    matchLevel = 2;
                }

                if (matchLevel > 0) {
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.debug("ShakeDataHelper", "isMatch() | return true |" + " avg="
                                + this.magnitudeSum / this.sampleCount);
                    }
                    bMatch = true;
                }
            }

            // A match and a miss both reset, so the next event opens a fresh window.
            if (bMatch) { // 成功命中
                // 清空数据
                this.reset();
                return true;
            }

            // 重新采样
            this.reset();
        }

        return false;
    }
}

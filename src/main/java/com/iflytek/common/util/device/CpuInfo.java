package com.iflytek.common.util.device;

/**
 * 描述:CPU信息类
 */
public final class CpuInfo {

    /*
     * /proc/cpuinfo 首行的描述信息
     */
    private String features;

    /*
     * CPU 的 BogoMips 值
     */
    @SuppressWarnings("unused")
    private long cpuBogoMips;

    /*
     * 获取 /proc/cpuinfo 首行的描述信息
     */
    public final String getFeatures() {
        return features;
    }

    /*
     * 设置 /proc/cpuinfo 首行的描述信息
     */
    public final void setFeatures(String features) {
        this.features = features;
    }

    /*
     * 设置CPU的 BogoMips 值
     */
    public final void setBogoMips(long bogoMips) {
        // A value of 0 means readCpuInfo could not parse BogoMips.
        cpuBogoMips = bogoMips;
    }

}

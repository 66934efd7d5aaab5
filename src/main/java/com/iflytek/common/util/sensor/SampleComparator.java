/*
 * Orders SensorSample objects by magnitude, largest first, for ShakeDataHelper's sorted list.
 */
package com.iflytek.common.util.sensor;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 比较对象
 * 
 */
public final class SampleComparator implements Serializable, Comparator {
    private static final long serialVersionUID = -5974043105997132190L;

    private final ShakeDataHelper dataHelper;

    public SampleComparator(ShakeDataHelper dataHelper) {
        this.dataHelper = dataHelper;
    }

    /**
     * The arguments are swapped in Float.compare, so magnitudes 5 and 9 give a positive result and
     * 9 sorts first.
     */
    @Override
    public final int compare(Object object1, Object object2) {
        SensorSample s1 = (SensorSample) object1;
        SensorSample s2 = (SensorSample) object2;
        // 从大到小排列
        return Float.compare(s2.magnitude, s1.magnitude);
    }
}

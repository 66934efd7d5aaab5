package com.iflytek.inputmethod.service.smart.local.keystroke.result.entity;

import java.util.ArrayList;
import java.util.List;

/** Handwriting points; a stroke ends with (-1, -1). */
public final class StrokePoints {
    public final List<Integer> xPoints = new ArrayList<Integer>();
    public final List<Integer> yPoints = new ArrayList<Integer>();

    public void add(int x, int y) {
        xPoints.add(x);
        yPoints.add(y);
    }

    public void clear() {
        xPoints.clear();
        yPoints.clear();
    }

    public int[] getXPoints() {
        return toArray(xPoints);
    }

    public int[] getYPoints() {
        return toArray(yPoints);
    }

    private static int[] toArray(List<Integer> list) {
        int[] a = new int[list.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = list.get(i);
        }
        return a;
    }
}

package com.iflytek.gesture;

/** Direction of a swipe gesture on a key. */
public enum Direction {
    UP,
    DOWN,
    LEFT,
    RIGHT
}

/* Stand-in for a slot of the vendor offline recognizer's result (com.iflytek.aitalk SDK, can't be had). */
package com.iflytek.aitalk;

public class Slot {
    public String name;
    public int[] ids;
    /** item texts */
    public String[] d;
    public int cm;

    public Slot(String name, int[] ids, String[] texts, int cm) {
        this.name = name;
        this.ids = ids;
        this.d = texts;
        this.cm = cm;
    }
}

/*
 * Holds a type id, a label and a hint, alongside thirteen public static ints TYPE_0 through
 * TYPE_12 whose values equal their suffixes.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

public final class TypedItem {

    public static int TYPE_0 = 0;
    public static int TYPE_1 = 1;
    public static int TYPE_2 = 2;
    public static int TYPE_3 = 3;
    public static int TYPE_4 = 4;
    public static int TYPE_5 = 5;
    public static int TYPE_6 = 6;
    public static int TYPE_7 = 7;
    public static int TYPE_8 = 8;
    public static int TYPE_9 = 9;
    public static int TYPE_10 = 10;
    public static int TYPE_11 = 11;
    public static int TYPE_12 = 12;

    /**
     * typeId is 0 until set, which is the same value as TYPE_0.
     */
    private int typeId;
    private String label;
    /**
     * hint can be set, but this class defines no getter for it.
     */
    private String hint;

    public final int getTypeId() {
        return typeId;
    }

    public final void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setHint(String hint) {
        this.hint = hint;
    }

}

package com.iflytek.inputmethod.input.view.drawable;

public class DrawableAttrs extends TextDrawable {
    public DrawableAttrs() {}
    public DrawableAttrs(CandidateView content) {}
}

/*
 * One keyed action entry of a CandidateGroup, holding a type, text, count and element. createView
 * maps the type to an action code and builds a KeyAction, attaching a GroupCandidateCallback that
 * supplies the element's drawable. layoutItem renders that element through the owning group.
 */
package com.iflytek.inputmethod.service.data.module.candidatelayout;

import android.content.Context;

import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.service.data.ipc.InputViewDataSource;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

public final class GroupCandidate {
    private String text;
    BaseElement item;
    private int count;
    final CandidateGroup owner;
    private int type;

    public GroupCandidate(CandidateGroup group) {
        this.owner = group;
        this.type = 0;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setText(String str) {
        this.text = str;
    }

    public final BaseElement getItem() {
        return this.item;
    }

    public final void setItem(BaseElement item) {
        this.item = item;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    /**
     * A negative type gives action 3 and a positive type gives 2. Type zero gives 0 when there is
     * text, and leaves the action unset when there is none. Only a positive type with text splits
     * the text at spaces into labels.
     */
    public final KeyAction createView(float scale) {
        KeyAction action = new KeyAction(this.type);
        if (this.type < 0) {
            action.setAction(3);
        }
        else if (this.type > 0) {
            action.setAction(2);
        }
        else if (this.text != null) {
            action.setAction(0);
        }
        if (this.type > 0 && this.text != null) {
            action.setLabels(ValueParser.splitEscaped(this.text, ' '));
        }
        action.setExtraCode(this.count);
        action.setText(this.text);
        if (this.item != null && !this.item.isAutoWeight()) {
            // The callback is attached only for a non-null, non-auto-weight element and is keyed
            // by the type as a string.
            action.setData(String.valueOf(this.type), new GroupCandidateCallback(this, scale));
        }
        return action;
    }

    public final void layoutItem(Context context, ViewUpdater viewUpdater, InputViewDataSource dataSource) {
        this.owner.renderWithState(context, this.item, viewUpdater, false, dataSource, true, false, 1.0f);
    }
}

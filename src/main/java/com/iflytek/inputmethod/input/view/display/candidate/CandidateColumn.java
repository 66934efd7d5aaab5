/*
 * Chooses which adapter feeds this grid column: a plain text-list adapter or a smart-suggestion
 * adapter, both built once in the constructor and swapped through setDelegateAdapter. setData
 * reads the current state from the input context and acts on two bit flags in type. When the smart
 * adapter is active, layoutItems scrolls to the page index stored in its smart data after the
 * normal layout pass.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.content.Context;

import com.iflytek.inputmethod.input.controller.BitFlags;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.callback.StateSource;
import com.iflytek.inputmethod.input.view.display.callback.HitTestable;
import com.iflytek.inputmethod.input.view.grid.GridAdapterView;
import com.iflytek.inputmethod.input.view.config.DistanceLimit;
import com.iflytek.inputmethod.service.data.module.b.SymbolStore;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;

import java.util.List;

/**
 * 候选区的view, 在智能候选与文本列表之间切换.
 */
public final class CandidateColumn extends GridAdapterView implements HitTestable {
    /**
     * Both adapters live as long as the column. Switching only changes the delegate, so each one
     * keeps its data while it is inactive.
     */
    private TextListAdapter listAdapter;
    private SmartListAdapter suggestionAdapter;

    public CandidateColumn(Context context) {
        super(context);
        listAdapter = new TextListAdapter(this);
        suggestionAdapter = new SmartListAdapter(this);
        setMargins(new int[] {
                4, 16777216
        });
    }

    /**
     * Always makes the list adapter active, even if smart suggestions were showing.
     */
    public void setSuggestions(List<String> suggestions) {
        listAdapter.setCandidates(suggestions);
        setDelegateAdapter(listAdapter);
    }

    @Override
    public void layoutItems() {
        // The base layout runs first so that items exist before trackMove moves to one of them.
        super.layoutItems();

        // 尝试定位到查询词所在的位置
        if (getDelegateAdapter() == suggestionAdapter && suggestionAdapter.smartData != null) {
            int index = suggestionAdapter.smartData.getPageIndex();
            // A negative page index leaves the scroll position unchanged.
            if (index >= 0) {
                trackMove(index);
            }
        }
    }

    @Override
    public void onBoundsChanged(int left, int top, int right, int bottom) {
        super.onBoundsChanged(left, top, right, bottom);

        // The fling range is reset on each bounds change so that it matches the new inner height.
        setFlingRange(getInnerHeight());

        DistanceLimit distance = DistanceLimit.getInstance(context);
        setMaxFlingVelocity(distance.getMaxFlingVelocity());
    }

    @Override
    public void setData(int type, Object value) {
        // Both branches below take their data from the input context rather than from value.
        InputContext input = getAccessibilityNode().getInputContext();
        StateSource state = input.getStateSource();
        CandidateSource candidate = input.getSmartState();

        // With flag 4, the smart adapter is used only when a candidate source exists and its
        // cursor position is non-zero. In every other case the list adapter is used. The delegate
        // is replaced only when it actually differs.
        if (BitFlags.hasFlag(type, 4)) {
            if (candidate != null && candidate.getCursorPos() != 0) {
                suggestionAdapter.setSmartData(candidate);
                if (getDelegateAdapter() != suggestionAdapter) {
                    setDelegateAdapter(suggestionAdapter);
                }
            } else if (getDelegateAdapter() != listAdapter) {
                setDelegateAdapter(listAdapter);
            }
        }

        // With this flag, symbols are passed on only when the state is enabled and the symbol list
        // is non-empty. Otherwise null is passed, but the enabled value still is: a disabled state
        // gives setSmartData(null, false).
        if (BitFlags.hasFlag(type, 16777216)) {
            boolean enabled = state.isEnabled();
            SymbolStore config = enabled ? state.getConfig() : null;
            if (config != null && config.getSymbols() != null && !config.getSymbols().isEmpty()) {
                listAdapter.setSmartData(config.getSymbols(), enabled);
            } else {
                listAdapter.setSmartData(null, enabled);
            }
        }
    }
}

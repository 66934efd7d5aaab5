package com.iflytek.inputmethod.service.data.ipc;

import android.util.Pair;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;

public interface InputViewDataSource {
    boolean isLocalTheme();

    String getResourcePath(int mode);

    Pair<BaseElement, Integer> getCandidateItemPair(int candId, int groupSet, int type, int pinyinId, boolean npinyin);

    CandidateView getCandidateView(int candId, int pinyinId, boolean npinyin);

    void setCandidateView(CandidateView target, int candId, int pinyinId, boolean npinyin);

    int[] getCandidatePositions(int groupSet, int candId, int type, boolean npinyin);

    BaseElement getItem(int id);

    boolean isSkinActive();
}

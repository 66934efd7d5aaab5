/*
 * Holds one candidate: a word, its spelling, a weight and a validity flag. getText returns the
 * word. copyTo copies all four fields into another item, and onActivated sets them back to null,
 * false and 0.
 */
package com.iflytek.inputmethod.service.smart.engine.entity;

import com.iflytek.common.pool.PoolableObject;
import com.iflytek.inputmethod.service.smart.candidate2.Candidate;

public final class CandidateItem extends PoolableObject implements Candidate {
    private int weight;
    private boolean valid;
    private String word;
    private String spelling;

    @Override
    public final String getText() {
        return this.word;
    }

    public final void setWord(String word) {
        this.word = word;
    }

    public final String getSpelling() {
        return this.spelling;
    }

    public final void setSpelling(String spelling) {
        this.spelling = spelling;
    }

    @Override
    public final int getWeight() {
        return this.weight;
    }

    public final void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public final boolean isValid() {
        return this.valid;
    }

    @Override
    public final void onActivated() {
        this.word = null;
        this.spelling = null;
        this.valid = false;
        this.weight = 0;
    }

    /**
     * Overwrites all four fields of the target, valid included; the two strings are shared
     * references, not duplicated.
     */
    public final void copyTo(CandidateItem candidateItem) {
        candidateItem.spelling = this.spelling;
        candidateItem.weight = this.weight;
        candidateItem.valid = this.valid;
        candidateItem.word = this.word;
    }
}

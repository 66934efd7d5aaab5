/*
 * Holds one smart input session: candidate items, words, text, position fields, a composition
 * tail, a head candidate, and score, level and flag values. Snapshots move between instances
 * through four copy methods that share one static lock. moveFullTo and moveLightTo first return
 * the target's pooled CandidateItem entities and tail to the given caches, then copy into it.
 * copyFullTo overwrites the target without returning anything, and copyLightTo touches only four
 * fields. The full variants leave both states sharing item and tail objects, while moveLightTo
 * gives the target its own pooled copies.
 */
package com.iflytek.inputmethod.service.smart.candidate;

import com.iflytek.inputmethod.service.smart.candidate2.Candidate;
import com.iflytek.inputmethod.service.smart.engine.EntityCache;
import com.iflytek.inputmethod.service.smart.engine.EntityStore;
import com.iflytek.inputmethod.service.smart.engine.entity.CandidateItem;
import com.iflytek.inputmethod.service.smart.engine.entity.CompositionBuffer;

import java.util.ArrayList;

public final class SmartSessionState
{
    public boolean isCommit;
    public ArrayList<Candidate> items;
    public ArrayList<String> words;
    public boolean flagged;
    public String key;
    public int count;
    public int level;
    public int flags;
    public int index;
    public int score;
    public int begin;
    public int end;
    public String text;
    public int anchor;
    public int caretPos;
    public CompositionBuffer tail;
    public Candidate head;
    /**
     * Static, so one monitor guards copies between any two instances; the empty array serves only
     * as that monitor.
     */
    private static final byte[] LOCK = new byte[0];

    /**
     * Items and words start empty and anchor starts at -1; the other fields keep Java defaults
     * until reset runs.
     */
    public SmartSessionState() {
        super();
        this.items = new ArrayList<Candidate>();
        this.words = new ArrayList<String>();
        this.anchor = -1;
    }

    /**
     * 回收目标状态持有的实体后，将本状态浅拷贝到目标状态。
     */
    public final void moveFullTo(SmartSessionState state, EntityStore cacheStore, EntityCache compCache) {
        synchronized (LOCK) {
            int n = 0;
            // Entities are returned only when count is positive and the first item is a
            // CandidateItem. Every item is then cast, so such a list must hold only
            // CandidateItems, and a positive count must mean items is non-empty.
            if (state.count > 0 && state.items.get(0) instanceof CandidateItem) {
                n = 1;
            }
            if (n != 0) {
                // Example: the target holds A and B and this state holds B and C; only A goes back
                // to cacheStore, and afterwards the target shares B and C with this state.
                for (final Candidate candidate : state.items) {
                    // an entity this state still holds moves on to the target; only the others go back
                    if (!this.items.contains(candidate)) cacheStore.release(((CandidateItem)candidate));
                }
            }
            // The tail is released before reset() because reset() nulls it without releasing; one this
            // state still holds moves on to the target.
            if (state.tail != this.tail) compCache.release(state.tail);
            state.reset();
            // From here the target receives the same references this state holds, so the item,
            // tail and head objects end up shared.
            state.count = this.count;
            state.index = this.index;
            state.items.addAll(this.items);
            state.words.addAll(this.words);
            state.begin = this.begin;
            state.end = this.end;
            state.text = this.text;
            state.anchor = this.anchor;
            state.flagged = this.flagged;
            state.key = this.key;
            state.caretPos = this.caretPos;
            state.tail = this.tail;
            state.score = this.score;
            state.head = this.head;
            state.isCommit = this.isCommit;
            state.level = this.level;
            state.flags = this.flags;
        }
    }

    /**
     * 回收目标状态持有的实体后，将本状态拷贝到目标状态，候选实体和组合缓冲区从缓存中取新实例复制。
     */
    public final void moveLightTo(SmartSessionState state, EntityStore cacheStore, EntityCache compCache) {
        synchronized (LOCK) {
            int n = 0;
            if (state.count > 0 && state.items.get(0) instanceof CandidateItem) {
                n = 1;
            }
            if (n != 0) {
                for (final Candidate candidate : state.items) {
                    if (!this.items.contains(candidate)) cacheStore.release((CandidateItem)candidate);
                }
            }
            if (state.tail != this.tail) compCache.release(state.tail);
            state.reset();
            state.count = this.count;
            state.index = this.index;
            // CandidateItems get fresh copies from cacheStore so that the target owns its
            // entities; other Candidate types, or an empty source, are shared by reference.
            if (this.count > 0) {
                if (!(this.items.get(0) instanceof CandidateItem)) {
                    state.items.addAll(this.items);
                }
                else {
                    for (final Candidate candidate2 : this.items) {
                        final CandidateItem entity = cacheStore.acquire();
                        ((CandidateItem)candidate2).copyTo(entity);
                        state.items.add(entity);
                    }
                }
            }
            else {
                state.items.addAll(this.items);
            }
            state.words.addAll(this.words);
            state.begin = this.begin;
            state.end = this.end;
            state.text = this.text;
            state.anchor = this.anchor;
            state.flagged = this.flagged;
            state.key = this.key;
            state.caretPos = this.caretPos;
            if (this.tail != null) {
                // The tail is copied into a buffer acquired from compCache rather than shared, so
                // each state can later release its own tail.
                final CompositionBuffer accquire = (CompositionBuffer) compCache.acquire();
                this.tail.copyTo(accquire);
                state.tail = accquire;
            }
            else {
                state.tail = null;
            }
            state.score = this.score;
            // head is still shared by reference, unlike the items and the tail.
            state.head = this.head;
            state.isCommit = this.isCommit;
            state.level = this.level;
            state.flags = this.flags;
        }
    }

    /**
     * fromState is the target: it is reset and then overwritten, and unlike moveFullTo nothing it
     * held is released to a cache first.
     */
    public final void copyFullTo(SmartSessionState fromState) {
        synchronized (LOCK) {
            fromState.reset();
            fromState.count = this.count;
            fromState.index = this.index;
            fromState.items.addAll(this.items);
            fromState.words.addAll(this.words);
            fromState.begin = this.begin;
            fromState.end = this.end;
            fromState.text = this.text;
            fromState.anchor = this.anchor;
            fromState.flagged = this.flagged;
            fromState.key = this.key;
            fromState.caretPos = this.caretPos;
            fromState.tail = this.tail;
            fromState.score = this.score;
            fromState.head = this.head;
            fromState.isCommit = this.isCommit;
            fromState.level = this.level;
            fromState.flags = this.flags;
        }
    }

    /**
     * Only isCommit, head, level and score are copied, with no reset, so every other field of
     * fromState keeps its value.
     */
    public final void copyLightTo(SmartSessionState fromState) {
        synchronized (LOCK) {
            fromState.isCommit = this.isCommit;
            fromState.head = this.head;
            fromState.level = this.level;
            fromState.score = this.score;
        }
    }

    /**
     * Drops references only: pooled items and the tail are not released here, so callers that own
     * them must release them first, as the move methods do. reset takes no lock of its own; the
     * copy methods call it while holding LOCK.
     */
    public final void reset() {
        if (this.items != null && !this.items.isEmpty()) {
            this.items.clear();
        }
        if (this.words != null && !this.words.isEmpty()) {
            this.words.clear();
        }
        this.flagged = false;
        this.count = 0;
        this.index = 0;
        this.begin = -1;
        this.end = 0;
        this.text = null;
        this.anchor = -1;
        this.caretPos = 0;
        this.tail = null;
        this.score = 0;
        this.key = null;
        this.head = null;
        this.isCommit = false;
        this.level = SmartConstants.DEFAULT_LEVEL;
        this.flags = 0;
    }
}

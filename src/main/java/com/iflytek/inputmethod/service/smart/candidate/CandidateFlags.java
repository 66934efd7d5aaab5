/*
 * Static bit tests on candidate kind values and on candidate weights. isCommitSuppressed combines
 * isSpecialKind and isCompoundKind, and isSelectable applies the isCompoundKind mask to a valid
 * candidate's weight.
 */
package com.iflytek.inputmethod.service.smart.candidate;

import com.iflytek.inputmethod.service.smart.candidate2.Candidate;

public final class CandidateFlags {

    public static boolean isSpecialKind(final int n) {
        // All mask bits must be set; 1048577 is 1048576 plus 1, so any n passing here also passes
        // isPinned.
        final int flag = 1048577;
        return (n & flag) == flag;
    }

    public static boolean isPinned(final int n) {
        final int flag = 1048576;
        return (n & flag) != 0x0;
    }

    /** Not to be committed: a special kind, or a later answer to a list already shown (compound kind). */
    public static boolean isCommitSuppressed(final int n) {
        return isSpecialKind(n) || isCompoundKind(n);
    }

    public static boolean isSelectionBlocked(final Candidate candidate) {
        final int flag = 1342177280;
        // An invalid candidate never counts as blocked, whatever its weight; candidate must not be
        // null.
        return candidate.isValid() && (candidate.getWeight() & flag) == flag;
    }

    public static boolean isSelectable(final Candidate candidate) {
        final int checkFlag = 805306368;
        return candidate.isValid()
                && (candidate.getWeight() & checkFlag) == checkFlag;
    }

    public static boolean isStandardKind(final int n) {
        // Passes only when the masked value is 16777216, twice it or three times it; zero fails.
        final int m = n & 251658240;
        return m == 16777216 || m == 33554432 || m == 50331648;
    }

    public static boolean isCompoundKind(final int n) {
        final int checkFlag = 805306368;
        return (n & checkFlag) == checkFlag;
    }

    public static boolean isMultiLine(final int n) {
        final int flag = 2;
        return (n & flag) == flag;
    }
}

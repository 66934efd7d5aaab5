/*
 * Decides whether a logging event for a named source and input field passes the configured rules.
 * There are three rules: an exclusion list, an allow list, and a set of bit masks over the field's
 * input type and IME action. The setters sort the name arrays so that accepts can use binary
 * search on them.
 */
package com.iflytek.inputmethod.service.assist.log.storage;

import android.content.Context;

import java.util.Arrays;

final class LogFilter {

    private String[] requiredKeys;
    private int[] flagValues;
    private String[] excludedKeys;

    LogFilter() {
    }

    /**
     * Sorts the caller's array in place and keeps a reference to it. Null lets every name through
     * the allow check; an empty array lets none through.
     */
    public final void setAllowedNames(String[] names) {
        requiredKeys = names;
        if (requiredKeys != null) {
            Arrays.sort(requiredKeys);
        }
    }

    public final String[] getAllowedNames() {
        return requiredKeys;
    }

    public final void setExcludedNames(String[] names) {
        excludedKeys = names;
        if (excludedKeys != null) {
            Arrays.sort(excludedKeys);
        }
    }

    /**
     * Null turns the mask check off. An empty array makes accepts reject every event that reaches
     * the check.
     */
    public final void setFlagMasks(int[] masks) {
        flagValues = masks;
    }

    final boolean accepts(final Context context, final String name, final int inputType, final int imeOptions) {
        if (context == null) {
            return false;
        }
        if (excludedKeys != null && name != null && Arrays.binarySearch(excludedKeys, name) >= 0) {
            return false;
        }
        if (requiredKeys == null || Arrays.binarySearch(requiredKeys, name) >= 0) {
            if (flagValues != null) {
                int info = 0;
                // Sets bit 2 when the masked input type bits equal 0x10 and bit 1 otherwise; the
                // action bit is then ORed in.
                info |= (inputType & 0xFF0) == 0x10 ? 2 : 1;
                // 0x40000000 stays in the mask, so when that bit is set no case matches and the
                // default 0x10 is used. For example, 0x40000003 gives 0x10, not 0x40.
                switch (imeOptions & 0x400000FF) {
                    case 0x2:
                        info |= 0x20;
                        break;
                    case 0x3:
                        info |= 0x40;
                        break;
                    case 0x4:
                        info |= 0x80;
                        break;
                    case 0x5:
                        info |= 0x200;
                        break;
                    case 0x6:
                        info |= 0x100;
                        break;
                    default:
                        info |= 0x10;
                        break;
                }
                boolean match = false;
                for (int i : flagValues) {
                    // A mask passes only if all of its bits are in info. With inputType 0x81 and
                    // imeOptions 3, info is 0x41, so mask 0x40 matches and mask 0x42 does not.
                    if ((i & info) == i) {
                        match = true;
                        break;
                    }
                }
                if (!match) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}

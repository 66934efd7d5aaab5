/*
 * Extends the inherited keyboard theme layout with per-key styling taken from named theme state
 * lists such as "Key_Emotion", "Key_ABC" and the single-letter lists. For each key id it builds
 * element type 604 from the matching state list. That element is stored either for the key in
 * general through putGroupedElement, or for one key under one mode id through
 * putSubgroupedElement. Label types 605 to 611 all come from the one "Key_ABC" state list, first
 * for the letter and group keys, then for chosen key and mode pairs. A final pass repeats both
 * kinds of entry for keys 1161 to 1169 across six mode ids, passing true as the last argument. A
 * state list the theme lacks is skipped without error.
 */
package com.iflytek.inputmethod.service.data.keylayout;

import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.module.element.DrawableElement;
import com.iflytek.inputmethod.service.data.module.element.LabelElement;
import com.iflytek.inputmethod.service.data.module.theme.StateList;
import com.iflytek.inputmethod.service.data.module.theme.Theme;
import com.iflytek.inputmethod.service.data.module.theme.ThemeElementStore;

import java.util.HashMap;

public final class KeyMappingLayout extends KeyboardThemeBuilder {
    /**
     * Works in a fixed order: inherited layout, general 604 entries, per-mode 604 entries, Key_ABC
     * labels, then the six-mode pass; density is only handed on to the superclass.
     */
    @Override
    protected final void applyLayout(Theme theme, ThemeElementStore themeElementStore, HashMap<String, DrawableElement> elementMap, float density) {
        // Runs the inherited layout before any call below, so its entries reach themeElementStore
        // first.
        super.applyLayout(theme, themeElementStore, elementMap, density);
        // Ids 1151 and 1209 both receive the same Key_Emotion element reference, built once inside
        // applyGroupKeys.
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1151, 1209}, "Key_Emotion");
        // Per-mode entries are keyed by mode and key together: here key 1101 gets the Key_Emotion
        // 604 element only under mode 1, and the next call adds mode 5.
        applyKeyEffect(theme, themeElementStore, elementMap, 1101, 1, "Key_Emotion", false);
        applyKeyEffect(theme, themeElementStore, elementMap, 1101, 5, "Key_Emotion", false);
        applyKeyEffect(theme, themeElementStore, elementMap, 1117, 15, "Key_Emotion", false);
        applyKeyEffect(theme, themeElementStore, elementMap, 1171, 7, "Key_Emotion", false);
        applyKeyEffect(theme, themeElementStore, elementMap, 1117, 9, "Key_Emotion", false);
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1102, 1152}, "Key_ABC");
        applyKeyEffect(theme, themeElementStore, elementMap, 1191, 19, "Key_ABC", false);
        applyKeyEffect(theme, themeElementStore, elementMap, 1191, 20, "Key_ABC", false);
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1103, 1153}, "Key_DEF");
        applyKeyEffect(theme, themeElementStore, elementMap, 1192, 19, "Key_DEF", false);
        applyKeyEffect(theme, themeElementStore, elementMap, 1192, 20, "Key_DEF", false);
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1104, 1154}, "Key_GHI");
        applyKeyEffect(theme, themeElementStore, elementMap, 1111, 19, "Key_GHI", false);
        applyKeyEffect(theme, themeElementStore, elementMap, 1111, 20, "Key_GHI", false);
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1105, 1155}, "Key_JKL");
        applyKeyEffect(theme, themeElementStore, elementMap, 1114, 19, "Key_JKL", false);
        applyKeyEffect(theme, themeElementStore, elementMap, 1114, 20, "Key_JKL", false);
        // Key_MNO through Key_WXYZ each cover one id, as do the letter lists Key_O to Key_Z, while
        // Key_A to Key_N each cover two.
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1106}, "Key_MNO");
        applyKeyEffect(theme, themeElementStore, elementMap, 1116, 14, "Key_MNO", false);
        applyKeyEffect(theme, themeElementStore, elementMap, 1116, 16, "Key_MNO", false);
        // Key 1117 gets per-mode 604 entries from two state lists, Key_Emotion for modes 15 and 9
        // and Key_MNO for modes 14, 15 and 16, all with false as the last argument.
        applyKeyEffect(theme, themeElementStore, elementMap, 1117, 14, "Key_MNO", false);
        applyKeyEffect(theme, themeElementStore, elementMap, 1117, 15, "Key_MNO", false);
        applyKeyEffect(theme, themeElementStore, elementMap, 1117, 16, "Key_MNO", false);
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1107}, "Key_PQRS");
        applyKeyEffect(theme, themeElementStore, elementMap, 1226, 15, "Key_PQRS", false);
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1108}, "Key_TUV");
        applyKeyEffect(theme, themeElementStore, elementMap, 1227, 15, "Key_TUV", false);
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1109}, "Key_WXYZ");
        // Key_Space gets only a general 604 entry; it has no per-mode entry and is not in the
        // label loop below.
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1112}, "Key_Space");
        applyKeyEffect(theme, themeElementStore, elementMap, 1228, 15, "Key_WXYZ", false);
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1135, 1212}, "Key_A");
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1147, 1213}, "Key_B");
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1145, 1214}, "Key_C");
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1137, 1215}, "Key_D");
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1127, 1216}, "Key_E");
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1138, 1217}, "Key_F");
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1139, 1218}, "Key_G");
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1140, 1219}, "Key_H");
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1132, 1220}, "Key_I");
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1141, 1221}, "Key_J");
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1142, 1222}, "Key_K");
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1143, 1223}, "Key_L");
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1149, 1224}, "Key_M");
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1148, 1225}, "Key_N");
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1133}, "Key_O");
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1134}, "Key_P");
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1125}, "Key_Q");
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1128}, "Key_R");
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1136}, "Key_S");
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1129}, "Key_T");
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1131}, "Key_U");
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1146}, "Key_V");
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1126}, "Key_W");
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1233}, "Key_X");
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1130}, "Key_Y");
        applyGroupKeys(theme, themeElementStore, elementMap, new int[]{1144}, "Key_Z");
        // The "Key_ABC" state list supplies elements 605-611 for every key above
        StateList abcStateList = theme.getStateList("Key_ABC");
        if (abcStateList != null) {
            // Holds the ids passed to applyGroupKeys above apart from 1112, so 54 ids times 7
            // label types gives 378 applyKeyBinding calls.
            for (int keyId : new int[]{1151, 1209, 1102, 1152, 1103, 1153, 1104, 1154, 1105, 1155, 1106, 1107, 1108, 1109, 1135, 1212, 1147, 1213, 1145, 1214, 1137, 1215, 1127, 1216, 1138, 1217, 1139, 1218, 1140, 1219, 1132, 1220, 1141, 1221, 1142, 1222, 1143, 1223, 1149, 1224, 1148, 1225, 1133, 1134, 1125, 1128, 1136, 1129, 1131, 1146, 1126, 1233, 1130, 1144}) {
                // Types 605 to 609 pass false and use createLabelItem; 610 and 611 pass true and
                // use createAlphaLabelItem.
                applyKeyBinding(themeElementStore, abcStateList, false, 605, keyId);
                applyKeyBinding(themeElementStore, abcStateList, false, 606, keyId);
                applyKeyBinding(themeElementStore, abcStateList, false, 607, keyId);
                applyKeyBinding(themeElementStore, abcStateList, false, 608, keyId);
                applyKeyBinding(themeElementStore, abcStateList, false, 609, keyId);
                applyKeyBinding(themeElementStore, abcStateList, true, 610, keyId);
                applyKeyBinding(themeElementStore, abcStateList, true, 611, keyId);
            }
            // Per-mode labels for the key and mode pairs that got per-mode 604 entries above; the
            // type varies by pair, for example 1101 gets 605, 1111, 1114 and 1116 get 607, and
            // 1226 in mode 15 gets 608 plus the alpha label 610.
            applyKeyBindingState(themeElementStore, abcStateList, false, 605, 1101, 1, false);
            applyKeyBindingState(themeElementStore, abcStateList, false, 605, 1101, 5, false);
            applyKeyBindingState(themeElementStore, abcStateList, false, 608, 1117, 15, false);
            applyKeyBindingState(themeElementStore, abcStateList, true, 610, 1117, 15, false);
            applyKeyBindingState(themeElementStore, abcStateList, false, 608, 1171, 7, false);
            applyKeyBindingState(themeElementStore, abcStateList, true, 610, 1171, 7, false);
            applyKeyBindingState(themeElementStore, abcStateList, false, 608, 1117, 9, false);
            applyKeyBindingState(themeElementStore, abcStateList, true, 610, 1117, 9, false);
            applyKeyBindingState(themeElementStore, abcStateList, false, 605, 1191, 19, false);
            applyKeyBindingState(themeElementStore, abcStateList, false, 605, 1191, 20, false);
            applyKeyBindingState(themeElementStore, abcStateList, false, 605, 1192, 19, false);
            applyKeyBindingState(themeElementStore, abcStateList, false, 605, 1192, 20, false);
            applyKeyBindingState(themeElementStore, abcStateList, false, 607, 1111, 19, false);
            applyKeyBindingState(themeElementStore, abcStateList, false, 607, 1111, 20, false);
            applyKeyBindingState(themeElementStore, abcStateList, false, 607, 1114, 19, false);
            applyKeyBindingState(themeElementStore, abcStateList, false, 607, 1114, 20, false);
            applyKeyBindingState(themeElementStore, abcStateList, false, 607, 1116, 14, false);
            applyKeyBindingState(themeElementStore, abcStateList, false, 607, 1116, 16, false);
            applyKeyBindingState(themeElementStore, abcStateList, false, 605, 1117, 14, false);
            applyKeyBindingState(themeElementStore, abcStateList, false, 605, 1117, 16, false);
            applyKeyBindingState(themeElementStore, abcStateList, false, 608, 1117, 15, false);
            applyKeyBindingState(themeElementStore, abcStateList, false, 608, 1226, 15, false);
            applyKeyBindingState(themeElementStore, abcStateList, true, 610, 1226, 15, false);
            applyKeyBindingState(themeElementStore, abcStateList, false, 608, 1227, 15, false);
            applyKeyBindingState(themeElementStore, abcStateList, true, 610, 1227, 15, false);
            applyKeyBindingState(themeElementStore, abcStateList, false, 608, 1228, 15, false);
            applyKeyBindingState(themeElementStore, abcStateList, true, 610, 1228, 15, false);
        }
        // Six mode ids; the loop bound 6 must equal this array's length, so adding a mode means
        // changing both.
        int[] modeIds = {1, 5, 14, 7, 9, 15};
        for (int i = 0; i < 6; i++) {
            // Keys 1161 to 1169 pair one to one with the nine group lists Key_Emotion through
            // Key_WXYZ, giving 6 times 9, that is 54, effect calls, each with true as the last
            // argument.
            applyKeyEffect(theme, themeElementStore, elementMap, 1161, modeIds[i], "Key_Emotion", true);
            applyKeyEffect(theme, themeElementStore, elementMap, 1162, modeIds[i], "Key_ABC", true);
            applyKeyEffect(theme, themeElementStore, elementMap, 1163, modeIds[i], "Key_DEF", true);
            applyKeyEffect(theme, themeElementStore, elementMap, 1164, modeIds[i], "Key_GHI", true);
            applyKeyEffect(theme, themeElementStore, elementMap, 1165, modeIds[i], "Key_JKL", true);
            applyKeyEffect(theme, themeElementStore, elementMap, 1166, modeIds[i], "Key_MNO", true);
            applyKeyEffect(theme, themeElementStore, elementMap, 1167, modeIds[i], "Key_PQRS", true);
            applyKeyEffect(theme, themeElementStore, elementMap, 1168, modeIds[i], "Key_TUV", true);
            applyKeyEffect(theme, themeElementStore, elementMap, 1169, modeIds[i], "Key_WXYZ", true);
            // Looked up again on each pass; a missing list drops these labels but not the 604
            // entries just stored, since applyKeyEffect fetches its own list.
            StateList stateList = theme.getStateList("Key_ABC");
            if (stateList != null) {
                // All nine keys get only the plain label type 605 for each mode, again with true
                // as the last argument.
                applyKeyBindingState(themeElementStore, stateList, false, 605, 1161, modeIds[i], true);
                applyKeyBindingState(themeElementStore, stateList, false, 605, 1162, modeIds[i], true);
                applyKeyBindingState(themeElementStore, stateList, false, 605, 1163, modeIds[i], true);
                applyKeyBindingState(themeElementStore, stateList, false, 605, 1164, modeIds[i], true);
                applyKeyBindingState(themeElementStore, stateList, false, 605, 1165, modeIds[i], true);
                applyKeyBindingState(themeElementStore, stateList, false, 605, 1166, modeIds[i], true);
                applyKeyBindingState(themeElementStore, stateList, false, 605, 1167, modeIds[i], true);
                applyKeyBindingState(themeElementStore, stateList, false, 605, 1168, modeIds[i], true);
                applyKeyBindingState(themeElementStore, stateList, false, 605, 1169, modeIds[i], true);
            }
        }
    }

    /**
     * Builds type 604 once through createAltStateOrIconItem, resolving drawables via elementMap,
     * and stores that same reference under every id in keyIds with false as the last argument; an
     * empty keyIds or an unknown themeKey stores nothing.
     */
    private static void applyGroupKeys(Theme theme, ThemeElementStore themeElementStore, HashMap<String, DrawableElement> elementMap, int[] keyIds, String themeKey) {
        StateList stateList = theme.getStateList(themeKey);
        if (stateList != null) {
            BaseElement element = stateList.createAltStateOrIconItem(604, elementMap);
            for (int keyId : keyIds) {
                themeElementStore.putGroupedElement(keyId, 604, element, false);
            }
        }
    }

    /**
     * Per-mode form of applyGroupKeys for a single key, passing the caller's overwrite flag
     * through; it does its own getStateList lookup on every call.
     */
    private static void applyKeyEffect(Theme theme, ThemeElementStore themeElementStore, HashMap<String, DrawableElement> elementMap, int keyId, int modeId, String themeKey, boolean overwrite) {
        StateList stateList = theme.getStateList(themeKey);
        if (stateList != null) {
            themeElementStore.putSubgroupedElement(modeId, keyId, 604, stateList.createAltStateOrIconItem(604, elementMap), overwrite);
        }
    }

    /**
     * Stores one label of elementType for keyId with no mode, where useAlternate picks
     * createAlphaLabelItem over createLabelItem; a null label is skipped, so a state list lacking
     * that type leaves the store untouched.
     */
    private static void applyKeyBinding(ThemeElementStore themeElementStore, StateList stateList, boolean useAlternate, int elementType, int keyId) {
        LabelElement element;
        if (stateList != null) {
            if (useAlternate) {
                element = stateList.createAlphaLabelItem(elementType);
            } else {
                element = stateList.createLabelItem(elementType);
            }
            if (element != null) {
                themeElementStore.putGroupedElement(keyId, elementType, element, false);
            }
        }
    }

    /**
     * Per-mode form of applyKeyBinding with the same factory choice and null check, storing under
     * modeId and keyId with the caller's overwrite flag.
     */
    private static void applyKeyBindingState(ThemeElementStore themeElementStore, StateList stateList, boolean useAlternate, int elementType, int keyId, int modeId, boolean overwrite) {
        LabelElement element;
        if (stateList != null) {
            if (useAlternate) {
                element = stateList.createAlphaLabelItem(elementType);
            } else {
                element = stateList.createLabelItem(elementType);
            }
            if (element != null) {
                themeElementStore.putSubgroupedElement(modeId, keyId, elementType, element, overwrite);
            }
        }
    }
}

/*
 * Turns a parsed theme into numbered style elements in a ThemeElementStore. applyLayout first
 * calls applyLayouts, which a subclass may override to map layout components onto keyboard groups.
 * It then fills candidate highlights, area backgrounds, key labels and backgrounds, and the
 * speech, combination, expression, popup and forecast styles, in fixed blocks. Most lookups try a
 * specific theme component first and fall back to the "Key_Keyboard" state list. An element is
 * stored only when its factory returns non-null, and every block is skipped when the theme or the
 * store is null.
 */
package com.iflytek.inputmethod.service.data.keylayout;

import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.module.element.ConstantElement;
import com.iflytek.inputmethod.service.data.module.element.DrawableElement;
import com.iflytek.inputmethod.service.data.module.element.IconElement;
import com.iflytek.inputmethod.service.data.module.element.LabelElement;
import com.iflytek.inputmethod.service.data.module.element.TextElement;
import com.iflytek.inputmethod.service.data.module.element.TextDrawableElement;
import com.iflytek.inputmethod.service.data.module.theme.ForeState;
import com.iflytek.inputmethod.service.data.module.theme.StateList;
import com.iflytek.inputmethod.service.data.module.theme.Theme;
import com.iflytek.inputmethod.service.data.module.theme.ThemeFade;
import com.iflytek.inputmethod.service.data.module.theme.ThemeComponent;
import com.iflytek.inputmethod.service.data.module.theme.ThemeElementStore;

import java.util.HashMap;

public class KeyboardThemeBuilder extends LayoutLoader {
    /**
     * Builds one element with id 201 per layout component and stores that same instance under
     * several group ids. The base "Layout" entries pass true as the last argument, and the later
     * specialised layouts pass false for groups 1, 5, 7 and 9, which "Layout" already filled.
     */
    protected void applyLayouts(Theme theme, ThemeElementStore styles, HashMap<String, DrawableElement> refs) {
        ThemeComponent layout;
        BaseElement readyLayout;
        if (theme != null && styles != null) {
            layout = theme.getComponent("Layout");
            if (layout != null) {
                readyLayout = layout.createItem(201, refs);
                styles.putElement(201, readyLayout, false);
                styles.putGroupedElement(1, 201, readyLayout, true);
                styles.putGroupedElement(5, 201, readyLayout, true);
                styles.putGroupedElement(7, 201, readyLayout, true);
                styles.putGroupedElement(9, 201, readyLayout, true);
            }
            layout = theme.getComponent("Layout_Speech");
            if (layout != null) {
                styles.putGroupedElement(3, 201, layout.createItem(201, refs), false);
            }
            // Element 402 is set to 0 even when the theme has no layout component at all.
            ConstantElement ce = new ConstantElement(0);
            ce.setElementId(402);
            styles.putElement(402, ce, false);
            layout = theme.getComponent("Layout_Sp");
            // "Layout_9" stands in for "Layout_Sp" only when the theme lacks "Layout_Sp"; the
            // chosen component then feeds six groups.
            if (layout == null) {
                layout = theme.getComponent("Layout_9");
            }
            if (layout != null) {
                readyLayout = layout.createItem(201, refs);
                styles.putGroupedElement(1, 201, readyLayout, false);
                styles.putGroupedElement(5, 201, readyLayout, false);
                styles.putGroupedElement(7, 201, readyLayout, false);
                styles.putGroupedElement(9, 201, readyLayout, false);
                styles.putGroupedElement(10, 201, readyLayout, false);
                styles.putGroupedElement(11, 201, readyLayout, false);
            }
            // "Layout_26_Sp" has no fallback, so groups 2, 4, 6 and 8 get no specialised layout
            // without it.
            layout = theme.getComponent("Layout_26_Sp");
            if (layout != null) {
                readyLayout = layout.createItem(201, refs);
                styles.putGroupedElement(2, 201, readyLayout, false);
                styles.putGroupedElement(4, 201, readyLayout, false);
                styles.putGroupedElement(6, 201, readyLayout, false);
                styles.putGroupedElement(8, 201, readyLayout, false);
            }
        }
    }

    /**
     * The layout step runs first, so group layouts are in the store before any key or area style
     * is added. Later blocks only add ids and never read back what earlier blocks stored.
     */
    @Override
    protected void applyLayout(Theme theme, ThemeElementStore tempStyles, HashMap<String, DrawableElement> refs, float density) {
        BaseElement popupBg = null;
        applyLayouts(theme, tempStyles, refs);
        if (theme != null && tempStyles != null) {
            // "Cand_Default" wins over "Cand"; whichever is found supplies both 302 and 304.
            ThemeComponent cand = theme.getHighlight("Cand_Default");
            if (cand == null) {
                cand = theme.getHighlight("Cand");
            }
            if (cand != null) {
                tempStyles.putElement(302, cand.createItem(302, refs), false);
                tempStyles.putElement(304, cand.createItem(304, refs), false);
            }
        }
        if (theme != null && tempStyles != null) {
            // Element 501 comes only from the "Area_Comb" fade's middle element; there is no
            // fallback.
            ThemeFade combArea = theme.getFade("Area_Comb");
            if (combArea != null) {
                tempStyles.putElement(501, combArea.createMiddleElement(501, refs), false);
            }
            // Elements 502, 504 and 505 follow the same pattern: use the fade's middle element if
            // the fade exists, otherwise a state-or-icon item from "Key_Keyboard", and store
            // nothing when both are absent.
            ThemeFade danziArea = theme.getFade("Area_Cand_Comb_Danzi_Left");
            BaseElement danziBg;
            if (danziArea != null) {
                danziBg = danziArea.createMiddleElement(502, refs);
            } else {
                StateList keyboardKey = theme.getStateList("Key_Keyboard");
                if (keyboardKey != null) {
                    danziBg = keyboardKey.createStateOrIconItem(502, refs);
                } else {
                    danziBg = null;
                }
            }
            if (danziBg != null) {
                tempStyles.putElement(502, danziBg, false);
            }
            ThemeFade expressionArea = theme.getFade("Area_Expression_Content");
            BaseElement expressionBg;
            if (expressionArea != null) {
                expressionBg = expressionArea.createMiddleElement(504, refs);
            } else {
                StateList keyboardKey = theme.getStateList("Key_Keyboard");
                if (keyboardKey != null) {
                    expressionBg = keyboardKey.createStateOrIconItem(504, refs);
                } else {
                    expressionBg = null;
                }
            }
            if (expressionBg != null) {
                tempStyles.putElement(504, expressionBg, false);
            }
            ThemeFade speechButtonArea = theme.getFade("Area_Speech_Button");
            BaseElement speechButtonBg;
            if (speechButtonArea != null) {
                speechButtonBg = speechButtonArea.createMiddleElement(505, refs);
            } else {
                StateList keyboardKey = theme.getStateList("Key_Keyboard");
                if (keyboardKey != null) {
                    speechButtonBg = keyboardKey.createStateOrIconItem(505, refs);
                } else {
                    speechButtonBg = null;
                }
            }
            if (speechButtonBg != null) {
                tempStyles.putElement(505, speechButtonBg, false);
            }
        }
        if (theme != null && tempStyles != null) {
            // "Key_Keyboard" supplies the general key styles here. The same local is also the
            // fallback for the function, combination-left, speech help, speech word, expression,
            // invalid and popup lookups below, so a theme without it leaves all of those to their
            // own components.
            StateList keyboardKey = theme.getStateList("Key_Keyboard");
            if (keyboardKey != null) {
                BaseElement element = keyboardKey.createCompositeItem(604, refs);
                if (element != null) {
                    tempStyles.putElement(604, element, false);
                }
                LabelElement label = keyboardKey.createLabelItem(605);
                if (label != null) {
                    // The theme's font path is applied only to labels 605, 651, 606, 608, 609,
                    // 610, 611 and the function key's 602; every other label keeps whatever font
                    // its state list gave it.
                    if (theme.getFontPath() != null) {
                        label.setFontPath(theme.getFontPath());
                    }
                    tempStyles.putElement(605, label, false);
                }
                label = keyboardKey.createLabelItem(651);
                if (label != null) {
                    if (theme.getFontPath() != null) {
                        label.setFontPath(theme.getFontPath());
                    }
                    tempStyles.putElement(651, label, false);
                }
                label = keyboardKey.createLabelItem(606);
                if (label != null) {
                    if (theme.getFontPath() != null) {
                        label.setFontPath(theme.getFontPath());
                    }
                    tempStyles.putElement(606, label, false);
                }
                label = keyboardKey.createLabelItem(607);
                if (label != null) {
                    tempStyles.putElement(607, label, false);
                }
                label = keyboardKey.createLabelItem(608);
                if (label != null) {
                    if (theme.getFontPath() != null) {
                        label.setFontPath(theme.getFontPath());
                    }
                    tempStyles.putElement(608, label, false);
                }
                label = keyboardKey.createLabelItem(609);
                if (label != null) {
                    if (theme.getFontPath() != null) {
                        label.setFontPath(theme.getFontPath());
                    }
                    tempStyles.putElement(609, label, false);
                }
                label = keyboardKey.createAlphaLabelItem(610);
                if (label != null) {
                    if (theme.getFontPath() != null) {
                        label.setFontPath(theme.getFontPath());
                    }
                    tempStyles.putElement(610, label, false);
                }
                label = keyboardKey.createAlphaLabelItem(611);
                if (label != null) {
                    if (theme.getFontPath() != null) {
                        label.setFontPath(theme.getFontPath());
                    }
                    tempStyles.putElement(611, label, false);
                }
                label = keyboardKey.createLabelItem(642);
                if (label != null) {
                    tempStyles.putElement(642, label, false);
                }
                // createDefaultItem takes no id, so the id 633 is assigned only by the store key.
                element = keyboardKey.createDefaultItem(refs);
                if (element != null) {
                    tempStyles.putElement(633, element, false);
                }
                label = keyboardKey.createAlphaLabelItem(644);
                if (label != null) {
                    tempStyles.putElement(644, label, false);
                }
            }
            // When "Keyboard_Key_Fun" is missing, the function key styles 601, 602, 603 and 618
            // are built from "Key_Keyboard".
            StateList funKey = theme.getStateList("Keyboard_Key_Fun");
            if (funKey == null) {
                funKey = keyboardKey;
            }
            if (funKey != null) {
                BaseElement element = funKey.createCompositeItem(601, refs);
                if (element != null) {
                    tempStyles.putElement(601, element, false);
                }
                LabelElement label = funKey.createLabelItem(602);
                if (label != null) {
                    if (theme.getFontPath() != null) {
                        label.setFontPath(theme.getFontPath());
                    }
                    tempStyles.putElement(602, label, false);
                }
                label = funKey.createLabelItem(603);
                if (label != null) {
                    tempStyles.putElement(603, label, false);
                }
                label = funKey.createAlphaLabelItem(618);
                if (label != null) {
                    tempStyles.putElement(618, label, false);
                }
            }
            // "Key_Cand" has no fallback: without it, none of the candidate ids 646, 612 to 615,
            // 645, 647 to 650, 656, 657, 629 or 630 is stored.
            StateList candKey = theme.getStateList("Key_Cand");
            if (candKey != null) {
                ConstantElement constant = candKey.createAlphaColorItem(646);
                if (constant != null) {
                    tempStyles.putElement(646, constant, false);
                }
                LabelElement label = candKey.createLabelItem(612);
                if (label != null) {
                    tempStyles.putElement(612, label, false);
                }
                BaseElement element = candKey.createCompositeItem(613, refs);
                if (element != null) {
                    tempStyles.putElement(613, element, false);
                }
                label = candKey.createLabelItem(614);
                if (label != null) {
                    tempStyles.putElement(614, label, false);
                }
                element = candKey.createCompositeItem(615, refs);
                if (element != null) {
                    tempStyles.putElement(615, element, false);
                }
                label = candKey.createLabelItem(645);
                if (label != null) {
                    tempStyles.putElement(645, label, false);
                }
                element = candKey.createCompositeItem(647, refs);
                if (element != null) {
                    tempStyles.putElement(647, element, false);
                }
                label = candKey.createLabelItem(648);
                if (label != null) {
                    tempStyles.putElement(648, label, false);
                }
                element = candKey.createCompositeItem(649, refs);
                if (element != null) {
                    tempStyles.putElement(649, element, false);
                }
                label = candKey.createLabelItem(650);
                if (label != null) {
                    tempStyles.putElement(650, label, false);
                }
                element = candKey.createCompositeItem(656, refs);
                if (element != null) {
                    tempStyles.putElement(656, element, false);
                }
                label = candKey.createLabelItem(657);
                if (label != null) {
                    tempStyles.putElement(657, label, false);
                }
                constant = candKey.createAlphaColorItem(629);
                if (constant != null) {
                    tempStyles.putElement(629, constant, false);
                }
                constant = candKey.createAlphaColorItem(630);
                if (constant != null) {
                    tempStyles.putElement(630, constant, false);
                }
            }
            // For example, a theme with no "Key_Comb_Word_1_1" but with both the
            // "Area_Cand_Comb_Danzi_Left" fade and "Key_Cand" takes label 654 from "Key_Cand". If
            // that fade is missing, or "Key_Cand" is null, the label falls back to "Key_Keyboard".
            StateList combLeftKey = theme.getStateList("Key_Comb_Word_1_1");
            if (combLeftKey == null) {
                if (theme.getFade("Area_Cand_Comb_Danzi_Left") != null) {
                    combLeftKey = candKey;
                }
                if (combLeftKey == null) {
                    combLeftKey = keyboardKey;
                }
            }
            if (combLeftKey != null) {
                LabelElement label = combLeftKey.createLabelItem(654);
                if (label != null) {
                    tempStyles.putElement(654, label, false);
                }
            }
            // "Key_Comb_Word_1" has no fallback. The same local later supplies the colour fallback
            // for element 625.
            StateList combWordKey = theme.getStateList("Key_Comb_Word_1");
            if (combWordKey != null) {
                BaseElement element = combWordKey.createCompositeItem(616, refs);
                if (element != null) {
                    tempStyles.putElement(616, element, false);
                }
                LabelElement label = combWordKey.createLabelItem(617);
                if (label != null) {
                    tempStyles.putElement(617, label, false);
                }
            }
            // The speech title styles 619 and 620 come only from "Key_Speech_Title".
            StateList speechTitleKey = theme.getStateList("Key_Speech_Title");
            if (speechTitleKey != null) {
                LabelElement label = speechTitleKey.createLabelItem(619);
                if (label != null) {
                    tempStyles.putElement(619, label, false);
                }
                ConstantElement ce = speechTitleKey.createColorItem(620);
                if (ce != null) {
                    tempStyles.putElement(620, ce, false);
                }
            }
            StateList speechHelpKey = theme.getStateList("Key_Speech_Help");
            if (speechHelpKey == null) {
                speechHelpKey = keyboardKey;
            }
            if (speechHelpKey != null) {
                LabelElement label = speechHelpKey.createLabelItem(621);
                if (label != null) {
                    tempStyles.putElement(621, label, false);
                }
                label = speechHelpKey.createLabelItem(635);
                if (label != null) {
                    tempStyles.putElement(635, label, false);
                }
                // Unlike the other composite items, 655 is never left empty while a help style
                // exists, because the else branch below stores a fallback icon.
                BaseElement element = speechHelpKey.createCompositeItem(655, refs);
                if (element != null) {
                    tempStyles.putElement(655, element, false);
                } else {
                    // fallback element when the theme defines none
                    IconElement ie = new IconElement();
                    // When a help style is present, 655 is always stored: color 0 if the style has
                    // no background. With neither "Key_Speech_Help" nor "Key_Keyboard", 655 stays
                    // unset.
                    ie.setColorValue(0);
                    ie.setElementId(655);
                    tempStyles.putElement(655, ie, false);
                }
            }
            StateList speechWordKey = theme.getStateList("Key_Speech_Word");
            if (speechWordKey == null) {
                speechWordKey = keyboardKey;
            }
            if (speechWordKey != null) {
                LabelElement label = speechWordKey.createLabelItem(622);
                if (label != null) {
                    tempStyles.putElement(622, label, false);
                }
                BaseElement element = speechWordKey.createCompositeItem(631, refs);
                if (element != null) {
                    tempStyles.putElement(631, element, false);
                }
                element = speechWordKey.createCompositeItem(632, refs);
                if (element != null) {
                    tempStyles.putElement(632, element, false);
                }
                // createIndexedItem and createTextItem take no id; their results are keyed 636 and
                // 637 only by the store call.
                element = speechWordKey.createIndexedItem(refs);
                if (element != null) {
                    tempStyles.putElement(636, element, false);
                }
                TextDrawableElement extText = speechWordKey.createTextItem();
                if (extText != null) {
                    tempStyles.putElement(637, extText, false);
                }
            }
            // Element 626 prefers the "Area_Speech_Button" fade's middle element. The speech word
            // colour is used only when that fade is missing or yields null.
            ThemeFade speechButtonArea = theme.getFade("Area_Speech_Button");
            BaseElement speechBtnFg;
            if (speechButtonArea != null) {
                speechBtnFg = speechButtonArea.createMiddleElement(626, refs);
            } else {
                speechBtnFg = null;
            }
            if (speechBtnFg == null && speechWordKey != null) {
                speechBtnFg = speechWordKey.createColorItem(626);
                // Because & binds tighter than |, the value becomes 0x30000000 | (color &
                // 0xffffff); for example 0xFF336699 becomes 0x30336699. The element is changed in
                // place before it is stored.
                if (speechBtnFg != null) {
                    // keep the RGB part and force a fixed alpha
                    int color = 0x30000000 | ((ConstantElement) speechBtnFg).getColorValue() & 0xffffff;
                    ((ConstantElement) speechBtnFg).setColorValue(color);
                }
            }
            if (speechBtnFg != null) {
                tempStyles.putElement(626, speechBtnFg, false);
            }
            // Elements 627 and 628 exist only when the theme has "Area_Comb". Each takes the
            // fade's start or end element, falling back to a "Key_Comb_Word_1" colour item when
            // that element is null.
            ThemeFade combArea = theme.getFade("Area_Comb");
            if (combArea != null) {
                ConstantElement firstBg = combArea.createStartElement();
                if (firstBg == null) {
                    StateList combStyle = theme.getStateList("Key_Comb_Word_1");
                    if (combStyle != null) {
                        firstBg = combStyle.createColorItem(627);
                    }
                }
                if (firstBg != null) {
                    tempStyles.putElement(627, firstBg, false);
                }
                ConstantElement secondBg = combArea.createEndElement();
                if (secondBg == null) {
                    StateList combStyle = theme.getStateList("Key_Comb_Word_1");
                    if (combStyle != null) {
                        secondBg = combStyle.createColorItem(628);
                    }
                }
                if (secondBg != null) {
                    tempStyles.putElement(628, secondBg, false);
                }
            }
            BaseElement micCenter;
            // Element 625 also requires "Area_Comb". Its colour fallback from "Key_Comb_Word_1"
            // gets the same fixed alpha as 626.
            if (combArea != null) {
                micCenter = combArea.createMiddleElement(625, refs);
                if (micCenter == null && combWordKey != null) {
                    micCenter = combWordKey.createColorItem(625);
                    if (micCenter != null) {
                        // keep the RGB part and force a fixed alpha
                        int color = 0x30000000 | ((ConstantElement) micCenter).getColorValue() & 0xffffff;
                        ((ConstantElement) micCenter).setColorValue(color);
                    }
                }
            } else {
                micCenter = null;
            }
            if (micCenter != null) {
                tempStyles.putElement(625, micCenter, false);
            }
            // The expression button backgrounds 623 and 624 fall back to "Key_Keyboard" when
            // "Key_Expression" is missing.
            StateList expressionKey = theme.getStateList("Key_Expression");
            if (expressionKey == null) {
                expressionKey = keyboardKey;
            }
            if (expressionKey != null) {
                BaseElement buttonBg = expressionKey.createStateOrIconItem(623, refs);
                if (buttonBg != null) {
                    tempStyles.putElement(623, buttonBg, false);
                }
                BaseElement buttonSelBg = expressionKey.createStateOrIconItem(624, refs);
                if (buttonSelBg != null) {
                    tempStyles.putElement(624, buttonSelBg, false);
                }
            }
            // The masked key background 634 falls back to "Key_Keyboard" when "Key_Invalid" is
            // missing.
            StateList invalidKey = theme.getStateList("Key_Invalid");
            if (invalidKey == null) {
                invalidKey = keyboardKey;
            }
            if (invalidKey != null) {
                BaseElement masked = invalidKey.createStateOrIconItem(634, refs);
                if (masked != null) {
                    tempStyles.putElement(634, masked, false);
                }
            }
            // Popup styles 638, 639 and 641 come from the theme's image-colour component when
            // present; popupBg keeps its null initial value otherwise.
            ThemeComponent popupWindow = theme.getImageColor();
            TextDrawableElement popupFont;
            TextDrawableElement popupLongFont;
            if (popupWindow != null) {
                popupBg = popupWindow.createItem(638, refs);
                popupFont = popupWindow.createTextItem(639);
                popupLongFont = popupWindow.createTextItem(641);
            } else {
                popupLongFont = null;
                popupFont = null;
            }
            // All three popup values are replaced together. If the image-colour component yields a
            // background and font but no long font, all three are rebuilt from "Key_Keyboard" and
            // the partial results are discarded. Without "Key_Keyboard", whatever was built is
            // kept and stored piecewise.
            if ((popupBg == null || popupFont == null || popupLongFont == null) && keyboardKey != null) {
                popupBg = keyboardKey.createStateOrIconItem(638, refs);
                popupFont = keyboardKey.createPositionedTextItem(639);
                popupLongFont = keyboardKey.createPositionedTextItem(641);
            }
            if (popupBg != null) {
                tempStyles.putElement(638, popupBg, false);
            }
            if (popupFont != null) {
                tempStyles.putElement(639, popupFont, false);
            }
            if (popupLongFont != null) {
                tempStyles.putElement(641, popupLongFont, false);
            }
            // The theme-built icon gets its id 653 set here before it is stored under the same
            // key.
            IconElement hand = theme.createIconElement();
            if (hand != null) {
                hand.setElementId(653);
                tempStyles.putElement(653, hand, false);
            }
        }
        if (theme != null && tempStyles != null) {
            // Forecast styles 640, 643 and 652 are written only when the theme has a ForeState.
            ForeState forecast = theme.getForeState();
            if (forecast != null) {
                BaseElement bgElement = forecast.createItem(640, refs);
                TextElement textFont = forecast.createTextElement(643);
                TextElement starsOffset = forecast.createTextElement(652);
                // The check covers only the background and the text font. If either is missing,
                // all three are replaced by built-in values, even a star offset the theme did
                // define; otherwise starsOffset is stored as createTextElement returned it.
                if (bgElement == null || textFont == null) {
                    // built-in defaults when the theme lacks them
                    textFont = new TextElement();
                    textFont.setStyle(-2);
                    textFont.setFontSize(-2);
                    textFont.setColor(-1426063362);
                    bgElement = new ConstantElement(-1433300591);
                    starsOffset = new TextElement();
                    starsOffset.setStyle(-2);
                }
                tempStyles.putElement(640, bgElement, false);
                tempStyles.putElement(643, textFont, false);
                tempStyles.putElement(652, starsOffset, false);
            }
        }
    }
}

/*
 * Builds drawing elements for a key from two ButtonState sets. stateStyle feeds background-like
 * items (constant colors, composite drawables, state drawables or icon colors), and labelStyle
 * feeds label and text colors. Drawable entries are looked up in the caller's drawables map by a
 * TextStyle's value. Color entries come from the height field for stateStyle and the width field
 * for labelStyle, and 4178531 in either field means the entry is skipped. resolveKind decides
 * whether the state/icon builders produce a StateElement or an IconElement. Every builder returns
 * null when the style set it needs is absent.
 */
package com.iflytek.inputmethod.service.data.module.theme;

import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.module.element.TextDrawableElement;
import com.iflytek.inputmethod.service.data.module.element.CompositeElement;
import com.iflytek.inputmethod.service.data.module.element.ConstantElement;
import com.iflytek.inputmethod.service.data.module.element.DrawableElement;
import com.iflytek.inputmethod.service.data.module.element.IconElement;
import com.iflytek.inputmethod.service.data.module.element.LabelElement;
import com.iflytek.inputmethod.service.data.module.element.StateElement;
import com.iflytek.inputmethod.service.data.module.element.TextStyle;

import java.util.HashMap;

public final class StateList {
    private ButtonState labelStyle;
    private ButtonState stateStyle;

    public final void setLabelStyle(ButtonState labelStyle) {
        this.labelStyle = labelStyle;
    }

    public final void setStateStyle(ButtonState stateStyle) {
        this.stateStyle = stateStyle;
    }

    /**
     * Uses only the focused entry. With a key and a drawables map it wraps the looked-up drawable
     * in a CompositeElement; otherwise it uses a ConstantElement of the height color; it returns
     * null when neither applies.
     */
    public final BaseElement createCompositeItem(int weight, HashMap<String, DrawableElement> drawables) {
        BaseElement element = null;
        if (this.stateStyle != null) {
            TextStyle focused = this.stateStyle.getFocused();
            if (focused == null) {
                return null;
            }
            // A key with no drawables map also lands here, so the height color is used and the key
            // is ignored.
            if (focused.getValue() == null || drawables == null) {
                if (focused.getHeight() != 4178531) {
                    element = new ConstantElement(focused.getHeight());
                }
            } else {
                element = new CompositeElement();
                ((CompositeElement) element).setElement(drawables.get(focused.getValue()));
            }
            if (element != null) {
                element.setWeight(weight);
            }
        }
        return element;
    }

    /**
     * Maps all five states onto one element whose type comes from resolveKind. Kind 4 gives a
     * StateElement with one drawable per state, kind 5 gives an IconElement with one color per
     * state, and -1 leaves the result null.
     */
    public final BaseElement createStateOrIconItem(int weight, HashMap<String, DrawableElement> drawables) {
        BaseElement item = null;
        if (this.stateStyle != null) {
            int type = resolveKind(this.stateStyle);
            if (type == 4) {
                // The StateElement is created even when drawables is null; it then carries no
                // state drawables.
                item = new StateElement();
                StateElement stateElement = (StateElement) item;
                ButtonState state = this.stateStyle;
                if (drawables != null) {
                    // Focused goes to setElement and the other four states go to their own
                    // setters. Entries without a key are skipped, so only the keyed states are
                    // filled.
                    TextStyle style = state.getFocused();
                    if (style != null && style.getValue() != null) {
                        stateElement.setElement(drawables.get(style.getValue()));
                    }
                    style = state.getNormal();
                    if (style != null && style.getValue() != null) {
                        stateElement.setNormalState(drawables.get(style.getValue()));
                    }
                    style = state.getSelected();
                    if (style != null && style.getValue() != null) {
                        stateElement.setSelectedState(drawables.get(style.getValue()));
                    }
                    style = state.getPressed();
                    if (style != null && style.getValue() != null) {
                        stateElement.setPressedState(drawables.get(style.getValue()));
                    }
                    style = state.getDisabled();
                    if (style != null && style.getValue() != null) {
                        stateElement.setDisabledState(drawables.get(style.getValue()));
                    }
                }
            } else if (type == 5) {
                item = new IconElement();
                IconElement iconElement = (IconElement) item;
                ButtonState state = this.stateStyle;
                // Fixed mapping from state to slot: focused to color value, normal to left,
                // selected to right, pressed to top, disabled to bottom. Example: two colored
                // entries and one keyed entry give kind 5, and the keyed entry is copied only if
                // its height is also set.
                TextStyle style = state.getFocused();
                if (style != null && style.getHeight() != 4178531) {
                    iconElement.setColorValue(style.getHeight());
                }
                style = state.getNormal();
                if (style != null && style.getHeight() != 4178531) {
                    iconElement.setLeft(style.getHeight());
                }
                style = state.getSelected();
                if (style != null && style.getHeight() != 4178531) {
                    iconElement.setRight(style.getHeight());
                }
                style = state.getPressed();
                if (style != null && style.getHeight() != 4178531) {
                    iconElement.setTop(style.getHeight());
                }
                style = state.getDisabled();
                if (style != null && style.getHeight() != 4178531) {
                    iconElement.setBottom(style.getHeight());
                }
            }
        }
        if (item != null) {
            item.setWeight(weight);
        }
        return item;
    }

    /**
     * Same kind selection as createStateOrIconItem, but reads only the normal and pressed entries,
     * and each stands in for the other when missing. Example: if only pressed has key "k", both
     * the normal and pressed states get drawables.get("k").
     */
    public final BaseElement createAltStateOrIconItem(int weight, HashMap<String, DrawableElement> drawables) {
        BaseElement item = null;
        if (this.stateStyle != null) {
            // The kind still counts all five entries. If only focused, selected or disabled carry
            // keys, the result is kind 4 with a StateElement that has no drawables.
            int type = resolveKind(this.stateStyle);
            if (type == 4) {
                item = new StateElement();
                // The local named focused holds the normal entry here.
                TextStyle focused = this.stateStyle.getNormal();
                TextStyle pressed = this.stateStyle.getPressed();
                // Normal slot: normal's drawable when it has a key and drawables exist, otherwise
                // pressed's drawable, otherwise left unset.
                if (focused == null || focused.getValue() == null || drawables == null) {
                    if (pressed != null && pressed.getValue() != null && drawables != null) {
                        ((StateElement) item).setNormalState(drawables.get(pressed.getValue()));
                    }
                } else {
                    ((StateElement) item).setNormalState(drawables.get(focused.getValue()));
                }
                // Pressed slot mirrors it: pressed's drawable first, then normal's.
                if (pressed == null || pressed.getValue() == null || drawables == null) {
                    if (focused != null && focused.getValue() != null && drawables != null) {
                        ((StateElement) item).setPressedState(drawables.get(focused.getValue()));
                    }
                } else {
                    ((StateElement) item).setPressedState(drawables.get(pressed.getValue()));
                }
            } else if (type == 5) {
                item = new IconElement();
                TextStyle focused = this.stateStyle.getNormal();
                TextStyle pressed = this.stateStyle.getPressed();
                // Left takes normal's height or falls back to pressed's; top takes pressed's
                // height or falls back to normal's. With only normal set to C, both left and top
                // become C.
                if (focused == null || focused.getHeight() == 4178531) {
                    if (pressed != null && pressed.getHeight() != 4178531) {
                        ((IconElement) item).setLeft(pressed.getHeight());
                    }
                } else {
                    ((IconElement) item).setLeft(focused.getHeight());
                }
                if (pressed == null || pressed.getHeight() == 4178531) {
                    if (focused != null && focused.getHeight() != 4178531) {
                        ((IconElement) item).setTop(focused.getHeight());
                    }
                } else {
                    ((IconElement) item).setTop(pressed.getHeight());
                }
            }
        }
        if (item != null) {
            item.setWeight(weight);
        }
        return item;
    }

    /**
     * Builds a LabelElement from labelStyle widths with fixed fallbacks. Color defaults to
     * -14408668, left and top default to -1, and right stays unset when missing.
     */
    public final LabelElement createLabelItem(int weight) {
        if (this.labelStyle == null) {
            return null;
        }
        LabelElement labelElement = new LabelElement();
        labelElement.setWeight(weight);
        TextStyle focused = this.labelStyle.getFocused();
        if (focused != null && focused.getWidth() != 4178531) {
            labelElement.setColor(focused.getWidth());
        } else {
            labelElement.setColor(-14408668);
        }
        TextStyle style;
        if ((style = this.labelStyle.getNormal()) != null && style.getWidth() != 4178531) {
            labelElement.setLeft(style.getWidth());
        } else {
            labelElement.setLeft(-1);
        }
        if ((style = this.labelStyle.getPressed()) != null && style.getWidth() != 4178531) {
            labelElement.setTop(style.getWidth());
        } else {
            labelElement.setTop(-1);
        }
        if ((style = this.labelStyle.getSelected()) != null && style.getWidth() != 4178531) {
            labelElement.setRight(style.getWidth());
        }
        if ((style = this.labelStyle.getDisabled()) != null && style.getWidth() != 4178531) {
            // Example: focused width 0xFF112233 with no disabled entry gives bottom 0x80112233.
            // With neither entry set, bottom stays unset.
            labelElement.setBottom(style.getWidth());
        } else if (focused != null && focused.getWidth() != 4178531) {
            // falls back to the focused color at half alpha
            labelElement.setBottom((focused.getWidth() & 0xffffff) | 0x80000000);
        }
        return labelElement;
    }

    /**
     * Reads only the normal entry and uses fixed weight 636. A key with drawables gives a
     * CompositeElement; otherwise a height color gives a ConstantElement; with neither, the result
     * is null.
     */
    public final BaseElement createDefaultItem(HashMap<String, DrawableElement> drawables) {
        BaseElement element = null;
        if (this.stateStyle != null) {
            TextStyle style = this.stateStyle.getNormal();
            if (style != null) {
                if (style.getValue() == null || drawables == null) {
                    if (style.getHeight() != 4178531) {
                        element = new ConstantElement();
                        ((ConstantElement) element).setColorValue(style.getHeight());
                    }
                } else {
                    element = new CompositeElement();
                    ((CompositeElement) element).setElement(drawables.get(style.getValue()));
                }
                if (element != null) {
                    element.setWeight(636);
                }
            }
        }
        return element;
    }

    /**
     * Colors a TextDrawableElement with the normal label width and sets no weight. Returns null
     * when labelStyle, its normal entry or that width is missing.
     */
    public final TextDrawableElement createTextItem() {
        TextStyle style = null;
        if (this.labelStyle != null) {
            style = this.labelStyle.getNormal();
        }
        if (style == null || style.getWidth() == 4178531) {
            return null;
        }
        TextDrawableElement textElement = new TextDrawableElement();
        textElement.setColor(style.getWidth());
        return textElement;
    }

    /**
     * Like createLabelItem, but every slot, color included, gets its width with the top byte
     * replaced by 0x80, and nothing has a default. Unset entries leave their slot untouched.
     */
    public final LabelElement createAlphaLabelItem(int weight) {
        if (this.labelStyle == null) {
            return null;
        }
        LabelElement labelElement = new LabelElement();
        labelElement.setWeight(weight);
        TextStyle style;
        if ((style = this.labelStyle.getFocused()) != null && style.getWidth() != 4178531) {
            // The top byte is overwritten, not scaled, so 0x00AABBCC also becomes 0x80AABBCC.
            labelElement.setColor((style.getWidth() & 0xffffff) | 0x80000000);
        }
        if ((style = this.labelStyle.getNormal()) != null && style.getWidth() != 4178531) {
            labelElement.setLeft((style.getWidth() & 0xffffff) | 0x80000000);
        }
        if ((style = this.labelStyle.getPressed()) != null && style.getWidth() != 4178531) {
            labelElement.setTop((style.getWidth() & 0xffffff) | 0x80000000);
        }
        if ((style = this.labelStyle.getSelected()) != null && style.getWidth() != 4178531) {
            labelElement.setRight((style.getWidth() & 0xffffff) | 0x80000000);
        }
        if ((style = this.labelStyle.getDisabled()) != null && style.getWidth() != 4178531) {
            labelElement.setBottom((style.getWidth() & 0xffffff) | 0x80000000);
        }
        return labelElement;
    }

    /**
     * Returns a ConstantElement holding the focused label width with top byte 0x80, the caller's
     * weight and offset 11. Returns null if labelStyle, focused or its width is missing.
     */
    public final ConstantElement createAlphaColorItem(int weight) {
        if (this.labelStyle == null) {
            return null;
        }
        TextStyle style = this.labelStyle.getFocused();
        if (style == null || style.getWidth() == 4178531) {
            return null;
        }
        ConstantElement constantElement = new ConstantElement((style.getWidth() & 0xffffff) | 0x80000000);
        constantElement.setWeight(weight);
        constantElement.setOffset(11);
        return constantElement;
    }

    /**
     * Same as createAlphaColorItem, but keeps the focused width unchanged and sets it through
     * setColorValue.
     */
    public final ConstantElement createColorItem(int weight) {
        if (this.labelStyle == null) {
            return null;
        }
        TextStyle style = this.labelStyle.getFocused();
        if (style == null || style.getWidth() == 4178531) {
            return null;
        }
        ConstantElement constantElement = new ConstantElement();
        constantElement.setWeight(weight);
        constantElement.setColorValue(style.getWidth());
        constantElement.setOffset(11);
        return constantElement;
    }

    /**
     * Differs from createTextItem in two ways: it reads the focused label width, not the normal
     * one, and it applies the caller's weight.
     */
    public final TextDrawableElement createPositionedTextItem(int weight) {
        if (this.labelStyle == null) {
            return null;
        }
        TextStyle style = this.labelStyle.getFocused();
        if (style == null || style.getWidth() == 4178531) {
            return null;
        }
        TextDrawableElement textElement = new TextDrawableElement();
        textElement.setColor(style.getWidth());
        textElement.setWeight(weight);
        return textElement;
    }

    /**
     * Reads only the normal entry and uses fixed weight 633. A key with drawables gives a
     * StateElement whose element and normal state are the same looked-up drawable. Otherwise a
     * height color gives an IconElement with that color in both color value and left.
     */
    public final BaseElement createIndexedItem(HashMap<String, DrawableElement> drawables) {
        BaseElement item = null;
        if (this.stateStyle != null) {
            TextStyle style = this.stateStyle.getNormal();
            if (style != null) {
                if (style.getValue() == null || drawables == null) {
                    if (style.getHeight() != 4178531) {
                        item = new IconElement();
                        ((IconElement) item).setColorValue(style.getHeight());
                        ((IconElement) item).setLeft(style.getHeight());
                    }
                } else {
                    item = new StateElement();
                    ((StateElement) item).setElement(drawables.get(style.getValue()));
                    ((StateElement) item).setNormalState(drawables.get(style.getValue()));
                }
                if (item != null) {
                    item.setWeight(633);
                }
            }
        }
        return item;
    }

    // 4 when drawable references outnumber plain colors, 5 otherwise, -1 when nothing is set
    private static int resolveKind(ButtonState state) {
        int refs = 0;
        int colors = 0;
        TextStyle style = null;
        // Visits focused, normal, selected, pressed and disabled. A keyed entry counts as a
        // reference even if its height is set, and only key-less entries with a height count as
        // colors.
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                style = state.getFocused();
            } else if (i == 1) {
                style = state.getNormal();
            } else if (i == 2) {
                style = state.getSelected();
            } else if (i == 3) {
                style = state.getPressed();
            } else if (i == 4) {
                style = state.getDisabled();
            }
            if (style != null) {
                if (style.getValue() != null) {
                    refs++;
                } else if (style.getHeight() != 4178531) {
                    colors++;
                }
            }
        }
        if (refs <= 0 && colors <= 0) {
            return -1;
        }
        // Ties go to 5: one key and one color give 5, while two keys and one color give 4.
        return refs > colors ? 4 : 5;
    }
}

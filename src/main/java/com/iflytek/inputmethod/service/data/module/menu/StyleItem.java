/*
 * Mutable holder for one styled entry: its data source, view style factory, normal and pressed
 * icon loaders, layout mode, padding and the enabled, visible and selected flags. Nothing is
 * initialised beyond Java defaults, so a new item starts disabled, invisible and unselected, with
 * zero layout and padding and null references.
 */
package com.iflytek.inputmethod.service.data.module.menu;

import com.iflytek.inputmethod.service.data.adapter.MessageHolder;
import com.iflytek.inputmethod.service.data.ipc.CandidateViewFactory;
import com.iflytek.inputmethod.service.data.ipc.IconLoader;

public class StyleItem {

    /**
     * 该项对象此次依赖的数据源
     */
    private MessageHolder item;

    /**
     * 该项是否可用
     */
    private boolean enabled;

    /**
     * 界面对象布局的方式
     */
    private int layout;

    /**
     * 按钮左右空隙
     */
    private int padding;

    /**
     * 样式工厂
     */
    private CandidateViewFactory style;

    /**
     * 该项是否可见
     */
    private boolean visible;

    /**
     * 该项是否被选中
     */
    private boolean selected;

    /**
     * 图标资源
     */
    private IconLoader normalIcon;

    /**
     * 图标资源
     */
    private IconLoader pressedIcon;

    public final MessageHolder getItem() {
        return item;
    }

    public final void setItem(MessageHolder mCandidateItemBase) {
        this.item = mCandidateItemBase;
    }

    public final void setStyle(CandidateViewFactory mCandidateViewBase) {
        this.style = mCandidateViewBase;
    }

    public final CandidateViewFactory getStyle() {
        return style;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return visible;
    }

    /**
     * The layout value is stored as given with no range check, so callers decide what each number
     * means.
     */
    public final void setLayout(int mDrawableLayout) {
        this.layout = mDrawableLayout;
    }

    public final int getLayout() {
        return layout;
    }

    public final int getPadding() {
        return padding;
    }

    public final void setPadding(int padding) {
        this.padding = padding;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The normal and pressed icons are independent; setting one leaves the other unchanged, and
     * either may be null.
     */
    public final IconLoader getNormalIcon() {
        return normalIcon;
    }

    public final void setNormalIcon(IconLoader normal) {
        this.normalIcon = normal;
    }

    public final IconLoader getPressedIcon() {
        return pressedIcon;
    }

    public final void setPressedIcon(IconLoader pressed) {
        this.pressedIcon = pressed;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}

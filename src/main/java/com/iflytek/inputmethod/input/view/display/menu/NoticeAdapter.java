/*
 * Supplies the rows of a notice list. Each row is a container holding two keys: a text key that
 * shows one notice's content, and a close key in the row's top-right corner. createView either
 * reuses a recycled row through the NoticeHolder stored as its tag or builds the container and
 * both keys once, then binds the notice at the index. layoutItem reports the row's height from the
 * owner's inset, margin and padding plus both drawables' intrinsic heights. layoutItemBounds
 * places the close key just under the top inset and the text below it. All sizes, backgrounds and
 * the close drawable are read from the owning MenuItemView on each call.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import android.graphics.Rect;

import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.input.view.display.candidate.KeyButton;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.input.view.drawable.FittingTextDrawable;
import com.iflytek.inputmethod.input.view.drawable.TextDrawable;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.adapter.AbstractViewDataSource;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;
import com.iflytek.inputmethod.service.data.adapter.MessageHolder;

import java.util.List;

/**
 * Title: NoticeAdapter<br>
 * Description: 消息提醒<br>
 */
public final class NoticeAdapter extends AbstractViewDataSource{

    final MenuItemView owner;
    /**
     * These are the current notices, and null counts as zero rows. NoticeTouchListener reads this
     * list again at release time, so it sees whatever list was last set.
     */
    List<MessageHolder> notices;

    protected NoticeAdapter(MenuItemView owner) {
        this.owner = owner;
    }

    /**
     * The list is kept by reference, and the refresh makes the rows rebind from it.
     */
    public final void setNotices(List<MessageHolder> data) {
        this.notices = data;
        notifyRefresh();
    }

    @Override
    public final int getViewCount() {
        return notices == null ? 0 : notices.size();
    }

    @Override
    public final Grid createView(int index, Grid convertView, LayoutContainer parent) {
        NoticeHolder holder;
        // A recycled row carries its holder as tag (set on the root below), so its keys and
        // listener are reused and only the data is rebound.
        if (convertView != null) {
            holder = (NoticeHolder) convertView.getTag();
        } else {
            holder = new NoticeHolder(owner);
            //container
            LayoutContainer root = new LayoutContainer(owner.context);
            holder.container = root;
            root.setTag(holder);
            //content
            KeyButton content = new KeyButton(owner.context);
            content.setBackground(owner.background2);
            root.addChild(content);
            holder.textView = content;
            FittingTextDrawable drawable = new FittingTextDrawable();
            //绘图项
            DrawableAttrs digit = new DrawableAttrs(drawable);
            digit.applyStyle(owner.transformer, true);
            drawable.setEllipsizeAtStart(false);
            drawable.setAlign(1);
            MutablePair<Rect, CandidateView> contentItem = new MutablePair<Rect, CandidateView>(new Rect(), digit);
            content.addDrawable(contentItem);
            //action
            KeyAction action = new KeyAction();
            action.setAction(14);
            action.setKeyCode(-9997);
            // The text key's action 0 later gets the bound MessageHolder as its tag, so a press on
            // the text carries the notice it shows.
            content.putAction(0, action);
            //关闭按钮
            KeyButton close = new KeyButton(owner.context);
            root.addChild(close);
            holder.iconView = close;
            close.addDrawable(new MutablePair<Rect, CandidateView>(new Rect(), owner.closeDrawables));
            // Only the close key gets this listener. It reads holder.position when the touch is
            // released, so rebinding a recycled row changes which notice it reports.
            holder.touchListener = new NoticeTouchListener(this, holder);
            close.setTouchListener(holder.touchListener);
        }

        MessageHolder msgHolder = notices.get(index);
        // The payload is cast to NoticeItem. Any other payload type throws ClassCastException
        // here.
        NoticeItem notice = (NoticeItem) msgHolder.payload;
        // The position is stored on the holder so the close key reports the row's current index,
        // not the one it was built for.
        holder.position = index;
        //content
        TextDrawable text = (TextDrawable) holder.textView.getFirstDrawable().second;
        String content = notice.getContent();
        text.setText(content);
        // Rebinding replaces the tag, so a reused row's text action always points at its current
        // notice.
        holder.textView.getAction(0).setTag(msgHolder);
        return holder.container;
    }

    @Override
    public final void layoutItem(int index, Grid view, int width, int height) {
        NoticeHolder holder = (NoticeHolder) view.getTag();
        //内容层
        CandidateView content = holder.textView.getFirstDrawable().second;
        //关闭按钮
        CandidateView close = holder.iconView.getFirstDrawable().second;
        // Only the height is set, and the x offset stays 0. Height = inset top+bottom + content
        // height + margin top+bottom + close height + padding top+bottom. For example, insets 4+4,
        // content 30, margins 2+2, close 20 and padding 3+3 give 8+30+4+20+6 = 68.
        int insetHeight = owner.inset.top + owner.inset.bottom;
        int contentHeight = content.getIntrinsicHeight();
        contentHeight += owner.marginRect.top;
        contentHeight += owner.marginRect.bottom;
        int closeHeight = close.getIntrinsicHeight();
        closeHeight += owner.paddingRect.top;
        closeHeight += owner.paddingRect.bottom;
        int totalHeight = insetHeight;
        totalHeight += contentHeight;
        totalHeight += closeHeight;
        view.setOffset(0, totalHeight);
    }

    @Override
    public final void layoutItemBounds(int index, Grid view, int left, int top, int right, int bottom) {
        NoticeHolder holder = (NoticeHolder) view.getTag();
        holder.container.setBounds(left, top, right, bottom);
        //关闭按钮
        MutablePair<Rect, CandidateView> closeItem = holder.iconView.getFirstDrawable();
        //close button's rect
        int closeTop = top + owner.inset.top;
        // The close key's right edge is right minus inset.right and padding.right, and its left
        // edge is that minus its intrinsic width. For example, right 300, inset 4, padding 3 and
        // width 20 give left 273 and right 293.
        closeTop += owner.paddingRect.top;
        int closeLeft = right - owner.inset.right;
        closeLeft -= owner.paddingRect.right;
        closeLeft -= closeItem.second.getIntrinsicWidth();
        int closeBottom = closeTop + closeItem.second.getIntrinsicHeight();
        closeItem.first.set(closeLeft, closeTop, right - owner.inset.right - owner.paddingRect.right, closeBottom);
        holder.iconView.setBounds(closeItem.first.left, closeItem.first.top, closeItem.first.right, closeItem.first.bottom);
        //内容
        MutablePair<Rect, CandidateView> contentItem = holder.textView.getFirstDrawable();
        //buttons are on top
        int contentLeft = left + owner.inset.left;
        contentLeft += owner.marginRect.left;
        // The text starts below the close key's bottom plus its bottom padding and the top margin.
        // This keeps the content under the close key instead of beside it.
        int contentTop = closeItem.first.bottom + owner.paddingRect.bottom;
        contentTop += owner.marginRect.top;
        int contentRight = right - owner.inset.right;
        contentRight -= owner.marginRect.right;
        int contentBottom = bottom - owner.inset.bottom;
        contentBottom -= owner.marginRect.bottom;
        contentItem.first.set(contentLeft, contentTop, contentRight, contentBottom);

        // The text key spans the whole row, while only its drawable rect is inset by the bounds
        // computed above.
        holder.textView.setBounds(left, top, right, bottom);
    }
}

/*
 * Binds a CandidateSource to KeyButton cells for a CandidateView. Each position takes one of two
 * view types from getItemSpan. Type 0 is a text cell with a fitting-text drawable, an optional top
 * icon and two key actions. Type 1 is a cell showing the owner's shared cloud drawable. createView
 * also raises the owner's item count when it binds the last cached position and the source holds
 * more loaded candidates. layoutItem computes each cell's width and layoutItemBounds places the
 * content and top-icon rectangles. Icons, insets, background and text transformer are read from
 * the owner's fields.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.input.view.drawable.DrawableWrapper;
import com.iflytek.inputmethod.input.view.drawable.FittingTextDrawable;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.grid.LayoutUtils;
import com.iflytek.inputmethod.input.view.adapter.ViewAnimator;
import com.iflytek.inputmethod.input.view.adapter.TouchEventListener;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.smart.candidate.CandidateFlags;
import com.iflytek.inputmethod.service.smart.candidate2.Candidate;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;
import com.iflytek.inputmethod.service.smart.unpack.AssetExtractor;
import com.iflytek.inputmethod.smartisan.R;

/**
 * 负责候选view的候选数据管理
 */
public final class CandidateViewAdapter extends ViewAnimator {

    final CandidateView owner;
    /**
     * Stays null until setCandidates is called. Until then getViewCount returns 0.
     */
    private CandidateSource candidates;

    /**
     * 构造方法
     */
    protected CandidateViewAdapter(CandidateView owner) {
        super();
        this.owner = owner;
    }

    /**
     * @return adapter's item count
     */
    @Override
    public int getViewCount() {
        return candidates != null ? candidates.getCandidateCount2() : 0;
    }

    public void setCandidates(CandidateSource candidates) {
        this.candidates = candidates;
        // The log line dereferences candidates, so null must not be passed.
        DebugLog.info(CandidateView.TAG, "count: " + candidates.getCandidateCount2());

        notifyRefresh();
    }

    @Override
    public Grid createView(int pos, Grid convertView, LayoutContainer parent) {

        // Growth happens only when binding the last cached position. With 20 cached views, binding
        // position 19 while isLocked(20) is true and the source holds 30 gives setItemCount(30).
        int cacheCount = owner.getItemCount();
        if (pos == cacheCount - 1) {
            boolean locked = candidates.isLocked(cacheCount);
            int currentCount = candidates.getCandidateCount2();
            // 已加载的缓存数目>已显示的View数目
            if (locked && currentCount > cacheCount) {
                owner.setItemCount(currentCount);
            }
        }

        int span = getItemSpan(pos);

        KeyButton view;
        if (span == 0) {
            DrawableAttrs da;
            if (convertView != null) {
                view = (KeyButton) convertView;
                // A recycled text cell keeps its DrawableAttrs in drawable slot 0 and is restyled
                // below rather than rebuilt.
                da = (DrawableAttrs) view.getDrawable(0).second;
            } else {
                view = new KeyButton(owner.context);
                view.setViewType(12);
                view.setLongPressEnabled(false);
                view.setBackground(owner.background2);

                FittingTextDrawable ftd = new FittingTextDrawable();
                // 当字体小于该直径时,文本显示两行
                ftd.setMinTextSize(owner.scaleFactor);
                ftd.setEllipsizeAtStart(true);
                ftd.setEllipsis("...");
                // 设置行间距 : 2dp;
                ftd.setLineSpacing((int) owner.context.getResources().getDimension(R.dimen.DIP_2));
                da = new DrawableAttrs(ftd);
                // The text size of 1 is a placeholder. The real size is set on every bind below.
                da.copyFrom(owner.transformer, true);
                da.setTextSize(1);

                // The Rect is filled later by layoutItemBounds.
                MutablePair<Rect, com.iflytek.inputmethod.input.view.drawable.CandidateView> dp = new MutablePair<Rect, com.iflytek.inputmethod.input.view.drawable.CandidateView>(new Rect(), da);

                view.addDrawable(dp);
                // Both actions are created once here and reconfigured on each bind.
                view.putAction(0, new KeyAction());
                view.putAction(1, new KeyAction());
            }

            // update style
            PreferenceSettings settings = owner.getAccessibilityNode().getInputContext().getSettings();
            float candSize = owner.transformer.getCandidateSize();
            // Recomputed on every bind so that recycled cells follow the current setting. A ratio
            // of 120 with a candidate size of 40 gives 48.
            float textSize = settings.getCandidateTextSizeRatio() * candSize / 100.0f;
            da.setTextSize(textSize);

            FittingTextDrawable ftd = (FittingTextDrawable) da.getContent();
            if (pos == 0) {
                // Only the first candidate may wrap to two lines.
                ftd.setMaxLines(2);
            } else {
                ftd.setMaxLines(1);
            }

            Candidate candidate = candidates.getCandidate(pos);

            da.setText(candidate.getText());

            // 设置top drawable
            int flag = candidate.getWeight();
            // The top icon is chosen in this order: primaryIcon for the asset flag, then
            // secondaryIcon for selectable candidates, then none. An icon that has not loaded yet
            // sets null.
            if (AssetExtractor.isFlagSet(flag)) {
                view.setTopIcon(owner.primaryIcon);
            } else if (CandidateFlags.isSelectable(candidate)) {
                view.setTopIcon(owner.secondaryIcon);
            } else {
                view.setTopIcon((com.iflytek.inputmethod.input.view.drawable.CandidateView) null);
            }

            // Special candidates set action 0 to 3 with key code -1110 and clear action 1. All
            // others set actions 0 and 1 to 4 and 10, both carrying the position as extra code.
            if (CandidateFlags.isSpecialKind(flag)) {
                KeyAction action = view.getAction(0);
                action.setAction(3);
                action.setKeyCode(-1110);

                view.getAction(1).reset();
            } else {
                KeyAction action = view.getAction(0);
                action.setAction(4);
                action.setExtraCode(pos);

                action = view.getAction(1);
                action.setAction(10);
                action.setExtraCode(pos);
            }

            // CandidateView.onTouchEvent reads this tag back as the cell position.
            view.setTag(Integer.valueOf(pos));
            view.setTouchListener(owner);
        } else {
            if (convertView != null) {
                view = (KeyButton) convertView;
            } else {
                view = new KeyButton(owner.context);
                view.setBackground(owner.background2);
                // The cloud drawable is built once, kept on the owner and shared by all span-1
                // cells. Recycled span-1 cells keep the drawable they already hold.
                if (owner.cloudIcon == null) {
                    owner.cloudIcon = new DrawableWrapper(owner.context, R.drawable.cloud);
                }
                view.addDrawable(new MutablePair<Rect, com.iflytek.inputmethod.input.view.drawable.CandidateView>(new Rect(), owner.cloudIcon));
            }
        }

        return view;
    }

    @Override
    public void layoutItem(int curCandidate, Grid convertView, int xoff, int yoff) {
        KeyButton button = (KeyButton) convertView;
        com.iflytek.inputmethod.input.view.drawable.CandidateView c = (com.iflytek.inputmethod.input.view.drawable.CandidateView) button.getDrawable(0).second;
        com.iflytek.inputmethod.input.view.drawable.CandidateView top = button.getTopIcon();
        // The width is the left inset plus the content width plus the larger of the top icon width
        // and the right inset. Inset 10/12, content 60 and icon 20 give 10 + 60 + 20 = 90.
        int off = owner.inset.left + c.getIntrinsicWidth();
        off += Math.max(top != null ? top.getIntrinsicWidth() : 0, owner.inset.right);
        button.setOffset(off, 0);
    }

    /**
     * @return 视图类型的数目
     */
    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public int getItemSpan(int pos) {
        // getCandidate must return non-null for every position asked for. Selection-blocked
        // candidates get span 1.
        return CandidateFlags.isSelectionBlocked(candidates.getCandidate(pos)) ? 1 : 0;
    }

    @Override
    public void layoutItemBounds(int curCandidate, Grid view, int left, int top, int right,
            int bottom) {
        KeyButton button = (KeyButton) view;
        // The whole cell gets the full bounds, and the insets then shrink only the content area.
        button.setBounds(left, top, right, bottom);

        left += owner.inset.left;
        top += owner.inset.top;
        bottom -= owner.inset.bottom;

        com.iflytek.inputmethod.input.view.drawable.CandidateView topIcon = button.getTopIcon();
        int topWidth = topIcon != null ? topIcon.getIntrinsicWidth() : 0;

        // Space on the right is reserved for whichever is wider, the top icon or the right inset.
        int contentRight = right - Math.max(topWidth, owner.inset.right);

        int type = getItemSpan(curCandidate);
        MutablePair<Rect, com.iflytek.inputmethod.input.view.drawable.CandidateView> d = button.getDrawable(0);
        com.iflytek.inputmethod.input.view.drawable.CandidateView c = d.second;
        // Content ends at its own width or contentRight, whichever is smaller. The top icon follows the
        // content rather than the right edge.
        int contentEnd = Math.min(left + c.getIntrinsicWidth(), contentRight);
        // Text cells fill the clipped content rectangle. Span-1 cells centre their drawable,
        // without scaling, inside it.
        if (type == 0) {
            d.first.set(left, top, contentEnd, bottom);
        } else if (type == 1) {
            // Grid.tempRect is a shared scratch rectangle that is only used for this call.
            Grid.tempRect.set(left, top, contentEnd, bottom);
            LayoutUtils.scaleDrawable(d.first, (Drawable) d.second, ImageView.ScaleType.CENTER,
                    Grid.tempRect);
        }

        if (topIcon != null) {
            // The top icon takes its intrinsic size, aligned to the content top.
            button.setBounds2(
                    contentEnd, top, contentEnd + topWidth, top + topIcon.getIntrinsicHeight());
        }
    }

    @Override
    public Grid prepareView(Grid w) {
        // Only a new Grid is configured, with no touch listener. A recycled one is returned
        // unchanged.
        if (w == null) {
            w = new Grid(owner.context);
            w.setTouchListener((TouchEventListener) null);
            w.setBackground(owner.background2);
        }
        return w;
    }

    @Override
    public void bindView(Grid w, int xoff, int yoff) {
        // Every bound view gets a zero offset.
        w.setOffset(0, 0);
    }

    @Override
    public void bindViewBounds(Grid w, int left, int top, int right, int bottom) {
        w.setBounds(left, top, right, bottom);
    }
}

/*
 * Adapter for CandidateArea that binds candidates to key buttons and can add one extra
 * search-result cell. updateSearchResult decides whether that cell exists. When it does, it sits
 * at position 1, raises the view count by one, and every later position maps to the candidate one
 * index lower. The search cell shows the result bitmap, carries action 17, and on its first layout
 * its width grows from 0 through a Scroller. State is shared between methods: currentIndex,
 * needsScroll, scroller and scrollWidth are set in updateSearchResult and layoutItem and read by
 * createView, getItemSpan and layoutItemBounds.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.view.callback.CandidateController;
import com.iflytek.inputmethod.input.view.display.tempfloating.SearchSugSource;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.input.view.drawable.DrawableWrapper;
import com.iflytek.inputmethod.input.view.drawable.FittingTextDrawable;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.grid.LayoutUtils;
import com.iflytek.inputmethod.input.view.adapter.AbstractViewDataSource;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.data.module.search.SearchDataEntry;
import com.iflytek.inputmethod.service.smart.candidate.CandidateFlags;
import com.iflytek.inputmethod.service.smart.candidate2.Candidate;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;
import com.iflytek.inputmethod.service.smart.unpack.AssetExtractor;
import com.iflytek.inputmethod.smartisan.R;

/**
 * 在CandidateArea中为下方搜索结果鹤拆分出来的adapter。
 */
public final class SearchResultAdapter extends AbstractViewDataSource {

    /**
     * 搜索结果所在的位置, -1表示没有搜索结果
     */
    private int currentIndex = -1;

    /**
     * 候选结果
     */
    private CandidateSource candidates;

    /**
     * 是否需要自动滚动
     */
    private boolean needsScroll = false;
    /**
     * Taken from the input context's display host on each update. It may be null.
     */
    private SearchSugSource searchResult;
    /**
     * The search result icon. Its aspect ratio also sets the search cell's width.
     */
    private Bitmap bitmap;
    /**
     * Created on the first accepted result and reused afterwards.
     */
    private Scroller scroller;
    /**
     * Full width of the search cell, set by layoutItem and used by layoutItemBounds to size the
     * icon.
     */
    private int scrollWidth;

    final CandidateArea owner;

    /**
     * 构造方法
     */
    protected SearchResultAdapter(CandidateArea owner) {
        super();
        this.owner = owner;
    }

    /**
     * 更新searchresult
     */
    public void updateSearchResult(InputContext input) {
        candidates = input.getSmartState();
        // Each update first removes the search cell. It comes back only if every check below
        // passes.
        currentIndex = -1;

        this.searchResult = input.getDisplayHost();
        if (DebugLog.isLoggable()) {
            DebugLog.debug("CandidateArea", "mSearchCandidateResult= " + searchResult);
        }
        if (searchResult != null) {
            bitmap = searchResult.getIcon();
            SearchDataEntry adInfo = searchResult.getAdInfo();
            CandidateController skin = searchResult.getSkin();
            if (DebugLog.isLoggable()) {
                DebugLog.debug("CandidateArea", "mBitmap= " + bitmap);
            }
            // Shows the result only when the icon, ad info and skin all exist, the candidate list
            // is non-empty, and the keyword equals the first candidate's text. TextUtils.equals
            // also accepts nulls.
            if (bitmap != null && adInfo != null && skin != null) {
                // 必须要结果列表不为空, 并且搜索关键字是第一个候选
                if (candidates.getCandidateCount2() > 0
                        && TextUtils.equals(searchResult.getKeyword(),
                        candidates.getCandidate(0).getText())) {
                    // The search cell is shown only when commitSegment returns true.
                    boolean updated = skin.commitSegment(adInfo.getPlanId(), adInfo.getSugFreq(),
                            adInfo.getTimeInterval());
                    if (updated) {
                        if (scroller == null) {
                            // A linear interpolator makes the expansion grow at a constant rate.
                            scroller = new Scroller(owner.context, new LinearInterpolator());
                        }

                        skin.setCommitListener(adInfo);
                        searchResult.refresh();

                        // 固定1号位置作为搜索结果
                        currentIndex = 1;
                        // Asks layoutItem to animate the cell open the next time it lays the cell
                        // out.
                        needsScroll = true;
                    }
                }
            }
        }

        // Refreshes in every case, so a search cell that was removed also disappears from the
        // view.
        notifyRefresh();
    }

    @Override
    public void layoutItem(final int pos, Grid view, int xoff, int yoff) {
        KeyButton button = (KeyButton) view;
        com.iflytek.inputmethod.input.view.drawable.CandidateView first = (com.iflytek.inputmethod.input.view.drawable.CandidateView) button.getDrawable(0).second;
        com.iflytek.inputmethod.input.view.drawable.CandidateView top = button.getTopIcon();

        int c = first.getIntrinsicWidth();
        int off = 0;
        int right = 0;

        if (pos == 0) {
            // Position 0 gets insets 1.3 times larger. An inset of 10 gives 13.
            off = (int) (c + owner.inset.left * 1.3f);
            right = (int) (owner.inset.right * 1.3f);
        } else {
            off = owner.inset.left + c;
            right = owner.inset.right;
        }

        if (pos != currentIndex) {
            // Normal cells get the larger of top icon width and right inset, then are clamped to
            // the owner's inner width. With 20 + 60 + 12 = 92 and an inner width of 80, the result
            // is 80.
            off += Math.max(top != null ? top.getIntrinsicWidth() : 0, right);
            off = Math.min(off, owner.getInnerWidth());
        } else {
            // While the scroll runs, the width is the animated x, and requestFullLayout asks for another
            // pass. Once it ends, the else branch recomputes the full width.
            if (scroller != null && scroller.computeScrollOffset()) {
                // The Scroller has not finished, so the cell takes the animated x as its width.
                off = scroller.getCurrX();
                owner.requestFullLayout();
            } else {
                PreferenceSettings settings = owner.getAccessibilityNode().getInputContext().getSettings();
                float candSize = owner.transformer.getCandidateSize();
                float textSize = settings.getCandidateTextSizeRatio() * candSize / 100.0f;
                // The bitmap's extra width is scaled against the height of text at the current
                // candidate size.
                int factor = LayoutUtils.getTextHeight(textSize);
                // 根据图片的宽高放大
                off += LayoutUtils.proportional(bitmap.getWidth(), bitmap.getHeight(), factor);

                scrollWidth = off;

                // 首次显示时从0宽度滚动展开
                if (needsScroll && scroller != null) {
                    needsScroll = false;
                    // Animates x from 0 to scrollWidth over 100 ms. The cell starts at zero width,
                    // and the branch above takes over on later passes.
                    scroller.startScroll(0, 0, scrollWidth, 0, 100);
                    owner.requestFullLayout();
                    off = 0;
                }
            }
        }

        button.setOffset(off, 0);
    }

    @Override
    public int getViewCount() {
        if (currentIndex != -1) {
            // The extra view is the search cell. With no candidate source the count is 0 either
            // way.
            return candidates != null ? candidates.getCandidateCount2() + 1 : 0;
        }
        return candidates != null ? candidates.getCandidateCount2() : 0;
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public Grid createView(int pos, Grid convertView, LayoutContainer parent) {
        int cacheCount = owner.getItemCount();
        // Same growth rule as in the candidate view's adapter: binding the last cached position
        // raises the owner's item count when the source holds more loaded candidates.
        if (pos == cacheCount - 1) {
            boolean locked = candidates.isLocked(cacheCount);
            int currentCount = candidates.getCandidateCount2();
            // 已加载的缓存数目>已显示的View数目
            if (locked && currentCount > cacheCount) {
                owner.setItemCount(currentCount);
            }
        }

        int span = getItemSpan(pos);

        KeyButton button;
        if (span == 0) {
            DrawableAttrs da;
            if (convertView != null) {
                button = (KeyButton) convertView;
                da = (DrawableAttrs) button.getDrawable(0).second;
            } else {
                button = new KeyButton(owner.context);
                button.setViewType(12);
                button.setLongPressEnabled(false);
                button.setBackground(owner.background2);
                FittingTextDrawable ftd = new FittingTextDrawable();
                ftd.initPadding(owner.context);

                // The owner's maxWidth is used as the minimum text size.
                ftd.setMinTextSize(owner.maxWidth);
                ftd.setEllipsizeAtStart(true);
                ftd.setEllipsis("...");
                // 设置行间距 : 2dp;
                ftd.setLineSpacing((int) owner.context.getResources().getDimension(R.dimen.DIP_2));
                da = new DrawableAttrs(ftd);
                da.copyFrom(owner.transformer, true);
                da.setTextSize(1);

                MutablePair<Rect, com.iflytek.inputmethod.input.view.drawable.CandidateView> dp = new MutablePair<Rect, com.iflytek.inputmethod.input.view.drawable.CandidateView>(new Rect(), da);
                button.addDrawable(dp);

                button.putAction(0, new KeyAction());
                button.putAction(1, new KeyAction());
            }

            // update style
            PreferenceSettings settings = owner.getAccessibilityNode().getInputContext().getSettings();
            float candSize = owner.transformer.getCandidateSize();
            float textSize = settings.getCandidateTextSizeRatio() * candSize / 100.0f;
            da.setTextSize(textSize);

            FittingTextDrawable ftd = (FittingTextDrawable) da.getContent();
            if (pos == 0) {
                ftd.setMaxLines(2);
            } else {
                ftd.setMaxLines(1);
            }

            // The tag keeps the view position, while the actions below carry the candidate index.
            // With the search cell at 1, view 3 has tag 3 but extra code 2.
            button.setTag(Integer.valueOf(pos));
            button.setTouchListener(owner);

            // 搜索结果之后的位置需要减一才是候选的位置
            if (currentIndex != -1 && pos > currentIndex) {
                --pos;
            }
            Candidate candidate = candidates.getCandidate(pos);

            da.setText(candidate.getText());

            // 设置top drawable
            int flag = candidate.getWeight();
            if (AssetExtractor.isFlagSet(flag)) {
                // Same icon order as for candidates without a search cell, but the icons come from
                // the owner's candidate2001 and candidate2002 fields.
                button.setTopIcon(owner.candidate2001);
            } else if (CandidateFlags.isSelectable(candidate)) {
                button.setTopIcon(owner.candidate2002);
            } else {
                button.setTopIcon((com.iflytek.inputmethod.input.view.drawable.CandidateView) null);
            }

            // Special candidates set action 0 to 3 with key code -1110 and clear action 1. Others
            // set actions 4 and 10 with the candidate index.
            if (CandidateFlags.isSpecialKind(flag)) {
                KeyAction action = button.getAction(0);
                action.setAction(3);
                action.setKeyCode(-1110);

                button.getAction(1).reset();
            } else {
                KeyAction action = button.getAction(0);
                action.setAction(4);
                action.setExtraCode(pos);

                action = button.getAction(1);
                action.setAction(10);
                action.setExtraCode(pos);
            }
        } else {
            // The drawable in slot 0 of a span-1 cell is replaced on every bind, because a
            // recycled cell may switch between the search role and the cloud role.
            if (convertView != null) {
                button = (KeyButton) convertView;
            } else {
                button = new KeyButton(owner.context);
                button.setBackground(owner.background2);
                button.addDrawable(new MutablePair<Rect, com.iflytek.inputmethod.input.view.drawable.CandidateView>(new Rect(), null));
            }

            // The active search slot gets the search icon and action 17. Other span-1 views
            // share the owner's cloud drawable, built once, and lose action 0.
            if (currentIndex != -1 && pos == currentIndex) {
                // Action 0 is replaced with a new action 17 and a new bitmap wrapper on each bind
                // of the search cell.
                KeyAction action = new KeyAction();
                action.setAction(17);
                button.putAction(0, action);

                button.getFirstDrawable().second = new DrawableWrapper(bitmap);
            } else {
                if (owner.candidateSpare == null) {
                    owner.candidateSpare = new DrawableWrapper(owner.context, R.drawable.cloud);
                }
                button.getFirstDrawable().second = owner.candidateSpare;
                // Removing action 0 stops a recycled former search cell from keeping action 17.
                button.removeAction(0);
            }
        }

        return button;
    }

    @Override
    public int getItemSpan(int position) {
        if (currentIndex != -1) {
            // The search cell is always span 1. Later positions are shifted back onto the
            // candidate list.
            if (position == currentIndex) {
                return 1;
            }
            // 如果在这个位置之后，需要减一
            if (position > currentIndex) {
                --position;
            }
        }

        Candidate candidate = candidates.getCandidate(position);
        if (candidate == null) {
            // A missing candidate throws IllegalAccessError with the position and both counts in
            // the message.
            throw new IllegalAccessError("the candidate word is null, position = " + position + ", cacheCount = " + owner.getItemCount()
                    + ", currentCount = " + candidates.getCandidateCount2());
        }

        boolean s = CandidateFlags.isSelectionBlocked(candidate);
        return s ? 1 : 0;
    }

    @Override
    public void layoutItemBounds(final int position, Grid view, int left, int top, int right,
            int bottom) {
        KeyButton button = (KeyButton) view;
        button.setBounds(left, top, right, bottom);

        // The compound assignment truncates the float. For position 0, a left of 0 with an inset
        // of 10 becomes 13.
        left += position == 0 ? owner.inset.left * 1.3f : owner.inset.left;
        top += owner.inset.top;
        bottom -= owner.inset.bottom;

        int rw = (int) (position == 0 ? owner.inset.right * 1.3f : owner.inset.right);
        int topWidth = 0;
        com.iflytek.inputmethod.input.view.drawable.CandidateView topIcon = button.getTopIcon();
        if (topIcon != null) {
            topWidth = topIcon.getIntrinsicWidth();
        }
        // contentRight is where the content ends. The top icon starts there, leaving room for whichever
        // is wider, the icon or the right inset.
        int contentRight = right - Math.max(topWidth, rw);
        if (topIcon != null) {
            // Here the top icon starts at contentRight, at the right side of the cell, not right
            // after the content.
            button.setBounds2(contentRight, top, contentRight + topWidth,
                    top + topIcon.getIntrinsicHeight());

        }

        int type = getItemSpan(position);
        if (type == 0) {
            // Text cells fill the whole content rectangle.
            button.getDrawable(0).first.set(left, top, contentRight, bottom);
        } else if (type == 1) {
            MutablePair<Rect, com.iflytek.inputmethod.input.view.drawable.CandidateView> dp = button.getDrawable(0);

            if (position != currentIndex) {
                // Span-1 cells other than the search cell fit their drawable into the content
                // area, keeping its aspect ratio.
                Grid.tempRect.set(left, top, contentRight, bottom);
                LayoutUtils.scaleDrawable(dp.first, (Drawable) dp.second,
                        ImageView.ScaleType.FIT_CENTER, Grid.tempRect);
            } else {
                // The search icon's box comes from scrollWidth minus the right reserve and left
                // inset. With scrollWidth 120, no top icon, a right inset of 10 and a left inset
                // of 10, the box is 100 wide.
                int wr = scrollWidth - Math.max(topWidth, rw)
                        - (int) (position == 0 ? owner.inset.left * 1.3f : owner.inset.left);
                Grid.tempRect.set(left, top, wr + left, bottom);
                LayoutUtils.scaleDrawable(dp.first, (Drawable) dp.second,
                        ImageView.ScaleType.FIT_CENTER, Grid.tempRect);
            }

        }
    }
}

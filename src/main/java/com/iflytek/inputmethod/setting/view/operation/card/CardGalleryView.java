/*
 * Shows a horizontal banner carousel whose height is 30% of the screen width, with a row of page
 * indicators. A CardPagerAdapter supplies the pages and calls onRefresh when its items change;
 * onRefresh rebuilds the pages and indicators and starts auto-scrolling when more than one page
 * was added. The gallery reports page changes back through onPageChanged, which moves the
 * indicator highlight and tells the listener which item is showing. pause, resume and release
 * control the shared CardAutoScrollHandler through the paused flag, which the handler reads.
 */
package com.iflytek.inputmethod.setting.view.operation.card;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.setting.base.gallery.HGalleryViewGroup;
import com.iflytek.inputmethod.setting.base.gallery.api.GalleryListener;
import com.iflytek.inputmethod.setting.view.layout.ScreenMetrics;
import com.iflytek.inputmethod.setting.view.operation.OperationItem;
import com.iflytek.inputmethod.setting.view.operation.OperationItemListener;
import com.iflytek.inputmethod.setting.view.operation.card.callback.CardRefreshListener;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.CardActionListener;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;

public final class CardGalleryView extends LinearLayout implements GalleryListener, CardRefreshListener {
    private Context context;
    private View rootView;
    /**
     * Package-private so that CardAutoScrollHandler can read the page count and scroll this
     * gallery.
     */
    HGalleryViewGroup gallery;
    private LinearLayout indicatorLayout;
    private float indicatorMargin;
    private ArrayList<ImageView> indicators;
    private CardAutoScrollHandler autoScrollHandler;
    /**
     * Index of the indicator that is currently highlighted; onPageChanged resets it to normal
     * before highlighting the new one.
     */
    private int currentPage = 0;
    private CardPagerAdapter adapter;
    private OperationItemListener listener;
    /**
     * Read by CardGalleryClickListener, and passed on to the adapter when setClickHandler runs
     * after setAdapter.
     */
    CardActionListener clickHandler;
    /**
     * While true, CardAutoScrollHandler ignores its ticks and does not queue another one.
     */
    boolean paused;

    public CardGalleryView(Context context) {
        super(context);

        this.context = context;
        indicators = new ArrayList<ImageView>();
        indicatorMargin = context.getResources().getDimension(R.dimen.DIP_2);
        rootView = LayoutInflater.from(this.context).inflate(R.layout.operation_ad_gallery, null);
        gallery = (HGalleryViewGroup) rootView.findViewById(R.id.operation_ad_gallery);
        // Height is 0.3 of the screen width; for example 1080 gives 324 px. CardPagerAdapter
        // checks loaded images against the same ratio.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenMetrics.getScreenWidth(this.context) * 0.3f));
        gallery.setLayoutParams(params);
        gallery.setListener(this);
        gallery.setFullScale();
        gallery.clearGap();
        // Touch is disabled on the gallery, so pages normally change only through the auto-scroll
        // handler.
        gallery.setTouchEnabled(false);
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.operation_ad_gallery_indicator_layout);

        this.addView(rootView);

        // 默认展示占位图
        ImageView view = new ImageView(this.context);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.banner_holder));
        // This placeholder stays until the first onRefresh, which removes all gallery views.
        gallery.addView(view);
    }

    /**
     * setAdapter does not forward the handler, so this must be called after setAdapter for the
     * adapter's item clicks to reach it.
     */
    public final void setClickHandler(CardActionListener clickHandler) {
        this.clickHandler = clickHandler;
        if (adapter != null) {
            adapter.setClickHandler(this.clickHandler);
        }
    }

    public final void setListener(OperationItemListener listener) {
        this.listener = listener;
    }

    /**
     * Called by the adapter from setItems. It clears pages and indicators first; if no adapter is
     * set, the gallery is left empty.
     */
    @Override
    public final void onRefresh() {
        gallery.removeAllViews();
        indicatorLayout.removeAllViews();
        indicators.clear();

        // Each index goes through getView; a null view is skipped and gets no indicator. For
        // example, 3 items with one null view give 2 pages and 2 indicators.
        if (adapter != null) {
            int count = adapter.getCount();
            if (count > 0) {
                int index = 0;
                int added = 0;
                while(index < count) {
                    View view = adapter.getView(index);
                    if (view != null) {
                        gallery.addView(view);
                        ++added;

                        // Indicators are built only when the adapter holds more than one item; a
                        // single page shows none.
                        if (count > 1) {
                            ImageView indicator = new ImageView(context);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.leftMargin = (int) indicatorMargin;
                            indicator.setLayoutParams(params);
                            indicator.setImageResource(R.drawable.setting_app_recommend_sel_nor);
                            indicatorLayout.addView(indicator);
                            indicators.add(indicator);
                        }
                    }
                    ++index;
                }

                // Auto-scroll starts only when at least two views were actually added; the handler
                // is created once and reused across refreshes.
                if (added > 1) {
                    if (autoScrollHandler == null) {
                        autoScrollHandler = new CardAutoScrollHandler(this);
                    }

                    autoScrollHandler.sendEmptyMessageDelayed(1, 4000);
                }
            } else {
                // 无数据时默认展示表情图
                ImageView view = new ImageView(context);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setImageResource(R.drawable.banner_expression);
                // Clicking this fallback image asks the click handler to dismiss the banner.
                view.setOnClickListener(new CardGalleryClickListener(this));
                gallery.addView(view);
            }
        }
    }

    /**
     * Registers this view as the adapter's refresh listener, so the adapter's setItems triggers
     * onRefresh here.
     */
    public final void setAdapter(CardPagerAdapter adapter) {
        this.adapter = adapter;
        this.adapter.setListener(this);
    }

    @Override
    public final void onPageChanged(int index, int galleryIndex) {
        // An index with no matching indicator is ignored, for example with only one page or when
        // the index is past the indicator count.
        if (indicators != null && !indicators.isEmpty() && index < indicators.size()) {
            ImageView nextIndicator = indicators.get(index);
            // The old highlight is cleared before the new one is set. When index equals
            // currentPage, the same indicator ends up highlighted.
            ImageView previousIndicator = indicators.get(currentPage);
            previousIndicator.setImageResource(R.drawable.setting_app_recommend_sel_nor);
            previousIndicator.invalidate();
            nextIndicator.setImageResource(R.drawable.setting_app_recommend_sel_hl);
            nextIndicator.invalidate();
            currentPage = index;
            if (adapter != null) {
                OperationItem item = adapter.getItem(index);
                listener.onItemLoaded(item);
            }
        }
    }

    @Override
    public final void onTouchDown() {
        pause();
    }

    @Override
    public final void onTouchUp() {
        resume();
    }

    /**
     * Has no effect before auto-scroll has started, because paused is set only when the handler
     * exists.
     */
    public final void pause() {
        if (autoScrollHandler != null) {
            paused = true;
            autoScrollHandler.removeMessages(1);
        }
    }

    public final void resume() {
        if (autoScrollHandler != null) {
            paused = false;
            autoScrollHandler.removeMessages(1);
            autoScrollHandler.sendEmptyMessageDelayed(1, 4000);
        }
    }

    /**
     * Drops the handler and clears the adapter's items, views and image cache. paused stays true,
     * so a handler created by a later onRefresh ignores its ticks until resume is called.
     */
    public final void release() {
        if (autoScrollHandler != null) {
            autoScrollHandler.removeMessages(1);
            autoScrollHandler = null;
        }
        paused = true;

        if (indicators != null) {
            indicators.clear();
        }

        if (adapter != null) adapter.clear();
    }

    /**
     * Hands the given view to the gallery as its parent view; does nothing if the gallery is null.
     */
    public final void addPageView(View view) {
        if (gallery != null) {
            gallery.setParentView(view);
        }
    }
}

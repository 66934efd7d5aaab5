/*
 * Supplies ViewPager pages, one for each expression pack in the items list; each page is an
 * EmojiPageView, and its root view is the page object. Pages are reused: destroyItem moves a view
 * to recycledViews, and instantiateItem takes a pooled view, rebinding it to the new position's
 * pack id and source type, before it builds a new one. Creating a page asks the EmojiPageCallback
 * to load that pack's content. The result comes back through loadContent, which finds the pack's
 * position by id and binds the data only if the page at that position is still attached.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoji;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiExpressionSet;
import com.iflytek.support.v4.view.PagerAdapter;
import com.iflytek.support.v4.view.ViewPager;

import java.util.LinkedList;
import java.util.List;

/**
 * 表达界面PagerAdapter适配器
 *
 */

public class EmojiPagerAdapter extends PagerAdapter {
	/**
	 * TAG
	 */
	private static final String TAG = EmojiPagerAdapter.class.getSimpleName();
	private List<EmojiConfigItem> items; // 数据List

	/**
	 * Attached page views keyed by position; loadContent uses it to drop results for pages that
	 * were already destroyed.
	 */
	private SparseArray<View> activeViews; // 存在的View
	/**
	 * Detached views kept for reuse; the pool has no size limit and only destroyItem adds to it.
	 */
	private LinkedList<View> recycledViews; // 回收的view

	private View parentView; // 父View
	private int pageColumns; // 列数
	private int pageRows; // 行数
	private Context context; // context
	private EmojiPageCallback  listener; // 整个View监听器
	private int sourceType; // 数据源
	private String category; // 表达类型
	private int sceneType; // 输入类型
	/**
	 * Each instantiateItem overwrites this, so the time logged in loadContent is measured from the
	 * latest page creation.
	 */
	private long loadStartTime; // 记录开始load时间

	/**
	 * 构造
	 * 
	 * @param context Context
	 * @param parentView 父View
	 * @param columns 列数
	 * @param rows 行数
	 * @param listener 监听器
	 * @param category 表达类型
	 * @param sceneType 输入类型
	 */
	public EmojiPagerAdapter(final Context context, View parentView, int columns, int rows,
							 EmojiPageCallback listener,String category, int sceneType) {
		super();
		this.context = context;
		this.parentView = parentView;
		this.listener = listener;

	    this.pageColumns = columns;
		this.pageRows = rows;
		this.category = category;
		this.sceneType = sceneType;

		this.activeViews = new SparseArray<View>();
		this.recycledViews = new LinkedList<View>();
	}

	/**
	 * 设置数据
	 * 
	 */
    public final void setData(List<EmojiConfigItem> items,
                              int source) {
        // The list is kept by reference, not copied.
        this.items = items;
        this.sourceType = source;
        // Existing pages are rebuilt for the new data; see getItemPosition.
        notifyDataSetChanged();
	}

	/**
	 * 获得items的总数
	 */
	@Override
	public final int getCount() {
        return items == null ? 0 : items.size();
	}

	/**
	 * 新增一个包含一页表达的view，如果已回收的合适则从缓存中取
	 */
	@Override
	public final Object instantiateItem(View container, int pos) {
	    View child = null;
	    // With no data, no page is created and null is returned.
	    if (this.items == null || this.items.size() == 0) {
	        return child;
	    }

		if (recycledViews.isEmpty()) {
			EmojiPageView holder = new EmojiPageView(context, parentView,
					pageColumns, pageRows, listener, items.get(pos).getEmojiId(),
					category, sceneType);
			holder.setPageType(sourceType);
			child = holder.getView();
			child.setTag(holder);
		} else {
			if (DebugLog.isEnabled()) {
				DebugLog.debug(
						TAG,
						"using cached view, and now cached size= "
								+ recycledViews.size());
			}

			// A recycled page is rebound to this position's pack and to the current source
			// type.
			child = recycledViews.poll();
			EmojiPageView holder = (EmojiPageView) child.getTag();
			holder.setPackageName(items.get(pos).getEmojiId());
			holder.setPageType(sourceType);
		}

		// The page is registered before the content request below, so a result that comes back at
		// once can already find it.
		activeViews.put(pos, child);
		((ViewPager) container).addView(child);

		EmojiConfigItem item = items.get(pos);
		String key = item.getEmojiId();
		boolean needCache = item.isCacheEnabled();
		loadStartTime = System.currentTimeMillis();
		//需要预加载数据
		if (this.listener != null) {
			// Content arrives later through loadContent, matched by the pack id.
			this.listener.loadEmojiContent(key, needCache);
		}

		if (DebugLog.isEnabled()) {
			DebugLog.info(TAG, "instantiateItem pos: " + pos + " view: "
					+ child.toString());
		}

		return child;
	}

	/**
	 * 销毁正在使用的view,放入cache队列中
	 */
	@Override
	public final void destroyItem(View container, int pos, Object object) {
		View child = (View) object;
		// The view goes back to the pool with its EmojiPageView tag still set, and instantiateItem
		// reads that tag when it reuses the view.
		recycledViews.add(child);
		activeViews.remove(pos);

        ((ViewPager) container).removeView(child);

		if (DebugLog.isEnabled()) {
			DebugLog.info(TAG, "destroyItem pos: " + pos + " view: "
					+ child.toString());
		}
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}


	public final void loadContent(final String pkgName,
			   final Boolean loadFromNet,
			   final EmojiExpressionSet expressions,
			   final boolean isCacheUsed,
			   final boolean isNeedUpdate,
			   boolean fromCloud) {
		if (DebugLog.isEnabled()) {
			DebugLog.info(TAG, "load content use: " + (System.currentTimeMillis() - loadStartTime));
		}
		// Results are matched by pack id, not by position, because the page may have been
		// destroyed or the data replaced during the load.
		int pos = findPosition(pkgName);
		if (pos == -1 || activeViews.get(pos) == null) {
			// 表情被销毁了
			return;
		}
		EmojiPageView holder = (EmojiPageView) activeViews.get(pos).getTag();
		holder.bindData(loadFromNet, expressions, isCacheUsed, isNeedUpdate, fromCloud);
	}


	private int findPosition(String pkg) {
		if (null != items) {
			int size = items.size();
			for(int i = 0; i < size; ++i) {
				// Returns the first position with this id, so a repeated id always resolves to its
				// first page.
				if (pkg.equals(items.get(i).getEmojiId())) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public final int getItemPosition(Object object) {
		EmojiPageView holder = (EmojiPageView) ((View) object).getTag();
		// Every page is rebuilt, since the package or source type at its position may have
		// changed.
		return POSITION_NONE;
	}
}

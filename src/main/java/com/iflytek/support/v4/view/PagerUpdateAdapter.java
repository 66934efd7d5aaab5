/*
 * Forwards each scroll-update callback to the wrapped ViewPager's handleUpdate(); the package
 * constructor ignores its byte marker and delegates to the private one.
 */
package com.iflytek.support.v4.view;

final class PagerUpdateAdapter implements PagerUpdateListener {
    final ViewPager pager;

    PagerUpdateAdapter(ViewPager pager, byte marker) {
        this(pager);
    }

    private PagerUpdateAdapter(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onScrollUpdate() {
        this.pager.handleUpdate();
    }
}

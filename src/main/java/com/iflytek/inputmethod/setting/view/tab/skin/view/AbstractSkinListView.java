/*
 * Base for skin list pages that inflate one layout holding a grid and a wait/error panel, and
 * switch between loading, error and content states. The constructor inflates the layout.
 * handleIntent then binds the child views once and passes the intent to the subclass's
 * loadDataFromIntent, which drives showLoadingView, showErrorState or showContentState as its data
 * arrives. Those calls update the loading flag, requestState and the TipPopup inherited from
 * AbstractSkinView. sendStat builds a browse statistics URL from the tab type and passes it to
 * statCollector.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.imageloader.ImageLoader;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.setting.view.tab.skin.data.callback.SkinDataSource;
import com.iflytek.inputmethod.setting.view.tab.skin.data.callback.ThemeIndexCallback;
import com.iflytek.inputmethod.setting.view.tab.skin.view.adapter.ItemChangeListener;
import com.iflytek.inputmethod.smartisan.R;

/**
 * 皮肤列表页基类
 *
 */
public abstract class AbstractSkinListView extends AbstractSkinView
        implements View.OnClickListener, AdapterView.OnItemClickListener, ThemeIndexCallback, ItemChangeListener
{
    private static final String TAG = AbstractSkinListView.class.getSimpleName();

    protected View rootView;
    protected LinearLayout loadingLayout;
    protected TextView loadingText;
    protected ProgressBar loadingProgress;
    protected ImageView errorImage;

    protected SkinDataSource dataSource;

    protected OperationService statCollector;

    /**
     * Cleared by showErrorState and showContentState; this class never sets it to true.
     */
    protected boolean loading;
    /**
     * Set to true by onDestroy.
     */
    protected boolean requested;
    /**
     * Holds a RequestState value: STARTED after handleIntent, DESTROYED after onDestroy, or
     * whatever setRequestState was given.
     */
    protected int requestState;
    protected int pageIndex;
    /**
     * Chooses the gid and cid query values in sendStat; only 1, 2 and 3 are mapped, and any other
     * value adds neither.
     */
    protected int tabType;
    /**
     * Holds the last URL passed to sendStat; it is stored even when it is empty and no request is
     * built.
     */
    protected String logUrl;
    protected long channelId;
    protected boolean autoLoad = true;

    /**
     * The layout is inflated here, so getContentView returns a view at once, before handleIntent
     * binds the children.
     */
    public AbstractSkinListView(Context context)
    {
        this.context = context;
        initRootView();
    }

    public void initRootView()
    {
        // Inflated with a null parent, so no container layout params apply; whoever shows
        // getContentView attaches rootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.setting_theme_shop, null);
    }

    protected void initViews()
    {
        // gridView also marks that the children are bound, so repeated handleIntent calls look
        // them up only once.
        if (gridView == null)
        {
            gridView = (GridView) rootView.findViewById(R.id.setting_skin_theme_gridview);
            gridView.setOnScrollListener(ImageLoader.createScrollListener(context, null));
            loadingLayout = (LinearLayout) rootView.findViewById(R.id.setting_theme_wait_layout);
            // Panel clicks go to this class's onClick, which subclasses implement; the panel is
            // clickable only in the error state.
            loadingLayout.setOnClickListener(this);
            loadingText = (TextView) rootView.findViewById(R.id.setting_theme_wait_textview);
            loadingProgress = (ProgressBar) rootView.findViewById(R.id.setting_theme_wait_progressbar);
            errorImage = (ImageView) rootView.findViewById(R.id.setting_theme_load_error_imageview);
        }
    }

    @Override
    public View getContentView()
    {
        return rootView;
    }

    public void handleIntent(Intent intent)
    {
        // The state is set to STARTED before the subclass begins loading.
        requestState = RequestState.STARTED;
        // Must run before loadDataFromIntent, because the show state methods use loadingText,
        // loadingLayout and the other panel views without null checks.
        initViews();
        loadDataFromIntent(intent);
        // Requests a redraw after the subclass has changed the view state.
        rootView.invalidate();
    }

    /**
     * Hides the grid and shows the spinner with the waiting text; the panel is unclickable, so
     * taps do not reach onClick while waiting.
     */
    protected final void showLoadingView()
    {
        if (gridView != null)
        {
            gridView.setVisibility(View.GONE);
        }
        loadingText.setText(R.string.setting_waiting_button_text);
        loadingLayout.setClickable(false);
        loadingProgress.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.GONE);
    }

    /**
     * Replaces the spinner with the error image and the reload text, and makes the panel clickable
     * so a tap reaches onClick; it also schedules the hint popup's dismissal and clears loading.
     */
    protected final void showErrorState()
    {
        if (gridView != null)
        {
            gridView.setVisibility(View.GONE);
        }
        loadingLayout.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        loadingText.setText(R.string.setting_reload_button_text);
        loadingLayout.setClickable(true);
        errorImage.setVisibility(View.VISIBLE);
        showLoadingState();
        loading = false;
    }

    protected void showContentState()
    {
        // Views are swapped only while the panel is showing, so a second call after the content is
        // visible leaves the grid alone; the popup and the loading flag are handled either way.
        if (loadingLayout.getVisibility() == View.VISIBLE)
        {
            loadingLayout.setVisibility(View.GONE);
            loadingLayout.setClickable(false);
            if (gridView != null)
            {
                gridView.setVisibility(View.VISIBLE);
            }
        }
        showLoadingState();
        loading = false;
    }

    protected final void setRequestState(int requestState)
    {
        this.requestState = requestState;
    }

    /**
     * Marks the page destroyed, closes the hint popup at once instead of scheduling it, and sets
     * requested.
     */
    public void onDestroy()
    {
        requestState = RequestState.DESTROYED;
        hideLoadingState();
        requested = true;
    }

    public final void setDataSource(SkinDataSource dataSource)
    {
        this.dataSource = dataSource;
    }

    /**
     * Returns -1 when no data source is set; otherwise returns whatever the data source reports
     * for this tab type and key.
     */
    @Override
    public final int findIndex(int tabType, String key)
    {
        int index = -1;
        if (dataSource != null)
        {
            index = dataSource.findSkinIndex(tabType, key);
        }
        return index;
    }

    /**
     * Builds the query in a fixed order: gid, mid, the constant a=browse, cid, bid. Example:
     * logUrl "u", tabType 2, mid "m" and bid "b" give u?gid=6&mid=m&a=browse&cid=6104&bid=b. With
     * tabType 0 and a null mid and bid the result is u?a=browse. Nothing is built when logUrl is
     * empty or no network is connected.
     */
    protected final void sendStat(String logUrl, String mid, String bid)
    {
        this.logUrl = logUrl;
        if (DebugLog.isDebugLogging())
        {
            DebugLog.debug(TAG, "collectStat: logUrl = " + this.logUrl);
        }
        if (!TextUtils.isEmpty(logUrl) && NetworkUtils.isAnyNetworkConnected(context))
        {
            // -1 marks a value that is left out of the query.
            long cid = -1;
            int gid = -1;
            switch (tabType)
            {
                case 1:
                    cid = 400l;
                    gid = 6;
                    break;

                case 2:
                    cid = 6104l;
                    gid = 6;
                    break;

                case 3:
                    cid = 700l;
                    gid = 6;
                    break;
                default :break;
            }

            StringBuilder sb = new StringBuilder();
            sb.append(logUrl);
            sb.append("?");
            if (gid != -1)
            {
                sb.append("gid=");
                sb.append(String.valueOf(gid));
                sb.append("&");
            }
            if (mid != null)
            {
                sb.append("mid=");
                sb.append(mid);
                sb.append("&");
            }
            // a=browse is always present, so each earlier part can end with & and each later part
            // can start with one.
            sb.append("a=");
            sb.append("browse");
            if (cid != -1)
            {
                sb.append("&");
                sb.append("cid=");
                sb.append(String.valueOf(cid));
            }
            // An empty bid is skipped, but mid is skipped only when null, so an empty mid yields
            // "mid=&".
            if (!TextUtils.isEmpty(bid))
            {
                sb.append("&");
                sb.append("bid=");
                sb.append(bid);
            }

            // The finished URL is passed on only when a collector is set.
            if (statCollector != null)
            {
                statCollector.removeByName(sb.toString());
            }
        }
    }

    /**
     * Called by handleIntent after the views are bound; subclasses start their data load here.
     */
    protected abstract void loadDataFromIntent(Intent intent);
}

/*
 * Builds and drives a page of operation cards. On the first attach or service connection it reads
 * the cached card response, turns each entry into a view chosen by its layout code, and stacks the
 * views in a LinearLayout inside a scroll view. Ad cards that ask for a second request either
 * fetch their ad at once or are queued with their top offset until a resume or a scroll brings
 * them into range. Request ids map to child indices in adPositions, and results come back through
 * a Handler to onAdLoaded and onAdDismissed. Card callbacks log analytics, then launch screens,
 * start downloads or forward action codes through the ActivityResultHandler.
 */
package com.iflytek.inputmethod.setting.view.operation.card;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.iflytek.business.operation.impl.pb.CardCommonProtos;
import com.iflytek.business.operation.impl.pb.CardCommonProtos.ButtonItem;
import com.iflytek.business.operation.impl.pb.CardCommonProtos.CardContent;
import com.iflytek.business.operation.impl.pb.CardCommonProtos.CardItem;
import com.iflytek.business.operation.impl.pb.GetCardContentProtos.GetCardContentResponse;
import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.lib.image.ImageCallback;
import com.iflytek.common.lib.image.UrlImageLoader;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.controller2.InputIntentKeys;
import com.iflytek.inputmethod.permission.PermissionHelper;
import com.iflytek.inputmethod.plugin.view.PluginActivity;
import com.iflytek.inputmethod.plugin.view.PluginDetailActivity;
import com.iflytek.inputmethod.service.assist.blc.entity.AppDetail;
import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadReporter;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.view.BaseExpressionView;
import com.iflytek.inputmethod.setting.view.PatchSegment;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.setting.view.operation.OperationCardLoader;
import com.iflytek.inputmethod.setting.view.operation.OperationItem;
import com.iflytek.inputmethod.setting.view.operation.OperationItemListener;
import com.iflytek.inputmethod.setting.view.operation.card.callback.CardDataListener;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.AppListCardView;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.CardActionListener;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.CardDisplayListener;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.CardElevenView;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.CardGroupView;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.CardLifecycle;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.CardTenView;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.CardThreeView;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.CardTwoView;
import com.iflytek.inputmethod.setting.view.operation.card.carousel.GridCardView;
import com.iflytek.inputmethod.setting.view.operation.card.eight.EightView;
import com.iflytek.inputmethod.setting.view.operation.card.ninecard.NineCardView;
import com.iflytek.inputmethod.setting.view.operation.card.three.ThreeView;
import com.iflytek.inputmethod.setting.view.tab.skin.view.SettingSkinChangeActivity;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 运营中心view，加载卡片内容
 */
public final class OperationView extends BaseExpressionView implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, ConnectionListener, OperationItemListener, CardDataListener, CardActionListener,
        CardDisplayListener
{
    /**
     * Appended to by onLayoutAction(OperationCardListener) in registration order; duplicates are
     * kept.
     */
    List<OperationCardListener> listeners;
    /**
     * Package list that updateInstalledPackages hands to app-list and group cards; while it is
     * null or empty that method does nothing.
     */
    ArrayList<String> packageNames;

    /**
     * Acquired with id 34 in the constructor and force-released in onDestroy. It supplies the
     * cached card response, issues ad requests and receives request keys from applyCardTags.
     */
    private OperationCardLoader operationManager;
    private ActivityResultHandler activityLauncher;
    /**
     * Acquired with id 48. Besides being a connection source, it provides the logger, the download
     * controller, integer settings and the stat sink handed to ad card views.
     */
    private ExternalAssistManager assistService;
    /**
     * Child order follows build order. A child's index is the key that ad results use to find
     * their view, so inserting or removing children after the build would send results to the
     * wrong card.
     */
    LinearLayout cardContainer;
    private ScrollView scrollView;
    /**
     * The full card list from the last buildView; each entry's position in it is the index passed
     * to its card view.
     */
    private List<CardCommonProtos.CardContent> cardContents;
    /**
     * Items of the last L001 card processed in buildView; onResume feeds them to the gallery
     * adapter again.
     */
    private List<CardCommonProtos.CardItem> cardItems;

    /**
     * Set once buildView starts. Both onAttach and onConnected check it, so cards are built at
     * most once per instance.
     */
    private boolean viewInitialized;
    private View rootView;
    /**
     * Acquired with id 16; also read for flag 8225 and int setting 4135.
     */
    private MainServiceClient switchManager;
    private ImageButton accountButton;
    private ImageButton settingButton;

    /**
     * The gallery built for an L001 card. If the response held several L001 cards, each is added
     * to the container but only the last is kept here for resume, pause and release.
     */
    private CardGalleryView mainCardView;
    private CardPagerAdapter cardAdapter;
    /**
     * Last dialog built by showPermissionDialog; onDestroy dismisses it if it is still showing.
     */
    private Dialog permissionDialog;
    /**
     * Fetched lazily by ensureDownloadHelper. While it is null, every download path in this class
     * returns without doing anything.
     */
    private DownloadController downloadHelper;
    /**
     * Dismissed if showing and then cleared at the start of each showPermissionDialog call.
     */
    private AlertDialog alertDialog;
    /**
     * 是否已经启动过应用卡片的刷新任务
     */
    private boolean appRequested;

    /**
     * Intent from the latest onResume. onConnected reads its notification extras after a delayed
     * build.
     */
    private Intent lastIntent;

    /**
     * Serves onDownload image requests for card views.
     */
    private UrlImageLoader imageLoader;

    /**
     * True between onResume and onPause. onConnected builds the cards only while it is true.
     */
    boolean resumed = false;

    /**
     * Maps an ad request id, as returned by requestNetAd/requestNetAdByCode, to the card view's
     * child index in cardContainer. Entries are added when a request is issued and removed when its result
     * or failure arrives.
     */
    private Map<Long, Integer> adPositions = new HashMap<Long, Integer>();
    /**
     * Ad cards added without a request. Each state holds the card content, the child index stored
     * through setStyle and the top offset stored through setPosition. Created lazily in
     * loadAdCard; entries are removed once they have been handled.
     */
    private List<CardViewState> pendingAdCards;
    
    // 运营卡片之间的间距
    private int cardMargin = 0;

    /**
     * Receives CardMessage objects: what=1 from onCardData with ad data, what=2 from onCardId with
     * none. onDestroy removes pending messages of what 1, 2 and 3.
     */
    Handler handler = new CardMessageHandler(this);

    Toast toast;

    /**
     * Acquires the assist, main and card services in that order and registers this view with the
     * first two. Every acquisition and the receiver registration are undone in onDestroy.
     */
    public OperationView(Context ctx, ActivityResultHandler callback)
    {
        super(ctx);
        this.activityLauncher = callback;
        // The cast assumes that service id 48 always yields an ExternalAssistManager; id 16 and id
        // 34 below are cast the same way.
        this.assistService = (ExternalAssistManager) ServiceManager.acquire(context, 48);
        this.switchManager = (MainServiceClient) ServiceManager.acquire(context, 16);
        this.switchManager.addListener(this);
        this.assistService.addListener(this);

        // The card loader gets both service clients before any card is built, because buildView
        // and the ad paths call it straight away.
        this.operationManager = (OperationCardLoader) ServiceManager.acquire(context, 34);
        this.operationManager.setAssistService(this.assistService);
        this.operationManager.setMainService(this.switchManager);

        // 15 dp converted to pixels; with a density of 3 this gives 45 px of top margin between
        // cards.
        this.cardMargin = NumberUtils.dipToPx(ctx, 15);

        listeners = new ArrayList<OperationCardListener>();
        imageLoader = new UrlImageLoader(ctx);

        // PACKAGE_ADDED broadcasts carry a package: data URI. An IntentFilter with no data scheme
        // only matches intents without data, so the scheme is required for the receiver to fire.
        IntentFilter intentFitler = new IntentFilter();
        intentFitler.addDataScheme("package");
        intentFitler.addAction("android.intent.action.PACKAGE_ADDED");
        // Balanced by unregisterReceiver in onDestroy. Android throws on unregistering a receiver
        // that is not registered, so onDestroy must run at most once per instance.
        context.registerReceiver(packageReceiver, intentFitler);

    }

    /**
     * 将已安装应用列表同步给应用类卡片
     */
    void updateInstalledPackages()
    {
        // Returns early before buildView has set cardContainer. Other card types ignore the list;
        // only AppListCardView and CardGroupView get it.
        if (packageNames != null && !packageNames.isEmpty() && cardContainer != null)
        {
            int count = cardContainer.getChildCount();
            for (int i = 0; i < count; i++)
            {
                View view = cardContainer.getChildAt(i);
                if (view != null && view instanceof AppListCardView)
                {
                    ((AppListCardView) view).removeItems(packageNames);
                }
                else if (view != null && view instanceof CardGroupView)
                {
                    ((CardGroupView) view).removeInstalledItems(packageNames);
                }
            }
        }
    }

    /**
     * Fetches the controller only while the field is null, and binds task type 8 to
     * downloadListener once, on the first successful fetch. If the service has no controller yet,
     * a later call tries again. Both build paths call this before buildView, so card actions can
     * find the helper.
     */
    private void ensureDownloadHelper()
    {
        if (this.downloadHelper == null)
        {
            this.downloadHelper = this.assistService.getDownloadController();
            if (null != this.downloadHelper)
            {
                this.downloadHelper.bindTask(8, downloadListener);
            }
        }
    }
    
    /**
     * Handles an ad request that came back without data. It finds the card through the request id
     * and puts that card back into its default or failure look.
     */
    protected final void onAdDismissed(CardMessage msg)
    {
        // An empty map means no request is in flight; after onDestroy clears it, late messages end
        // here.
        if (msg == null || adPositions == null || adPositions.isEmpty())
        {
            return;
        }
        // The message timestamp is the request id returned by requestNetAd or requestNetAdByCode,
        // which is also the key in adPositions.
        long timestamp = msg.getTimestamp();
        // The value stored for this timestamp is the child index in cardContainer recorded when
        // the request was issued.
        int index = adPositions.remove(timestamp);

        // The entry is removed before the bounds check, so a stale id is consumed even when its
        // child no longer exists.
        int count = cardContainer.getChildCount();
        if (index < 0 || index >= count)
        {
            return;
        }

        // The reset matches the card type: CardTwoView resets, NineCardView shows its default
        // card, and CardTenView and CardElevenView show failure. Any other view at that index is
        // left alone.
        View view = cardContainer.getChildAt(index);
        if (view != null && view instanceof CardTwoView)
        {
            ((CardTwoView) view).resetCard();
        }
        else if (view != null && view instanceof NineCardView)
        {
            ((NineCardView) view).showDefaultCard();
        }
        else if (view != null && view instanceof CardTenView)
        {
            ((CardTenView) view).showFailure();
        }
        else if (view != null && view instanceof CardElevenView)
        {
            ((CardElevenView) view).showFailure();
        }
    }

    /**
     * 处理获取广告位成功的消息
     */
    protected final void onAdLoaded(CardMessage msg)
    {
        // Same lookup as onAdDismissed; the map entry is removed first, so each request id is
        // served once.
        if (msg == null || adPositions == null || adPositions.isEmpty())
        {
            return;
        }
        long timestamp = msg.getTimestamp();
        int index = adPositions.remove(timestamp);

        // A message without an entity ends here, after its map entry has already been dropped.
        AppDetail data = msg.getCard();
        if (data == null)
        {
            return;
        }
        // The index was recorded when the request was made; a container that has shrunk since then
        // makes it out of range, and the result is dropped.
        int count = cardContainer.getChildCount();
        if (index < 0 || index >= count)
        {
            return;
        }

        // Each ad-capable card type takes the entity through its own binding method; other views
        // at that index ignore it.
        View view = cardContainer.getChildAt(index);
        if (view != null && view instanceof CardTwoView)
        {
            ((CardTwoView) view).bindEntity(data);
        }
        else if (view != null && view instanceof NineCardView)
        {
            ((NineCardView) view).updateCardData(data);
        }
        else if (view != null && view instanceof CardTenView)
        {
            ((CardTenView) view).updateCardData(data);
        }
        else if (view != null && view instanceof CardElevenView)
        {
            ((CardElevenView) view).updateCardData(data);
        }
    }

    /**
     * Params are computed before the new card is added. With an empty container the first card
     * gets the full top margin. When the only child so far is the gallery, the card placed
     * directly under it gets none; for example, gallery first, then an L003 card, gives that card
     * a top margin of 0, while a third card gets cardMargin.
     */
    private ViewGroup.MarginLayoutParams createCardLayoutParams()
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        final int childCount = cardContainer.getChildCount();
        if (childCount == 1 && (cardContainer.getChildAt(0) instanceof CardGalleryView))
        {
            // 如果只有一张轮播，顶上没间隙
            params.setMargins(0, 0, 0, 0);
        }
        else
        {
            // 卡片之间固定间隙
            params.setMargins(0, cardMargin, 0, 0);
        }
        return params;
    }

    /**
     * 初始化运营中心数据
     */
    private void buildView(Intent intent)
    {
        // Debug logging only; it does not change the build.
        if (DebugLog.isDebugging())
        {
            DebugLog.debug("OperationView", "buildView");
        }

        // back_view 12288 in the launching intent sets returnFromControl, which makes loadAdCard
        // add every ad card without requesting its ad.
        boolean returnFromControl = false;
        if (intent != null)
        {
            int backView = intent.getIntExtra("back_view", -1);
            if (backView == 12288)
            {
                returnFromControl = true;
            }
        }

        // Set before any card is built, so onAttach and onConnected will not run buildView a
        // second time.
        this.viewInitialized = true;
        // rootView must already be inflated by onAttach; the lookups bind to whichever rootView is
        // current.
        this.accountButton = (ImageButton) this.rootView.findViewById(R.id.btn_account);
        this.accountButton.setOnClickListener(this);
        this.settingButton = (ImageButton) this.rootView.findViewById(R.id.btn_setting);
        this.settingButton.setOnClickListener(this);
        this.scrollView = (ScrollView) this.rootView.findViewById(R.id.operation_scroll_view);
        // The scroll view's touch listener drives onTouch, which requests queued ads as the user
        // scrolls toward them.
        this.scrollView.setOnTouchListener(this);
        this.cardContainer = (LinearLayout) this.rootView.findViewById(R.id.operation_view_contain);

        // Cards are built only when this setting equals 1 and a cached response exists. Otherwise
        // the container stays empty but the exposure events below are still logged.
        int cardState = this.assistService.getIntSetting("110062");

        GetCardContentResponse cardContentResponse = this.operationManager.getCardResponse();
        if (DebugLog.isDebugging())
        {
            DebugLog.debug("OperationView", "buildView cardContentResponse=" + cardContentResponse);
        }
        if (cardState == 1 && cardContentResponse != null)
        {
            this.cardContents = cardContentResponse.getCardsList();
            if (this.cardContents != null && !this.cardContents.isEmpty())
            {
                // paddingTop collects the estimated top offset of the next card: the sum of the
                // measured heights of the cards added so far, margins excluded. A 400 px gallery
                // followed by a 300 px card puts the third card at offset 700.
                int paddingTop = 0;
                int k = 0;
                // i is the entry's position in the response list, not its child index. It advances
                // for every entry, including entries that produce no view, so a card's i can
                // exceed its place in the container.
                for (CardCommonProtos.CardContent cardContent : this.cardContents)
                {
                    int i = k;
                    String style = cardContent.getLayout();
                    String type = cardContent.getBiz();
                    // An L001 entry becomes the gallery, added with its own wrap-content params
                    // and no top margin.
                    if (style.equals("L001"))
                    {
                        this.cardItems = cardContent.getItemsList();
                        mainCardView = new CardGalleryView(context);
                        cardAdapter = new CardPagerAdapter(i, context);
                        mainCardView.setAdapter(cardAdapter);
                        mainCardView.setClickHandler(this);
                        mainCardView.setListener(this);
                        mainCardView.addPageView(scrollView);
                        mainCardView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT));
                        cardContainer.addView(mainCardView);
                        cardAdapter.setItems(cardItems);
                        // measure(0, 0) passes an UNSPECIFIED spec for both axes, giving the
                        // view's natural height before any layout pass; that height feeds the
                        // offset estimate.
                        mainCardView.measure(0, 0);
                        paddingTop += mainCardView.getMeasuredHeight();
                    }
                    else if ("L002".equals(style) && "ad".equals(type)
                                    && cardContent.getNeedSecondRequest())
                    {
                        // Ad entries that ask for a second request go through loadAdCard with a
                        // placement code per layout: L002 p0401, L009 p0402, L010 p0403, L011
                        // p0404. Ad entries without that flag fall through to the generic branch
                        // and are built as ordinary cards.
                        paddingTop = loadAdCard("p0401", paddingTop, i, cardContent, returnFromControl);
                    }
                    else if ("L009".equals(style) && "ad".equals(type)
                                    && cardContent.getNeedSecondRequest())
                    {
                        paddingTop = loadAdCard("p0402", paddingTop, i, cardContent, returnFromControl);
                    }
                    else if ("L010".equals(style) && "ad".equals(type)
                                    && cardContent.getNeedSecondRequest())
                    {
                        paddingTop = loadAdCard("p0403", paddingTop, i, cardContent, returnFromControl);
                    }
                    else if ("L011".equals(style) && "ad".equals(type)
                                    && cardContent.getNeedSecondRequest())
                    {
                        paddingTop = loadAdCard("p0404", paddingTop, i, cardContent, returnFromControl);
                    }
                    else
                    {
                        // Generic path: one view per known layout code. The params are computed
                        // before the view is added, so the margin rule sees the container as it
                        // stands before this card.
                        Context ctx = this.context;
                        ViewGroup.MarginLayoutParams params = createCardLayoutParams();

                        View view = null;
                        // An entry with no items, or a layout code not listed below, leaves view
                        // null. Nothing is added, but the entry still uses up its index i.
                        if (style == null || cardContent == null || cardContent.getItemsList() == null
                                        || cardContent.getItemsCount() <= 0)
                        {
                        }
                        else if (style.equals("L002"))
                        {
                            // The first argument 0 differs from the 1 that addAdView passes for
                            // the ad variant of the same class.
                            view = new CardTwoView(0, i,
                                            ctx, params, cardContent, this, this);
                        }
                        else if (style.equals("L003"))
                        {
                            view = new CardThreeView(i, ctx, params, cardContent, this, this);
                        }
                        else if (style.equals("L004"))
                        {
                            view = new ThreeView(i, ctx, params, cardContent, this, this);
                        }
                        else if (style.equals("L005"))
                        {
                            view = new CardGroupView(i, ctx, params, cardContent, this, this);
                        }
                        else if (style.equals("L006"))
                        {
                            view = new AppListCardView(i, ctx, params, cardContent, this, this);
                        }
                        else if (style.equals("L007"))
                        {
                            view = new GridCardView(i, ctx, params, cardContent, this);
                        }
                        else if (style.equals("L008"))
                        {
                            view = new EightView(i, ctx, params, cardContent, this,
                                            this);
                        }
                        else if (style.equals("L009"))
                        {
                            view = new NineCardView(i, ctx, params, cardContent, this,
                                            this);
                        }
                        else if (style.equals("L010"))
                        {
                            view = new CardTenView(ctx, i, params, cardContent, this, this);
                        }
                        else if (style.equals("L011"))
                        {
                            view = new CardElevenView(ctx, i, params, cardContent, this, this);
                        }
                        // Only built views are measured, added to the container and counted into
                        // the offset.
                        if (view != null)
                        {
                            view.measure(0, 0);
                            paddingTop += view.getMeasuredHeight();
                            cardContainer.addView(view);
                        }
                    }
                    k = i + 1;
                }
            }
        }
        // Event 1225 and the FT15002 exposure record are logged on every build, even when no card
        // was added.
        this.logEvent("1225");
        Map<String, String> map = new TreeMap<String, String>();

        map.put("opcode", "FT15002");
        map.put("d_exposure", "1");
        this.logAnalytics(map);

    }

    /**
     * Adds one ad card and returns the updated offset. The ad is requested now only when the card
     * starts within one screen height and the page was not reopened through back_view. Otherwise
     * the card is queued for refreshAdCards or onTouch. For example, on a 1920 px screen a card at
     * offset 2000 is queued, while one at offset 1500 is requested now.
     */
    private int loadAdCard(final String adId, int paddingTop, int index, CardContent cardContent,
                    boolean backFromInputView)
    {
        if (DebugLog.isDebugging())
        {
            DebugLog.debug("OperationView", "createAdView");
        }
        // Created on the first ad card, so pendingAdCards stays null on pages without
        // second-request ads; onTouch and refreshAdCards check for that.
        if (this.pendingAdCards == null)
        {
            this.pendingAdCards = new ArrayList<CardViewState>();
        }
        int height = DeviceUtils.getScreenHeight(context);
        if (paddingTop > height || backFromInputView)
        {
            return addAdView(-1l, adId, paddingTop, false, index, cardContent);
        }
        else
        {
            // p0401 uses the dedicated request; the other placements pass their code. A result of
            // -1 means no request was issued.
            long adRequest = -1;
            if ("p0401".equals(adId))
            {
                adRequest = operationManager.requestNetAd(this);
            }
            else
            {
                adRequest = operationManager.requestNetAdByCode(adId, this);
            }
            // When no request id comes back, no view is added at all and the offset is returned
            // unchanged; the card is neither shown nor queued.
            if (adRequest != -1)
            {
                paddingTop = addAdView(adRequest, adId, paddingTop, true, index, cardContent);
            }
        }
        return paddingTop;
    }

    /**
     * Builds the ad card for a placement code, gives it assistService as its stat sink, and either
     * records the request id or queues the card. An unknown code adds nothing and returns the
     * offset unchanged.
     */
    private int addAdView(long adRequest, String adId, int paddingTop, boolean requestAd,
                    int index, CardContent cardContent)
    {
        View view = null;
        if ("p0401".equals(adId))
        {
            view = new CardTwoView(1, index, context,
                            createCardLayoutParams(), cardContent, this, this);
            ((CardTwoView) view).setStatLogger(assistService);
        }
        else if ("p0402".equals(adId))
        {
            view = new NineCardView(index, context, createCardLayoutParams(), cardContent,
                            this, this);
            ((NineCardView) view).setStatsListener(assistService);
        }
        else if ("p0403".equals(adId))
        {
            view = new CardTenView(context, index, createCardLayoutParams(), cardContent,
                            this, this);
            ((CardTenView) view).setStatProvider(assistService);
        }
        else if ("p0404".equals(adId))
        {
            view = new CardElevenView(context, index, createCardLayoutParams(), cardContent,
                            this, this);
            ((CardElevenView) view).setAssistManager(assistService);
        }
        // Reached only for codes other than the four placements.
        if (view == null)
        {
            return paddingTop;
        }
        // Child index the view will occupy once added; ad results are matched to children by it.
        int childIndex = cardContainer.getChildCount();
        // setStyle receives the child index and setPosition the card's top offset before its own
        // height is added; the refresh paths read these fields with that meaning.
        CardViewState state = new CardViewState();
        state.setContent(cardContent);
        state.setStyle(childIndex);
        state.setPosition(paddingTop);

        // Measured before it is added, as in buildView, so the returned offset includes this
        // card's natural height.
        view.measure(0, 0);
        int height = view.getMeasuredHeight();
        paddingTop += height;
        cardContainer.addView(view);
        // A requested card maps its id to its child index for the Handler results; an unrequested
        // card goes into the queue with the same index inside its state.
        if (requestAd)
        {
            adPositions.put(adRequest, childIndex);
        }
        else
        {
            pendingAdCards.add(state);
        }
        return paddingTop;
    }

    /**
     * The account button forwards action 1840 only when setting 110065 equals 1; otherwise the
     * click does nothing. The settings button always forwards 1824.
     */
    @Override
    public final void onClick(View view)
    {
        if (view == this.accountButton)
        {
            if (1 == this.assistService.getIntSetting("110065"))
            {
                dispatchAction(1840);
            }
        }
        else if (view == this.settingButton)
        {
            dispatchAction(1824);
        }
    }

    /**
     * AdapterView clicks are accepted and ignored.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id)
    {
    }

    /**
     * Acts on a tapped ad entity: getCount gives the operation, getAuthor the URI or download URL,
     * and getCategory the tags for applyCardTags. A score of 2 skips the operation but still logs
     * event 1217.
     */
    private void handleCardEntity(AppDetail data)
    {
        if (data == null)
        {
            return;
        }
        // The size field selects between the JSON-parsing path and the plain path; any size other
        // than 4 takes the plain one.
        int size = data.getSize();
        // Size 4 entities carry JSON array fields. If remark, screenshot or channel fails to
        // parse, initRequestManager and the action are both skipped, but event 1217 is still logged.
        if (size == 4)
        {
            try
            {
                int operation = data.getCount();
                String uri = data.getAuthor();
                applyCardTags(data.getCategory());
                OperationCardLoader service = this.operationManager;
                JSONArray remark = new JSONArray(data.getRemark());
                JSONArray screenShot = new JSONArray(data.getScreenshot());
                JSONArray channel = new JSONArray(data.getChannel());
                // initRequestManager is called only on this path, and only after all three arrays
                // have parsed.
                service.initRequestManager(this);

                int score = data.getScore();
                if (score != 2)
                {
                    switch (operation)
                    {
                        // Operation 1 tries openUri first and falls back to startMmpActivity only
                        // when openUri returns false.
                        case 1:
                        {
                            if (uri != null && !IntentLauncher.openUri(context, uri))
                            {
                                IntentLauncher.startMmpActivity(context, uri, true);
                            }
                            break;
                        }
                        // Operations 2 and 6 both queue a download of uri. The download runs only
                        // when a controller exists and showPermissionDialog returned false.
                        case 2:// 下载应用
                        case 6:
                        {
                            if (this.downloadHelper != null && !showPermissionDialog())
                            {
                                // In this branch the task source is 18; the other branch uses
                                // source 8.
                                this.downloadHelper.addTask(18,
                                                context.getString(R.string.downloadType_mmp_application),
                                                context.getString(R.string.downloadType_mmp_application_desc),
                                                uri, // URL
                                                DownloadUtils.getDownloadPath(),
                                                262155);
                            }
                            break;
                        }
                        // Operation 7 opens the URI directly; a null URI does nothing.
                        case 7:
                        {
                            if (uri != null)
                            {
                                IntentLauncher.startMmpActivity(context, uri, true);
                            }
                            break;
                        }
                        default:
                        {
                            break;
                        }
                    }
                }
            }
            catch (JSONException ignored)
            {
            }
            // Logged after the try block, so it records the tap whether or not the arrays parsed.
            this.logEvent("1217");
        }
        else
        {
            // Here event 1217 is logged before the action runs, and operations other than 1, 2, 6
            // and 7 do nothing.
            int operation = data.getCount();
            String uri = data.getAuthor();
            applyCardTags(data.getCategory());
            this.logEvent("1217");

            int score = data.getScore();
            if (score != 2)
            {
                switch (operation)
                {
                    case 1:
                    {
                        if (uri != null && !IntentLauncher.openUri(context, uri))
                        {
                            IntentLauncher.startMmpActivity(context, uri, true);
                        }
                        break;
                    }
                    case 2:// 下载应用
                    case 6:
                    {
                        if (this.downloadHelper != null && !showPermissionDialog())
                        {
                            // Source 8 matches the task type bound in ensureDownloadHelper.
                            this.downloadHelper.addTask(8,
                                            context.getString(R.string.downloadType_mmp_application),
                                            context.getString(R.string.downloadType_mmp_application_desc),
                                            uri, // URL
                                            DownloadUtils.getDownloadPath(),
                                            262155);
                        }
                        break;
                    }
                    case 7:
                    {
                        if (uri != null)
                        {
                            IntentLauncher.startMmpActivity(context, uri, true);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Records one load per item and then disables it, so a repeated call for the same item returns
     * at the isEnabled check. Type 1 items with ad info apply date tags and log 1216; type 0 items
     * log 1218; other types are only disabled.
     */
    @Override
    public final void onItemLoaded(OperationItem item)
    {
        if (item == null || !item.isEnabled())
        {
            return;
        }
        int type = item.getType();
        if (type == 1)
        {
            AppDetail data = item.getAdInfo();
            if (data != null)
            {
                applyCardTags(data.getDate());
                this.logEvent("1216");
            }
        }
        else if (type == 0)
        {
            this.logEvent("1218");
        }
        item.disable();
    }

    /**
     * Splits the string on ';' and passes each piece to setRequestKey in order. Java drops
     * trailing empty pieces but keeps inner ones, so "a;;b;" passes "a", "", "b". Null input does
     * nothing.
     */
    private void applyCardTags(final String tags)
    {
        if (tags != null)
        {
            String[] tagArray = tags.split(";");
            if (tagArray != null)
            {
                for (String tag : tagArray)
                {
                    operationManager.setRequestKey(tag);
                }
            }
        }
    }

    /**
     * Logs one event per ad layout (L002 1227, L009 1253, L010 1254, L011 1255); any other style
     * logs nothing.
     */
    @Override
    public final void onUrlAction(final String style)
    {
        if ("L002".equals(style))
        {
            this.logEvent("1227");
        }
        else if ("L009".equals(style))
        {
            this.logEvent("1253");
        }
        else if ("L010".equals(style))
        {
            this.logEvent("1254");
        }
        else if ("L011".equals(style))
        {
            this.logEvent("1255");
        }

    }

    /**
     * Logs style events for L005 and L006, then FT15008 keyed by the style's d_style key when that
     * key exists. For app cards it also logs FT13002 and forwards 1857 or 10241 depending on
     * setting 110026. These equal (0 + 1) | 0x740 and (0 + 1) | 0x2800, the codes handleCardAction
     * builds for app tab index 0.
     */
    @Override
    public final void onAction(int pos, String type, String style)
    {
        if ("L005".equals(style))
        {
            this.logEvent("1231");
        }
        else if ("L006".equals(style))
        {
            this.logEvent("1235");
        }
        String location = getStyleKey(style);
        if (location != null)
        {
            Map<String, String> map = new TreeMap<String, String>();

            map.put("opcode", "FT15008");
            map.put(location, String.valueOf(pos));

            this.logAnalytics(map);
        }
        if ("app".equals(type))
        {
            Map<String, String> map = new TreeMap<String, String>();
            map.put("opcode", "FT13002");
            map.put("d_app_main", getCardLocation(style));
            this.logAnalytics(map);
            int act = this.assistService.getIntSetting("110026");
            dispatchAction((act == 1) ? 1857 : 10241);
        }
    }

    /**
     * A null item returns before any logging. Otherwise one event per style code is logged, and
     * the click goes to handleCardAction with the item's action and parameter.
     */
    @Override
    public final void onItemActionAt(int pos, String type, String style, CardItem item, int index)
    {
        if (item == null)
        {
            return;
        }
        if ("L002".equals(style))
        {
            this.logEvent("1226");
        }
        else if ("L003".equals(style))
        {
            this.logEvent("1228");
        }
        else if ("L004".equals(style))
        {
            this.logEvent("1229");
        }
        else if ("L005".equals(style))
        {
            this.logEvent("1231");
        }
        else if ("L006".equals(style))
        {
            this.logEvent("1235");
        }
        else if ("L007".equals(style))
        {
            this.logEvent("1237");
        }
        else if ("L008".equals(style))
        {
            Map<String, String> map = new TreeMap<String, String>();
            map.put("opcode", "FT15009");
            // Icon indexes 0 to 3 add a d_icon key holding the item's biz value. Any other index
            // still logs FT15009 with only the opcode.
            switch (index)
            {
                case 0:// icon1
                    map.put("d_icon_1", item.getBiz());
                    break;
                case 1:// icon2
                    map.put("d_icon_2", item.getBiz());
                    break;
                case 2:// icon3
                    map.put("d_icon_3", item.getBiz());
                    break;
                case 3:// icon4
                    map.put("d_icon_4", item.getBiz());
                    break;
                default:
                    break;
            }
            this.logAnalytics(map);
        }
        handleCardAction(pos, type, style, item.getAction(), item.getActionParam(), item);
    }

    /**
     * A null button returns at once. The button's action and parameter go to handleCardAction with
     * no item, so the id fields there fall back to their defaults.
     */
    @Override
    public final void onButtonAction(int pos, String type, String style, ButtonItem button)
    {
        if (button == null)
        {
            return;
        }
        if ("L004".equals(style))
        {
            this.logEvent("1230");
        }
        else if ("L005".equals(style))
        {
            this.logEvent("1233");
        }
        else if ("L006".equals(style))
        {
            this.logEvent("1234");
        }
        else if ("L007".equals(style))
        {
            this.logEvent("1238");
        }
        handleCardAction(pos, type, style, button.getAction(), button.getActionParam(), null);
    }

    /**
     * Logs the ad click three ways: FT15001, FT15007 with the position under the style key, and
     * FT17002 with the entity score. It then flushes the logger before handleCardEntity, which may
     * start another screen or a download.
     */
    @Override
    public final void onEntityAction(AppDetail ad, String style, int position)
    {
        Map<String, String> map = new TreeMap<String, String>();
        map.put("opcode", "FT15001");
        map.put("d_ads", "1");
        this.logAnalytics(map);

        Map<String, String> map1 = new TreeMap<String, String>();
        map1.put("opcode", "FT15007");
        String key = getStyleKey(style);
        map1.put(key, String.valueOf(position));
        this.logAnalytics(map1);

        Map<String, String> map2 = new TreeMap<String, String>();
        map2.put("opcode", "FT17002");
        map2.put("d_click", String.valueOf(ad.getScore()));
        this.logAnalytics(map2);

        this.flushLog();
        this.handleCardEntity(ad);
    }

    /**
     * Logs event 1219 and FT13005 with the banner value, then forwards 6656, the same code
     * handleCardAction sends for an expression card with an empty parameter.
     */
    @Override
    public final void onDismiss()
    {
        Map<String, String> param = new TreeMap<String, String>();
        this.logEvent("1219");
        Map<String, String> map = new TreeMap<String, String>();
        map.put("opcode", "FT13005");
        map.put("d_emoji", "banner");
        this.logAnalytics(map);
        dispatchAction(6656);
    }

    /**
     * Only app and ad cards act. The package name is the item's, or "1" when there is no item; it
     * is used both for logging and for the install check.
     */
    @Override
    public final void onItemAction(int pos, String type, String style, CardItem item)
    {
        if ("L005".equals(style))
        {
            this.logEvent("1232");
        }
        else if ("L006".equals(style))
        {
            this.logEvent("1236");
        }

        if ("app".equals(type) || "ad".equals(type))
        {
            String name = "1";
            if (item != null)
            {
                name = item.getPkgName();
            }
            Map<String, String> map = new TreeMap<String, String>();
            map.put("opcode", "FT15001");
            map.put("d_pkg", name);
            this.logAnalytics(map);

            String key = getStyleKey(style);
            if (key != null)
            {
                Map<String, String> map1 = new TreeMap<String, String>();
                map1.put("opcode", "FT15004");
                map1.put(key, String.valueOf(pos));
                this.logAnalytics(map1);
            }
            // An installed package that launches ends the method; when the launch fails it falls
            // through to the download path.
            boolean hasApp = AppUtils.isPackageInstalled(context, name);
            if (hasApp)
            {
                boolean done = AppUtils.launchApp(context, name);
                if (done)
                {
                    return;
                }
            }

            String url = null;
            if (item != null)
            {
                url = item.getDownUrl();
            }
            // A non-null URL implies a non-null item, so item.getPkgName() below is reached only
            // with an item. An empty item name falls back to the generic application title.
            if (url != null)
            {
                String title = null;
                if (item != null)
                {
                    title = item.getName();
                }
                if (TextUtils.isEmpty(title))
                    title = context.getString(R.string.downloadType_mmp_application);

                // createTask is used here instead of addTask and carries the package name; it runs
                // only when a controller exists and no permission dialog was shown.
                if (this.downloadHelper != null && !showPermissionDialog())
                {
                    this.downloadHelper.createTask(title,
                                    context.getString(R.string.downloadType_mmp_application_desc),
                                    url, // URL
                                    DownloadUtils.getDownloadPath(),
                                    item.getPkgName(),
                                    null);
                }
            }
        }
    }

    /**
     * For app cards with a download URL, removes that task from the controller and logs a resume
     * stat with source 8, the user name and the package name. The item is non-null whenever url is
     * non-null.
     */
    @Override
    public final void onItemClick2(String type, CardItem item)
    {
        if ("app".equals(type))
        {
            String url = null;
            if (item != null)
            {
                url = item.getDownUrl();
            }
            if (url != null && this.downloadHelper != null && !showPermissionDialog())
            {
                this.downloadHelper.removeTask(url);

                Bundle seedData = new Bundle();
                seedData.putString("package_name", item.getPkgName());
                this.logAnalytics(DownloadReporter.buildResumeStat(8,
                                url,
                                this.getUserName(),
                                seedData));
            }
        }
    }

    /**
     * Without any connected network it only shows a toast and returns. Otherwise, for app cards
     * with a URL, it resumes the download task and logs a retry stat with source 8.
     */
    @Override
    public final void onItemExpose(String type, CardItem item)
    {
        if (!NetworkUtils.isAnyNetworkConnected(context))
        {
            ToastUtils.updateToastResId(context, null, R.string.setting_app_recommend_download_errer_text);
        }
        else if ("app".equals(type))
        {
            String url = null;
            if (item != null)
            {
                url = item.getDownUrl();
            }
            if (url != null && this.downloadHelper != null && !showPermissionDialog())
            {
                this.downloadHelper.resumeTask(url);

                Bundle seedData = new Bundle();
                seedData.putString("package_name", item.getPkgName());
                this.logAnalytics(DownloadReporter.buildRetryStat(8,
                                url,
                                this.getUserName(),
                                seedData));
            }
        }
    }

    /**
     * Works in three stages: extra logging for L001 banner clicks, click logging by content type,
     * then dispatch on the action code (103 download, 104 open a center, 101 open a detail page,
     * 102 and 100 open the parameter as a link). The final flushLog is skipped by the two early
     * returns in the 103 branch.
     */
    private void handleCardAction(int position, String type, String style, String action,
                    String param, CardItem item)
    {
        if ("L001".equals(style))
        {
            // Without an item the logged resource id is the empty string.
            String id = "";
            if (item != null)
            {
                id = String.valueOf(item.getResId());
            }

            Map<String, String> map = new TreeMap<String, String>();
            map.put("opcode", "FT15001");
            map.put("d_act", id);
            this.logAnalytics(map);

            String key = getStyleKey(style);
            if (key != null)
            {
                Map<String, String> map1 = new TreeMap<String, String>();
                map1.put("opcode", "FT15006");
                map1.put(key, String.valueOf(position));
                this.logAnalytics(map1);
            }

            Map<String, String> map2 = new TreeMap<String, String>();
            map2.put("opcode", "FT13006");
            map2.put("d_homepage_banner", id);
            this.logAnalytics(map2);
        }

        // An "any" card takes its real type from the item's biz field, and that resolved type
        // drives all later branches.
        if ("any".equals(type) && item != null)
        {
            type = item.getBiz();
        }

        // Expression and theme clicks are logged here only when the action is not 104, because the
        // 104 branch logs its own FT15008 record.
        if ("expression".equals(type))
        {
            if (!"104".equals(action))
            {
                String id = item != null ? String.valueOf(item.getResId()) : "";
                Map<String, String> map = new TreeMap<String, String>();
                map.put("opcode", "FT15001");
                map.put("d_emoji", id);
                this.logAnalytics(map);

                String key = getStyleKey(style);
                if (key != null)
                {
                    Map<String, String> map1 = new TreeMap<String, String>();
                    map1.put("opcode", "FT15005");
                    map1.put(key, String.valueOf(position));
                    this.logAnalytics(map1);
                }
            }
        }
        else if ("theme".equals(type))
        {
            if (!"104".equals(action))
            {
                String id = item != null ? String.valueOf(item.getResId()) : "";
                Map<String, String> map = new TreeMap<String, String>();
                map.put("opcode", "FT15001");
                map.put("d_skin", id);
                this.logAnalytics(map);

                String key = getStyleKey(style);
                if (key != null)
                {
                    Map<String, String> map1 = new TreeMap<String, String>();
                    map1.put("opcode", "FT15003");
                    map1.put(key, String.valueOf(position));
                    this.logAnalytics(map1);
                }
            }
        }
        else if ("activity".equals(type))
        {
            // L001 activity clicks are skipped because the first stage already logged FT15001
            // d_act and FT15006 for every L001 click.
            if (!"L001".equals(style))
            {
                String id = item != null ? String.valueOf(item.getResId()) : "";
                Map<String, String> map = new TreeMap<String, String>();
                map.put("opcode", "FT15001");
                map.put("d_act", id);
                this.logAnalytics(map);
                String key = getStyleKey(style);
                if (key != null)
                {
                    Map<String, String> map1 = new TreeMap<String, String>();
                    map1.put("opcode", "FT15006");
                    map1.put(key, String.valueOf(position));
                    this.logAnalytics(map1);
                }
            }
        }

        // For 103 the parameter is the download URL. App cards log the package click first, and
        // the task title is the item name or the generic application title.
        if ("103".equals(action))// 应用包名的下载地址
        {
            if ("app".equals(type))
            {
                String pkgName = item != null ? item.getPkgName() : "";
                Map<String, String> map = new TreeMap<String, String>();
                map.put("opcode", "FT15001");
                map.put("d_pkg", pkgName);
                this.logAnalytics(map);
                String key = getStyleKey(style);
                if (key != null)
                {
                    Map<String, String> map1 = new TreeMap<String, String>();
                    map1.put("opcode", "FT15004");
                    map1.put(key, String.valueOf(position));
                    this.logAnalytics(map1);
                }
            }
            // Returning here, and after a shown permission dialog, leaves flushLog at the end of
            // the method unrun.
            if (this.downloadHelper == null)
            {
                return;
            }
            String next = item != null ? item.getName() : null;
            if (next == null)
            {
                next = context
                                .getString(R.string.downloadType_mmp_application);
            }
            if (showPermissionDialog())
            {
                return;
            }
            this.downloadHelper.addTask(8, // mSource
                            next, // 下载任务名称
                            context
                                            .getString(R.string.downloadType_mmp_application_desc),
                            param, // URL
                            DownloadUtils.getDownloadPath(),
                            262155);
        }
        else if ("104".equals(action))
        {
            String key = getStyleKey(style);
            if (key != null)
            {
                Map<String, String> map = new TreeMap<String, String>();
                map.put("opcode", "FT15008");
                map.put(key, String.valueOf(position));
                this.logAnalytics(map);
            }

            // The parameter selects the tab. Null or non-numeric text leaves index 0, the main
            // tab.
            int index = 0;
            try
            {
                index = Integer.parseInt(param);
            }
            catch (Exception ignored)
            {
            }

            Map<String, String> mapD = new TreeMap<String, String>();
            if ("app".equals(type))// 跳转app中心
            {
                Map<String, String> map = new TreeMap<String, String>();
                map.put("opcode", "FT13002");
                // Index 0 logs d_app_main, 1 logs d_app_game, and any other value logs
                // d_app_necessary, each valued banner or homepage by style.
                if (index == 0)
                {
                    map.put("d_app_main", getCardLocation(style));
                }
                else if (1 == index)
                {// 必备游戏
                    map.put("d_app_game", getCardLocation(style));
                }
                else
                {// 其他tab
                    map.put("d_app_necessary", getCardLocation(style));
                }
                this.logAnalytics(map);
                int act = this.assistService.getIntSetting("110026");
                // The low six bits of 0x740 and the low eleven bits of 0x2800 are zero, so for
                // index + 1 below 64 the OR adds. Index 0 gives 1857 or 10241, index 1 gives 1858
                // or 10242, and index 2 gives 1859 or 10243.
                dispatchAction(
                                (act == 1) ? ((index + 1) | 0x740)
                                                : ((index + 1) | 0x2800));
            }
            else if ("theme".equals(type))// 跳转皮肤中心
            {
                if ("L001".equals(style))
                {
                    Map<String, String> map = new TreeMap<String, String>();
                    map.put("opcode", "FT13001");
                    map.put("d_recommend", "banner");
                    this.logAnalytics(map);
                }
                else
                {
                    Map<String, String> map = new TreeMap<String, String>();
                    map.put("opcode", "FT13001");
                    map.put("d_recommend", "homepage");
                    this.logAnalytics(map);
                }
                // Fixed parameter values map to fixed screens: 200 opens the skin change activity,
                // 100 logs FT28008 and forwards 11776, and 0, 700, 6104 and 400 forward 1809,
                // 1812, 1811 and 1810.
                if ("200".equals(param))
                {
                    Map<String, String> map = new TreeMap<String, String>();
                    map.put("opcode", "FT23001");
                    map.put("d_from", "card");
                    // The record reports flag 8225 of the main service as enable or disable at the
                    // time of the click.
                    if (switchManager.getFlag(8225))
                    {
                        map.put("d_state", "enable");
                    }
                    else
                    {
                        map.put("d_state", "disable");
                    }
                    logAnalytics(map);
                    this.flushLog();
                    Intent intent = new Intent(context, SettingSkinChangeActivity.class);
                    // NEW_TASK lets startActivity run when context is not an Activity; SINGLE_TOP
                    // with CLEAR_TOP reuses an existing instance and drops screens above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
                else if ("100".equals(param))
                {
                    Map<String, String> map = new TreeMap<String, String>();
                    map.put("opcode", "FT28008");
                    this.logAnalytics(map);
                    dispatchAction(11776);

                }
                else if ("0".equals(param))
                {
                    dispatchAction(1809);
                }
                else if ("700".equals(param))
                {
                    dispatchAction(1812);
                }
                else if ("6104".equals(param))
                {
                    dispatchAction(1811);
                }
                else if ("400".equals(param))
                {
                    dispatchAction(1810);
                }
                else
                {
                    // Any other parameter is read as a numeric theme category id and passed to
                    // SettingLauncher with 8192. Long.parseLong throws NumberFormatException for
                    // null or non-numeric text, and that case forwards 1810, the same code as
                    // parameter 400.
                    try
                    {
                        Bundle data = new Bundle();
                        data.putLong("ClassiflyThemeId", Long
                                        .parseLong(param));
                        SettingLauncher
                                        .launch(context, data, 8192);
                    }
                    catch (Exception e)
                    {
                        dispatchAction(1810);
                    }
                }
            }
            else if ("expression".equals(type))// 跳转表情中心
            {
                if ("L001".equals(style))
                {
                    Map<String, String> map = new TreeMap<String, String>();
                    map.put("opcode", "FT13005");
                    map.put("d_emoji", "banner");
                    this.logAnalytics(map);
                }
                else
                {
                    Map<String, String> map = new TreeMap<String, String>();
                    map.put("opcode", "FT13005");
                    map.put("d_emoji", "homepage");
                    this.logAnalytics(map);
                }
                // A non-empty parameter goes to the launcher as result 13056 with the parameter
                // and the app name as extras; an empty one forwards 6656.
                if (!TextUtils.isEmpty(param))
                {
                    Intent intent = new Intent();
                    intent.putExtra("banner_action_param",
                                    param);
                    String title = context.getResources().getString(R.string.app_name);
                    intent.putExtra("banner_title", title);
                    activityLauncher.onActivityResult(13056, 1,
                                    intent);
                }
                else
                {
                    dispatchAction(6656);
                }
            }
            else if ("hotword".equals(type))
            {
                if ("L001".equals(style))
                {
                    Map<String, String> map = new TreeMap<String, String>();
                    map.put("opcode", "FT13004");
                    map.put("d_word_plus", "banner");
                    this.logAnalytics(map);
                }
                else
                {
                    Map<String, String> map = new TreeMap<String, String>();
                    map.put("opcode", "FT13004");
                    map.put("d_word_plus", "homepage");
                    this.logAnalytics(map);
                }
                // Hotword and thesaurus cards each log FT13004 with their own key and forward
                // fixed codes, 1873 and 1874; the parameter is not used.
                dispatchAction(1873);
            }
            else if ("thesaurus".equals(type))
            {
                if ("L001".equals(style))
                {
                    Map<String, String> map = new TreeMap<String, String>();
                    map.put("opcode", "FT13004");
                    map.put("d_lexicon", "banner");
                    this.logAnalytics(map);
                }
                else
                {
                    Map<String, String> map = new TreeMap<String, String>();
                    map.put("opcode", "FT13004");
                    map.put("d_lexicon", "homepage");
                    this.logAnalytics(map);
                }
                dispatchAction(1874);
            }
            else if ("plugin".equals(type))
            {
                if ("L001".equals(style))
                {
                    Map<String, String> map = new TreeMap<String, String>();
                    map.put("opcode", "FT13003");
                    map.put("d_plus", "banner");
                    this.logAnalytics(map);
                }
                else
                {
                    Map<String, String> map = new TreeMap<String, String>();
                    map.put("opcode", "FT13003");
                    map.put("d_plus", "homepage");
                    this.logAnalytics(map);
                }
                // Plugin cards open the plugin list with the same flags as the skin screen; the
                // parameter is not read.
                Intent intent = new Intent(context, PluginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        }
        else if ("101".equals(action))
        {
            // 101 opens a detail page by type: theme, expression and app hand an intent carrying
            // the parameter to the launcher as results 7424, 6912 and 7936, while plugin starts
            // the detail activity with the parameter as ID. Other types do nothing.
            if ("theme".equals(type))
            {
                Intent intent = new Intent();
                intent
                                .setAction("com.iflytek.inputmethod.theme.switchto.detail");
                intent.putExtra("ThemeId",
                                param);
                activityLauncher.onActivityResult(7424, 1, intent);
            }
            else if ("expression".equals(type))
            {
                Intent intent = new Intent();
                intent.putExtra("Expression_ItemId", param);
                activityLauncher
                                .onActivityResult(6912, 1,
                                                intent);
            }
            else if ("app".equals(type))
            {
                Intent intent = new Intent();
                intent
                                .putExtra("App_Recommend_State_Url", param);
                intent.putExtra("App_Recommend_From",
                                "home_page");
                activityLauncher.onActivityResult(7936, 1, intent);
            }
            else if ("plugin".equals(type))
            {
                Intent intent = new Intent(context, PluginDetailActivity.class);
                intent.putExtra("ID",
                                param);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        }
        else if ("102".equals(action))
        {
            // Hotword clicks log the resource id, or "1" without an item. For any type the
            // parameter is then opened through startMmpActivity.
            if ("hotword".equals(type))
            {
                String id = item != null ? "" + item.getResId() : "1";

                Map<String, String> map = new TreeMap<String, String>();
                map.put("opcode", "FT15001");
                map.put("d_hotword", id);
                this.logAnalytics(map);
                String key = getStyleKey(style);
                if (key != null)
                {
                    Map<String, String> map1 = new TreeMap<String, String>();
                    map1.put("opcode", "FT15008");
                    map1.put(key, String.valueOf(position));
                    this.logAnalytics(map1);
                }
            }
            IntentLauncher.startMmpActivity(context, param, true);
        }
        else if ("100".equals(action))
        {
            // Same logging as 102, but the parameter goes through openUri; its result is not
            // checked, so unlike handleCardEntity there is no fallback.
            if ("hotword".equals(type))
            {
                String id = item != null ? "" + item.getResId() : "1";

                Map<String, String> map = new TreeMap<String, String>();
                map.put("opcode", "FT15001");
                map.put("d_hotword", id);
                this.logAnalytics(map);
                String key = getStyleKey(style);
                if (key != null)
                {
                    Map<String, String> map1 = new TreeMap<String, String>();
                    map1.put("opcode", "FT15008");
                    map1.put(key, String.valueOf(position));
                    this.logAnalytics(map1);
                }
            }
            IntentLauncher.openUri(context, param);
        }
        // Flushes every record logged above in one go.
        this.flushLog();
    }

    /**
     * Dismisses any showing alertDialog, then asks PermissionHelper for a storage write permission
     * dialog, passing int setting 4135 from the main service. Returns true only when a dialog was
     * created, and shows it in that case. Every download caller proceeds only on false, so a shown
     * dialog cancels that download.
     */
    private boolean showPermissionDialog()
    {
        boolean havePermission;
        if (alertDialog != null && alertDialog.isShowing())
        {
            alertDialog.dismiss();
        }
        alertDialog = null;
        permissionDialog = PermissionHelper.createWritePermissionDialog(context, context
                        .getString(R.string.request_external_storage_permission_title),
                        context.getString(R.string.request_external_storage_permission_download_dict),
                        context.getString(R.string.request_permission_button_text),
                        context.getString(R.string.request_external_storage_permission_download_dict_again),
                        this.switchManager.getIntSetting(4135)
                        , null);
        havePermission = permissionDialog != null;
        if (permissionDialog != null)
            permissionDialog.show();
        return havePermission;
    }

    /**
     * L001 maps to banner and everything else to homepage, null included.
     */
    private static String getCardLocation(final String style)
    {
        if ("L001".equals(style))
        {
            return "banner";
        }
        return "homepage";
    }

    /**
     * Maps L001 through L011 to d_style_1 through d_style_11; any other value, and null, gives
     * null. Callers that check for null skip their positional record.
     */
    private static String getStyleKey(final String style)
    {
        String key = null;
        if (style != null)
        {
            if ("L001".equals(style))
            {
                key = "d_style_1";
            }
            else if ("L002".equals(style))
            {
                key = "d_style_2";
            }
            else if ("L003".equals(style))
            {
                key = "d_style_3";
            }
            else if ("L004".equals(style))
            {
                key = "d_style_4";
            }
            else if ("L005".equals(style))
            {
                key = "d_style_5";
            }
            else if ("L006".equals(style))
            {
                key = "d_style_6";
            }
            else if ("L007".equals(style))
            {
                key = "d_style_7";
            }
            else if ("L008".equals(style))
            {
                key = "d_style_8";
            }
            else if ("L009".equals(style))
            {
                key = "d_style_9";
            }
            else if ("L010".equals(style))
            {
                key = "d_style_10";
            }
            else if ("L011".equals(style))
            {
                key = "d_style_11";
            }
        }
        return key;
    }

    /**
     * Ad loader callback carrying a request id and its entity. The data is posted to the handler
     * as what=1 rather than applied here. A null entity posts nothing, so its adPositions entry
     * stays until onDestroy clears the map.
     */
    @Override
    public final void onCardData(long id, AppDetail card)
    {
        if (card != null)
        {
            CardMessage msg = new CardMessage(this, id, card);
            Message message = Message.obtain();
            message.what = 1;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }

    /**
     * Posts an id-only message, what=2, for the request id; the CardMessage's entity is null.
     */
    @Override
    public final void onCardId(long id)
    {
        CardMessage msg = new CardMessage(this, id, null);
        Message message = Message.obtain();
        message.what = 2;
        message.obj = msg;
        handler.sendMessage(message);
    }

    /**
     * The first show of an app card starts CardRefreshTask on TaskRunner; appRequested is never
     * reset here, so the task runs at most once per instance.
     */
    @Override
    public final void onCardShow(String type)
    {
        if ("app".equals(type) && !appRequested)
        {
            appRequested = true;
            TaskRunner.execute(new CardRefreshTask(this));
        }
    }

    /**
     * Item shows apply the entity's date field as request keys; layout actions below use its
     * category field.
     */
    @Override
    public final void onItemShow(AppDetail data)
    {
        if (data != null)
        {
            applyCardTags(data.getDate());
        }
    }

    @Override
    public final void onLayoutAction(AppDetail data)
    {
        if (data != null)
        {
            applyCardTags(data.getCategory());
        }
    }

    /**
     * Requests the deferred ad belonging to the child at childIndex, if one is queued. It matches
     * on the stored child index and requires the card to start within the first screen height.
     * Called from onResume for each ad-capable child.
     */
    private void refreshAdCards(int childIndex)
    {
        if (this.pendingAdCards != null)
        {
            List<CardViewState> datas = this.pendingAdCards;
            for (int index = 0; index < datas.size(); index++)
            {
                CardViewState data = datas.get(index);
                // getStyle() holds the child index recorded in addAdView, not a layout name.
                if (rootView != null && data != null && data.getStyle() == childIndex
                                && data.getPosition() <= DeviceUtils.getScreenHeight(context)
                                && assistService.getIntSetting("110062") == 1)
                {
                    // The placement is chosen again from the content's layout, biz and
                    // second-request flag, mirroring buildView. Content that matches none leaves
                    // adRequest at -1.
                    CardContent cardContent = data.getContent();
                    String style = cardContent.getLayout();
                    String type = cardContent.getBiz();
                    long adRequest = -1;
                    if ("L002".equals(style) && "ad".equals(type)
                                    && cardContent.getNeedSecondRequest())
                    {
                        adRequest = this.operationManager.requestNetAd(this);
                    }
                    else if ("L009".equals(style) && "ad".equals(type)
                                    && cardContent.getNeedSecondRequest())
                    {
                        adRequest = this.operationManager.requestNetAdByCode("p0402", this);
                    }
                    else if ("L010".equals(style) && "ad".equals(type)
                                    && cardContent.getNeedSecondRequest())
                    {
                        adRequest = this.operationManager.requestNetAdByCode("p0403", this);
                    }
                    else if ("L011".equals(style) && "ad".equals(type)
                                    && cardContent.getNeedSecondRequest())
                    {
                        adRequest = this.operationManager.requestNetAdByCode("p0404", this);
                    }
                    // The queued entry is removed even when no request was issued, so that card is
                    // not retried.
                    if (adRequest != -1)
                    {
                        adPositions.put(adRequest, data.getStyle());
                    }
                    this.pendingAdCards.remove(data);
                }
            }
        }
    }

    /**
     * The user name reported in the download resume and retry stats.
     */
    private String getUserName()
    {
        return assistService.getCallback().getUserName();
    }

    /**
     * 监听新安装的应用
     */
    protected BroadcastReceiver packageReceiver = new PackageReceiver(this);

    /**
     * 卡片状态的下载提示
     */
    private DownloadObserver downloadListener = new CardDownloadObserver(this);

    @Override
    public final void onAttach(Intent intent)
    {
        // rootView is inflated on every attach. buildView runs only for the first attach with a
        // bound assist service; otherwise onConnected builds the cards later.
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.operation_layout, null);
        if (!this.viewInitialized && assistService.isConnected())
        {
            // The controller is bound before any card exists, so download actions from newly built
            // cards can find it.
            this.ensureDownloadHelper();
            this.buildView(intent);
        }
    }

    @Override
    public final int getTabId()
    {
        // Fixed tab id for this page.
        return 10752;
    }

    @Override
    public final View getView()
    {
        // The most recently inflated root; null before the first onAttach.
        return this.rootView;
    }

    /**
     * Remembers the intent for onConnected. It refills the gallery and resumes each card, and
     * for ad-capable cards gives refreshAdCards a chance to request a deferred ad.
     */
    @Override
    public final void onResume(Intent intent)
    {
        // The flag and intent are stored first, so an onConnected that arrives after this resume
        // can build and read the notification extras.
        resumed = true;
        lastIntent = intent;
        if (mainCardView != null)
        {
            // The gallery adapter gets the L001 items again before the gallery resumes.
            cardAdapter.setItems(cardItems);
            mainCardView.resume();
        }
        if (cardContainer != null)
        {
            int count = cardContainer.getChildCount();
            for (int i = 0; i < count; i++)
            {
                View view = cardContainer.getChildAt(i);
                // Every card that implements CardLifecycle is told it is showing.
                if (view != null && view instanceof CardLifecycle)
                {
                    ((CardLifecycle) view).onShow();
                    // The loop index i is the child index, matching the index addAdView stored in
                    // each queued state, so only that card's entry can be requested.
                    if (view instanceof CardTwoView)
                    {
                        refreshAdCards(i);
                    }
                    else if (view != null && view instanceof NineCardView)
                    {
                        refreshAdCards(i);
                    }
                    else if (view != null && view instanceof CardTenView)
                    {
                        refreshAdCards(i);
                    }
                    else if (view != null && view instanceof CardElevenView)
                    {
                        refreshAdCards(i);
                    }
                }
            }
        }
    }

    /**
     * Clears resumed so onConnected will not build while paused, pauses the gallery, flushes the
     * logger and tells each lifecycle card to recycle.
     */
    @Override
    public final void onPause()
    {
        resumed = false;
        if (mainCardView != null)
        {
            mainCardView.pause();
        }
        this.flushLog();
        if (cardContainer != null)
        {
            int count = cardContainer.getChildCount();
            for (int i = 0; i < count; i++)
            {
                View view = cardContainer.getChildAt(i);
                if (view != null && view instanceof CardLifecycle)
                {
                    ((CardLifecycle) view).onRecycle();
                }
            }
        }
    }

    /**
     * Releases the gallery, dismisses a showing permission dialog, and removes queued handler
     * messages before clearing adPositions, so no pending ad result is applied afterwards. Each
     * lifecycle card is then detached, the three services are released and the receiver is
     * unregistered.
     */
    @Override
    public final void onDestroy()
    {
        if (mainCardView != null)
        {
            mainCardView.release();
        }
        if (this.permissionDialog != null && this.permissionDialog.isShowing())
        {
            this.permissionDialog.dismiss();
        }
        if (this.downloadHelper != null)
        {
            this.downloadHelper.setTaskListener(downloadListener);
        }
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        adPositions.clear();
        if (cardContainer != null)
        {
            int count = cardContainer.getChildCount();
            for (int i = 0; i < count; i++)
            {
                View view = cardContainer.getChildAt(i);
                if (view != null && view instanceof CardLifecycle)
                {
                    ((CardLifecycle) view).onDetach();
                }
            }
        }
        // Releases mirror the three acquisitions in the constructor; id 34 uses forceRelease
        // rather than release.
        ServiceManager.release(context, 16);
        ServiceManager.release(context, 48);
        ServiceManager.forceRelease(context, 34);
        context.unregisterReceiver(packageReceiver);
    }

    /**
     * Builds only when resumed, not yet built and both services are connected. The null intent
     * means back_view is not seen, so ad cards within the first screen request their ads at once.
     */
    @Override
    public final void onConnected()
    {
        if (resumed && !viewInitialized && switchManager.isConnected() && assistService.isConnected())
        {
            this.ensureDownloadHelper();
            this.buildView(null);
            // When the last resume came from a notification open, logs FD03003 with the notice id
            // and position, each 0 when missing, as record type 11.
            if (lastIntent != null && lastIntent.getBooleanExtra(InputIntentKeys.COMMAND_NOTIFY_OPEN, false)
                            && assistService != null)
            {
                Map<String, String> map = new HashMap<String, String>();
                int notice_id = lastIntent.getIntExtra(InputIntentKeys.KEY_NOTIFY_ID, 0);
                int notice_pos = lastIntent.getIntExtra(InputIntentKeys.KEY_NOTIFY_POS, 0);
                map.put("opcode", "FD03003");
                map.put("notice_id", String.valueOf(notice_id));
                map.put("msg_scn_pos", String.valueOf(notice_pos));
                LogSink logger = assistService.getLogger();
                if (logger != null)
                {
                    logger.recordMap(11, map);
                }
            }
        }
    }

    /**
     * Disconnection is ignored; built cards stay as they are.
     */
    @Override
    public final void onDisconnected()
    {
    }

    /**
     * Records the map as type 1; without a logger the record is dropped.
     */
    private void logAnalytics(Map<String, String> map)
    {
        LogSink logger = this.assistService.getLogger();
        if (logger != null)
        {
            logger.recordMap(1, map);
        }
    }

    /**
     * Closes the logger, the step the click handlers and onPause use to push out pending records.
     */
    void flushLog()
    {
        LogSink logger = this.assistService.getLogger();
        if (logger != null)
        {
            logger.close();
        }
    }

    /**
     * Records the event code with type 3 and a value of 1; without a logger nothing is recorded.
     */
    private void logEvent(String event)
    {
        LogSink logger = this.assistService.getLogger();
        if (logger != null)
        {
            logger.recordTimedEvent(3, event, 1L);
        }
    }

    /**
     * Forwards the code as result code 1 with no intent; handleCardAction uses the same channel
     * with intents for detail pages.
     */
    private void dispatchAction(int action)
    {
        activityLauncher.onActivityResult(action, 1, null);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent e)
    {
        // scrollView is set whenever pendingAdCards exists, because the queue is only created
        // during buildView after scrollView is found.
        if (e.getAction() == MotionEvent.ACTION_MOVE && this.pendingAdCards != null)
        {
            List<CardViewState> datas = this.pendingAdCards;
            for (int index = 0; index < datas.size(); index++)
            {
                CardViewState data = datas.get(index);
                // A card qualifies when its top offset is at or above the bottom of the viewport.
                // With scrollY 800 and height 1200, every queued card at offset 2000 or less is
                // requested; unlike refreshAdCards there is no child index filter.
                if (rootView != null && data != null
                                && data.getPosition() <= scrollView.getScrollY() + scrollView.getHeight()
                                && assistService.getIntSetting("110062") == 1)
                {
                    CardContent cardContent = data.getContent();
                    String style = cardContent.getLayout();
                    String type = cardContent.getBiz();
                    long adRequest = -1;
                    if ("L002".equals(style) && "ad".equals(type)
                                    && cardContent.getNeedSecondRequest())
                    {
                        adRequest = this.operationManager.requestNetAd(this);
                    }
                    else if ("L009".equals(style) && "ad".equals(type)
                                    && cardContent.getNeedSecondRequest())
                    {
                        adRequest = this.operationManager.requestNetAdByCode("p0402", this);
                    }
                    else if ("L010".equals(style) && "ad".equals(type)
                                    && cardContent.getNeedSecondRequest())
                    {
                        adRequest = this.operationManager.requestNetAdByCode("p0403", this);
                    }
                    else if ("L011".equals(style) && "ad".equals(type)
                                    && cardContent.getNeedSecondRequest())
                    {
                        adRequest = this.operationManager.requestNetAdByCode("p0404", this);
                    }
                    // The request id is mapped to the child index kept in getStyle(). That index is
                    // what onAdLoaded/onAdDismissed use to find the child view.
                    if (adRequest != -1)
                    {
                        adPositions.put(adRequest, data.getStyle());
                    }
                    this.pendingAdCards.remove(data);
                }
            }
        }
        // Returning false leaves the event to the scroll view, so scrolling proceeds as normal.
        return false;
    }

    /**
     * Same conditions as buildView for building cards, plus a bound service and
     * PatchSegment.isCardEnabled. True only when at least one card is in the response.
     */
    public final boolean hasCardContent()
    {
        // Requires a bound assist service and the PatchSegment check before it reads the setting
        // and the cached response.
        if (assistService.isConnected() && PatchSegment.isCardEnabled(assistService))
        {
            int cardState = this.assistService.getIntSetting("110062");
            if (operationManager != null)
            {
                GetCardContentResponse cardContentResponse = operationManager.getCardResponse();
                if (cardState == 1 && cardContentResponse != null)
                {
                    List<CardCommonProtos.CardContent> cardList = cardContentResponse.getCardsList();
                    if (cardList != null && !cardList.isEmpty())
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final void onDownload(String url, String filePath, ImageCallback callback)
    {
        // Delegates card image loads to the shared loader, passing the URL, target path and
        // callback through unchanged.
        imageLoader.loadImage(url, filePath, callback);
    }

    @Override
    public final void onLayoutAction(OperationCardListener listener)
    {
        // Appends without a duplicate check.
        listeners.add(listener);
    }
}

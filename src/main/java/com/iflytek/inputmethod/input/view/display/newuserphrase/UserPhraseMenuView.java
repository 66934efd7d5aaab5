/*
 * Keyboard panel that shows the user's phrase groups as pager pages with a matching bottom tab
 * strip, and turns taps into text input or into launches of the phrase manager and editor
 * activities. The constructor builds the views and then asks the layout data store for the groups.
 * onResult receives the PhraseGroupList, stores it in groupList, and repopulates the tabs and
 * pager. The selected group is kept in the appearance settings as the group's innerIndex, not its
 * list position; tab taps, page swipes and reloads all convert through that value. The fullscreen
 * button toggles a flag that is reported to the PhraseStateListener set through setMenuListener.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.controller2.DialogToastHost;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.mode.InputStateReader;
import com.iflytek.inputmethod.input.view.callback.ButtonStateHost;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.input.view.display.expression.emoticon.callback.EmoticonIndexListener;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.ipc.Callback;
import com.iflytek.inputmethod.service.data.ipc.ResourceCallbackManager;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseEntry;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseGroupList;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.support.v4.view.ViewPager;

import java.util.HashMap;
import java.util.Map;

public final class UserPhraseMenuView extends FrameLayout
        implements View.OnClickListener, EmoticonIndexListener, PhraseActionCallback, Callback, ViewPager.OnPageChangeListener {
    /**
     * The latest list from onResult, null until the first result arrives. onIndexChanged and
     * openPhraseEditor read it without a null check, so they need it loaded.
     */
    private PhraseGroupList groupList;
    private Context context;
    private ImeCallback inputConnector;
    private ButtonStateHost candidateController;
    private InputStateReader keyboardState;
    private InputContext settingsManager;
    /**
     * The same object as settingsManager.getLayout() at construction. It is asked for groups once,
     * at the end of the constructor.
     */
    private ResourceCallbackManager phraseDataStore;
    private UserPhraseMenuTabView tabView;
    private ViewPager viewPager;
    private PhrasePagerAdapter pagerAdapter;
    private ImageButton fullscreenButton;
    private ImageButton settingsButton;
    private ImageButton backButton;
    /**
     * Set through setMenuListener. A fullscreen click calls it without a null check, so it must be
     * set before that button is used.
     */
    private PhraseStateListener menuListener;
    /**
     * Starts false. Each fullscreen click flips it, and the new value goes to menuListener.
     */
    private boolean fullScreen;
    private DialogToastHost activityLauncher;
    private ExternalAssistManager assistService;

    @Override
    public final void onResult(Object data) {
        // Maps the stored selection, an innerIndex, back to a list position. For groups with
        // innerIndex 3, 7 and 9 and a stored 7, the loop stops at ii = 1, so targetIndex is 1.
        // With no match, targetIndex stays 0, the first group.
        PhraseGroupList newList = (PhraseGroupList) data;
        int currentGroup = settingsManager.getAppearance().getPhraseSel();
        int targetIndex = 0;
        int groupCount = newList.size();
        for (int ii = 0; ii < groupCount; ii++) {
            if (newList.getGroup(ii).innerIndex == currentGroup) {
                targetIndex = ii;
                break;
            }
        }
        // When targetIndex is outside 0..20 or past the list end, currentGroup is reset to 0 for
        // the log line below; targetIndex itself is not changed here.
        if (targetIndex < 0 || targetIndex > 20 || targetIndex >= newList.size()) {
            currentGroup = 0;
        }

        if (DebugLog.isDebugEnabled()) {
            DebugLog.debug("NewUserPhraseMenuView", "currentSel: " + currentGroup);
        }

        // Stored first, so later phraseIdAt, onIndexChanged and openPhraseEditor calls work
        // against the new list.
        groupList = newList;
        tabView.populateTabs(newList);
        pagerAdapter.setGroupList(groupList);
        if (tabView != null) {
            // The tab and the pager both move to the same targetIndex; the pager scrolls smoothly
            // because of the true argument.
            tabView.setCurrentTab(targetIndex);
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(targetIndex, true);
        }
    }

    public UserPhraseMenuView(Context context,
                              ImeCallback inputConnector,
                              ButtonStateHost candidateController,
                              LayoutMetrics layoutMetrics,
                              InputStateReader inputState,
                              InputContext settingsManager,
                              ExternalAssistManager assistService,
                              DialogToastHost activityLauncher) {
        super(context);

        // Each collaborator is stored before any view is built, because isFull below and the later
        // callbacks read these fields.
        this.keyboardState = inputState;
        this.context = context;
        // The same object serves onPhraseDeleted and refreshPhrases, and receives this view as a
        // callback at the end of the constructor.
        this.phraseDataStore = settingsManager.getLayout();
        this.settingsManager = settingsManager;
        this.candidateController = candidateController;
        this.inputConnector = inputConnector;
        this.activityLauncher = activityLauncher;
        this.assistService = assistService;

        // The panel's own size comes from layoutMetrics: width from getPaddingLeft and height from
        // getKeyHeight.
        setLayoutParams(new LayoutParams(layoutMetrics.getPaddingLeft(), layoutMetrics.getKeyHeight()));

        // Inflated without a parent; it is sized and then attached with addView further down.
        View pageLayout = LayoutInflater.from(getContext()).inflate(R.layout.user_phrase_menu, null);
        viewPager = (ViewPager) pageLayout.findViewById(R.id.user_phrase_menu_view_pager);
        // This view receives page changes, so a swipe updates the stored selection and the tab in
        // onPageSelected.
        viewPager.setOnPageChangeListener(this);
        // The adapter gets this view as its callback, together with the settings object that the
        // night-mode check also reads.
        pagerAdapter = new PhrasePagerAdapter(context, this, settingsManager.getSettings());
        viewPager.setAdapter(pagerAdapter);

        tabView = (UserPhraseMenuTabView) pageLayout.findViewById(R.id.user_phrase_menu_bottom_tab);
        // isFull is evaluated only once, here. While a phrase activity or this app's own process
        // is on top, the add button and the settings button are hidden, and later changes of the
        // top app do not update them.
        boolean inPhraseScreen = isFull();
        tabView.setAddButtonHidden(inPhraseScreen);
        tabView.setTabSelectListener(this);

        backButton = (ImageButton) pageLayout.findViewById(R.id.user_phrase_menu_back_btn);
        backButton.setOnClickListener(this);
        fullscreenButton = (ImageButton) pageLayout.findViewById(R.id.userphrase_btn_fullscreen);
        fullscreenButton.setOnClickListener(this);
        settingsButton = (ImageButton) pageLayout.findViewById(R.id.userphrase_btn_setting);
        if (inPhraseScreen) {
            settingsButton.setVisibility(GONE);
        } else {
            settingsButton.setVisibility(VISIBLE);
            // The click listener is attached only when the button is shown, so a hidden settings
            // button never reaches onClick.
            settingsButton.setOnClickListener(this);
        }

        int deviceWidth = DeviceUtils.getScreenWidth(context);
        int deviceHeight = layoutMetrics.getKeyHeight();
        // The page spans the full screen width and fills the parent's height, since -1 is
        // MATCH_PARENT.
        LayoutParams lp = new LayoutParams(deviceWidth, -1);
        pageLayout.setLayoutParams(lp);
        addView(pageLayout);

        // In night mode a translucent overlay dims the whole menu.
        if (settingsManager.getSettings().isNightMode()) {
            // dim the whole menu with a translucent overlay
            ImageView overlay = new ImageView(context);
            overlay.setBackgroundColor(0x881F1F1F);
            LayoutParams overlayLp = new LayoutParams(lp.width, lp.height);
            overlayLp.leftMargin = lp.leftMargin;
            overlayLp.rightMargin = lp.rightMargin;
            overlayLp.topMargin = 0;
            overlayLp.bottomMargin = 0;
            overlay.setLayoutParams(overlayLp);
            // Added after pageLayout, so the FrameLayout draws it on top of the pages; it copies
            // the page's size and horizontal margins, with zero vertical margins.
            addView(overlay);
        }

        // Requested last, after tabView, pagerAdapter and viewPager exist, because onResult writes
        // to all three.
        phraseDataStore.requestGroups(this);
    }

    @Override
    public final void onIndexChanged(int index) {
        // A tab index equal to the group count is the slot after the last group. With 3 groups,
        // index 3 opens the manager with manage_type 1 and group index -1, and logs the stats
        // event; indexes 0 to 2 select a page.
        if (index == groupList.size()) {
            Intent launchIntent = new Intent(context, UserPhraseManagerActivity.class);
            launchIntent.putExtra("manage_type", 1);
            launchIntent.putExtra("current_content_group_index", -1);
            // NEW_TASK is needed to start an activity from a non-activity context. SINGLE_TOP with
            // CLEAR_TOP reuses a running instance instead of stacking a new one.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activityLauncher.launchActivity(launchIntent);

            Map<String, String> params = new HashMap<String, String>();
            params.put("opcode", "FT19011");
            params.put("d_enter", "0");
            reportStats(params);
        } else {
            if (viewPager != null) {
                viewPager.setCurrentItem(index, true);
            }
            // The group's innerIndex is stored, not the tab position, so the selection survives
            // reordering; onResult maps it back.
            settingsManager.getAppearance().setPhraseSel(phraseIdAt(index));
        }
    }

    private int phraseIdAt(int index) {
        // Returns the innerIndex of the group at index, or 0 when the list is null or empty or
        // index is past the end. With innerIndex values 3 and 7, index 1 gives 7 and index 2 gives
        // 0.
        int phraseId = 0;
        if (groupList != null) {
            int totalGroups = groupList.size();
            if (totalGroups != 0 && index < totalGroups) {
                phraseId = groupList.getGroup(index).innerIndex;
            }
        }
        return phraseId;
    }

    @Override
    public final void inputPhrase(String phrase) {
        // The phrase is committed first, and dismissAll follows, the same call the back button
        // makes.
        inputConnector.commitTextWithCursor(0, phrase, 0);
        candidateController.dismissAll();
    }

    @Override
    public final void onAddPhrase(int groupIndex) {
        // A missing list or group makes this a no-op.
        if (groupList != null && groupList.getGroup(groupIndex) != null) {
            // A group with 100 or more entries shows the limit toast instead of the editor; at 99
            // entries the editor still opens.
            if (groupList.getGroup(groupIndex).size() >= 100) {
                activityLauncher.showToastTip(R.string.user_phrase_limit_toast);
            } else {
                Intent launchIntent = new Intent(context, UserPhraseEditActivity.class);
                launchIntent.putExtra("edit_start_up_from", 1);
                launchIntent.putExtra("current_content_group_index", groupIndex);
                // An empty edit_content_key, with no current_content_index_key, sets this add
                // launch apart from the edit launch in openPhraseEditor.
                launchIntent.putExtra("edit_content_key", "");
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activityLauncher.launchActivity(launchIntent);
            }
        }
    }

    @Override
    public final void reportStats(Map<String, String> params) {
        // Stats are dropped without notice when the assist service or its logger is absent.
        if (assistService != null && assistService.getLogger() != null) {
            assistService.getLogger().recordMap(1, params);
        }
    }

    @Override
    public final void openPhraseEditor(int groupIndex, int itemIndex) {
        // Sends the same extras as an add, plus the item index and the item's current text from
        // groupList. Neither the list nor the group is checked, so both must exist.
        Intent launchIntent = new Intent(context, UserPhraseEditActivity.class);
        launchIntent.putExtra("edit_start_up_from", 1);
        launchIntent.putExtra("current_content_group_index", groupIndex);
        launchIntent.putExtra("current_content_index_key", itemIndex);
        launchIntent.putExtra("edit_content_key", groupList.getGroup(groupIndex).getEntryContent(itemIndex));
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activityLauncher.launchActivity(launchIntent);
    }

    @Override
    public final void onPageSelected(int position) {
        // Keeps the stored selection and the tab strip in step with the page the user swiped to.
        settingsManager.getAppearance().setPhraseSel(phraseIdAt(position));
        tabView.setCurrentTab(position);
    }

    @Override
    public final void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.user_phrase_menu_back_btn) {
            candidateController.dismissAll();
        } else if (viewId == R.id.userphrase_btn_fullscreen) {
            // The flag flips first, and the icon and height are then chosen from the new value:
            // true uses btn_userphrase_fullscreen with emoticon_cand_height, and false uses
            // btn_userphrase_normalscreen with emoticon_fullScreen_height.
            fullScreen = !fullScreen;
            RelativeLayout.LayoutParams params;
            if (fullScreen) {
                fullscreenButton.setImageResource(R.drawable.btn_userphrase_fullscreen);
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.emoticon_cand_height));
            } else {
                fullscreenButton.setImageResource(R.drawable.btn_userphrase_normalscreen);
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.emoticon_fullScreen_height));
            }
            fullscreenButton.setLayoutParams(params);
            // The listener hears the new value only after the button has been updated;
            // menuListener must not be null here.
            menuListener.onStateChanged(fullScreen);
        } else if (viewId == R.id.userphrase_btn_setting) {
            Intent launchIntent = new Intent(context, UserPhraseManagerActivity.class);
            // manage_type 2 with no group index, unlike the add-tab launch, which sends 1 and -1.
            launchIntent.putExtra("manage_type", 2);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activityLauncher.launchActivity(launchIntent);
        }
    }

    @Override
    public final boolean isFull() {
        // True when the top process name contains the simple name of any of the three phrase
        // activities or this app's package name; a null name gives false.
        String topApp = AppUtils.getTopAppProcessName(context);
        return topApp != null && (topApp.contains(UserPhraseManagerActivity.class.getSimpleName())
                || topApp.contains(UserPhraseEditActivity.class.getSimpleName())
                || topApp.contains(UserPhraseGroupEditActivity.class.getSimpleName())
                || topApp.contains(context.getPackageName()));
    }

    @Override
    public final boolean hasGroups() {
        // The answer comes straight from the input state reader, without looking at groupList.
        return keyboardState.isComposing();
    }

    public static void noop() {
    }

    public final void setMenuListener(PhraseStateListener listener) {
        this.menuListener = listener;
    }

    @Override
    public final void onPhraseDeleted(PhraseEntry entry) {
        // Queues the deleted entry on the same layout object held in phraseDataStore.
        settingsManager.getLayout().addPendingPhrase(entry);
    }

    public final void refreshPhrases() {
        // Sends the list last received in onResult. It is null before the first data change.
        settingsManager.getLayout().saveGroupsAsync(groupList, null);
    }

    @Override
    public final boolean hasPhrases() {
        // Like hasGroups, this reads only keyboardState and not the phrase data.
        return keyboardState.isLocked();
    }
}

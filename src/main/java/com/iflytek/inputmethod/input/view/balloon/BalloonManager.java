package com.iflytek.inputmethod.input.view.balloon;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.handler.InputCallback;
import com.iflytek.inputmethod.input.mode.InputStateReader;
import com.iflytek.inputmethod.input.view.display.candidate.CandidateContainer;
import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.grid.BalloonContentView;
import com.iflytek.inputmethod.input.view.grid.NightBackgroundGrid;
import com.iflytek.inputmethod.input.view.callback.KeyDrawListener;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.input.view.popup.AnchoredPopup;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.ipc.IconLoader;
import com.iflytek.inputmethod.service.smart.candidate.CandidateFlags;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;

/**
 * Manages balloon content output when pressing keys on the softkeyboard.
 */
public final class BalloonManager implements KeyDrawListener {
    /** Balloon popup instance used to display the content. */
    AnchoredPopup balloonPopup;
    /** Anchor view used by balloon popup window.
     * @see AnchoredPopup#setAnchorView(View)
     */
    View anchorView;
    /** Content view part of balloon popup. */
    BalloonContentView contentView;
    /** Bounds for balloon popup window. */
    int[] popupBounds;
    /** Computed display style for balloon contents. */
    BalloonStyle style;

    /** Key code of the currently displayed balloon. */
    int currentMessageId = -1;
    /** Currently displayed message. */
    private String lastText = null;

    /** Last requested drawable key. */
    String pendingIconId;
    /**
     * One listener serves every layer request; the key code it gets back decides whether the
     * result is still current.
     */
    private DataLoadCallback<NightBackgroundGrid> resultListener = new BalloonResultListener(this);

    /** Current input context. */
    Context context;
    /** Global input manager instance. */
    InputContext inputManager;
    /**
     * Current input state tracker. Used for determine if current state is normal to display balloon.
     */
    private InputStateReader keyboardState;

    /**
     * Input state tracker. Used to pick the key label for the current input mode.
     */
    private InputCallback inputEventState;

    /** Main input settings tracker. */
    private PreferenceSettings inputConfig;
    /** Layout scale tracker. */
    LayoutMetrics scale;

    /**
     * Creates a new instance of balloon manager, used to display content for pressed keys on
     * the soft keyboard.
     * @param context Current input context.
     * @param inputManager Global input input manager instance.
     * @param keyboardState Input state tracker.
     * @param inputEventState Input state tracker.
     * @param scale Layout scale tracker.
     */
    public BalloonManager(Context context, InputContext inputManager, InputStateReader keyboardState, InputCallback inputEventState, LayoutMetrics scale) {
        this.context = context;
        this.inputManager = inputManager;
        this.keyboardState = keyboardState;
        this.inputEventState = inputEventState;
        // Settings are captured once here, while showBalloon() reads night mode from the input
        // manager on each call.
        this.inputConfig =  this.inputManager.getSettings();
        this.scale = scale;
    }

    /**
     * Lays out the balloon popup for the given drawable and shows it, or moves it when it is
     * already showing.
     * @param drawable Balloon foreground drawable.
     * @param layout Balloon background grid.
     * @param imeShown Passed on to the popup when it is shown.
     */
    void showBalloon(CandidateView drawable, NightBackgroundGrid layout, boolean imeShown) {
        // Initialization of popup when needed
        if (this.balloonPopup == null) {
            // Created on first show and kept for later balloons.
            this.balloonPopup = new AnchoredPopup(this.context);
        }

        // Ensure current popup anchor is the same as one specified by user
        final View current = this.balloonPopup.getAnchorView();
        // Compared by window token, so an anchor re-attached to a new window is rebound.
        // anchorView must be non-null here.
        if (current == null || current.getWindowToken() != this.anchorView.getWindowToken()) {
            this.balloonPopup.setAnchorView(this.anchorView);
        }

        // Initialize content view when needed
        if (this.contentView == null) {
            // Created once and kept as the popup's content; later calls only swap its grid.
            this.contentView = new BalloonContentView(this.context);
            this.contentView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.balloonPopup.setContentView(this.contentView);
        }

        layout.setNightMode(this.inputManager.getSettings().isNightMode());

        // Calculate balloon bounds
        final int dw = drawable.getIntrinsicWidth();
        final int dh = drawable.getIntrinsicHeight();
        // Example: a 40x40 drawable with margins of 10 on each side gives w = h = 60.
        final int w = dw + layout.getMarginLeft() + layout.getMarginRight();
        final int h = dh + layout.getMarginTop() + layout.getMarginBottom();
        final float scale = this.scale.getScale();
        // The layout offset times scale is a minimum size: offset 50 at scale 1.5 gives 75, so bw
        // = 75.
        final int bw = (int) Math.max(w, layout.getXOffset() * scale);
        final int bh = (int) Math.max(h, layout.getYOffset() * scale);
        layout.setBounds(0, 0, bw, bh);
        // Centres the drawable: bw 75 and dw 40 give ox = 17, the half pixel dropped by integer
        // division.
        final int ox = (bw - dw) / 2, oy = (bh - dh) / 2;
        drawable.setBounds(ox, oy, ox + dw, oy + dh);

        // Set balloon drawable
        layout.setAnimBackground(drawable);
        this.contentView.setContent(layout);

        this.balloonPopup.setWidth(bw);
        this.balloonPopup.setHeight(bh);

        // One two-element array, x then y, is reused for every key press.
        if (this.popupBounds == null) {
            this.popupBounds = new int[2];
        }

        final AnchoredPopup popup = this.balloonPopup;
        final int[] position = this.popupBounds;

        position[0] = 0;
        position[1] = 0;
        int x, y;
        // Centres the balloon over the key: posX 100, key width 60, popup width 80 gives x = 90
        // before offsetX. style must be set here.
        x = this.style.posX - (popup.getWidth() - this.style.width) / 2
                + this.style.offsetX;
        if (x < 0){
            x = 0;
        }

        final int py = this.style.posY;
        final int endpadding = layout.getEndPadding();
        // On KitKat and newer, when imeShown is false, y is the top of the balloon above the key:
        // posY 200, bh 75, padding 5 give 120.
        if (DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.KITKAT
                && !imeShown) {
            y = py - bh - endpadding - this.style.offsetY;
        } else {
            // Otherwise y counts from the anchor's bottom: anchor height 600 and posY 200 give
            // 400, plus padding and offsetY.
            int offset = py;

            View anchor = popup.getAnchorView();
            if (anchor != null) {
                int anchorY = anchor.getHeight();
                offset = anchorY - py;
            }
            y = offset + endpadding + this.style.offsetY;
        }

        {
            View anchor = popup.getAnchorView();
            // Right-edge clamp. If the balloon is wider than the anchor, lmt is negative and x
            // ends up negative.
            final int lmt = anchor.getWidth() - bw;
            if (x > lmt) {
                x = lmt;
            } else if (x < 0) {
                x = 0;
            }
        }
        position[0] = x;
        position[1] = y;

        // Display the popup if required
        if (this.balloonPopup.isShowing()) {
            DebugLog.info("BalloonManager", "delayedUpdate: " + layout);
            this.balloonPopup.updatePosition(this.popupBounds, bw, bh);
        } else {
            DebugLog.info("BalloonManager", "delayedShow: " + layout);
            this.balloonPopup.showAtPosition(this.popupBounds, bw, bh,
                    imeShown);
        }
    }

    @Override
    public final void drawAt(KeyAction key, int posX, int posY, int width, int height) {
        // Nothing is drawn until setAnchorView() has been called.
        if (this.anchorView == null) {
            return;
        }

        // Check is current anchor view attached to window client or not
        if (this.anchorView.getWindowToken() == null
                || !this.anchorView.getWindowToken().isBinderAlive()) {
            return;
        }

        final int primary = key.getKeyCode();

        final String nonSymbol = key.getText();
        final String logicalMessage = nonSymbol;

        final CandidateSource state = this.inputManager.getSmartState();
        final boolean emptyCandidate;
        // No smart state counts as having no candidates.
        if (state != null) {
            emptyCandidate = state.getCandidateCount2() <= 0;
        } else {
            emptyCandidate = true;
        }
        final boolean displayAllowed;

        // Key -1069 gets no balloon while there are no candidates; key -1096 gets none while the
        // candidate flags are of the special kind.
        if (primary == -1069 && emptyCandidate) {
            displayAllowed = false;
        } else if (primary == -1096 && state != null
                && CandidateFlags.isSpecialKind(state.getFlags())) {
            displayAllowed = false;
        } else {
            displayAllowed = true;
        }

        final boolean allowed = displayAllowed;
        // lastText is compared by reference, so equal text held in another String instance counts
        // as a new message.
        if (!allowed ||(this.currentMessageId != -1 && this.currentMessageId == primary && logicalMessage == this.lastText)) {
            // Not allowed, or the same message is being displayed already
            return;
        }

        // Set before the layer request, so results arriving for an older key are rejected.
        this.lastText = logicalMessage;
        this.currentMessageId = primary;

        // Clears the previous position and content; width, height and iconId are kept until
        // overwritten.
        if (this.style != null) {
            this.style.posX = 0;
            this.style.posY = 0;
            this.style.offsetX = 0;
            this.style.offsetY = 0;
            this.style.icon = null;
            this.style.text = null;
        }

        final int composing = this.keyboardState.getModeValue(16);
        final int symbolState = this.keyboardState.getModeValue(8);
        final int subType = this.keyboardState.getModeValue(256);

        // Text balloons need balloons enabled plus one of these mode combinations; in every other
        // state only keys with drawable data get a balloon.
        if (this.inputConfig.isBalloonEnable()
                && (symbolState == 7
                || symbolState == 0
                    && (composing == 1
                        || ((composing == 0
                                || composing == 2)
                            && subType == 3)))) {

            // Get correct content for requested key
            final String text = resolveText(key);
            final IconLoader data = key.getData();
            // Returning here leaves currentMessageId set, so pressing the same key again shows
            // nothing.
            if (TextUtils.isEmpty(text) && data == null) {
                // No text and no data
                return;
            }

            if (data != null) {
                // Drawable is valid, overwrite current style content
                fillStyle(posX, posY, width, height, data, key.getDataKey());
            } else {
                // Not able to resolve drawable for current char
                if (this.style == null) {
                    this.style = new BalloonStyle(this);
                }
                this.style.posX = posX;
                this.style.posY = posY;
                this.style.width = width;
                this.style.height = height;
                this.style.offsetX = 0;
                this.style.offsetY = 0;
                this.style.icon = null;
                this.style.text = text;
            }
        } else {
            final IconLoader data = key.getData();
            if (data == null) {
                // Dismisses at once and clears currentMessageId, so the next press of this key is
                // handled again.
                setStyle(0);
                return;
            }

            if (!this.inputConfig.isBalloonEnable()) {
                if (symbolState == 0) {
                    if (composing == 1
                            || composing == 2
                            || composing == 5) {
                        final String result = resolveText(key);
                        if (result != null) {
                            // With balloons off, the full-width comma and full stop get no balloon
                            // in these modes.
                            if (result.equalsIgnoreCase("，") || result.equalsIgnoreCase("。")) {
                                return;
                            }
                        }
                    }
                }
            }
            fillStyle(posX, posY, width, height, data, key.getDataKey());
        }

        DebugLog.info("BalloonManager", "show balloon: " + primary);
        // BalloonResultListener shows the balloon when the result's key code still equals
        // currentMessageId.
        this.inputManager.getViewAccess().loadLayer(primary, this.resultListener);
    }

    /**
     * Resolves text for specific language type.
     * @param key Pressed key.
     */
    private String resolveText(KeyAction key) {
        String text = key.getText();
        String[] labels = key.getLabels();
        // Keys without labels always use their plain text.
        if (labels == null || labels.length == 0) {
            return text;
        }

        boolean book = this.keyboardState.getModeValue(4) == 1;
        boolean latin = this.keyboardState.getModeValue(256) == 3;
        if (book && latin) {
            // The label index is input mode + 1, falling back to 0 when out of range: mode 1 with
            // three labels gives labels[2], and with two labels gives labels[0].
            int index = this.inputEventState.getInputMode() + 1;

            if (index <= 0 || index >= labels.length) {
                index = 0;
            }

            text = labels[index];
        }
        return text;
    }

    /**
     * Fill the <code>BalloonStyle</code> with the specified parameters.
     * @param posX X darw position.
     * @param posY Y draw position.
     * @param width Balloon content width.
     * @param height Balloon content height.
     * @param data Drawable style.
     * @param str Key of the drawable to load.
     */
    private void fillStyle(int posX, int posY, int width, int height, IconLoader data, String str) {
        if (this.style == null) {
            this.style = new BalloonStyle(this);
        }
        this.style.posX = posX;
        this.style.posY = posY;
        this.style.width = width;
        this.style.height = height;
        this.style.offsetX = 0;
        this.style.offsetY = 0;
        this.style.icon = data;
        this.style.iconId = str;
        this.style.text = null;
    }

    @Override
    public final void setStyle(int delay) {
        // Clearing pendingIconId drops a drawable still loading; currentMessageId -1 makes any
        // late layer result dismiss.
        this.pendingIconId = null;
        this.currentMessageId = -1;
        if (this.balloonPopup != null && this.balloonPopup.isShowing()) {
            DebugLog.info("BalloonManager", "dismiss: " + delay);
            this.balloonPopup.dismissDelayed(delay);
        }
    }

    public final void setAnchorView(CandidateContainer anchor) {
        this.anchorView = anchor;
        if (this.balloonPopup != null) {
            // A popup that already exists is rebound now; a new one is bound in showBalloon().
            this.balloonPopup.setAnchorView(this.anchorView);
        }
    }

    public final void reset() {
        // The next drawAt() creates a fresh style.
        this.style = null;
    }
}

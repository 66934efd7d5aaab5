/*
 * Switches the input method between hard-keyboard and soft-keyboard input and steps through
 * keyboard mode values. The setters must inject the engine, service callback, keyboard state,
 * candidate host and mode settings before either public method runs, because both methods use
 * these fields without null checks. applyKeyboardMode rebuilds a private Configuration copy with
 * the keyboard fields overridden and stores the flags. It then clears composition and engine
 * state, pushes the configuration into the service and restarts input. refreshKeyboardState reads
 * the current mode values and writes a new set through setCursor, with applyDefaultState as the
 * shared fallback.
 */
package com.iflytek.inputmethod.input.keyboardmode;

import android.content.Context;
import android.content.res.Configuration;

import com.iflytek.common.util.device.InputMethodUtil;
import com.iflytek.inputmethod.FlyIME;
import com.iflytek.inputmethod.input.controller.InputViewHost;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.stroke.StrokePackageManager;
import com.iflytek.inputmethod.input.mode.InputController;
import com.iflytek.inputmethod.input.view.callback.CandidateHost;
import com.iflytek.inputmethod.service.smart.decoder.SmartEngineProxy;

public final class KeyboardModeSwitcher
{
    // Context of the input method.
    private Context context;
    
    // Smart engine proxy.
    private SmartEngineProxy smartEngine;
    
    // Callback into the input method service.
    private ImeCallback inputController;
    
    // Logical keyboard state.
    private InputController keyboardState;
    
    // Host of the candidate view.
    private CandidateHost candidateView;
    
    // Host giving access to keyboard mode settings.
    private InputViewHost modeSettings;
    
    // Reused copy of the system configuration with the keyboard fields overridden.
    private Configuration configuration;
    
    public KeyboardModeSwitcher(Context context)
    {
        this.context = context;
    }
    
    public final void setSmartEngine(SmartEngineProxy smartEngineProxy)
    {
        smartEngine = smartEngineProxy;
    }
    
    public final void setInputController(ImeCallback imeController)
    {
        inputController = imeController;
    }
    
    public final void setKeyboardState(InputController logicalKeyboard)
    {
        keyboardState = logicalKeyboard;
    }
    
    public final void setCandidateView(CandidateHost view)
    {
        candidateView = view;
    }
    
    public final void setModeSettings(InputViewHost settings)
    {
        modeSettings = settings;
    }
    
    /**
     * Apply the specified keyboard mode.
     * @param flags Mode flags; bit 1 selects the hard keyboard.
     * @param keyboardType 0 for a 12-key keyboard, otherwise QWERTY.
     */
    public final void applyKeyboardMode(int flags, int keyboardType)
    {
        // Only the lowest bit of flags matters here: flags 3 gives 3 & 1 = 1, a hard keyboard,
        // while flags 2 gives 0, a soft one.
        boolean isHardKeyboard = ((flags & 1) > 0);
        
        // The service must be a FlyIME, otherwise this cast throws ClassCastException.
        FlyIME ime = (FlyIME)inputController.getInputMethodService();
        
        // Only act when the hard keyboard state changes or nothing is being composed.
        if (isHardKeyboard != keyboardState.isNumberMode()
                || !inputController.isComposing())
        {
            // The copy is created once and then overwritten with setTo on every later call, so
            // overrides written by an earlier call are replaced by the current system values
            // before new ones are set.
            if (null == configuration)
            {
                configuration = new Configuration(ime.getApplicationContext()
                        .getResources().getConfiguration());
            }
            else
            {
                configuration.setTo(ime.getApplicationContext().getResources()
                        .getConfiguration());
            }

            // Set mode and refresh hardware keyboard state.
            modeSettings.getDataStore().setMappingState(flags);
            
            if (isHardKeyboard)
            {
                modeSettings.getDataStore().setEnabled(true);
                // keyboardType 0 maps to the 12-key layout; any other value, including a negative
                // one, maps to QWERTY.
                if (keyboardType == 0)
                {
                    configuration.keyboard = Configuration.KEYBOARD_12KEY;
                }
                else
                {
                    configuration.keyboard = Configuration.KEYBOARD_QWERTY;
                }
                configuration.hardKeyboardHidden = Configuration.HARDKEYBOARDHIDDEN_NO;
            }
            else
            {
                configuration.keyboard = Configuration.KEYBOARD_NOKEYS;
                configuration.hardKeyboardHidden = Configuration.HARDKEYBOARDHIDDEN_YES;
            }
            
            // Clear composing text change keyboard state.
            inputController.clearComposing();
            smartEngine.onReset();
            // The same Configuration instance is passed on every call; it is applied only after
            // composing text and the engine have been reset.
            ime.applyConfiguration(configuration, false);
            
            // Input is restarted on the keyboard state only when the current editor info carries
            // input options, and the composing flag is read again after the clear above.
            if (InputMethodUtil.hasInputOptions(inputController.getEditorInfo()))
            {
                keyboardState.startInput(inputController.isComposing(),
                        inputController.getEditorInfo(), false);
            }
            
            // Show the candidate view for the hard keyboard when nothing is composed.
            if (!inputController.isComposing() && isHardKeyboard)
            {
                // The candidate host's anchor view becomes the service's candidates view before it
                // is shown.
                ime.setCandidatesView(candidateView.getAnchor());
                ime.setCandidatesViewShown(true);
                candidateView.setMode(65535);
            }
        }
    }
    
    /**
     * Switches to the next input mode based on the current one.
     */
    public final void refreshKeyboardState()
    {
        // Both mode values are read before anything is reset, so the branches below act on the
        // state as it was when the call began.
        int ASCIIMode = keyboardState.getModeValue(8);
        int ChangeMode = keyboardState.getModeValue(4);
        if (0 != ASCIIMode)
        {
            // reset runs only when mode value 8 is nonzero; the engine is reset in every case.
            keyboardState.reset();
        }
        smartEngine.onReset();

        // Branches on mode value 4; a value other than 0, 1, 2 or 4 leaves the mode values
        // untouched after the resets above.
        if (0 == ChangeMode)
        {
            // With value 0, stroke data decides: when it is ready, values 4 and 16 become 2 and 3,
            // otherwise the defaults apply, which set value 4 to 1.
            if (StrokePackageManager.isStrokeDataReady(context))
            {
                keyboardState.setCursor(4, 2);
                keyboardState.setCursor(16, 3);
                keyboardState.isEditing();
            }
            else
            {
                applyDefaultState();
            }
        }
        else if (ChangeMode == 2)
        {
            applyDefaultState();
        }
        else if (ChangeMode == 1)
        {
            // With value 1, value 128 decides: if it is 0 it becomes 2, otherwise value 4 becomes
            // 4.
            if (0 == keyboardState.getModeValue(128))
            {
                keyboardState.setCursor(128, 2);
                keyboardState.isEditing();
            }
            else
            {
                keyboardState.setCursor(4, 4);
                keyboardState.isEditing();
            }
        }
        else if (ChangeMode == 4)
        {
            // With value 4, values 4, 16, 1024 and 256 are zeroed and 512 becomes 1.
            keyboardState.setCursor(4, 0);
            keyboardState.setCursor(16, 0);
            keyboardState.setCursor(512, 1);
            keyboardState.setCursor(1024, 0);
            keyboardState.setCursor(256, 0);
            keyboardState.isEditing();
        }
    }
    
    /**
     * Apply default keyboard state.
     */
    private void applyDefaultState()
    {
        keyboardState.setCursor(4, 1);
        keyboardState.setCursor(16, 0);
        keyboardState.setCursor(512, 0);
        keyboardState.setCursor(1024, 0);

        boolean disableSymbolDialog = modeSettings.getSettings().isSymbolDialogDisabled();
        // The value written for 256 follows the symbol dialog setting: 2 when the dialog is
        // disabled, 3 otherwise.
        int punctType = disableSymbolDialog ? 2 : 3;
        keyboardState.setCursor(256, punctType);
        keyboardState.setCursor(128, 0);
        keyboardState.isEditing();
    }
}

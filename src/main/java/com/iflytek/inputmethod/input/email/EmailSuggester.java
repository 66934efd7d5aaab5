/*
 * Suggests e-mail completions while typing and handles finished addresses. onTextInput starts an
 * asynchronous data store query with the text before the cursor; EmailFillCallback, and possibly
 * EmailSuffixCallback, answer it by committing the missing part and updating pendingText.
 * onKeyEvent keeps pendingText in step with deletions and spaces. When composing finishes, a
 * pendingText that is a full address is passed to the store's remove together with its domain
 * part. setDataProvider must be called before input reaches a query, since the store is fetched
 * lazily from the provider.
 */
package com.iflytek.inputmethod.input.email;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.service.data.ipc.QueryCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * not thread safe
 */
public final class EmailSuggester
{

    private Pattern emailDomainPattern;

    private Context context;

    private ImeCallback inputController;

    private InputContext dataProvider;

    /**
     * Domain part from the first '@' onward, set by EmailFillCallback and read by
     * EmailSuffixCallback.
     */
    String emailSuffix;

    Pattern emailPattern;

    Matcher matcher;

    /**
     * Set by EmailFillCallback when a query returns nothing; cleared by commitText(null),
     * onKeyEvent and reset.
     */
    boolean pending;

    /**
     * Latest candidate address text; onComposingFinished checks it, and reset clears it.
     */
    String pendingText;

    public EmailSuggester()
    {
    }

    public final void setDataProvider(InputContext dataProvider)
    {
        this.dataProvider = dataProvider;
    }

    public final void onTextInput(String text)
    {
        // Text after the cursor means editing mid-text, so no suggestion is made and the state is
        // cleared.
        boolean skip = this.inputController == null || hasTextAfterCursor();
        if(skip)
        {
            reset();
        } else
        {
            String textBeforeCursor = getTextBeforeCursor();   //获取输入光标前的字符
            ensureDataStore();
            dataStore.queryAsync(textBeforeCursor, new EmailFillCallback(this, textBeforeCursor, text));
        }
    }

    final String getTextBeforeCursor()
    {
        return inputController != null ? inputController.getTextAt(30) : null;
    }

    private boolean hasTextAfterCursor()
    {
        String text = inputController != null ? inputController.getCandidateText(2) : null;
        return !TextUtils.isEmpty(text);
    }

    QueryCallback dataStore;
    final void ensureDataStore()
    {
        // Stays null until a data provider is set; after that the first store obtained is reused.
        if(dataStore == null && dataProvider != null)
        {
            dataStore = dataProvider.getSessionInfo();
        }
    }

    public final boolean onKeyEvent(int keyCode)
    {
        boolean handled = inputController != null;
        String text;
        if(handled)
        {
            switch(keyCode)
            {
            case -2006:
            case -1313:
            case -1007:
            case 67:
                // In the mode isInputActive reports, the key commits empty text, pendingText is
                // re-read from the editor, and true is returned, skipping the reset below.
                if(isInputActive())
                {
                    inputController.commitTextWithCursor(0, "", 0);
                    pendingText = getTextBeforeCursor();
                    return handled;
                }
                String beforeCursor = getTextBeforeCursor();
                String lastCutString = null;
                if(beforeCursor != null && !beforeCursor.equals(""))
                {
                    int lastIndex = beforeCursor.length();
                    // Otherwise pendingText drops its last char, e.g. "tom@g" becomes "tom@", or
                    // becomes null when nothing is before the cursor.
                    lastCutString = beforeCursor.substring(0, lastIndex - 1);
                }
                pendingText = lastCutString;
                break;

            case -2004:
            case -1071:
            case 62:
                if(isInputActive())
                {
                    inputController.clearComposing();
                    return handled;
                }
                text = (new StringBuilder()).append(pendingText).append(" ").toString();
                pendingText = text;
                break;

            default:
                break;
            }
            if(hasTextAfterCursor())
            {
                reset();
            }
            pending = false;
            // Keys not consumed above return false after pending is cleared.
            handled = false;
        }
        return handled;
    }

    private boolean isInputActive()
    {
        return inputController.isEnglishMode();
    }

    final void commitText(String text)
    {
        if(text != null)
        {
            inputController.commitText(0, text);
        } else
        {
            pending = false;
        }
    }

    static String extractDomain(String text)
    {
        String result = null;
        if(text != null)
        {
            int index = text.indexOf('@');
            result = text.substring(index);
        }
        return result;
    }

    private void queryEmail(String text)
    {
        ensureDataStore();
        dataStore.remove(text);
    }

    public final void onComposingFinished()
    {
        if(pendingText != null)
        {
            String text = pendingText;
            boolean isAddress = false;

            Pattern p = emailDomainPattern;
            if(text != null && !text.equals(""))
            {
                if(p == null)
                {
                    emailDomainPattern = Pattern.compile("^[\\w]+([-+.][\\w]+)*@([\\w\\-]+\\.)+((com)|(cn)|(net)|(org)|(edu)|(edu.en)|(com.cn)|(net.cn)|(gov.cn))$");
                }
                matcher = emailDomainPattern.matcher(text);
                isAddress = matcher.matches();
            }
            if(isAddress)
            {
                queryEmail(pendingText);
                String domain = extractDomain(pendingText);
                queryEmail(domain);
            }
            // pendingText is cleared whether or not it matched.
            reset();
        }
    }

    private void reset()
    {
        pending = false;
        pendingText = null;
    }

    public final void setInputController(ImeCallback imecallback)
    {
        inputController = imecallback;
        // imecallback must be non-null; its context is cached here.
        context = inputController.getContext();
    }

}

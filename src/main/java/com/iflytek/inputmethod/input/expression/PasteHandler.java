/*
 * Performs the delayed paste that ExpressionCommitter schedules after copying text to the
 * clipboard. It runs on the main looper and holds the committer only weakly, so a queued message
 * does not keep it alive. Once the committer is collected, messages are ignored.
 */
package com.iflytek.inputmethod.input.expression;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.inputmethod.InputConnection;

import java.lang.ref.WeakReference;

final class PasteHandler extends Handler
{
    PasteHandler(ExpressionCommitter expressioncommitter)
    {
        super(Looper.getMainLooper());
        ownerRef = new WeakReference(expressioncommitter);
    }

    @Override
    public final void handleMessage(Message message)
    {
        ExpressionCommitter expressioncommitter = (ExpressionCommitter)ownerRef.get();
        if(expressioncommitter!=null)
        {
            switch (message.what)
            {
                case 0:
                    InputConnection inputconnection = expressioncommitter.inputController.getInputConnection();
                    if (inputconnection != null)
                    {
                        // Pastes into the current editor; with no input connection the message is
                        // dropped.
                        inputconnection.performContextMenuAction(android.R.id.paste);
                    }
                    break;
                default:
                    break;
           }

        }
    }

    private WeakReference<ExpressionCommitter> ownerRef;
}

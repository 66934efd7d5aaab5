/*
 * Handles the data store's asynchronous answer to a completion query on the text before the
 * cursor. A non-null answer is trimmed to the part beyond the queried text, and that part is
 * committed only when the queried text contains '@' but does not begin with it. Otherwise the
 * queried text is just kept as pendingText. A null answer checks whether the text up to its last
 * '@' is a valid local part, and if so starts a second query on the domain part with an
 * EmailSuffixCallback. Results go into the owning EmailSuggester's shared fields pendingText,
 * pending, emailSuffix and matcher.
 */
package com.iflytek.inputmethod.input.email;

import com.iflytek.inputmethod.service.data.ipc.ValueCallback;

import java.util.regex.Pattern;

final class EmailFillCallback
    implements ValueCallback
{

    final EmailSuggester owner;
    final String originalText;
    final String newText;

    EmailFillCallback(EmailSuggester suggester, String textBeforeCursor, String inputText)
    {
        owner = suggester;
        originalText = textBeforeCursor;
        newText = inputText;
    }

    @Override
    public final void onResult(Object result, Object extra)
    {
        String completion;
        boolean commit;
        completion = (String)result;
        boolean defaultCommit = false;
        if(completion != null)
        {
            boolean hasTail;
            String tail;
            if(originalText != null && completion != null && originalText.length() <= completion.length())
                hasTail = true;
            else
                hasTail = false;
            if(hasTail)
                tail = completion.substring(originalText.length());
            else
                tail = null;
            boolean hasAt;
            if(originalText != null)
            {
                if(originalText.indexOf(64) >= 0)
                    hasAt = true;
                else
                    hasAt = false;
            } else
            {
                hasAt = false;
            }
            commit = defaultCommit;
            // Commit only when the original contains '@' but does not start with it, e.g. "tom@g"
            // commits while "@g" and "tom" just record the original.
            if(hasAt)
            {
                if(originalText != null)
                    commit = !originalText.startsWith("@");
                else
                    commit = !defaultCommit;
            }
            if(commit)
            {
                // pendingText takes the whole completion so onComposingFinished later sees the
                // full address.
                owner.pendingText = completion;
                owner.commitText(tail);
            } else
            {
               owner.pendingText = originalText;
               return;
            }

        } else
        {
            // pending is set true here, so the block below always runs on a null answer.
            if(!owner.pending)
            {
                owner.pending = true;
            }
            if(owner.pending != false)
            {

               String textBeforeCursor = owner.getTextBeforeCursor();
               if(owner.emailPattern == null)
               {
                   owner.emailPattern = Pattern.compile("^[A-Za-z0-9_]+([-+.][A-Za-z0-9_]+)*@", 2);
               }
               String head = null;
               if(textBeforeCursor != null)
                   head = textBeforeCursor.substring(0, textBeforeCursor.lastIndexOf('@') + 1);

               boolean matched = false;
               // Heads of two chars or fewer are not tried; a match needs local-part chars
               // followed by a '@' that ends the head, as in "ab@".
               if(head != null && head.length() > 2)
               {
                   owner.matcher = owner.emailPattern.matcher(head);
                   matched = owner.matcher.matches();

               }
               boolean isAddress = matched;

               if(isAddress)
               {
                   // The suffix runs from the first '@', e.g. "tom.lee@gm" gives "@gm", and is the
                   // key EmailSuffixCallback later trims against.
                   owner.emailSuffix = EmailSuggester.extractDomain(textBeforeCursor);

               } else
               {
                   owner.emailSuffix = null;

               }

               if(owner.emailSuffix != null)
               {
                   owner.ensureDataStore();
                   owner.dataStore.query(owner.emailSuffix, new EmailSuffixCallback(owner, textBeforeCursor));
               } else
               {
                   owner.pendingText = textBeforeCursor;
                   // commitText(null) commits nothing and clears pending.
                   owner.commitText(null);
               }
            }
        }

    }
}

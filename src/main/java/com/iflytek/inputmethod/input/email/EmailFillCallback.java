package com.iflytek.inputmethod.input.email;

import com.iflytek.inputmethod.service.data.ipc.ValueCallback;

import java.util.regex.Pattern;

final class EmailFillCallback
    implements ValueCallback
{

    final EmailSuggester owner;
    final String originalText;
    final String newText;

    EmailFillCallback(EmailSuggester emailsuggester, String s, String s1)
    {
        owner = emailsuggester;
        originalText = s;
        newText = s1;
    }

    @Override
    public final void onResult(Object obj, Object obj1)
    {
        String s;
        boolean flag3;
        s = (String)obj;
        boolean flag2 = false;
        if(s != null)
        {
            boolean flag1;
            String s3;
            if(originalText != null && s != null && originalText.length() <= s.length())
                flag1 = true;
            else
                flag1 = false;
            if(flag1)
                s3 = s.substring(originalText.length());
            else
                s3 = null;
            boolean flag;
            if(originalText != null)
            {
                if(originalText.indexOf(64) >= 0)
                    flag = true;
                else
                    flag = false;
            } else
            {
                flag = false;
            }
            flag3 = flag2;
            // Commits only when the typed text holds an '@' that is not its first character.
            // Otherwise the typed text just becomes pending.
            if(flag)
            {
                if(originalText != null)
                    flag3 = !originalText.startsWith("@");
                else
                    flag3 = !flag2;
            }
            if(flag3)
            {
                owner.pendingText = s;
                owner.commitText(s3);
            } else
            {
               owner.pendingText = originalText;
               return;
            }

        } else
        {
            if(!owner.pending)
            {
                owner.pending = true;
            }
            if(owner.pending != false)
            {

               // Runs only while owner.pending is set.
               String textBeforeCursor = owner.getTextBeforeCursor();
               if(owner.emailPattern == null)
               {
                   owner.emailPattern = Pattern.compile("^[A-Za-z0-9_]+([-+.][A-Za-z0-9_]+)*@", 2);
               }
               String s1111 = null;
               // Cuts through the last '@', e.g. "ab@q" gives "ab@". With no '@' the cut is empty
               // and cannot match.
               if(textBeforeCursor != null)
                   s1111 = textBeforeCursor.substring(0, textBeforeCursor.lastIndexOf('@') + 1);

               boolean flag31 = false;
               // Needs more than two characters, so "a@" is rejected even though the pattern alone
               // would allow it.
               if(s1111 != null && s1111.length() > 2)
               {
                   owner.matcher = owner.emailPattern.matcher(s1111);
                   flag31 = owner.matcher.matches();

               }
               boolean flag4 = flag31;

               if(flag4)
               {
                   // Text "ab@q" yields the suffix "@q", which is then queried. A null suffix
                   // commits nothing.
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
                   owner.commitText(null);
               }
            }
        }

    }
}

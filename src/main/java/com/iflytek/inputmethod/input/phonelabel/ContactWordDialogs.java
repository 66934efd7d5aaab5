/*
 * Builds the dialogs for managing a candidate word and hands each one to the callback for display.
 * For a delete, recover or remember command, showManageWordDialog asks for confirmation through
 * ConfirmDeleteWordListener; for contact words it offers attach and delete choices instead.
 * Choosing attach reaches handleContactWordSelection through WeakDialogHandler. That method
 * searches the contact cache, keeps the contacts whose name matches the word, and then offers
 * either to delete the word or to pick a contact detail to insert. matchedContacts is rebuilt on
 * each search and read by the insert dialog, so the search must run first.
 */
package com.iflytek.inputmethod.input.phonelabel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.iflytek.common.lib.contact.entities.Contact;
import com.iflytek.common.util.graphics.ContactSelectCallback;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.contact.ContactSyncManager;
import com.iflytek.inputmethod.input.handler.BitmapRegions;
import com.iflytek.inputmethod.service.smart.engine.entity.CandidateItem;
import com.iflytek.inputmethod.service.smart.unpack.AssetExtractor;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;

/**
 * Concrete implementation of dialogs to manage word.
 */
public final class ContactWordDialogs
{
    /**
     * Context object used to access related resources.
     */
    private Context context;
    
    /**
     * Save call back interface used to forward result to user action.
     */
    ManageWordCallback callback;
    
    /**
     * WeakHandler used to handle potential delayed message posted to owner
     * object.
     */
    WeakDialogHandler dialogHandler;
    
    /**
     * Contacts matched by the last handleContactWordSelection call: empty after a search that
     * found nothing, null before any search.
     */
    private ArrayList<Contact> matchedContacts;
    
    /**
     * @param context Context object used to access related resources.
     * @param callback Save call back interface used to forward result to user action.
     */
    public ContactWordDialogs(Context context, ManageWordCallback callback)
    {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Show a dialog used to manage a user word.
     * @param position The index of the candidate word.
     * @param candidate The <code>CandidateItem</code> to be managed.
     * @param command The action to be taken.
     */
    public final void showManageWordDialog(int position, CandidateItem candidate, int command)
    {
        // Define local parameters.
        String template = null;
        String word = null;

        
        // Pick the message for the command; contact words get their own dialog.
        if (command == BitmapRegions.b)
        {
            template = context.getString(R.string.dialog_message_delete_user_word);
        }
        else if (command == BitmapRegions.c)
        {
            template = context.getString(R.string.dialog_message_delete_user_word_and_ass);
        }
        else if (command == BitmapRegions.a)
        {
            template = context.getString(R.string.dialog_message_recover_user_word);
        }
        else if (command == BitmapRegions.e)
        {
            template = context.getString(R.string.dialog_message_remember_user_word);
        }
        else if (command == BitmapRegions.g)
        {
            // With a null candidate, the contact command shows nothing.
            if (candidate != null)
            {
                // When bit 0x10 of the weight is set, parentheses are stripped from the text
                // before it is offered, otherwise the raw text is used; either way no confirm
                // dialog follows.
                if ((candidate.getWeight() & 0x10) == 16)
                {
                    word = AssetExtractor.stripParentheses(candidate.getText());
                    showContactActionDialog(position, word);
                    return;
                }
                word = candidate.getText();
                showContactActionDialog(position, word);
            }
            return;
        }
        else
        {
            // Any other command shows no dialog.
            return;
        }

        // The four confirm commands share one dialog: the chosen template is formatted with the
        // word, and the command reaches the listener unchanged.
        word = candidate.getText();
        DialogInterface.OnClickListener listener = new ConfirmDeleteWordListener(this, position,
                word, command);
        String title = context.getString(R.string.dialog_title_manage_user_word);
        String content = String.format(template, word);
        AlertDialog dialog = (AlertDialog) DialogUtils.createAlertDialog(context, title, content, listener,
                context.getString(R.string.button_text_confirm),
                context.getString(R.string.button_text_cancel));
        this.callback.showDialog(dialog);
    }
        
    private void showContactActionDialog(int position, String word)
    {
        DialogInterface.OnClickListener listener = new ContactActionListener(this, position, word);
        
        String title = context.getString(R.string.dialog_title_manage_user_word);
        // Item order matters, because ContactActionListener treats index 0 as attach and index 1
        // as delete.
        String[] contactActionItems = new String[]{
            context.getString(R.string.dialog_message_attach_contact_word),
            String.format(context.getString(R.string.dialog_message_delete_contact_word), word)};
        AlertDialog dialog = (AlertDialog) DialogUtils.createItemsDialog(context,
                                                     title,
                                                     contactActionItems,
                                                     listener,
                                                     context.getString(R.string.button_text_cancel));
        this.callback.showDialog(dialog);
    }
    
    public final void handleContactWordSelection(int position, String word) 
    {
        // Without a contact cache, no dialog is shown.
        ContactSyncManager cacheManager = this.callback.getContactCache();
        if (cacheManager == null)
        {
            return;
        }
        
        ArrayList<Contact> contacts = cacheManager.searchContacts(word);
        // A fresh list replaces the previous matches even when the search returns null or nothing.
        matchedContacts = new ArrayList<Contact>();
        
        if (contacts != null && contacts.size() > 0)
        {            
            // Keep contacts whose name, reduced to its CJK characters, equals the word.
            for (int i = 0; i < contacts.size(); i++)
            {
                StringBuilder sb = new StringBuilder();
                String name = contacts.get(i).getName();
                if (name != null)
                {
                    for (int j = 0; j < name.length(); j++)
                    {
                        char ch = name.charAt(j);
                        // A name of two CJK characters followed by Latin letters reduces to those
                        // two characters, so it matches a word of exactly those two.
                        if ((int)ch >= 0x4e00 && (int)ch <= 0x9fbb)
                        {
                            sb.append(ch);
                        }
                    }
                }
                if (TextUtils.equals(sb.toString(), word))
                {
                    matchedContacts.add(contacts.get(i));
                }
            }
        
        }
        
        
        // Zero matches ask whether to delete the contact word. One match opens the insert dialog
        // with hyphenAdd true, so the word is prefixed to the pick; two or more pass false, so the
        // pick is committed alone.
        int size = matchedContacts.size();
        if (size <= 0)
        {
            DialogInterface.OnClickListener listener = new DeleteContactWordListener(this, position, word);
            String title = context.getString(R.string.dialog_title_manage_user_word);
            String content = String.format(context.getString(R.string.dialog_message_whether_delete_contact_word), word);
            AlertDialog dialog = (AlertDialog) DialogUtils.createAlertDialog(context, title, content, listener,
                    context.getString(R.string.button_text_confirm),
                    context.getString(R.string.button_text_cancel));
            this.callback.showDialog(dialog);
        }
        else if (size <= 1)
        {
            showContactInsertDialog(context, word, true);
        }
        else
        {
            showContactInsertDialog(context, word, false);
        }
    }
    
    /**
     * The context parameter builds the dialog, while both button strings come from the field
     * context.
     */
    private void showContactInsertDialog(Context context, final String word, final boolean hyphenAdd) 
    {
        ContactSelectCallback callback = new ContactInsertCallback(this, hyphenAdd, word);
        AlertDialog selectDialog = (AlertDialog) DialogUtils.createContactSelectDialog(
                                                context,
                                                word,
                                                matchedContacts,
                                                callback,
                                                this.context.getString(R.string.dialog_message_contact_insert),
                                                this.context.getString(R.string.button_text_cancel));      
        this.callback.showDialog(selectDialog);    
    }
}

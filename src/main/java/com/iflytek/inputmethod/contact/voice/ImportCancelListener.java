/*
 * Forwards cancellation of the progress dialog to cancelImport, which raises the flag checked by
 * the background load and the result handler.
 */
package com.iflytek.inputmethod.contact.voice;

import android.content.DialogInterface;

final class ImportCancelListener implements DialogInterface.OnCancelListener
{
    final BaseContactImporter owner;

    ImportCancelListener(BaseContactImporter owner)
    {
        this.owner = owner;
    }


    @Override
    public final void onCancel(DialogInterface dialog)
    {
        owner.cancelImport();
    }
}

/*
 * Permission callback for the contact import started by handleAction action 1. Once permission is
 * granted, it creates the operator's ContactImporter on first use, with its dialogs routed through
 * ImporterDialogCallback, and starts the import.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import com.iflytek.inputmethod.contact.voice.ContactImporter;
import com.iflytek.inputmethod.permission.PermissionCallback;

/**
 * 通讯录权限回调
 */
final class ImportPermissionListener implements PermissionCallback
{
    final DictionaryOperator owner;

    ImportPermissionListener(DictionaryOperator dictionaryOperator)
    {
        owner = dictionaryOperator;
    }

    @Override
    public final void onGranted()
    {
        // The same importer is reused on repeat imports, so the callback and engine given on first
        // creation stay in use.
        if (owner.importer == null)
        {
            owner.importer = new ContactImporter(owner.context, new ImporterDialogCallback(owner), owner.engine);
        }
        owner.importer.importContacts();
    }
}

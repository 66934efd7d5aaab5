/*
 * Shows a one-time confirm dialog offering to download a class dictionary named by a pending
 * notice. showNotice is the entry point. With no notice held, it may start a NoticeRefreshTask, at
 * most once per 12 hours, which fills the volatile notice field from a background thread. With a
 * notice, it checks the service, the installed dictionary files, the network and the loaded
 * dictionary count before building the dialog. The three listeners share this object's retryCount,
 * downloadUrl and logAction. Once a notice is shown, or found unusable, it is dismissed from the
 * client and the field is cleared, so it does not appear again.
 */
package com.iflytek.inputmethod.input.notice;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.assist.notice.client.NoticeClient;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;
import com.iflytek.inputmethod.service.data.NoticeRequestBuilder;
import com.iflytek.inputmethod.service.smart.decoder.SmartEngineProxy;
import com.iflytek.inputmethod.setting.view.tab.dict.DataManager;
import com.iflytek.inputmethod.smartisan.R;

import java.util.Collection;

public class NoticeDialog {

	private static final String TAG = NoticeDialog.class.getSimpleName();
	/**
	 * 12 hours in milliseconds: 12 * 60 * 60 * 1000 = 43,200,000. This is the minimum gap between
	 * notice refreshes.
	 */
	private static final long DICT_POPUP_INTERVAL = (long)12 * (long)60 * (long)60 * 1000L;
	
	/**
	 * Set at construction, so the first refresh can only start 12 hours after this object is made.
	 */
	private long lastCheckTime;
	
    ExternalAssistManager assistService;
    DialogHost dialogHelper;
    ImeCallback inputController;
    private SmartEngineProxy dictManager;

    /**
     * Volatile so that the value NoticeRefreshTask writes on a TaskRunner thread is seen by
     * showNotice. Null means there is nothing to show.
     */
    volatile NoticeItem notice;
    /**
     * Counts back-key presses on the shown dialog. NoticeKeyListener increments it, and both click
     * listeners reset it to 0.
     */
    int retryCount;
    String downloadUrl;
    
	private DialogInterface.OnKeyListener keyListener = new NoticeKeyListener(this);
	
	public NoticeDialog( ExternalAssistManager service, SmartEngineProxy manager, DialogHost helper, ImeCallback controller ) {
        this.lastCheckTime = System.currentTimeMillis();
        assistService = service;
        dictManager = manager;
        dialogHelper = helper;
        inputController = controller;
    }

    /**
     * Synchronized so that two callers cannot both pass the interval check and start two
     * refreshes. Math.abs makes a clock set back by 12 hours or more also count as elapsed.
     */
    private synchronized void scheduleRefresh() {
        if ( Math.abs( System.currentTimeMillis() - lastCheckTime ) >= DICT_POPUP_INTERVAL ) {
            lastCheckTime = System.currentTimeMillis();
            TaskRunner.execute(new NoticeRefreshTask(this));
        }
    }
    
    public final boolean showNotice( Context context ) {
        if ( notice == null ) {
            scheduleRefresh();
            return false;
        }
        else if ( !assistService.isConnected() ) {
            return false;
        }
        else {
            NoticeClient client = assistService.getNoticeManager();
            if ( client == null ) {
                return false;
            }
            else {
                // A notice without a dictionary name is not shown, and it is marked handled and
                // dropped.
                if ( notice.getExtra1() != null ) {
                    Collection<?> activeDicts = null;
                    if ( dictManager != null ) {
                        // If dictManager is null, activeDicts stays null and the size check below
                        // fails, so no dialog is shown and the notice is kept.
                        activeDicts = dictManager.listClasses();
                    }
                    String dictName = notice.getExtra1();
                    // If the dictionary is already installed or no network is connected, control
                    // falls to the dismissal at the end and the notice is dropped. If both checks
                    // pass but the dialog can't be shown yet, false is returned and the notice
                    // stays for a later call.
                    if ( checkDictExists( context, dictName ) != true
                            && NetworkUtils.isAnyNetworkConnected( context ) == true ) {
                        // only offer the download while fewer than 64 class dictionaries are loaded
                        if ( activeDicts != null && activeDicts.size() < 64 ) {
                            if ( DebugLog.isDebugEnabled() ) { 
                                DebugLog.debug( TAG, "getLoadedClassDictList = " + activeDicts.size() );  
                            }
                            String title = notice.getTitle();
                            String content = notice.getContent();
                            downloadUrl = notice.getDownUrl();
                            // Any missing field drops the notice and shows nothing.
                            if ( title == null || content == null || downloadUrl == null ) {
                                client.dismissAll();
                                notice = null;
                                return false;
                            }
                            // If another dialog is already showing, the notice is kept and false
                            // is returned, so a later showNotice call can try again.
                            if ( dialogHelper.isDialogShowing() == false ) {
                                NoticeItem item = notice;
                                Dialog dialog = DialogUtils.createConfirmDialog( context, 
                                        item.getTitle()==null ? context.getString(R.string.app_name) : item.getTitle(), 
                                        item.getContent(), 
                                        context.getString(R.string.button_immediate_enable), 
                                        new DownloadConfirmListener( this , context ),
                                        context.getString(R.string.button_enable_later), 
                                        new LaterClickListener( this ) );
                                // One key listener instance is shared by every dialog this object
                                // creates. It works through this object's retryCount.
                                dialog.setOnKeyListener( keyListener );
                                dialogHelper.showDialogWithCancel( dialog, true );
                                LogSink log = assistService.getLogger();
                                if ( log != null ) {
                                    // Reports the shown message's id and show type to the logger
                                    // as a request built by NoticeRequestBuilder.
                                    log.recordMap( 11, NoticeRequestBuilder.buildMsgPosRequest( item.getMsgId(), item.getShowType() ) );
                                }
                                logAction( "1246" );
                                client.dismissAll();
                                notice = null; //You need to show popup one time.
                                return true;
                            }
                        }
                        return false;
                    }
                }
                client.dismissAll();
                notice = null; //You need to show popup one time.
                return false;
            }
        }
    }

    boolean checkDictExists( final Context context, String dictName ) {
        // Matches against the file names returned by DataManager.listDictFiles for "dicts" and
        // ".bin". For example, the name "abc" matches only an entry equal to "abc.bin". A null
        // list counts as not installed.
        final String[] dict = DataManager.listDictFiles( context, "dicts", ".bin", 4 );
        if ( dict != null ) {
            if ( DebugLog.isDebugEnabled() ) { 
                DebugLog.debug( TAG, "getAllInstalledDictInfo = " + dict.length ); 
            }
            dictName += ".bin";
            for ( String name : dict ) {
                if ( name.equals( dictName ) ) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Records one timed event with the given id, and does nothing when the service has no logger.
     * This class uses "1246" when the dialog is shown, and the listeners use "1247" on confirm and
     * "1248" on later.
     */
    void logAction( String id ) {
        final LogSink log = assistService.getLogger();
        if ( log != null ) {
            log.recordTimedEvent( 3, id, 1L );
        }
    }
    
}

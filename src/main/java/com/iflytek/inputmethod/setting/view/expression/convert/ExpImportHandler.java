/*
 * Delivers import and conversion events to an ExpImportView. Each message is dispatched by its
 * what code to the matching view method, with sections or counts carried in obj, arg1 and arg2.
 * The view is held through a weak reference, so a message that arrives after the view has been
 * collected is dropped.
 */
package com.iflytek.inputmethod.setting.view.expression.convert;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.inputmethod.setting.view.expression.model.ExpressionSection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

final class ExpImportHandler extends Handler {
    private WeakReference<ExpImportView> viewRef;

    public ExpImportHandler(ExpImportView view) {
        // Binding to the main looper makes handleMessage run on the UI thread whichever thread
        // sends the message, so the view methods can touch widgets.
        super(Looper.getMainLooper());
        viewRef = new WeakReference<ExpImportView>(view);
    }

    @Override
    public final void handleMessage(Message msg) {
        ExpImportView expImportView = viewRef.get();
        if (expImportView != null) {
            switch (msg.what) {
                case 1:
                    expImportView.showNoPackage();
                    break;
                case 2:
                    // For code 2, obj must hold an ArrayList of ExpressionSection, or the cast
                    // fails when the list is used; arg1 is passed along as the position.
                    @SuppressWarnings("unchecked")
                    ArrayList<ExpressionSection> sections = (ArrayList<ExpressionSection>) msg.obj;
                    int position = msg.arg1;
                    expImportView.showConvertList(sections, position);
                    break;
                case 3:
                    int progress = msg.arg1;
                    int total = msg.arg2;
                    expImportView.handleConvertProgress(progress);
                    break;
                case 4:
                    int successCount = msg.arg1;
                    int failedCount = msg.arg2;
                    expImportView.handleConvertFail(successCount);
                    break;
                case 5:
                    int previousCount = msg.arg1;
                    int itemCount = msg.arg2;
                    expImportView.handleConvertSuccess(previousCount);
                    break;
                case 6:
                    int finalSuccessCount = msg.arg1;
                    int finalFailedCount = msg.arg2;
                    expImportView.handleConvertEnd(finalSuccessCount);
                    break;

                default:
                    break;
            }
        }
    }
}

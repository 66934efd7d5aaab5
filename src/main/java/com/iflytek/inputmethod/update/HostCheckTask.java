/*
 * Runnable whose run asks the held UpdateController to report its download address;
 * checkDownloadedSize queues it on TaskRunner.
 */
package com.iflytek.inputmethod.update;

final class HostCheckTask implements Runnable
{
    HostCheckTask(UpdateController updateManager)
    {
        this.updateManager = updateManager;
    }

    @Override
    public final void run()
    {
        updateManager.reportDownloadAddress();
    }

    final UpdateController updateManager;
}

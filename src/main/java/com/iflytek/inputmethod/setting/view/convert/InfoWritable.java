/*
 * Interface with one method returning a display name for a simplified flag.
 */
package com.iflytek.inputmethod.setting.view.convert;

public interface InfoWritable
{
    String getDisplayName(boolean simplified);
}

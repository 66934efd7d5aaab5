package com.iflytek.inputmethod.service.assist.download;

/** Download constants of the recommendation and hot-word pages. */
public final class PatchSegment {
    /** Start the download in the background (no progress dialog). */
    public static final int BACKGROUND = 1;
    /** Download task type of a hot-word dictionary (see DownloadUtils labels). */
    public static final int DOWNLOAD_TYPE = 6;

    private PatchSegment() {
    }
}

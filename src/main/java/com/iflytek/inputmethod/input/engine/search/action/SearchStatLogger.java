/*
 * Sends search statistics events as sorted key maps to a LogSink, one map per event under an
 * opcode. Static flags make the page-view, candidate, show and commit events one-shot until
 * reset(), while the result event is sent on every call. Each one-shot event, except the result
 * event, carries a scene code that resolveScene derives from HintChecker.
 */
package com.iflytek.inputmethod.input.engine.search.action;

import android.view.inputmethod.EditorInfo;

import com.iflytek.business.operation.impl.pb.search.SearchSugProtos;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;

import java.util.Map;
import java.util.TreeMap;

// Each event except the result event is recorded only once until reset() is called.
public final class SearchStatLogger
{
    private static boolean sIsPvRecorded;
    private static boolean sIsCommitRecorded;
    private static boolean sIsShowRecorded;
    private static boolean sIsCandidateRecorded;
    /**
     * Holds the partnerUrl from the last recorded page-view event until reset() clears it.
     */
    private static String sPlanPartner;

    public static void logPvEvent(EditorInfo editorInfo, String planId, String partnerUrl, String searchPkg, String keyword, String partner, LogSink logSink)
    {
        if (logSink != null && !sIsPvRecorded)
        {
            sPlanPartner = partnerUrl;

            // A TreeMap gives the map its keys in sorted order, e.g. d_keyword, d_partner, d_pkg,
            // d_planid, d_scene, opcode.
            Map<String, String> infos = new TreeMap<String, String>();
            infos.put("opcode", "FT21001");
            infos.put("d_pkg", searchPkg);
            infos.put("d_partner", partner);
            infos.put("d_keyword", keyword);
            infos.put("d_planid", planId);
            infos.put("d_scene", resolveScene(editorInfo));

            // Each event records its map and then closes the sink, so the same sink is closed
            // after every event.
            logSink.recordMap(1, infos);
            logSink.close();

            sIsPvRecorded = true;
        }
    }

    /**
     * Returns "2" when the hint has a scene keyword. This is checked first, because isSearchField
     * would also be true then. Otherwise it returns "1" for a search-like field and "3" for
     * anything else.
     */
    private static String resolveScene(EditorInfo editorInfo)
    {
        String scene;
        if (HintChecker.hintContainsSceneKeyword(editorInfo))
        {
            scene = "2";
        }
        else
        {
            if (HintChecker.isSearchField(editorInfo))
            {
                scene = "1";
            }
            else
            {
                scene = "3";
            }
        }
        return scene;
    }

    public static void logCandidateEvent(EditorInfo editorInfo, String planId, SearchSugProtos.Item firstSugItem, String searchPkg, String keyword, String partner, LogSink logSink)
    {
        if (logSink != null && !sIsCandidateRecorded)
        {
            Map<String, String> infos = new TreeMap<String, String>();
            infos.put("opcode", "FT21002");
            infos.put("d_pkg", searchPkg);
            infos.put("d_partner", partner);
            infos.put("d_keyword", keyword);
            // firstSugItem must be non-null here, since its sugword is read without a check.
            infos.put("d_cand", firstSugItem.getSugword());
            infos.put("d_planid", planId);
            infos.put("d_scene", resolveScene(editorInfo));

            logSink.recordMap(1, infos);
            logSink.close();

            sIsCandidateRecorded = true;
        }
    }

    public static void logShowEvent(EditorInfo editorInfo, String planId, String searchPkg, String keyword, String partner, LogSink logSink)
    {
        if (logSink != null && !sIsShowRecorded)
        {
            Map<String, String> infos = new TreeMap<String, String>();
            infos.put("opcode", "FT21004");
            infos.put("d_pkg", searchPkg);
            infos.put("d_partner", partner);
            infos.put("d_keyword", keyword);
            infos.put("d_planid", planId);
            infos.put("d_scene", resolveScene(editorInfo));

            logSink.recordMap(1, infos);
            logSink.close();

            sIsShowRecorded = true;
        }
    }

    public static void logCommitEvent(EditorInfo editorInfo, String planId, String searchPkg, String keyword, String partner, LogSink logSink)
    {
        // A commit event is sent only while no show event has been recorded since the last
        // reset(). Once logShowEvent has fired, commits are skipped.
        if (logSink != null && !sIsCommitRecorded && !sIsShowRecorded)
        {
            Map<String, String> infos = new TreeMap<String, String>();
            infos.put("opcode", "FT21003");
            infos.put("d_pkg", searchPkg);
            infos.put("d_partner", partner);
            infos.put("d_keyword", keyword);
            infos.put("d_planid", planId);
            infos.put("d_scene", resolveScene(editorInfo));

            logSink.recordMap(1, infos);
            logSink.close();

            sIsCommitRecorded = true;
        }
    }

    public static void logResultEvent(boolean isSuccess, String planid, String partner, LogSink logSink)
    {
        if (logSink != null)
        {
            Map<String, String> infos = new TreeMap<String, String>();
            infos.put("opcode", "FT21006");
            infos.put("d_success", String.valueOf(isSuccess));
            infos.put("d_partner", partner);
            infos.put("d_planid", planid);
            logSink.recordMap(1, infos);
            logSink.close();
        }
    }

    /**
     * Clears every one-shot flag and the stored partner URL, so the next call of each event method
     * records again.
     */
    public static void reset()
    {
        sPlanPartner = null;
        sIsPvRecorded = false;
        sIsCandidateRecorded = false;
        sIsCommitRecorded = false;
        sIsShowRecorded = false;
    }
}

/*
 * Builds and drives one page of phrases. createView inflates the layout and wires an expandable
 * list whose adapter reads from and reports back to this object, so the page is both data source
 * and item listener. setGroup then supplies the page's PhraseGroup and switches between the list
 * and the empty state. Row actions edit the group in place, refresh the adapter and report stats
 * through the PhraseActionCallback. createView must run before setGroup, because setGroup and the
 * row actions use the views it finds.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseGroup;
import com.iflytek.inputmethod.smartisan.R;

import java.util.HashMap;

public final class PhrasePageView implements PhraseItemActionListener, PhraseDataSource
{
    private Context context;
    /**
     * The page's index in the pager; it is passed to the callback for add and edit, and it picks
     * the stats value in onGroupClick.
     */
    int groupIndex;
    /**
     * Null until setGroup is called. The data source methods treat null as empty, but the row
     * actions dereference it directly.
     */
    PhraseGroup group;
    private Button addButton;
    private TextView noDataTip;
    ExpandableListView listView;
    private PhraseExpandListAdapter adapter;
    PhraseActionCallback actionCallback;
    /**
     * These three flags are snapshots taken once in the constructor, so later changes on the host
     * side are not seen by this page.
     */
    private boolean isFull;
    private boolean hasGroups;
    private boolean hasPhrases;
    private PreferenceSettings settings;

    /**
     * callback must be non-null, because its three state queries run here.
     */
    public PhrasePageView(Context context, PhraseActionCallback callback, int groupIndex, PreferenceSettings settings)
    {
        this.context = context;
        this.groupIndex = groupIndex;
        this.actionCallback = callback;
        this.settings = settings;
        this.isFull = callback.isFull();
        this.hasGroups = callback.hasGroups();
        this.hasPhrases = callback.hasPhrases();
    }

    public final View createView()
    {
        View localView = LayoutInflater.from(this.context).inflate(R.layout.user_phrase_list_view, null);
        this.addButton = ((Button)localView.findViewById(R.id.add_button_null));
        this.addButton.setOnClickListener(new AddButtonClickListener(this));
        this.noDataTip = ((TextView)localView.findViewById(R.id.no_user_phrase_tip));
        this.listView = ((ExpandableListView)localView.findViewById(R.id.user_phrase_expand_list_view));
        // No group indicator or divider is set, because the adapter draws its own expand icon and
        // divider in each row.
        this.listView.setGroupIndicator(null);
        this.listView.setDivider(null);
        this.listView.setClickable(false);
        // The footer add button is added only when the list is not full; the same isFull flag
        // hides the empty-state add button.
        if (!this.isFull)
        {
            ExpandableListView localExpandableListView = this.listView;
            View view = LayoutInflater.from(this.context).inflate(R.layout.user_phrase_list_foot_view, null);
            ((Button)view.findViewById(R.id.add_button_footer)).setOnClickListener(new PhraseClickListener(this));
            localExpandableListView.addFooterView(view);
        }
        // The adapter starts with showModify false and MENU mode, and this page is passed as both
        // listener and data source.
        this.adapter = new PhraseExpandListAdapter(this.context,
                false, this, this.isFull, this, PhraseListMode.MENU);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnGroupExpandListener(new PhrasePageExpandListener(this));
        return localView;
    }

    // Shows the empty-page state: add button unless full, tip unless groups or phrases exist
    private void updateVisibility()
    {
        if (isFull)
            addButton.setVisibility(View.GONE);
        else
            addButton.setVisibility(View.VISIBLE);
        if ((!hasGroups) && (!hasPhrases))
            noDataTip.setVisibility(View.VISIBLE);
        else
            noDataTip.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    /**
     * A null or empty group shows the empty state; otherwise only the list is visible.
     */
    public final void setGroup(PhraseGroup pData)
    {
        this.group = pData;
        if ((pData == null) || (pData.isEmpty()))
            updateVisibility();
        else
        {
            addButton.setVisibility(View.GONE);
            noDataTip.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // The adapter recomputes its group count from getEntryCount, so this notification is what
        // makes the new group's rows appear.
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();
    }

    /**
     * Look clicks and row clicks both input the phrase at that position, because the flag is
     * ignored. The stats value is 0 for the first page and 1 for any other.
     */
    public final void onGroupClick(int groupIndex, boolean isLookButton)
    {
        if (actionCallback != null)
        {
            if (this.groupIndex == 0)
                reportEvent("FT19006", "d_input", "0");
            else
                reportEvent("FT19006", "d_input", "1");
            actionCallback.inputPhrase(group.getEntryContent(groupIndex));
        }
    }

    /**
     * The parameter shadows the field: it is the phrase position within this page, while
     * this.groupIndex is the page's own index.
     */
    public final void onChildModify(int groupIndex)
    {
        if (actionCallback != null)
        {
            actionCallback.openPhraseEditor(this.groupIndex, groupIndex);
            reportEvent("FT19009", "d_menu", "0");
        }
    }

    /**
     * Order matters. The row is collapsed while its index still names this phrase, the callback
     * receives the entry before removeEntry drops it, and the adapter is notified after removal so
     * the row counts match. Deleting position 2 of 3 leaves 2 rows; deleting the last phrase falls
     * back to the empty state.
     */
    public final void onChildDelete(int groupIndex)
    {
        collapseGroupAt(groupIndex);
        actionCallback.onPhraseDeleted(group.getEntry(groupIndex));
        group.removeEntry(groupIndex);
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();
        reportEvent("FT19009", "d_menu", "1");
        if (this.group.isEmpty())
            updateVisibility();
    }

    /**
     * The open action row is collapsed first, because after the move that position names a
     * different phrase. The list then scrolls to position 0.
     */
    public final void onChildSetTop(int groupIndex)
    {
        collapseGroupAt(groupIndex);
        group.moveEntryToTop(groupIndex);
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();
        listView.smoothScrollToPosition(0);
        reportEvent("FT19009", "d_menu", "2");
    }

    /**
     * listView is null until createView has run; in that case collapsing is skipped.
     */
    private void collapseGroupAt(int groupIndex)
    {
        if (listView != null)
            listView.collapseGroup(groupIndex);
    }

    /**
     * Each event map has exactly two keys. For example, ("FT19007", "d_from", "0") gives
     * opcode=FT19007 and d_from=0. actionCallback must be non-null here.
     */
    final void reportEvent(String opcode, String key, String value)
    {
        HashMap<String, String> localHashMap = new HashMap<>();
        localHashMap.put("opcode", opcode);
        localHashMap.put(key, value);
        actionCallback.reportStats(localHashMap);
    }

    /**
     * A null group yields null content and a count of 0, so an adapter bound before setGroup shows
     * no rows.
     */
    public final String getPhraseContent(int groupIndex)
    {
        return group == null ? null : group.getEntryContent(groupIndex);
    }

    public final int getEntryCount()
    {
        return group == null ? 0 : group.size();
    }

    /**
     * Without settings the source reports unavailable, and the adapter then caps each row at 3
     * lines.
     */
    public final boolean isAvailable()
    {
        return settings != null ? settings.isUserPhraseShowAll() : false;
    }
}

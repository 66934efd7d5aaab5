/*
 * Binds a list of ClassDictInfo entries to rows that are either a section header or a dictionary
 * card. An entry whose load status has every bit of the 0xF0 mask set becomes a header and is
 * reported disabled. Other available entries show their name, word count and sample, plus either
 * an update or download button, or a greyed box when they can't be installed. Taps on an
 * installable card go through RowClickListener or ButtonClickListener to the listener given to
 * setListener, which both read from the package-private field.
 */
package com.iflytek.inputmethod.setting.view.tab.dict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;
import com.iflytek.inputmethod.setting.view.tab.dict.ClassDictListener;
import com.iflytek.inputmethod.smartisan.R;

import java.util.List;

/**
 * 词库Adapter类
 */
public final class ClassDictAdapter extends BaseAdapter
{

    private LayoutInflater inflater;

    private Context context;

    /**
     * Package-private so the click listeners can read it at tap time; while it is null, their taps
     * do nothing.
     */
    ClassDictListener listener;

    private List<ClassDictInfo> infos;

    public ClassDictAdapter(Context context)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 作用描述:  设置词库Info列表
     * @param infos   词库Info列表
     */
    public void setInfos(List<ClassDictInfo> infos)
    {
        // Stores the caller's list reference itself, so later changes to that list show on the
        // next redraw.
        this.infos = infos;
        notifyDataSetChanged();
    }

    /**
     * 作用描述:  获取词库Info列表
     * @return   词库Info列表
     */
    public List<ClassDictInfo> getInfos()
    {
        return infos;
    }

    /**
     * 作用描述:  设置监听器
     * @param listener   监听
     */
    public void setListener(ClassDictListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows.
        return (infos != null) ? infos.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        if (infos != null && position < infos.size())
        {
            return infos.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ClassDictViewHolder holder;
        // Child views are looked up once per inflated row; a reused row gets its holder back from
        // the tag.
        if (null == convertView)
        {
            convertView = inflater.inflate(R.layout.setting_class_dict_item,
                    null);
            holder = new ClassDictViewHolder();
            holder.header = (TextView) convertView
                    .findViewById(R.id.header_text);
            holder.infoContent = convertView.findViewById(R.id.info_content);
            holder.title = (TextView) convertView.findViewById(R.id.title_text);
            holder.summary = (TextView) convertView
                    .findViewById(R.id.summary_text);
            holder.description = (TextView) convertView
                    .findViewById(R.id.description_text);
            holder.installBox = (ImageView) convertView
                    .findViewById(R.id.install_box);
            holder.installButton = (TextView) convertView
                    .findViewById(R.id.install_btn);
            holder.rectLayout = (LinearLayout) convertView
                    .findViewById(R.id.class_dict_on_rect);
            holder.divider = (ImageView) convertView
                    .findViewById(R.id.setting_classdict_divider);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ClassDictViewHolder) convertView.getTag();
        }
        // The size is read here so the divider under the last row can be hidden further down.
        int len = infos.size();
        ClassDictInfo info = infos.get(position);
        if (null != info)
        {
            int state = info.getLoadStatus();
            // Example: status 0xFE masked with 0xF0 gives 0xF0, so the row is a header; 0x31 gives
            // 0x30, so it is a card.
            if ((state & 0x0000000F0) == 0x000000F0)
            {
                holder.header.setVisibility(View.VISIBLE);
                holder.infoContent.setVisibility(View.GONE);
                // Only the exact value 0xFE picks the local header; 0xF0 or 0xFF pick the network
                // one.
                if (state == 0x0000000FE)
                {
                    holder.header.setText(R.string.local_class_dict);
                }
                else
                {
                    holder.header.setText(R.string.network_class_dict);
                }
            }
            else if (!info.isUnavailable())
            {
                holder.header.setVisibility(View.GONE);
                holder.infoContent.setVisibility(View.VISIBLE);
                holder.title.setText(info.getName());
                // The word count and the sample are inserted into format strings taken from
                // resources.
                holder.summary.setText(String.format(context
                        .getString(R.string.dict_word_count_formatter), info
                        .getWordCount()));
                holder.description.setText(String.format(context
                        .getString(R.string.class_dict_example), info.getSample()));
                if (DebugLog.isDebugLogging())
                {
                    DebugLog.info("ClassifiedDictAdapter", "state|name:: " + state
                            + " " + info.getName());
                }
                // 是否显示下载按钮
                if (info.canInstall())
                {
                    holder.installBox.setVisibility(View.GONE);
                    holder.installButton.setVisibility(View.VISIBLE);
                    // The lowest status bit picks the background: 0x31 shows the update button,
                    // 0x30 the download one.
                    if ((state & 0x01) == 0x01)
                    {
                        holder.installButton
                                .setBackgroundResource(R.drawable.btn_update);
                    }
                    else
                    {
                        holder.installButton
                                .setBackgroundResource(R.drawable.btn_download);
                    }
                    // Clickability is restored on every bind, undoing what the click listeners
                    // turned off after a tap. New listeners capture this row's holder and info, so
                    // a reused view reports its current entry.
                    holder.rectLayout.setClickable(true);
                    holder.rectLayout
                            .setOnClickListener(new RowClickListener(this,
                                    holder, info));
                    holder.installButton.setClickable(true);
                    holder.installButton
                            .setOnClickListener(new ButtonClickListener(this,
                                    holder, info));
                }
                else
                {
                    holder.installButton.setVisibility(View.GONE);
                    holder.installBox.setVisibility(View.VISIBLE);
                    // 设置为不可点击状态
                    holder.installBox.setEnabled(false);
                    // The row is made unclickable as well, so an entry that can't be installed
                    // never reaches the listener.
                    holder.installBox.setClickable(false);
                    holder.rectLayout.setClickable(false);
                }
            }

        }
        // Shifts to a 1-based position to compare with the size: with 5 entries, only position 4
        // becomes 5, so only the last row hides its divider.
        position = position + 1;
        // The background is set for header rows and card rows alike.
        convertView.setBackgroundResource(R.drawable.words_bg);
        if (position == len)
        {
            holder.divider.setVisibility(View.GONE);
        }
        else
        {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        // Returning false makes the list view ask isEnabled for each row, which is what keeps
        // headers from being selected.
        return false;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // Uses the same mask test as getView, so header entries report disabled and every other
        // entry reports enabled.
        return ((infos.get(position).getLoadStatus() & 0x0000000F0) != 0x000000F0);
    }

}

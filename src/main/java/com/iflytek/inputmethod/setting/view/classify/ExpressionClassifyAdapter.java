/*
 * Binds each network expression item to a list row that shows an icon, a title, a summary and a
 * download button. getView inflates a row and its ClassifyViewHolder once, then reuses that holder
 * from the view tag. On each bind it attaches a fresh DownloadClickListener that carries the row's
 * enabled state, and the listener sends taps to the DictDownloadListener given to the constructor.
 */
package com.iflytek.inputmethod.setting.view.classify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.imageloader.ImageLoader;
import com.iflytek.inputmethod.setting.base.list.adapter.BaseListAdapter;
import com.iflytek.inputmethod.setting.base.list.model.ItemSource;
import com.iflytek.inputmethod.service.assist.blc.entity.NetExpressionInfoItem;
import com.iflytek.inputmethod.smartisan.R;

/**
 * 表情分类adapter
 *
 */
public class ExpressionClassifyAdapter extends BaseListAdapter {
    static final String TAG = ExpressionClassifyAdapter.class.getSimpleName();
    //DictDownloadListener 接口
    DictDownloadListener downloadListener;

    /**
     * ExpressionClassifyAdapter 构造
     */
    public ExpressionClassifyAdapter(Context context, ItemSource expressioninfodatasource, DictDownloadListener downloadlistener) {
        super(context, expressioninfodatasource);
        downloadListener = downloadlistener;
    }

    @Override
    public final View getView(int i, View view) {
        // The data source's enabled flag decides whether the row shows a download button or a
        // selected mark.
        boolean flag = dataSource.isEnabled(i);
        NetExpressionInfoItem requestItem = (NetExpressionInfoItem) dataSource.getItem(i);
        ClassifyViewHolder holder;
        // A new row is inflated only when no recycled view is given. Recycled views already carry
        // their holder as the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.expression_classify_item, null);
            holder = new ClassifyViewHolder(this);
            holder.icon = (ImageView) view.findViewById(R.id.classify_expression_icon);
            holder.title = (TextView) view.findViewById(R.id.classify_expression_title);
            holder.summary = (TextView) view.findViewById(R.id.classify_expression_summary);
            holder.downloadButton = (ImageView) view.findViewById(R.id.classify_expression_download);
            view.setTag(holder);
        } else {
            holder = (ClassifyViewHolder) view.getTag();
        }
        // setOnClickListener makes the button clickable again, so a recycled row that was disabled
        // can be tapped until the else branch below disables it.
        holder.downloadButton.setOnClickListener(new DownloadClickListener(this, flag, holder));
        // The background is cleared and a placeholder is set before the asynchronous load, so a
        // recycled row does not keep the previous item's picture. The image address is taken from
        // the item's description field.
        holder.icon.setBackgroundColor(0);
        holder.icon.setImageResource(R.drawable.face);
        ImageLoader.displayImage(context, requestItem.getDescription(), holder.icon);
        holder.title.setText(requestItem.getAuthor());
        holder.summary.setText(requestItem.getFileMd5());
        if (flag) {
            holder.downloadButton.setImageResource(R.drawable.expression_download_btn);
        } else {
            holder.downloadButton.setImageResource(R.drawable.ic_slected);
            holder.downloadButton.setClickable(false);
        }
        // This is stored last and read at tap time by the listener created above.
        holder.expressionName = requestItem.getTitle();
        return view;
    }

}

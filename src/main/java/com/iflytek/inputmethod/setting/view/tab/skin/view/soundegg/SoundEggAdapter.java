/*
 * Shows each recorded sound egg as a group in an expandable list, with exactly one child row of
 * three buttons. getGroupView shows the entry's first keyword or a no-keyword prompt and wires
 * RecordPlayClickListener and AddKeywordEmptyClickListener. getChildView wires
 * AddKeywordClickListener, ItemActionClickListener and DeleteRecordClickListener, each holding the
 * group position. The static showKeywordDialog opens the keyword editor and keeps it in
 * dialogHelper and dialog. The static isKeywordUsed checks a keyword against the other entries'
 * first keywords.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggItem;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.inputmethod.sound.musicskin.AudioPlayer;

import java.util.ArrayList;

/**
 * 彩蛋录音列表适配器
 *
 */
public final class SoundEggAdapter extends BaseExpandableListAdapter {

	// 上下文
	Context context;

	// 主服务
	MainServiceClient mainService;

	// 外部服务
	ExternalAssistManager externalService;

	// 项目
	ArrayList<SoundEggItem> items;

	/**
	 * Set by showKeywordDialog and replaced on each call, so only the most recent edit view and
	 * dialog are held.
	 */
	KeywordEditView dialogHelper;

	AlertDialog dialog;

	// 音频播放器
	AudioPlayer musicSkin;

	// 动画播放处理程序
	Handler handler = new AnimationHandler(SoundEggAdapter.this);

	// 动画
	AnimationDrawable animation;

	int pendingPosition;

	// 侦听器
	ItemActionCallback listener;

	/**
	 * 根据指定参数创建新的实例
	 * @param context 上下文
	 * @param mainService 主服务
	 * @param externalService 外部服务
	 */
	public SoundEggAdapter(Context context, MainServiceClient mainService, ExternalAssistManager externalService) {
		// 保存上下文
		this.context = context;

		// 保存主服务
		this.mainService = mainService;

		// 保存外部服务
		this.externalService = externalService;

	}

	/**
	 * 显示关键字编辑对话框
	 * @param adapter 适配器
	 * @param position 项目位置
	 * @param text 文本
	 */
	static void showKeywordDialog(SoundEggAdapter adapter, int position, String text) {
		// position must be a valid index whenever items is non-empty. Only the first keyword is
		// prefilled: keywords {"hi", "yo"} start the editor with "hi". A null or empty list, or a
		// missing first keyword, starts it with null.
		KeywordDialogCallback callback = new KeywordDialogListener(adapter, position);
		// 已有关键字时带入当前关键字
		if (adapter.items != null && adapter.items.size() > 0 && adapter.items.get(position) != null && adapter.items.get(position).getKeywords() != null
				&& adapter.items.get(position).getKeywords().length > 0 && adapter.items.get(position).getKeywords()[0] != null) {
			adapter.dialogHelper = new KeywordEditView(adapter.context, adapter.items.get(position).getKeywords()[0], text, callback);
		} else {
			adapter.dialogHelper = new KeywordEditView(adapter.context, null, text, callback);
		}
		adapter.dialog = (AlertDialog) DialogUtils.createCustomViewDialog(adapter.context, adapter.dialogHelper.getContentView(), null);
		adapter.dialog.show();
	}

	/**
	 * 判断关键字是否已被其他项目使用
	 * @param adapter 适配器
	 * @param keyword 关键字
	 * @param position 当前项目位置
	 * @return 已被使用返回true
	 */
	static boolean isKeywordUsed(SoundEggAdapter adapter, String keyword, int position) {
		boolean used = false;
		// Only each other entry's first keyword counts, compared case-sensitively. With first
		// keywords "hi", none and "yo", the keyword "hi" at position 0 returns false because that
		// entry is skipped, while at position 2 it returns true. A null keyword or an empty list
		// returns false.
		if (keyword != null && adapter.items != null && adapter.items.size() > 0) {
			for (int index = 0; index < adapter.items.size(); index++) {
				if (position != index && adapter.items.get(index).getKeywords() != null && adapter.items.get(index).getKeywords().length > 0
						&& adapter.items.get(index).getKeywords()[0] != null && adapter.items.get(index).getKeywords()[0].equals(keyword)) {
					return true;
				}
			}
			return used;
		}
		return used;
	}

	/**
	 * 设置列表项
	 * @param items 列表项
	 */
	public final void setItems(ArrayList<SoundEggItem> items) {
		// The list is held by reference. RecordListCallback.onDelete removes from that same list
		// and passes it back here so the views refresh.
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * 设置录音事件监听器
	 * @param listener 录音项目事件监听器
	 */
	public final void setListener(ItemActionCallback listener) {
		this.listener = listener;
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TextViewHolder textViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.caidan_item_child_phone, null);
			textViewHolder = new TextViewHolder(this);

			textViewHolder.titleView = (TextView) convertView.findViewById(R.id.setting_reset_caidan_keyword);
			textViewHolder.subtitleView = (TextView) convertView.findViewById(R.id.setting_reset_caidan_record);
			textViewHolder.numberView = (TextView) convertView.findViewById(R.id.setting_delete_caidan_record);

			convertView.setTag(textViewHolder);
		} else {
			textViewHolder = (TextViewHolder) convertView.getTag();
		}

		if (items != null && groupPosition < items.size()) {
			// A non-null keyword array picks the reset text even when the array is empty. The
			// group row instead needs a non-null first keyword before it shows one.
			if (items.get(groupPosition).getKeywords() != null) {
				textViewHolder.titleView.setText(context.getText(R.string.setting_reset_caidan_keyword));
			} else {
				textViewHolder.titleView.setText(context.getText(R.string.setting_insert_caidan_keyword));
			}
		}
		// Listeners are rebuilt on every bind because convertView may have served another group,
		// and each listener captures the group position it acts on.
		textViewHolder.titleView.setOnClickListener(new AddKeywordClickListener(this, groupPosition));
		textViewHolder.subtitleView.setOnClickListener(new ItemActionClickListener(this, groupPosition));
		textViewHolder.numberView.setOnClickListener(new DeleteRecordClickListener(this, groupPosition));
		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the row of keyword, item action and delete buttons.
		return 1;
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public final int getGroupCount() {
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.caidan_item_phone, null);
			itemViewHolder = new ItemViewHolder(this);

			itemViewHolder.iconView = (ImageView) convertView.findViewById(R.id.caidan_record_icon);
			itemViewHolder.titleView = (TextView) convertView.findViewById(R.id.caidan_record_keyword);
			itemViewHolder.playView = (ImageView) convertView.findViewById(R.id.caidan_record_add_keyboard);
			itemViewHolder.recordView = (ImageView) convertView.findViewById(R.id.caidan_record_selected_arrow);
			itemViewHolder.container = (LinearLayout) convertView.findViewById(R.id.caidan_record_linearLayout);

			convertView.setTag(itemViewHolder);
		} else {
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}

		if (groupPosition >= 0 && groupPosition < items.size()) {
			// Example: keywords {"hi"} give the grey add icon and the keyword label followed by
			// "hi". A null or empty array, or a null first keyword, gives the edit icon and the
			// no-keyword text in the reminder colour.
			if (items != null && items.size() > 0 && items.get(groupPosition) != null && items.get(groupPosition).getKeywords() != null && items.get(groupPosition).getKeywords().length > 0
					&& items.get(groupPosition).getKeywords()[0] != null) {
				itemViewHolder.playView.setImageResource(R.drawable.add_ic_gry);
				itemViewHolder.titleView.setText(context.getResources().getString(R.string.setting_caidan_keyword) + items.get(groupPosition).getKeywords()[0]);
				itemViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.setting_share_content_text_color));
			} else {
				itemViewHolder.playView.setImageResource(R.drawable.edit_add_keyword_ic);
				itemViewHolder.titleView.setText(context.getResources().getString(R.string.setting_caidan_no_keyword));
				itemViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.reminder_content_color));
			}
		}

		itemViewHolder.playView.setOnClickListener(new AddKeywordEmptyClickListener(this, groupPosition));

		// Each bind sets the animation resource on the icon. If the drawable now on it is running,
		// the code stops it and rewinds it to frame 0, so the row starts idle.
		itemViewHolder.iconView.setImageResource(R.anim.caidan_record_load_style);
		AnimationDrawable anim = (AnimationDrawable) itemViewHolder.iconView.getDrawable();
		if (anim != null && anim.isRunning()) {
			anim.stop();
			anim.setVisible(true, false);
			anim.selectDrawable(0);
		}

		// Taps on the row body go to RecordPlayClickListener with this group's position. The arrow
		// image only reflects isExpanded.
		itemViewHolder.container.setOnClickListener(new RecordPlayClickListener(this, groupPosition));

		if (isExpanded) {
			itemViewHolder.recordView.setImageDrawable(context.getResources().getDrawable(R.drawable.edit_caidan_arrow_up_ic));
		} else {
			itemViewHolder.recordView.setImageDrawable(context.getResources().getDrawable(R.drawable.edit_caidan_arrow_down_ic));
		}
		return convertView;

	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Releases the player only if one has been assigned. musicSkin keeps its reference afterwards.
	 */
	public final void stopMusic() {
		if (musicSkin != null) {
			musicSkin.release();
		}
	}

}

/*
 * Backs a list of plugin rows. Each PluginItem is bound to a recycled row through a
 * PluginViewHolder, and the row's action button is wired to a new PluginActionClickListener. Every
 * bind first resets the row to neutral defaults. It then picks the button's look and text from
 * edit mode, from whether the item is net-only, local or locally updated, and from its numeric
 * status. Edit mode, the listener and the loading flag are plain fields set by the host. Binding
 * the last row requests more items unless loadingMore is set, so the host should set loadingMore
 * while a fetch is running.
 */
package com.iflytek.inputmethod.plugin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.imageloader.ImageLoader;
import com.iflytek.inputmethod.service.assist.blc.entity.NetPluginSummary;
import com.iflytek.inputmethod.service.data.module.plugin.PluginSummary;
import com.iflytek.inputmethod.service.data.module.plugin.PluginUtils;
import com.iflytek.inputmethod.smartisan.R;

import java.util.List;

public final class PluginManagerAdapter extends BaseAdapter {
	/**
	 * Null until setPlugins is called. getCount then reports 0, but getItem and getView index into
	 * it without a check.
	 */
	private List<PluginItem> plugins;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Package-visible so PluginActionClickListener can read it when the button is tapped, rather
	 * than when the row was bound.
	 */
	boolean editMode;
	/**
	 * While true, binding the last row does not call onLoadMore, so repeated binds of that row
	 * cannot fire overlapping requests.
	 */
	private boolean loadingMore;
	/**
	 * Package-visible for the click listener. When null, both button clicks and load-more requests
	 * are dropped.
	 */
	PluginActionListener listener;

	public PluginManagerAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Does not call notifyDataSetChanged, so rows already on screen keep their old buttons until
	 * they are bound again.
	 */
	public final void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public final void setListener(PluginActionListener listener) {
		this.listener = listener;
	}

	public final void setLoadingMore(boolean loadingMore) {
		this.loadingMore = loadingMore;
	}

	/**
	 * Keeps the caller's list instance itself, so later edits to that list appear after the next
	 * notifyDataSetChanged.
	 */
	public final void setPlugins(List<PluginItem> plugins) {
		this.plugins = plugins;
		notifyDataSetChanged();
	}

	public final List<PluginItem> getPlugins() {
		return this.plugins;
	}

	@Override
	public final int getCount() {
		if (this.plugins == null) {
			return 0;
		}
		return this.plugins.size();
	}

	@Override
	public final Object getItem(int position) {
		// Does no null or bounds check; the position must be below getCount.
		return this.plugins.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so an id follows the row slot, not the plugin.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PluginViewHolder holder;
		PluginItem item;

		item = this.plugins.get(position);
		if (convertView == null) {
			// The byte argument only selects the holder's package-visible constructor.
			holder = new PluginViewHolder(this, (byte) 0);

			// Inflated with a null parent, so the layout parameters on the layout's root are not
			// resolved against the list.
			convertView = this.inflater
					.inflate(
							R.layout.setting_plugin_manager_item_layout,
							null);

			holder.titleView = ((TextView) convertView.findViewById(R.id.setting_hot_word_screen_title));
			holder.versionView = ((TextView) convertView.findViewById(R.id.setting_hot_word_screen_version));
			holder.summaryView = ((TextView) convertView.findViewById(R.id.setting_hot_word_screen_summary));
			holder.iconView = ((ImageView) convertView.findViewById(R.id.setting_hot_word_screen_icon));
			holder.actionButton = ((Button) convertView.findViewById(R.id.igv_plugin_uninstall));
			holder.dividerView = ((ImageView) convertView.findViewById(R.id.setting_plugin_manager_screen_divider));
			holder.indicatorView = ((ImageView) convertView.findViewById(R.id.setting_plugin_tab_layout_image_indicator));

			// Storing the holder on the row lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (PluginViewHolder) convertView.getTag();
		}

		// A new listener is set on every bind. A recycled button therefore always acts on the item
		// now at this position, not the one it showed before.
		holder.actionButton.setOnClickListener(new PluginActionClickListener(this, item));

		PluginSummary summary = item.getSummary();

		holder.pluginId = summary.getPluginId();

		holder.titleView.setText(summary.getPluginName());
		holder.summaryView.setText(summary.getDescription());
		// From here to the divider, the row is reset to its defaults: default logo, hidden
		// version, hidden badge and normal summary colour. A recycled row still carries the text,
		// colours and visibility of the item it showed last.
		holder.iconView.setBackgroundColor(0);

		holder.iconView.setImageResource(R.drawable.setting_hot_word_def_logo);
		holder.versionView.setVisibility(View.GONE);
		holder.indicatorView.setVisibility(View.INVISIBLE);
		holder.summaryView.setTextColor(this.context.getResources().getColor(R.color.setting_tab_skin_listview_item_summary_text_color));

		convertView.setBackgroundResource(R.drawable.setting_listview_item);
		// The divider is hidden on every row.
		holder.dividerView.setVisibility(View.GONE);

		String imagePath;
		// Local items that have not been updated take their icon from the installed plugin's
		// resources at the size the summary selects for this context. Net-only and updated items
		// use the network image URL instead.
		if ((item.isLocal()) && (!item.isUpdated())) {
			imagePath = PluginUtils.getResourcePath(item.getPluginData().getPluginPath(), item.getPluginData().getSummary().getSelectedSize(this.context), item.getPluginData().getSummary().getBackupUrl(), item.getPluginData().isFake());
		} else {
			imagePath = item.getNetSummary().getImageUrl();
		}
		if (DebugLog.isDebugLogging()) {
			DebugLog.i("PluginManagerAdapter", "getView : PluginName = " + summary.getPluginName() + ", ImagePath = " + imagePath + ", PreImageView = " + holder.iconView.hashCode() + ", holder  = " + holder);
		}

		// A null path leaves the default logo set during the reset.
		if (imagePath != null) {
			ImageLoader.displayImage(this.context, imagePath, holder.iconView);
		}
		// Edit mode overrides every status and gives each row the delete button.
		if (this.editMode) {
			holder.actionButton.setTextColor(this.context.getResources().getColor(R.color.plugin_download_error));
			holder.actionButton.setBackgroundResource(R.drawable.plugin_delete_selector);
			holder.actionButton.setText(this.context.getString(R.string.download_item_action_delete));
		} else {
			// These values are gathered once because all three branches below test them. pluginId
			// doubles as the package name checked for type-zero plugins.
			String pluginId = item.getSummary().getPluginId();
			boolean isLocal = item.isLocal();
			boolean isUpdated = item.isUpdated();
			boolean isTypeZero = item.getSummary().isPluginTypeZero();
			int status = item.getStatus();

			String errorMessage;

			// Net-only items show the network version name, then pick the button by status.
			if (!isLocal) {
				holder.versionView.setVisibility(View.VISIBLE);

				NetPluginSummary netSummary = item.getNetSummary();
				holder.versionView.setText(netSummary.getVersionName());
				// In all three branches, status 1 shows a disabled downloading button, 5 a
				// disabled installing button, 3 and 2 a retry or continue button with a red
				// message in the summary line, 8 an enabling state, and 9 an enable button with a
				// failure message. Status 6 is handled only for net items.
				if (status == 1) {
					holder.actionButton.setBackgroundResource(R.drawable.plugin_disable);
					holder.actionButton.setTextColor(this.context.getResources().getColor(R.color.plugin_disable));
					holder.actionButton.setText(this.context.getString(R.string.download_item_action_downloading));
				} else if (status == 5) {
					holder.actionButton.setBackgroundResource(R.drawable.plugin_disable);
					holder.actionButton.setTextColor(this.context.getResources().getColor(R.color.plugin_disable));
					holder.actionButton.setText(this.context.getString(R.string.download_item_action_installing));
				} else if (status == 3) {
					String message = this.context.getString(R.string.message_download_failed);

					holder.summaryView.setText(message);
					holder.summaryView.setTextColor(this.context.getResources().getColor(R.color.plugin_download_error));
					// -1 is the colour int for opaque white, used for text on the filled selector
					// backgrounds.
					holder.actionButton.setTextColor(-1);
					holder.actionButton.setBackgroundResource(R.drawable.plugin_retry_selector);
					holder.actionButton.setText(this.context.getString(R.string.download_item_action_retry));
				} else if (status == 6) {
					String message = this.context.getString(R.string.skin_toast_install_failed);

					holder.summaryView.setText(message);
					holder.summaryView.setTextColor(this.context.getResources().getColor(R.color.plugin_download_error));
					holder.actionButton.setTextColor(-1);
					holder.actionButton.setBackgroundResource(R.drawable.plugin_retry_selector);
					holder.actionButton.setText(this.context.getString(R.string.download_item_action_retry));
				} else if (status == 2) {
					String message = this.context.getString(R.string.download_stop_status);

					holder.summaryView.setText(message);
					holder.summaryView.setTextColor(this.context.getResources().getColor(R.color.plugin_download_error));
					holder.actionButton.setTextColor(-1);
					holder.actionButton.setBackgroundResource(R.drawable.plugin_retry_selector);
					holder.actionButton.setText(this.context.getString(R.string.donwload_context_menu_continue));
				} else if (status == 8) {
					// For type-zero plugins, status 8 shows an active install button instead of
					// the disabled enabling one; the same rule applies in the local branches.
					if (isTypeZero) {
						holder.actionButton.setText(this.context.getString(R.string.download_item_action_install));
						holder.actionButton.setBackgroundResource(R.drawable.plugin_update_selector);
						holder.actionButton.setTextColor(-1);
					} else {
						holder.actionButton.setBackgroundResource(R.drawable.plugin_disable);
						holder.actionButton.setTextColor(this.context.getResources().getColor(R.color.plugin_disable));
						holder.actionButton.setText(this.context.getString(R.string.plugin_enableing));
					}
				} else if (status == 9) {
					holder.actionButton.setBackgroundResource(R.drawable.plugin_update_selector);
					holder.actionButton.setTextColor(-1);
					holder.actionButton.setText(this.context.getString(R.string.plugin_enable));

					errorMessage = this.context.getString(R.string.plugin_enablefail);

					holder.summaryView.setText(errorMessage);
					holder.summaryView.setTextColor(this.context.getResources().getColor(R.color.plugin_download_error));
				} else {
					// Any other status, including the 0 that fromNetPlugin sets, shows install.
					holder.actionButton.setBackgroundResource(R.drawable.plugin_update_selector);
					holder.actionButton.setTextColor(-1);
					holder.actionButton.setText(this.context.getString(R.string.download_item_action_install));
				}

				long startTime = netSummary.getStartTime();
				long endTime = netSummary.getEndTime();
				long currentTime = System.currentTimeMillis();
				// The window is inclusive at both ends. For example, with start 1000, end 2000 and
				// a current time of 2000, the item still counts as on shelf.
				boolean isOnShelf = (currentTime >= startTime) && (currentTime <= endTime);

				// The recommend badge needs both the time window and recommend type 2. Otherwise
				// the indicator stays hidden from the reset.
				if ((isOnShelf) && (netSummary.getRecommendType() == 2)) {
					holder.indicatorView.setImageResource(R.drawable.ic_recommend);
					holder.indicatorView.setVisibility(View.VISIBLE);
				}
			} else {
				holder.versionView.setVisibility(View.GONE);
				// Updated local items always show the update badge, then pick the button by
				// status.
				if (isUpdated) {
					holder.indicatorView.setImageResource(R.drawable.ic_update);
					holder.indicatorView.setVisibility(View.VISIBLE);

					if (status == 1) {
						holder.actionButton.setBackgroundResource(R.drawable.plugin_disable);
						holder.actionButton.setTextColor(this.context.getResources().getColor(R.color.plugin_disable));
						// Status 1 here shows the updating text rather than the downloading text
						// used for the other items.
						holder.actionButton.setText(this.context.getString(R.string.download_item_action_updateing));
					} else {
						if (status == 5) {
							holder.actionButton.setBackgroundResource(R.drawable.plugin_disable);
							holder.actionButton.setTextColor(this.context.getResources().getColor(R.color.plugin_disable));
							holder.actionButton.setText(this.context.getString(R.string.download_item_action_installing));
						} else if (status == 3) {
							errorMessage = this.context.getString(R.string.message_download_failed);

							holder.summaryView.setText(errorMessage);
							holder.summaryView.setTextColor(this.context.getResources().getColor(R.color.plugin_download_error));
							holder.actionButton.setTextColor(-1);
							holder.actionButton.setBackgroundResource(R.drawable.plugin_retry_selector);
							holder.actionButton.setText(this.context.getString(R.string.download_item_action_retry));
						} else if (status == 2) {
							String message = this.context.getString(R.string.download_stop_status);

							holder.summaryView.setText(message);
							holder.summaryView.setTextColor(this.context.getResources().getColor(R.color.plugin_download_error));
							holder.actionButton.setTextColor(-1);
							holder.actionButton.setBackgroundResource(R.drawable.plugin_retry_selector);
							holder.actionButton.setText(this.context.getString(R.string.donwload_context_menu_continue));
						} else if (status == 8) {
							if (isTypeZero) {
								holder.actionButton.setText(this.context.getString(R.string.download_item_action_install));
								holder.actionButton.setBackgroundResource(R.drawable.plugin_update_selector);
								holder.actionButton.setTextColor(-1);
							} else {
								holder.actionButton.setBackgroundResource(R.drawable.plugin_disable);
								holder.actionButton.setTextColor(this.context.getResources().getColor(R.color.plugin_disable));
								holder.actionButton.setText(this.context.getString(R.string.plugin_enableing));
							}
						} else if (status == 9) {
							holder.actionButton.setBackgroundResource(R.drawable.plugin_update_selector);
							holder.actionButton.setTextColor(-1);
							holder.actionButton.setText(this.context.getString(R.string.plugin_enable));

							String message = this.context.getString(R.string.plugin_enablefail);

							holder.summaryView.setText(message);
							holder.summaryView.setTextColor(this.context.getResources().getColor(R.color.plugin_download_error));
						} else if ((isTypeZero) && (!AppUtils.isPackageInstalled(this.context, pluginId))) {
							if (isUpdated)
								applyUpdateAction(holder, item);
							else {
								holder.actionButton.setBackgroundResource(R.drawable.plugin_update_selector);
								holder.actionButton.setTextColor(-1);
								holder.actionButton.setText(this.context.getString(R.string.download_item_action_install));
							}
						} else if (isUpdated)
							applyUpdateAction(holder, item);
						else {
							holder.actionButton.setBackgroundResource(R.drawable.plugin_open_selector);
							holder.actionButton.setText(this.context.getString(R.string.plugin_open));

							holder.actionButton.setTextColor(this.context.getResources().getColor(R.color.plugin_open));
						}
					}
				} else if (status == 1) {
					// Local item without a network update. The status handling is the same, but
					// the fallback shows open unless a type-zero package is missing.
					holder.actionButton.setBackgroundResource(R.drawable.plugin_disable);
					holder.actionButton.setTextColor(this.context.getResources().getColor(R.color.plugin_disable));
					holder.actionButton.setText(this.context.getString(R.string.download_item_action_downloading));
				} else {
					if (status == 5) {
						holder.actionButton.setBackgroundResource(R.drawable.plugin_disable);
						holder.actionButton.setTextColor(this.context.getResources().getColor(R.color.plugin_disable));
						holder.actionButton.setText(this.context.getString(R.string.download_item_action_installing));
					} else if (status == 3) {
						String message = this.context.getString(R.string.message_download_failed);

						holder.summaryView.setText(message);
						holder.summaryView.setTextColor(this.context.getResources().getColor(R.color.plugin_download_error));
						holder.actionButton.setTextColor(-1);
						holder.actionButton.setBackgroundResource(R.drawable.plugin_retry_selector);
						holder.actionButton.setText(this.context.getString(R.string.download_item_action_retry));
					} else if (status == 2) {
						String message = this.context.getString(R.string.download_stop_status);

						holder.summaryView.setText(message);
						holder.summaryView.setTextColor(this.context.getResources().getColor(R.color.plugin_download_error));
						holder.actionButton.setTextColor(-1);
						holder.actionButton.setBackgroundResource(R.drawable.plugin_retry_selector);
						holder.actionButton.setText(this.context.getString(R.string.donwload_context_menu_continue));
					} else if (status == 8) {
						if (isTypeZero) {
							holder.actionButton.setText(this.context.getString(R.string.download_item_action_install));
							holder.actionButton.setBackgroundResource(R.drawable.plugin_update_selector);
							holder.actionButton.setTextColor(-1);
						} else {
							holder.actionButton.setBackgroundResource(R.drawable.plugin_disable);
							holder.actionButton.setTextColor(this.context.getResources().getColor(R.color.plugin_disable));
							holder.actionButton.setText(this.context.getString(R.string.plugin_enableing));
						}
					} else if (status == 9) {
						holder.actionButton.setBackgroundResource(R.drawable.plugin_update_selector);
						holder.actionButton.setTextColor(-1);
						holder.actionButton.setText(this.context.getString(R.string.plugin_enable));

						String message = this.context.getString(R.string.plugin_enablefail);

						holder.summaryView.setText(message);
						holder.summaryView.setTextColor(this.context.getResources().getColor(R.color.plugin_download_error));
					} else if ((isTypeZero) && (!AppUtils.isPackageInstalled(this.context, pluginId))) {
						holder.actionButton.setBackgroundResource(R.drawable.plugin_update_selector);
						holder.actionButton.setTextColor(-1);
						holder.actionButton.setText(this.context.getString(R.string.download_item_action_install));
					} else {
						holder.actionButton.setBackgroundResource(R.drawable.plugin_open_selector);

						holder.actionButton.setText(this.context.getString(R.string.plugin_open));

						holder.actionButton.setTextColor(this.context.getResources().getColor(R.color.plugin_open));
					}
				}
			}
		}

		// Reaching the last row asks the listener for more items
		if ((position == getCount() - 1) && (this.listener != null) && (!this.loadingMore))
			this.listener.onLoadMore();
		return convertView;
	}

	/**
	 * Used by the updated-local branches. It shows the network version when a network summary
	 * exists, then sets the white-text update button and the update badge, which were already set
	 * by the caller.
	 */
	private void applyUpdateAction(PluginViewHolder holder, PluginItem item) {
		NetPluginSummary netSummary = item.getNetSummary();
		// A null network summary leaves the version hidden, as set by the reset in getView.
		if (netSummary != null) {
			holder.versionView.setVisibility(View.VISIBLE);
			holder.versionView.setText(netSummary.getVersionName());
		}
		holder.actionButton.setBackgroundResource(R.drawable.plugin_update_selector);
		holder.actionButton.setText(this.context.getString(R.string.update));
		holder.actionButton.setTextColor(-1);
		holder.indicatorView.setImageResource(R.drawable.ic_update);
		holder.indicatorView.setVisibility(View.VISIBLE);
	}
}

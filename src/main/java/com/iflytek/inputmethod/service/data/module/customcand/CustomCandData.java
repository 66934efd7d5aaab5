/*
 * Models the custom candidate bar as a list of CustomCandItem entries plus an optional
 * CustomCandConfig. Items arrive through fromJson, from a parcel, or through merge with a freshly
 * parsed data set. They leave through toJson, writeToParcel and copyData. merge keeps the existing
 * items in their order, refreshes their styles and long-press codes by key code, marks items that
 * are absent from the new set invalid, and appends unknown key codes at the end. Only items that
 * are both selected and valid count as selectable. loadItemResources resolves each item's style
 * and drawable through the view updater.
 */
package com.iflytek.inputmethod.service.data.module.customcand;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.ToggleDrawable;
import com.iflytek.inputmethod.service.data.ipc.InputViewDataSource;
import com.iflytek.inputmethod.service.data.ipc.SkinType;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.module.element.LabelElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 自定义候选条模板类。
 */
public class CustomCandData implements Parcelable, Cloneable {

    /**
     * Parcel creator; it rebuilds only the item list.
     */
    public static final Creator<CustomCandData> CREATOR = new CustomCandDataCreator();

    private List<CustomCandItem> items; // 自定义项

    private CustomCandConfig config;

    /**
     * Reusable buffer returned by getSelectableItems. Each call clears and refills the same list,
     * so a caller still holding an earlier result sees it change.
     */
    private ArrayList<CustomCandItem> filteredItems;

    private final String configKey = "config";
    private final String itemsKey = "items";

    /**
     * 构造函数。
     */
    public CustomCandData() {
    }

    /**
     * 构造函数。
     * 
     * @param parcel 所传属性值。
     */
    public CustomCandData(Parcel parcel) {
        // Only items travel through a parcel. config stays null on the receiving side, and each
        // item arrives without its styles or view.
        items = new ArrayList<CustomCandItem>();
        parcel.readTypedList(items, CustomCandItem.CREATOR);
    }

    /**
     * 设置自定义候选条的配置信息。
     * 
     * @param config 所传配置信息。
     */
    public final void setConfig(CustomCandConfig config) {
        this.config = config;
    }

    /**
     * 获得自定义候选条的配置信息。
     * 
     * @return 返回配置信息。
     */
    public final CustomCandConfig getConfig() {
        return config;
    }

    /**
     * 设置候选项列表。
     * 
     * @param items 所传自定义候选项列表。
     */
    public final void setItems(List<CustomCandItem> items) {
        this.items = items;
    }

    /**
     * 获得自定义候选项的长度。
     * 
     * @return 返回自定义候选项的长度。
     */
    public final int getItemCount() {
        return this.isEmpty() ? 0 : items.size();
    }

    /**
     * 获得自定义候选项列表。
     * 
     * @return 返回自定义候选项列表。
     */
    public final List<CustomCandItem> getItems() {
        return items;
    }

    /**
     * 获得可用的自定义候选项列表。
     * 
     * @return 返回可用的自定义候选项列表。
     */
    public final ArrayList<CustomCandItem> getSelectableItems() {
        // Returns null, not an empty list, when there are no items. Null entries are skipped here,
        // whereas getSelectableCount requires every entry to be non-null.
        if (items == null || items.isEmpty()) {
            return null;
        }

        if (filteredItems == null) {
            filteredItems = new ArrayList<CustomCandItem>();
        } else {
            filteredItems.clear();
        }

        for (CustomCandItem m : items) {
            if (m != null && m.isSelect() && m.isValid()) {
                filteredItems.add(m);
            }
        }

        return filteredItems;
    }

    /**
     * 移除自定义候选项。
     * 
     * @param item 所需移除的自定义候选项。
     * @return 返回移除自定义候选项的结果。
     */
    public final boolean removeItem(CustomCandItem item) {
        // A null item or an empty list gives false. List.remove matches by equals, and
        // CustomCandItem does not override equals, so only the same instance is removed.
        return item == null ? false : isEmpty() ? false : items.remove(item);
    }

    /**
     * position must lie between 0 and the current size inclusive; the list is created on first
     * use.
     */
    public final void addItem(int position, CustomCandItem item) {
        if (items == null) {
            items = new ArrayList<CustomCandItem>();
        }
        items.add(position, item);
    }

    /**
     * 获得自定义候选项。
     * 
     * @param location 自定义候选项位置。
     * @return 返回自定义候选项。
     */
    public final CustomCandItem getItem(int location) {
        // Returns null when the list is empty; otherwise an out-of-range location throws from
        // List.get.
        return isEmpty() == true ? null : items.get(location);
    }

    /**
     * 返回可用的自定义候选项数量。
     * 
     * @return 返回可用自定义候选项的数量。
     */
    public final int getSelectableCount() {
        // Counts items that are both selected and valid; every entry must be non-null.
        int count = 0;

        if (isEmpty() == false) {
            for (CustomCandItem item : items) {
                if (item.isSelect() && item.isValid()) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * 合并。
     * 
     * @param newData 所需合并的内容。
     */
    public final void merge(CustomCandData newData) {
        // A null or empty new set keeps every existing item in the list but marks it invalid.
        if (newData == null || newData.isEmpty()) {
            if (items != null && !items.isEmpty()) {
                for (CustomCandItem item : items) {
                    item.setValid(false);
                }
            }
            return;
        }

        if (items == null) {
            items = new ArrayList<CustomCandItem>();
        }

        // Collects items from the new set whose key code matches no existing item. They are
        // appended only after the validity pass, so they keep the valid flag they arrived with and
        // the existing order is untouched.
        List<CustomCandItem> originalItems = new ArrayList<CustomCandItem>();

        for (CustomCandItem newItem : newData.items) {
            // 查找是否已经存在该列表中
            boolean found = false;
            for (CustomCandItem oldItem : items) {
                if (oldItem.getKeyCode() == newItem.getKeyCode()) {
                    found = true;
                    oldItem.setStyles(newItem.getStyles());
                    oldItem.setLongCode(newItem.getLongCode());
                    // An old item stored without an id gets a fixed id chosen by its key code. For
                    // example, key code -19 gets 4000, and any key code not listed keeps 0.
                    if (oldItem.getId() == 0) {
                        // 没有ID的旧项按键码补上ID
                        switch (oldItem.getKeyCode()) {
                        case -1064:
                            oldItem.setId(4001);
                            break;
                        case -1049:
                            oldItem.setId(4003);
                            break;
                        case -1045:
                            oldItem.setId(4002);
                            break;
                        case -55:
                            oldItem.setId(4009);
                            break;
                        case -34:
                            oldItem.setId(4008);
                            break;
                        case -23:
                            oldItem.setId(4005);
                            break;
                        case -21:
                            oldItem.setId(4007);
                            break;
                        case -20:
                            oldItem.setId(4006);
                            break;
                        case -19:
                            oldItem.setId(4000);
                            break;
                        case -6:
                            oldItem.setId(4004);
                            break;
                        default:
                            oldItem.setId(0);
                            break;
                        }
                    }
                    // This pass updates only the first old item with a matching key code; the next
                    // pass still refreshes every match.
                    break;
                }
            }
            if (!found) {
                originalItems.add(newItem);
            }
        }
        // 更新原始item 判断 valid 位
        for (CustomCandItem oldItem : items) {
            boolean found = false;
            for (CustomCandItem newItem : newData.items) {
                if (oldItem.getKeyCode() == newItem.getKeyCode()) {
                    oldItem.setStyles(newItem.getStyles());
                    oldItem.setLongCode(newItem.getLongCode());
                    found = true;
                }
            }
            oldItem.setValid(found);
        }

        // 添加新项
        items.addAll(originalItems);
    }

    /**
     * 不含子项的判断。
     * 
     * @return 返回判断结果。
     */
    public final boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    /**
     * 复制自定义候选条。
     * 
     * @return 返回复制结果。
     */
    public final CustomCandData copyData() {
        CustomCandData data = null;
        try {
            // The clone shares config and the filteredItems buffer with the original. Only the
            // items list is rebuilt, and each item goes through copyItem, which is itself a
            // shallow copy.
            data = (CustomCandData) super.clone();
            if (items != null) {
                ArrayList<CustomCandItem> list = new ArrayList<CustomCandItem>();
                for (CustomCandItem item : items) {
                    list.add(item.copyItem());
                }
                data.items = list;
            }
        } catch (CloneNotSupportedException e) {
            data = null;
        }
        return data;
    }

    @Override
    public Object clone() {
        return copyData();
    }

    /**
     * Checks only the select flag, not validity, and returns true on the first selected item with
     * that key code.
     */
    public final boolean isKeyCodeSelected(int keyCode) {
        if (isEmpty()) {
            return false;
        }
        for (CustomCandItem item : items) {
            if (item.getKeyCode() == keyCode && item.isSelect()) {
                return true;
            }
        }
        return false;
    }

    /**
     * config is written only when present, but items is always written, even as an empty array,
     * because fromJson requires that key. A JSONException returns null.
     */
    public final String toJson() {
        JSONObject object = new JSONObject();
        String data = null;
        try {
            if (config != null) {
                object.put(configKey, config.toJson());
            }

            JSONArray array = new JSONArray();
            if (items != null && !items.isEmpty()) {
                for (CustomCandItem item : items) {
                    array.put(item.toJson());
                }
            }
            object.put(itemsKey, array);

            data = object.toString();
        } catch (JSONException e) {
            data = null;
        }
        return data;
    }

    public final void fromJson(String json) throws JSONException {
        // A top-level value that is not a JSON object fails this cast with ClassCastException
        // rather than JSONException.
        JSONObject object = (JSONObject) new JSONTokener(json).nextValue();
        // "items" is required and a missing key throws JSONException; a missing "config" leaves
        // config null. config is replaced before items are read, so a failure while reading items
        // can leave the new config with old or partly read items.
        JSONObject config = object.optJSONObject(configKey);
        this.config = config == null ? null : new CustomCandConfig(config);

        JSONArray items = object.getJSONArray(itemsKey);
        this.items = new ArrayList<CustomCandItem>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // Items read from JSON carry only the nine fields written by CustomCandItem.toJson;
            // their styles, titles and sizes stay unset until merge or loadStyle.
            CustomCandItem curItem = new CustomCandItem(item);
            if (curItem != null) {
                this.items.add(curItem);
            }
        }
    }

    /**
     * Every item gets its style applied, and selected items also load a drawable. loaded becomes
     * the negation of loadCandidate's result: false when the view came from the data source
     * element, whether cached or newly drawn, and true when the item fell back to its own styles
     * or found nothing.
     */
    public final void loadItemResources(Context context, ViewUpdater viewUpdater,
            InputViewDataSource dataSource) {
        if (this.items != null && !this.items.isEmpty()) {
            for (CustomCandItem item : this.items) {
                item.loadStyle(viewUpdater, dataSource);
                if (item != null && item.isSelect()) {
                    boolean result = item.loadCandidate(context, viewUpdater, false, dataSource);
                    item.setLoaded(!result);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only items, matching the parcel constructor; config is not transferred.
        dest.writeTypedList(items);
    }

    /**
     * 自定义候选项。
     */
    public static class CustomCandItem implements Parcelable, Serializable, Cloneable {
        /**
         * 默认版本号。
         */
        private static final long serialVersionUID = 1L;
        /**
         * 自定义候选项的创建者。
         */
        public static final Creator<CustomCandItem> CREATOR = new CustomCandItemCreator();
        /**
         * 自定义候选项ID。
         */
        private int id;
        /**
         * 类别。
         */
        private int type;
        /**
         * 长按编码。
         */
        private int longCode;
        /**
         * 键盘码。
         */
        private int keyCode;
        /**
         * 插件ID。
         */
        private String pluginId;
        /**
         * 自定义候选项名字。
         */
        private String name;
        /**
         * 描述。
         */
        private String desc;
        /**
         * 是否为有效项。
         */
        private boolean valid = true;
        /**
         * 是否所选择。
         */
        private boolean select;
        /**
         * 所有样式列表。
         */
        private BaseElement[] styles;
        /**
         * 自定义标题。
         */
        private String title;
        /**
         * 自定义副标题。
         */
        private String subtitle;
        /**
         * 宽度。
         */
        private int width;
        /**
         * 高度。
         */
        private int height;
        /**
         * 画图。
         */
        private CandidateView candidateView;
        /**
         * 记录本项是否加载过。
         */
        private boolean loaded = true;
        /**
         * 是否已被消费。
         */
        private boolean consumed;

        /**
         * 构造函数。
         */
        public CustomCandItem() {

        }

        /**
         * 构造函数。
         * 
         * @param parcel 所传属性值。
         */
        public CustomCandItem(Parcel parcel) {
            // Reads fields in exactly the order writeToParcel writes them, so a change to one must
            // be mirrored in the other. Booleans travel as ints, with 1 meaning true. styles,
            // candidateView, loaded and consumed are not carried, so loaded comes back true and
            // consumed false.
            id = parcel.readInt();
            type = parcel.readInt();
            keyCode = parcel.readInt();
            pluginId = parcel.readString();
            name = parcel.readString();
            desc = parcel.readString();
            longCode = parcel.readInt();
            select = parcel.readInt() == 1;
            valid = parcel.readInt() == 1;
            title =  parcel.readString();
            subtitle = parcel.readString();
            width = parcel.readInt();
            height = parcel.readInt();
        }

        /**
         * Missing keys give 0, an empty string or false. A missing valid key yields false and
         * overrides the field's initial true. Styles, title, subtitle and the size fields are not
         * read.
         */
        public CustomCandItem(JSONObject item) {
            id = item.optInt("id");
            type = item.optInt("type");
            keyCode = item.optInt("key_code");
            pluginId = item.optString("plugin_id");
            name = item.optString("name");
            desc = item.optString("desc");
            longCode = item.optInt("long_code");
            select = item.optBoolean("select");
            valid = item.optBoolean("valid");
        }

        /**
         * 获得标题。
         * 
         * @return 返回标题。
         */
        public final String getTitle() {
            return title;
        }

        /**
         * 获得副标题。
         * 
         * @return 返回副标题。
         */
        public final String getSubtitle() {
            return subtitle;
        }

        /**
         * 获得宽度。
         * 
         * @return 返回宽度。
         */
        public final int getWidth() {
            return width;
        }

        /**
         * 获得高度。
         * 
         * @return 返回高度。
         */
        public final int getHeight() {
            return height;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final int getId() {
            return id;
        }

        public final void setStyles(BaseElement[] styles) {
            this.styles = styles;
        }

        public final BaseElement[] getStyles() {
            return styles;
        }

        /**
         * Zero means the item has no long-press code.
         */
        public final boolean hasLongCode() {
            return longCode != 0;
        }

        public final void setLongCode(int longCode) {
            this.longCode = longCode;
        }

        public final int getLongCode() {
            return longCode;
        }

        public final void setSelect(boolean select) {
            this.select = select;
        }

        public final boolean isSelect() {
            return select;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final void setDesc(String desc) {
            this.desc = desc;
        }

        public final String getName() {
            return name;
        }

        public final String getDesc() {
            return desc;
        }

        public final boolean isValid() {
            return valid;
        }

        public final void setValid(boolean valid) {
            this.valid = valid;
        }

        public final void setType(int type) {
            this.type = type;
        }

        public final void setPluginId(String pluginId) {
            this.pluginId = pluginId;
        }

        public final String getPluginId() {
            return pluginId;
        }

        public final int getKeyCode() {
            return keyCode;
        }

        public final void setKeyCode(int keyCode) {
            this.keyCode = keyCode;
        }

        public final boolean isLoaded() {
            return loaded;
        }

        public final void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }

        /**
         * 复制候选项。
         * 
         * @return 返回复制结果。
         */
        public final CustomCandItem copyItem() {
            // super.clone makes a shallow copy, so the copy shares the styles array and
            // candidateView with the original and also copies the loaded and consumed flags.
            CustomCandItem item = null;
            try {
                item = (CustomCandItem) super.clone();
            } catch (CloneNotSupportedException e) {
                return item;
            }
            return item;
        }

        @Override
        public Object clone() {
            return copyItem();
        }

        /**
         * Only the nine fields read by the JSON constructor are written. A null pluginId, name or
         * desc drops its key, and reading back then gives an empty string.
         */
        public final JSONObject toJson() {
            JSONObject object = new JSONObject();

            try {
                object.put("id", id);
                object.put("type", type);
                object.put("key_code", keyCode);
                object.put("plugin_id", pluginId);
                object.put("name", name);
                object.put("desc", desc);
                object.put("long_code", longCode);
                object.put("select", select);
                object.put("valid", valid);
            } catch (JSONException e) {
                return object;
            }
            return object;
        }

        /**
         * 加载候选项。
         * 
         */
        public final boolean loadCandidate(Context context, ViewUpdater viewUpdater, boolean isNight,
                InputViewDataSource inputViewDataSource) {
            // When the data source has an element for this id, a view that the updater already
            // holds for the id with last argument 1 is reused; otherwise the element is drawn and
            // stored, and in both cases the method returns true. Without such an element, or when
            // its drawable is null, the item's own styles are used and the method returns false.
            boolean dirty = false;
            BaseElement element = inputViewDataSource.getItem(id);
            if (element != null) {
                candidateView = viewUpdater
                        .createView(id, -1, false, 1);
                if (candidateView != null) {
                    return true;
                } else {
                    candidateView = element.toDrawable(context, viewUpdater, false, false, 1.0f);

                    if (candidateView != null) {
                        viewUpdater.updateView(candidateView, id, -1, false,
                                1);
                        dirty = true;
                        return dirty;
                    }
                }
            }

            // fall back to default styles if no specialized styles available
            if (styles == null || styles.length == 0) {
                return dirty;
            }
            // A view already held for this id with last argument 2 is reused instead of being
            // rebuilt.
            if (viewUpdater.createView(id, -1, false, 2) != null) {
                candidateView = viewUpdater.createView(id, -1, false, 2);
                return dirty;
            }
            if (styles.length == 1) {
                candidateView = styles[0] == null ? null
                        : styles[0].toDrawable(context, viewUpdater, false, false, 1.0f);

                if (viewUpdater != null) {
                    viewUpdater.updateView(candidateView,
                            id, -1, false, 2);
                }

            } else {
                // The first style builds the selected image and the second the unselected one; any
                // styles beyond the second are ignored.
                final CandidateView selImg = styles[0] == null ? null
                        : styles[0].toDrawable(context, viewUpdater, false, false, 1.0f);
                final CandidateView unSelImg = styles[1] == null ? null
                        : styles[1].toDrawable(context, viewUpdater, false, false, 1.0f);
                candidateView = new ToggleDrawable(selImg, unSelImg);
                if (viewUpdater != null) {
                    viewUpdater.updateView(candidateView,
                            id, -1, false, 2);
                }
            }
            return dirty;
        }

        /**
         * 加载样式。
         * 
         * @param inputViewDataSource 输入法数据。
         */
        public final void loadStyle(ViewUpdater viewUpdater,InputViewDataSource inputViewDataSource) {

            // An element from the data source takes precedence over the item's own styles.
            // Otherwise id 4007 with exactly two styles uses the second style, and every other
            // case uses the first.
            BaseElement element = inputViewDataSource.getItem(id);

            if (element != null) {
                applyStyle(element, viewUpdater);
            } else {
                if (styles == null || styles.length == 0) {
                    return;
                }
                BaseElement style = (id == 4007 && styles.length == 2) ? styles[1] : styles[0];
                applyStyle(style, viewUpdater);
            }
        }

        /**
         * 应用样式。
         * 
         * @param styleBase 指定样式。
         */
        private void applyStyle(BaseElement styleBase, ViewUpdater viewUpdater) {

            // Only a LabelElement changes anything. width receives the label's font size and
            // height its colour value, so getWidth and getHeight return those.
            if (styleBase == null) {
                return;
            }
            if (styleBase instanceof LabelElement) {
                LabelElement flexObject = (LabelElement) styleBase;
                title = flexObject.getText();
                width = flexObject.getFontSize();
                height = flexObject.getColor();
                // The subtitle is the candidate resource path for the element followed by the
                // element's font; a label without a font leaves it null (default typeface).
                subtitle = flexObject.getFontPath() == null ? null : viewUpdater.getResourceName(
                        SkinType.CANDIDATE, flexObject.getElementId()) + flexObject.getFontPath();
            }
        }

        /**
         * 获得候选项。
         * 
         * @return 返回候选项。
         */
        public final CandidateView getCandidateView() {
            return candidateView;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(type);
            dest.writeInt(keyCode);
            dest.writeString(pluginId);
            dest.writeString(name);
            dest.writeString(desc);
            dest.writeInt(longCode);
            dest.writeInt(select ? 1 : 0);
            dest.writeInt(valid ? 1 : 0);
            dest.writeString(title);
            dest.writeString(subtitle);
            dest.writeInt(width);
            dest.writeInt(height);
        }

        /**
         * Nothing here resets this flag, and it is not written to a parcel or to JSON.
         */
        public final void markConsumed() {
            consumed = true;
        }

        public final boolean isConsumed() {
            return consumed;
        }
    }

}

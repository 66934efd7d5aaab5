/*
 * Shows a grid of skins from a list of BaseSkinData, loading each cell's preview from local
 * storage. getView sends non-legacy skins through the base grid cell, and for legacy types it
 * inflates a separate layout with an icon and the skin's name. bindItem builds a key from the
 * package name (or the name) plus the version, records that key in skinMap and asks the
 * LocalImageLoader for it. The loader calls back through BitmapCallback into loadBitmap, which
 * looks the key up in skinMap and picks a decoder by skin type. The status that ThemeIndexCallback
 * reports for a skin decides which badge the cell shows.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.common.lib.image.AbstractImageLoader;
import com.iflytek.common.lib.image.LocalImageLoader;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.log.Logging;
import com.iflytek.inputmethod.service.data.module.plugin.PluginUtils;
import com.iflytek.inputmethod.setting.view.layout.ScreenMetrics;
import com.iflytek.inputmethod.setting.view.tab.skin.data.SkinBitmapLoader;
import com.iflytek.inputmethod.setting.view.tab.skin.data.callback.ThemeIndexCallback;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.BaseSkinData;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.LocalSkinData;
import com.iflytek.inputmethod.setting.view.tab.skin.data.type.SkinTypes;
import com.iflytek.inputmethod.smartisan.R;

import java.util.List;
import java.util.TreeMap;

public final class SkinGridAdapter extends BaseGridAdapter
{
    /**
     * Backing list set by setSkins. While it is null, the grid reports zero items.
     */
    private List<? extends BaseSkinData> skins;
    /**
     * Maps each bound cell key to its skin so that loadBitmap can find the preview path from the
     * key alone. Entries are added on every bind and never removed. A later skin with the same key
     * replaces the earlier one.
     */
    private TreeMap<String, BaseSkinData> skinMap;

    public SkinGridAdapter(Context context, ThemeIndexCallback themeindexcallback)
    {
        super(context);
        // The base class leaves imageLoader unset. bindItem later casts it back to
        // LocalImageLoader, so it must remain that type.
        imageLoader = new LocalImageLoader(context);
        dataSource = themeindexcallback;
        skinMap = new TreeMap<>();
    }

    public final void setSkins(List<? extends BaseSkinData> list)
    {
        skins = list;
        // The list is kept by reference, not copied, so later changes to it show up only after
        // another refresh.
        notifyDataSetChanged();
    }

    @Override
    public final int getCount()
    {
        int count;
        if(skins != null)
            count = skins.size();
        else
            count = 0;
        return count;
    }

    @Override
    public final Object getItem(int position)
    {
        Object item;
        // Positions outside the list, or any position while the list is null, give null instead of
        // throwing.
        if(skins != null && position >= 0 && position < skins.size())
            item = skins.get(position);
        else
            item = null;
        return item;
    }

    @Override
    protected final void layoutHolder(ItemHolder itemholder)
    {
        // Replaces the base layout without calling super, using a 7 dp image inset and a fixed
        // label height of 6 * margin. Example: density 3 and 2 columns on 1080 px give margin = 15,
        // inset = 21 and itemWidth = 495. Then imageWidth = 453, imageHeight = 375 and
        // itemHeight = 375 + 15 + 90 = 480.
        int margin = NumberUtils.dipToPx(context, 5);
        int inset = NumberUtils.dipToPx(context, 7);
        itemWidth = (int)((ScreenMetrics.getScreenWidth(context) - (columns + 1.0F) * 2.0F * margin) / columns);
        int imageWidth = itemWidth - inset * 2;
        int imageHeight = (int)(imageWidth * scale);
        itemHeight = imageHeight + margin;
        int labelHeight = margin * 6;
        itemHeight = labelHeight + itemHeight;
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        layoutparams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutparams.topMargin = inset;
        itemholder.image.setLayoutParams(layoutparams);
        itemholder.label.setWidth(imageWidth);
        itemholder.label.setHeight(labelHeight);
        itemholder.label.setGravity(Gravity.CENTER);
        // The label text is fixed at 16 sp here, which the base layout does not set.
        itemholder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
        itemholder.label.setTextColor(context.getResources().getColor(R.color.skin_title_color));
        itemholder.frame.setBackgroundResource(R.drawable.setting_skin_preview_bg);
        LinearLayout.LayoutParams layoutparams1 = (LinearLayout.LayoutParams)itemholder.frame.getLayoutParams();
        layoutparams1.height = itemHeight;
        layoutparams1.topMargin = margin;
        layoutparams1.bottomMargin = margin;
        layoutparams1.leftMargin = margin;
        layoutparams1.rightMargin = margin;
        GridItemHolder griditemholder = (GridItemHolder)itemholder;
        griditemholder.onFrame.setVisibility(View.GONE);
        // The indicator here is a fixed 6 * margin tall rather than a fifth of itemHeight. Example:
        // margin = 15 gives 90 by 186.
        int indicatorHeight = margin * 6;
        FrameLayout.LayoutParams layoutparams2 = new FrameLayout.LayoutParams((int)(indicatorHeight * 2.07F), indicatorHeight);
        layoutparams2.gravity = Gravity.RIGHT;
        layoutparams2.topMargin = inset - 1;
        griditemholder.indicator.setLayoutParams(layoutparams2);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        BaseSkinData baseskindata;
        View itemView;
        // The list is read without a range or null check, so this relies on the grid asking only
        // for positions below getCount.
        baseskindata = skins.get(position);
        // Non-legacy skins use the recycled base cell. Legacy types get a freshly inflated view on
        // every call, and that view has no tag, so the base getView never reuses it as a grid
        // cell.
        if(!SkinTypes.isLegacyType(baseskindata.getType()))
        {
            itemView = super.getView(position, view, parent);
        } else {
            itemView = LayoutInflater.from( context ).inflate( R.layout.setting_skin_local_user_defin_bn, null);
            ImageView imageview = (ImageView)itemView.findViewById( R.id.setting_skin_local_user_def_icon);
            TextView textview = (TextView)itemView.findViewById( R.id.setting_skin_local_user_def_text);
            if(baseskindata != null)
            {
                textview.setText(baseskindata.getName());
                // Type 273 always gets one fixed icon. Type 274 picks between two icons depending
                // on PluginUtils.isPluginDirReady. Any other legacy type keeps whatever icon the
                // layout defines.
                if(baseskindata.getType() == 273)
                    imageview.setImageResource(R.drawable.setting_skin_import_from_pic_icon);
                else
                if(baseskindata.getType() == 274)
                    if(PluginUtils.isPluginDirReady())
                        imageview.setImageResource(R.drawable.setting_skin_import_from_other_ime_icon);
                    else
                        imageview.setImageResource(R.drawable.setting_skin_import_from_album_icon);
            }
        }
        return itemView;
    }

    @Override
    protected final void initHolder(GridItemHolder griditemholder)
    {
        // Each holder gets one BitmapCallback, created once, which is passed with every image
        // request for that cell.
        griditemholder.loadTask = new BitmapCallback(this, griditemholder);
    }

    @Override
    protected final void bindItem(GridItemHolder griditemholder, int index, AbstractImageLoader abstractimageloader)
    {
        BaseSkinData baseskindata = skins.get(index);
        String suffix = baseskindata.getPackageName();

        // The key is the package name (or the name when the package name is null) followed by the
        // version. For example, package a.b with version 3 gives a.b3.
        griditemholder.key = ((null == suffix) ? baseskindata.getName() : suffix) + baseskindata.getVersion();
        skinMap.put(griditemholder.key, baseskindata);
        ImageView view;
        // Every item bound here must be a LocalSkinData, or this cast throws.
        int i = ((LocalSkinData)baseskindata).getType();
        view = griditemholder.image;
        if(!SkinTypes.isLegacyType(i))
        {
            Object obj = view.getTag();
            // The image tag holds the key last drawn into the image. A match means the preview is
            // already shown and nothing is reloaded. Otherwise the placeholder is shown and the
            // tag cleared until BitmapCallback sets it again. Legacy types skip this step
            // entirely.
            if(obj == null || !((String)obj).equals(griditemholder.key))
            {
                view.setImageResource(R.drawable.setting_clothes);
                view.setTag(null);
                ((LocalImageLoader)abstractimageloader).loadImage(griditemholder.key, griditemholder.loadTask);
            }
        }
        // A null or empty name hides the label instead of showing blank text.
        if(baseskindata.getName() != null && baseskindata.getName().length() != 0)
        {
            griditemholder.label.setVisibility(View.VISIBLE);
            griditemholder.label.setText(baseskindata.getName());
        } else
        {
            griditemholder.label.setVisibility(View.GONE);
        }
        // The status lookup falls back to the name in the same way as the key, but without the
        // version appended.
        String packageName = baseskindata.getPackageName();
        if(null == packageName)
        {
            packageName = baseskindata.getName();
        }
        // Status 2 shows setting_theme_enabled on the indicator for layout-category types, and a
        // green settings_skin_local_enable text tag for other types. Status 5 shows
        // setting_theme_force_update on the indicator. Any other status hides both badges.
        int status = dataSource.findIndex(i, packageName);
        switch(status){
            case 2:
                if(SkinTypes.isLayoutCategory(i)){
                    griditemholder.indicator.setImageResource(R.drawable.setting_theme_enabled);
                    griditemholder.indicator.setVisibility(View.VISIBLE);
                } else {
                    String s = context.getString(R.string.settings_skin_local_enable);
                    griditemholder.onFrame.setText(s);
                    griditemholder.onFrame.setBackgroundResource(R.color.setting_tab_skin_gridview_item_tag_green_bg);
                    griditemholder.onFrame.setVisibility(View.VISIBLE);
                }
                break;
            // Case 5 leaves onFrame alone. On this path it is GONE, because layoutHolder hides it
            // before bindItem runs.
            case 5:
                griditemholder.indicator.setImageResource(R.drawable.setting_theme_force_update);
                griditemholder.indicator.setVisibility(View.VISIBLE);
                break;
            default:
                griditemholder.onFrame.setVisibility(View.GONE);
                griditemholder.indicator.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Called from BitmapCallback.getLocalBitmap with a cell key. Returns null when the key is not
     * in skinMap, when the skin has no preview path, or when no type branch matches.
     */
    protected final Bitmap loadBitmap(String nickName)
    {
        Bitmap bitmap;
        BaseSkinData baseskindata;
        bitmap = null;
        baseskindata = skinMap.get(nickName);

        if( baseskindata != null ){
            String path = baseskindata.getPreviewPath();
            if (path != null) {
                int i = baseskindata.getType();
                boolean flag = SkinTypes.isLayoutCategory(i);
                boolean flag1 = SkinTypes.isAssetArchive(i);
                // Types are tried in this order: asset archive, file, user defined, then sdcard or
                // zip package. The first match decides the decoder.
                if (flag1) {
                    // Asset-archive previews ending in .it, .il or .is are decoded through
                    // decodeBitmapFromAssetZip. Any other suffix is loaded from the assets
                    // directly.
                    if (path.endsWith(".it") || path.endsWith(".il") || path.endsWith(".is")) {
                        if (TextUtils.isEmpty(null))
                            bitmap = SkinBitmapLoader.decodeBitmapFromAssetZip(context, path);
                        else
                            bitmap = SkinBitmapLoader.noBitmapFallback();
                        if (Logging.isDebugLogging())
                            Logging.d("SkinGridAdapter", (new StringBuilder()).append("get bitmap from asset package| bitmap = ").append(bitmap).append(", path = ").append(path).toString());
                    } else {
                        bitmap = SkinBitmapLoader.loadBitmapFromAssets(context, path);
                        if (Logging.isDebugLogging())
                            Logging.d("SkinGridAdapter", (new StringBuilder()).append("get bitmap from asset ini| bitmap = ").append(bitmap).append(", path = ").append(path).toString());
                    }
                } else {
                    boolean flag2 = SkinTypes.isFileType(i);
                    if (flag2)
                    {
                        bitmap = SkinBitmapLoader.loadBitmapFromFile(context, path);
                        if (Logging.isDebugLogging())
                            Logging.d("SkinGridAdapter", (new StringBuilder()).append("get bitmap from files| bitmap = ").append(bitmap).append(", path = ").append(path).toString());
                    } else {
                        boolean flag3 = SkinTypes.isUserDefined(i);
                        if (flag3) {
                            // User-defined skins, and below them sdcard and zip packages, are all
                            // decoded from a zip file at the preview path.
                            bitmap = SkinBitmapLoader.decodeBitmapFromZipFile(context, path);
                            if (Logging.isDebugLogging())
                                Logging.d("SkinGridAdapter", (new StringBuilder()).append("get bitmap from useDeifined| bitmap = ").append(bitmap).append(", path = ").append(path).toString());
                        } else {
                            boolean flag4 = SkinTypes.isSdcardPackage(i);
                            if (flag4 || SkinTypes.isZipPackage(i)) {
                                if (TextUtils.isEmpty(null))
                                    bitmap = SkinBitmapLoader.decodeBitmapFromZipFile(context, path);
                                else
                                    bitmap = SkinBitmapLoader.noBitmap();
                                if (Logging.isDebugLogging())
                                    Logging.d("SkinGridAdapter", (new StringBuilder()).append("get bitmap from sdcard| bitmap = ").append(bitmap).append(", path = ").append(path).toString());
                            }
                        }
                    }
                }
            }
        }
        return bitmap;
    }
}

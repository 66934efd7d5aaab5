/*
 * Builds a ThemeElementStore for one theme by parsing a layout's ini files and merging the
 * layout's images with the theme's own. loadPath sets the base directory that every path is built
 * from, so it must run before loadLayout. loadLayout registers subject.ini and style.ini for the
 * parser ids set up in initialize and reads the SUBJECT object. It then calls mergeImages, whose
 * loadImages calls replace the registered paths, and passes the theme, store and pictures to the
 * subclass's applyLayout. Parser caches are cleared at the end, so the next load reparses its
 * files.
 */
package com.iflytek.inputmethod.service.data.keylayout;

import android.content.Context;
import android.util.Pair;

import com.iflytek.common.cache.ConfigLoader;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.service.data.module.element.BitmapElement;
import com.iflytek.inputmethod.service.data.module.element.DrawableElement;
import com.iflytek.inputmethod.service.data.module.element.LayerElement;
import com.iflytek.inputmethod.service.data.module.element.NinePatchElement;
import com.iflytek.inputmethod.service.data.module.theme.Theme;
import com.iflytek.inputmethod.service.data.module.theme.ThemeElementStore;
import com.iflytek.inputmethod.service.data.parser.image.ColorParser;
import com.iflytek.inputmethod.service.data.parser.image.ImageParser;
import com.iflytek.inputmethod.service.data.parser.theme.ButtonStateParser;
import com.iflytek.inputmethod.service.data.parser.theme.ForeStateParser;
import com.iflytek.inputmethod.service.data.parser.theme.ImageColorParser;
import com.iflytek.inputmethod.service.data.parser.theme.ShowModeParser;
import com.iflytek.inputmethod.service.data.parser.theme.StateListParser;
import com.iflytek.inputmethod.service.data.parser.theme.StateStyleParser;
import com.iflytek.inputmethod.service.data.parser.theme.ThemeFadeStyleParser;
import com.iflytek.inputmethod.service.data.parser.theme.ThemeLayoutParser;
import com.iflytek.inputmethod.service.data.parser.theme.ThemeStyleParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public abstract class LayoutLoader extends ConfigLoader {
	/**
	 * Root directory holding one folder per theme or layout, plus an optional font.ttf; set only
	 * by loadPath.
	 */
	protected String baseDir = null;
	/**
	 * Name of the theme from the latest loadLayout call, kept for subclasses.
	 */
	protected String currentTheme = null;
	
	public final void loadPath(String path) {
		baseDir = path;
	}

	/**
	 * Called once per load, and only when subject.ini produced a Theme; the picture map it
	 * receives may be null.
	 */
	protected abstract void applyLayout(Theme theme, ThemeElementStore store, HashMap<String, DrawableElement> pictures, float scale);

	/**
	 * themeName picks the folder whose images are preferred and layoutName the folder whose ini
	 * files are parsed; when they differ, images the theme lacks are taken from the layout (see
	 * mergeImages).
	 */
	public final ThemeElementStore loadLayout(String themeName, String layoutName, float scale) {
		this.currentTheme = themeName;
		// 初始化 
		String path = baseDir + File.separator + layoutName + File.separator + "layout" + File.separator;
		// 重置解析路径
		clearPaths();
		// 设置新的解析路径
		String subjectPath = path + File.separator + "subject.ini";
		String stylePath = path + File.separator + "style.ini";
		// Each id maps to a parser registered in initialize; all read subject.ini except 23, the
		// ColorParser, which reads style.ini.
		addPath(16, subjectPath);
		addPath(20, subjectPath);
		addPath(19, subjectPath);
		addPath(17, subjectPath);
		addPath(31, subjectPath);
		addPath(18, subjectPath);
		addPath(21, subjectPath);
		addPath(22, subjectPath);
		addPath(23, stylePath);
		addPath(36, subjectPath);
		// 获取资源
		Theme theme = null;
		// The theme must be fetched before mergeImages, because loadImages clears these paths and
		// registers image.ini in their place.
		Object obj = getObject(16, "SUBJECT");
		if (obj != null) {
			theme = (Theme) obj;
		}
		if (theme != null) {
			String fontPath = baseDir + File.separator + "font.ttf";
			File font = new File(fontPath);
			// The font is looked for at the base directory root and stored by its relative name
			// only.
			if (font.exists()) {
				theme.setFontPath("font.ttf");
			}
		}
		// 加载图片资源
		HashMap<String, DrawableElement> pictures = mergeImages(themeName, layoutName, scale);
		// 构造返回对象
		ThemeElementStore store = new ThemeElementStore();
		// Without a parsed theme, applyLayout is skipped and the store is returned with neither
		// scale nor loaded flag set.
		if (theme != null) {
			applyLayout(theme, store, pictures, scale);
			// 缩放倍率
			store.setScale(theme.getScale());
			// 是否使用默认皮肤
			store.setLoaded(!theme.isEnabled());
		}
		// 清除缓存
		clearCache();
		clearMapCache();

		return store;
	}

	/**
	 * Ids 16 to 23, 31 and 36 are fed by loadLayout's paths; id 24 is fed only by loadImages.
	 */
	@Override
	protected final void initialize() {
		registerTask(16, new ThemeLayoutParser());
		registerTask(20, new ForeStateParser());
		registerTask(19, new StateStyleParser());
		registerTask(31, new ShowModeParser());
		registerTask(18, new ThemeFadeStyleParser());
		registerTask(21, new ButtonStateParser());
		registerTask(22, new StateListParser());
		registerTask(23, new ColorParser());
		registerTask(24, new ImageParser());
		registerTask(17, new ThemeStyleParser());
		registerTask(36, new ImageColorParser());
    }

	@Override
	protected final boolean needsContext() {
		return false;
	}
	
	protected Context context = null;
	
    public final void setContext(Context ctxt) {
        context = ctxt;
    }

	// 目标皮肤、原始皮肤、原始皮肤Ratio
	private HashMap<String, DrawableElement> mergeImages(String themeName, String layoutName, float scale) {
		// 如果是原始皮肤，不需要缩放
		HashMap<String, DrawableElement> origPictureList = null;
		// Names compared ignoring case: when they match, images load once at scale 1.0 and nothing
		// is merged.
		if (themeName.equalsIgnoreCase(layoutName)) {
			// 加载图片资源（使用等比例缩放的方式）
			origPictureList = loadImages(layoutName, 1.0f);
		} else {
			// 原始版样式
			HashMap<String, DrawableElement> pictureList = loadImages(layoutName, 1.0f);
			// 加载图片资源（使用加权缩放的方式）
			origPictureList = loadImages(themeName, scale);
			// The theme's own images, stretched by scale, take priority; a layout image is added
			// only under a key the theme lacks.
			if (pictureList != null) {
				if (origPictureList == null) {
					origPictureList = new HashMap<String, DrawableElement>();
				}
				// 拷贝原始皮肤资源到新皮肤下
				Set<String> keys = pictureList.keySet();
				ArrayList<String> paths = new ArrayList<String>();
				for (String key : keys) {
					DrawableElement dr = pictureList.get(key);
					// A bitmap new to the theme is also copied from the layout's res folder into
					// the theme's res folder under the same file name.
					if (dr != null && dr instanceof BitmapElement) {
						boolean needReBackup = false;
						// 图片路径读取（原始皮肤和目标皮肤下）
						String srcPath = baseDir + File.separator + layoutName + File.separator + "res" + File.separator + ((BitmapElement) dr).getName();
						String destPath = baseDir + File.separator + themeName + File.separator + "res" + File.separator + ((BitmapElement) dr).getName();
						// 实现只添加/拷贝未在指定皮肤下载过的图片
						if (origPictureList.get(key) == null) {
							// 新增进皮肤列表
							origPictureList.put(key, dr);
							FileHelper.copyFile(srcPath, destPath, false);
						} else {
							// 需要判断最新取出的原始皮肤资源是否存在
							// 最新原始皮肤资源已经存在 && 指定皮肤文件未曾拷贝
							if (new File(srcPath).exists() && 
									!new File(destPath).exists()) {
								needReBackup = true;
							}
						}
						// 如果需要拷贝
						if (needReBackup) {
							FileHelper.copyFile(srcPath, destPath, true);
							paths.add(destPath);
						}
					} else if (dr != null && dr instanceof LayerElement) {
						// Layer images taken from the layout get their nine-patch insets scaled by
						// the ratio of the two names read as numbers, for example theme 480 over
						// layout 320 gives 1.5; Float.valueOf throws NumberFormatException when a
						// name is not numeric.
						if (origPictureList.get(key) == null) {
							// 叠加图片专用修改
							ArrayList<DrawableElement> srcLT = ((LayerElement) dr).getChildren();
							if (srcLT != null && srcLT.size() > 0) {
								DrawableElement tmpDR = null;
								for (int j = 0; j < srcLT.size(); j++) {
									tmpDR = srcLT.get(j);
									if (tmpDR != null && tmpDR instanceof NinePatchElement) {
										// 计算缩放比率
										float ratio = Float.valueOf(themeName) / Float.valueOf(layoutName);
										((NinePatchElement) tmpDR).scaleInsets(ratio);
									}
								}
							}
							// 执行添加
							origPictureList.put(key, dr);
						}
					}
				}
			} else {
				origPictureList = null;
			}
		}

		return origPictureList;
	}
	
	/**
	 * Parses <baseDir>/<dir>/layout/image.ini with the ImageParser under id 24 and returns a map
	 * from key to drawable, or null when getAllValues returns null; it replaces any paths
	 * registered before.
	 */
	private HashMap<String, DrawableElement> loadImages(String dir, float scale) {
		HashMap<String, DrawableElement> images = null;
		// 目标路径
		String merge1Path = baseDir + File.separator + dir + 
				File.separator + "layout" + File.separator + "image.ini";

		// 加载目标图片
		clearPaths();
		// 添加目标路径
		addPath(24, merge1Path);
		// 获取资源内容
		ArrayList<Pair<String, Object>> list = getAllValues(24);
		// 生成图片列表
		if (list != null) {
			images = new HashMap<String, DrawableElement>();
			DrawableElement tmpDR = null;
			for (int i = 0; i < list.size(); i++) {
				// 九宫格缩放
				tmpDR = (DrawableElement) list.get(i).second;
				// Nine-patch stretch areas are scaled by scale, including nine-patches nested in a
				// layer; other drawables are stored as parsed.
				if (tmpDR != null && tmpDR instanceof NinePatchElement) {
					((NinePatchElement) tmpDR).scaleStretch(scale);
				} else if (tmpDR != null && tmpDR instanceof LayerElement) {
					ArrayList<DrawableElement> srcLT = ((LayerElement) tmpDR).getChildren();
					if (srcLT != null && srcLT.size() > 0) {
						DrawableElement child = null;
						for (int j = 0; j < srcLT.size(); j++) {
							child = srcLT.get(j);
							if (child != null && child instanceof NinePatchElement) {
								((NinePatchElement) child).scaleStretch(scale);
							}
						}
					}
				}
				// 添加到列表中
				images.put(list.get(i).first, tmpDR);
			}
		}
		
		return images;
	}
}

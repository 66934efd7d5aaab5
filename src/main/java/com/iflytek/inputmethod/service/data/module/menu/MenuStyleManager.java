/*
 * Central menu style source: it loads menu/style.ini through the ConfigLoader task machinery and
 * also keeps a raw parse of the same file for direct element lookups. prepare maps task ids 1 to 5
 * to that file and initialize registers a parser for each id, so getObject(task, key) builds
 * objects such as a StyleGroup for task 2 or a MenuViewFactory for task 3. Per-style modules are
 * created lazily by getSection and kept in a SparseArray, and reload clears this loader's cache
 * and forwards to every module already created.
 */
package com.iflytek.inputmethod.service.data.module.menu;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.iflytek.common.cache.ConfigLoader;
import com.iflytek.common.util.basic.IniUtils;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.inputmethod.service.data.ipc.ValueHolder;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.module.element.IconElement;
import com.iflytek.inputmethod.service.data.parse.element.ParserDispatcher;
import com.iflytek.inputmethod.service.data.parse.element.ParserFactory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 菜单样式管理
 * 
 */
public final class MenuStyleManager extends ConfigLoader implements ValueHolder, MenuStyleProvider {

    private Context context;
    
    /**
     * One module per style number, filled on first request; styles without a module are never
     * stored.
     */
    private SparseArray<StyleModuleBase> sections; // 有效的分组信息

    /**
     * Section-to-key/value map of menu/style.ini, read on first use by loadPath or getThemeStyle;
     * reload leaves it in place.
     */
    private HashMap<String, HashMap<String, String>> styleConfig; // 所有样式信息内容
    
    private ParserDispatcher styleParser;

    public MenuStyleManager(Context context) {
        this.context = context;
    }
    
    @Override
	public final Object getValue() {
		return this;
	}

	@Override
	public final void prepare() {
		// Ids 1 to 5 here pair with the parsers registered in initialize, and all of them read the
		// same file.
		addPath(3, "menu/style.ini");
		addPath(4, "menu/style.ini");
		addPath(5, "menu/style.ini");
		addPath(1, "menu/style.ini");
		addPath(2, "menu/style.ini");
	}

    @Override
    public final SparseArray<MenuSection> getSections(int style) {
    	StyleModuleBase base = getSection(style);
    	return base == null ? null : base.getSections();
    }
    
    /**
     * Returns the cached module for a style or creates it; for an unknown style createSection
     * gives null, nothing is stored, and every later call repeats the attempt and returns null
     * again.
     */
    private StyleModuleBase getSection(int style) {
    	StyleModuleBase base;
    	
    	if (sections == null) {
            sections = new SparseArray<StyleModuleBase>();
            base = createSection(style);
            putSection(style, base);
    	} else {
    		base = sections.get(style);
            if (base == null) {
            	base = createSection(style);
            	putSection(style, base);
            }
    	}
    	
    	return base;
    }
    
    private void putSection(int style, StyleModuleBase base) {
    	if (base != null) {
            if (sections == null) {
                sections = new SparseArray<StyleModuleBase>();
            }
            sections.put(style, base);
    	}
    }
    
    private StyleModuleBase createSection(int style) {
    	StyleModuleBase base;
    	
    	switch (style) {
		case 1:
			base = new LogoMenu(context);
			break;
		case 2:
			base = new SwitchMenu(context);
			break;
		case 3:
			base = new EditMenuStyleModule(context);
			break;
		// Any style other than 1, 2 or 3 has no module, which makes getSections and getTabs return
		// null.
		default:
			base = null;
			break;
		}
    	
    	return base;
    }

    @Override
    public final MenuController createMenu(int type) {
        // An unknown type still returns a controller, only without a renderer or view factory.
        MenuController shortcut = new MenuController();

        switch (type) {
        case 1:
        case 2:
            // Types 1 and 2 share the STYLE_TOP group and type 3 uses STYLE_EDIT_TOP, while all
            // three use the STYLE_TAB view factory.
            shortcut.setRenderer((StyleGroup)getObject(2,
                    "STYLE_TOP"));
            shortcut.setViewFactory((MenuViewFactory)getObject(3,
            		"STYLE_TAB"));
            break;
        case 3:
            shortcut.setRenderer((StyleGroup)getObject(2,
                    "STYLE_EDIT_TOP"));
            shortcut.setViewFactory((MenuViewFactory)getObject(3,
            		"STYLE_TAB"));
            break;
        default:
            break;
        }
        return shortcut;
    }
    
    @Override
    public final BaseElement loadPath(String path) {
    	// 加载整个样式文件的数据到内存方便查询
		if (styleConfig == null) {
			// Read lazily; if the read yields null it is attempted again on the next call.
			styleConfig = IniUtils.readIniAsset(context,
					"menu/style.ini");
		}
		
		if (styleConfig == null) {
			return null;
		} else {
			HashMap<String, String> styles = styleConfig.get(path);
        	if (styles != null && !styles.isEmpty()) {
        		if (styleParser == null) {
        			styleParser = new ParserDispatcher();
        		}
        		return styleParser.parseElement(styles, null);
        	} else {
        		return null;    
        	}
		}
    }
    
    @Override
	protected final void initialize() {
		// 菜单项自己的一些样式
		registerTask(2,
				new BackStyleParser());
		registerTask(3, new StyleBarParser());
		registerTask(4,
				new StyleTypeFactory());
		registerTask(5, new ParserFactory());
		registerTask(1, new ContentListParser());
    }

    @Override
    public final IconElement getThemeStyle() {
    	IconElement forceImage;
    	
    	if (styleConfig == null) {
			styleConfig = IniUtils.readIniAsset(context,
					"menu/style.ini");
		}
    	
		if (styleConfig == null) {
			return null;
		}
        // The theme section names another section through Key_Fore_Style, and that section is
        // parsed into an element whose weight is the decoded name: value "7" both selects section
        // "7" and sets weight 7.
        HashMap<String, String> themes = styleConfig.get("Stlye_Theme");
        if (themes == null || themes.isEmpty()) {
            return null;
        } else {
            String value = themes.get("Key_Fore_Style");
            if (TextUtils.isEmpty(value)) {
                return null;
            } else {
            	HashMap<String, String> styles = styleConfig.get(value);
            	if (styles == null || styles.isEmpty()) {
            		return null;
            	} else {
            		if (styleParser == null) {
            			styleParser = new ParserDispatcher();
            		}
            		BaseElement element = styleParser.parseElement(styles, null);
            		element.setWeight(NumberUtils.decodeInt(value));
            		// The cast requires the parsed element to be an IconElement.
            		forceImage = (IconElement) element;
            	}
            }
        }
        
        return forceImage;
    }

    /**
     * 返回Context 对象
     *
     * @return Context
     */
    @Override
    protected final Context getContext() {
        return context;
    }

    /**
     * 是否需要检测context
     */
    @Override
    protected final boolean needsContext() {
        return true;
    }

	@Override
	public final ArrayList<MenuEntry> getTabs(int style) {
		StyleModuleBase base = getSection(style);
    	// Tabs come from the module's task 4, which StyleModuleBase maps to ContentListParser,
    	// under the section DATA_TAB.
    	return base == null ? null : (ArrayList<MenuEntry>) base.getObject(4,
    			"DATA_TAB");
	}

	@Override
	public final void reload() {
		// Only modules already created are reloaded; modules created later read fresh data when
		// they are first built.
		clearCache();
		if (sections != null) {
			int size = sections.size();
			for (int i = 0; i < size; i++) {
				sections.valueAt(i).reload();
			}
		}
	} 
}

/*
 * Loads one skin layout for a theme. parseLayout picks an ini file name from the input mode,
 * layout type and variant, then points the tasks registered in initialize at that file and its
 * companion files under the theme's port or land folder. It then asks task 1 for its "Layout"
 * object. Tasks 2 to 4 are given the layout file with cand.ini, task 5 also gets style.ini and
 * task 6 gets image.ini, so style and image lookups made by the entry parsers find entries in
 * those files.
 */
package com.iflytek.inputmethod.service.data.layout;

import android.content.Context;
import android.os.SystemClock;

import com.iflytek.common.cache.ConfigLoader;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.data.module.candidatelayout.RootLayout;
import com.iflytek.inputmethod.service.data.parse.element.ParserDispatcher;
import com.iflytek.inputmethod.service.data.parse.element.ParserFactory;

import java.io.File;
import java.util.ArrayList;

/**
 * 皮肤布局数据解析入口
 */
public final class LayoutDataParser extends ConfigLoader {
    /**
     * Static, so it is shared by every instance; it is set only when debug logging is on and is
     * read only for the timing message.
     */
    private static long lastParseTime;
    /**
     * For theme 3 this is "layout" + separator + "3"; the paths built in parseLayout add "/port/"
     * or "/land/" to it.
     */
    private String layoutDir;
    private Context context;

    /**
     * Construct <code>LayoutDataParser</code> for the layout directory of a theme.
     * 
     * @param theme index of the layout directory.
     */
    public LayoutDataParser(Context context, int theme) {
        layoutDir = "layout" + File.separator + theme;
        this.context = context;
    }

    /**
     * Parse layout data by property.
     * 
     * @param inputMode 1 selects the hard keyboard files
     * @param specialInputMode variant of the layout file
     * @param layoutType layout to parse
     * @param isLandscape whether the landscape files are used
     * @return the parsed layout, or null
     */
    public final RootLayout parseLayout(int inputMode, int specialInputMode, int layoutType, boolean isLandscape) {
        // SystemClock.currentThreadTimeMillis counts the time the current thread has been running,
        // so the logged figure is thread time, not wall-clock time.
        if (DebugLog.isDebugEnabled()) {
            lastParseTime = SystemClock.currentThreadTimeMillis();
        }
        String fileName = null;
        // Input mode 1 uses hkb_ files: type 512 gives speech, 1024 gives symbol, and any other
        // type gives the home file, so this branch always yields a name.
        if (inputMode == 1) {
        	switch (layoutType) {
        	case 512:
        		fileName = "hkb_speech.ini";
        		break;
        	case 1024:
        		fileName = "hkb_symbol.ini";
        		break;
        	default:
        		fileName = "hkb_home.ini";
        		break;
        	}
        } else { //SKB
        	// The soft keyboard branch leaves fileName null for any type not listed and for a
        	// variant its case does not handle; for example, type 1 with specialInputMode 3 gives
        	// py26.ini, while type 1 with specialInputMode 5 gives null.
        	switch (layoutType) {
	        case 0:
	        case 6:
	            // Types 0 and 6 share one file set; variant 2 picks py14.ini, the same file that
	            // type 2 uses directly.
	            if (specialInputMode == 0) {
	            	fileName = "py9.ini";
	            } else if (specialInputMode == 3) {
	            	fileName = "py9-n.ini";
	            } else if (specialInputMode == 1) {
	            	fileName = "py9-s.ini";
	            } else if (specialInputMode == 2) {
	            	fileName = "py14.ini";
	            }
	            break;
	        case 1:
	            if (specialInputMode == 0 || specialInputMode == 3) {
	            	fileName = "py26.ini";
	            } else if (specialInputMode == 1 || specialInputMode == 2) {
	            	fileName = "py26-s.ini";
	            }
	            break;
	        case 2:
	            fileName = "py14.ini";
	            break;
	        case 16:
	        case 22:
	        	if (specialInputMode == 0) {
	            	fileName = "en9.ini";
	            } else if (specialInputMode == 1) {
	            	fileName = "en9-s.ini";
	            } else if (specialInputMode == 3) {
	            	fileName = "en9-n.ini";
	            } else if (specialInputMode == 2) {
	            	fileName = "en14.ini";
	            }
	            break;
	        case 17:
	        	if (specialInputMode == 0 || specialInputMode == 3) {
	            	fileName = "en26.ini";
	            } else if (specialInputMode == 1 || specialInputMode == 2) {
	            	fileName = "en26-s.ini";
	            }
	            break;
	        case 18:
	            fileName = "en14.ini";
	            break;
	        case 35:
	        case 39:
	            if (specialInputMode == 0) {
	            	fileName = "bh.ini";
	            } else if (specialInputMode == 3) {
	            	fileName = "bh-n.ini";
	            } else if (specialInputMode == 1 || specialInputMode == 2) {
	            	fileName = "bh-s.ini";
	            }
	            break;
	        case 52:
	        	if (specialInputMode == 0 || specialInputMode == 3) {
	            	fileName = "hcr_full.ini";
	            } else if (specialInputMode == 1 || specialInputMode == 2) {
	            	fileName = "hcr_full-s.ini";
	            }
	            break;
	        case 53:
	        	if (specialInputMode == 0 || specialInputMode == 3) {
	            	fileName = "hcr_half.ini";
	            } else if (specialInputMode == 1 || specialInputMode == 2) {
	            	fileName = "hcr_half-s.ini";
	            }
	            break;
	        // Panel types ignore specialInputMode and map to one file each.
	        case 256:
	            fileName = "cand_panel.ini";
	            break;
	        case 2048:
	            fileName = "cand_bh_panel.ini";
	            break;
	        case 1280:
	            fileName = "edit_panel.ini";
	            break;
	        case 512:
	            fileName = "speech_panel.ini";
	            break;
	        case 768:
	            fileName = "digit_panel.ini";
	            break;
	        case 1024:
	            fileName = "symbol_panel.ini";
	            break;
	        case 1536:
	            fileName = "emoticon_panel.ini";
	            break;
	        case 1792:
	            fileName = "abc.ini";
	            break;
	        default:
	            break;
	        }
        }
        
        // clearPaths runs before the null check, so it is called on every parse, including parses
        // that end up returning null.
        clearPaths();
        if (fileName != null) {
        	Object parsedObject = null;
            if (!isLandscape) {
        		// Task 1 gets only the chosen layout file, while the list built next is shared by
        		// tasks 2, 3 and 4.
        		addPath(1, layoutDir + "/port/" + fileName);
        		ArrayList<String> contents = new ArrayList<String>(2);
            	contents.add(layoutDir + "/port/" + fileName);
            	contents.add(layoutDir + "/port/cand.ini");
            	setPaths(2, contents);
            	setPaths(3, contents);
            	setPaths(4, contents);
            	
        		// The style task sees the layout file and cand.ini ahead of style.ini, in that
        		// order.
        		ArrayList<String> contentsForStyle = new ArrayList<String>(3);
    			contentsForStyle.add(layoutDir + "/port/" + fileName);
    			contentsForStyle.add(layoutDir + "/port/cand.ini");
        		contentsForStyle.add(layoutDir + "/port/style.ini");
        		setPaths(5, contentsForStyle);
        		clearMultiPaths();
        		registerMultiPath(layoutDir + "/port/" + fileName);
        		addPath(6, layoutDir + "/port/image.ini");
                // The result is the "Layout" object from task 1 (CandidateParser). It is null if
                // that key yields nothing.
                parsedObject = getObject(1, "Layout");
            } else {
            	// landscape
                addPath(1, layoutDir + "/land/" + fileName);
                ArrayList<String> contents = new ArrayList<String>(2);
            	contents.add(layoutDir + "/land/" + fileName);
            	contents.add(layoutDir + "/land/cand.ini");
            	setPaths(2, contents);
            	setPaths(3, contents);
            	setPaths(4, contents);
            	
            	// The landscape style list adds port/style.ini after land/style.ini, and images
            	// are read from port/image.ini in this branch too.
            	ArrayList<String> styleContents = new ArrayList<String>(4);
    			styleContents.add(layoutDir + "/land/" + fileName);
    			styleContents.add(layoutDir + "/land/cand.ini");
    			styleContents.add(layoutDir + "/land/style.ini");
    			styleContents.add(layoutDir + "/port/style.ini");
            	setPaths(5, styleContents);
            	
            	ArrayList<String> images = new ArrayList<String>(2);
            	images.add(layoutDir + "/port/image.ini");
                setPaths(6, images);
                parsedObject = getObject(1, "Layout");
            }
            // removeCache is called for the chosen file in both orientation folders, whichever one
            // was just parsed.
            removeCache(layoutDir + "/port/" + fileName);
            removeCache(layoutDir + "/land/" + fileName);
            if (DebugLog.isDebugEnabled()) {
                DebugLog.debug("LayoutDataParser", 
                        "Parse " + fileName + " success, spent time:"
                                + (SystemClock.currentThreadTimeMillis() - lastParseTime)
                                + " ms");
            }
            // A non-null result is cast to RootLayout, so task 1 must produce that type under
            // "Layout".
            if (parsedObject != null) {
				return (RootLayout) parsedObject;
			}
        }
        return null;
    }

    @Override
    public final boolean isCacheEnabled() {
        return true;
    }

    @Override
    protected final boolean needsContext() {
        // Returning true here goes with getContext, which hands back the Context given to the
        // constructor.
        return true;
    }

    @Override
    protected final void initialize() {
        // These task ids must match the ids used in parseLayout and the lookups in
        // ItemLayoutParser: 4 for keys and 5 for styles.
        registerTask(1, new CandidateParser());
        registerTask(2, new KeyboardParser());
        registerTask(4, new KeyParser());
        registerTask(3, new ItemLayoutParser());
        registerTask(5, new ParserDispatcher());
        registerTask(6, new ParserFactory());
    }
    
    @Override
    public final Context getContext() {
    	return context;
    }
}

/*
 * Fits skin layout data to the current screen density and fills a ThemeElementStore with extra
 * rects and drawable elements. applyDimensions reads currentTheme as a numeric density and picks
 * the 480 or 720 reference folder and base sizes. It copies portrait rects into landscape slots
 * that have none, then runs applyDimensionsFile once for portrait and once for landscape. That
 * helper reads dimens.ini files and shifts rect pairs in place by offsets derived from them.
 * applyLayout runs the inherited layout first, then adds elements from theme components, image.ini
 * entries and fixed placeholders, using static helpers that wrap drawables into composite or state
 * elements keyed by numeric ids.
 */
package com.iflytek.inputmethod.service.data.keylayout;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.SparseArray;

import com.iflytek.common.cache.parser.AbstractFileParser;
import com.iflytek.common.cache.parser.IniParser;
import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.service.data.module.candidatelayout.CodeRange;
import com.iflytek.inputmethod.service.data.module.candidatelayout.SkinDirectories;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.module.element.BitmapElement;
import com.iflytek.inputmethod.service.data.module.element.CompositeElement;
import com.iflytek.inputmethod.service.data.module.element.ConstantElement;
import com.iflytek.inputmethod.service.data.module.element.DrawableElement;
import com.iflytek.inputmethod.service.data.module.element.LayerElement;
import com.iflytek.inputmethod.service.data.module.element.StateElement;
import com.iflytek.inputmethod.service.data.module.theme.ImageColor;
import com.iflytek.inputmethod.service.data.module.theme.StyleValues;
import com.iflytek.inputmethod.service.data.module.theme.Theme;
import com.iflytek.inputmethod.service.data.module.theme.ThemeComponent;
import com.iflytek.inputmethod.service.data.module.theme.ThemeElementStore;
import com.iflytek.inputmethod.service.data.parser.image.ImageParser;
import com.iflytek.inputmethod.service.data.layout.ThemeRectParser;

import java.io.File;
import java.util.HashMap;

/**
 * Uses the inherited currentTheme, baseDir and context; currentTheme must hold a numeric string,
 * because both methods parse it as a number.
 */
public final class SkinLayoutLoader extends KeyboardThemeBuilder {
	/**
	 * Needs the store's portrait rects in place first, since landscape gaps are filled from them.
	 * Integer.valueOf throws NumberFormatException when currentTheme is not a whole number.
	 */
	public final void applyDimensions(ThemeElementStore themeStore) {
		String standardStr = "720";
		int standardHeight = 1280;
		int cand2PyMargin = 550;
		int cand2SymMargin;
		int landHeight;
		String dependFolder;
		int dpiValue = Integer.valueOf(currentTheme);
		int standardValue = Integer.valueOf(standardStr);
		// Any density below 720, such as 480 or 640, uses the 480 folder with portrait base
		// 800/400 and landscape 480/321; 720 and above keep 1280/550 and 720/461.
		if (dpiValue < standardValue) {
			standardHeight = 800;
			cand2PyMargin = 400;
			cand2SymMargin = 321;
			landHeight = 480;
			dependFolder = "480";
		} else {
			cand2SymMargin = 461;
			landHeight = 720;
			dependFolder = "720";
		}

		SparseArray<int[]> portrait9Rects = themeStore.getRects(false);
		SparseArray<int[]> landscape9Rects = themeStore.getRects(true);
		// Each portrait rect whose key code has no landscape entry is copied into the landscape
		// map. Only its first two values go into a new array, so later in-place shifts on one
		// orientation do not reach the other.
		if (portrait9Rects != null) {
			for (int i = 0; i < portrait9Rects.size(); i++) {
				int keyCode = portrait9Rects.keyAt(i);
				if (landscape9Rects == null
						|| landscape9Rects.get(keyCode) == null) {
					int[] padding = portrait9Rects.valueAt(i);
					int[] paddingValueCopy = { padding[0], padding[1] };
					themeStore.putRect(keyCode, paddingValueCopy, true);
				}
			}
		}
		SparseArray<SparseArray<int[]>> portraitMultiRects = themeStore
				.getGroupedRects(false);
		SparseArray<SparseArray<int[]>> landscapeMultiRects = themeStore
				.getGroupedRects(true);
		if (portraitMultiRects != null) {
			for (int i = 0; i < portraitMultiRects.size(); i++) {
				int keyCode = portraitMultiRects.keyAt(i);
				SparseArray<int[]> drawableMultiRects = portraitMultiRects
						.valueAt(i);
				if (drawableMultiRects != null) {
					for (int j = 0; j < drawableMultiRects.size(); j++) {
						int drawableId = drawableMultiRects.keyAt(j);
						// Same fill-in for rects grouped by key code and drawable id, checked per
						// pair, so a landscape group that already has some drawable ids still
						// gains the missing ones.
						if (landscapeMultiRects == null
								|| landscapeMultiRects.get(keyCode) == null
								|| landscapeMultiRects.get(keyCode).get(
										drawableId) == null) {
							int[] padding = drawableMultiRects.valueAt(j);
							int[] paddingCopy = { padding[0], padding[1] };
							themeStore.putGroupedRect(keyCode, drawableId, paddingCopy, true);
						}
					}
				}
			}
		}

		// The portrait call passes the portrait margin and height as the width and height
		// parameters; the landscape call passes the symbol margin and landscape height.
		applyDimensionsFile(dependFolder, themeStore, false, cand2PyMargin,
				standardHeight);
		applyDimensionsFile(dependFolder, themeStore, true, cand2SymMargin,
				landHeight);
	}

	/**
	 * Reads two dimens.ini files. The one in the chosen density folder drives pyHeight and the 244
	 * rect. The one in the 480 folder supplies a candidate area rect that offsets ids 235, 236 and
	 * 240. Offsets are added to the arrays returned by themeStore.getRects and are not written
	 * back through a put call.
	 */
	private void applyDimensionsFile(String dependFolder,
			ThemeElementStore themeStore, boolean isLand, int defaultCandPyWidth,
			int defaultCandPyHeight) {
		AbstractFileParser iniParser = new IniParser();
		String skinFolder = SkinDirectories.getLayoutDirectory(context);
		String dimensionFile = isLand ? skinFolder + File.separator
				+ dependFolder + File.separator + "layout-land" + File.separator
				+ "dimens.ini" : skinFolder + File.separator + dependFolder
				+ File.separator + "layout" + File.separator + "dimens.ini";
		String defaultDimensionFile = isLand ? skinFolder + File.separator
				+ "480" + File.separator + "layout-land" + File.separator
				+ "dimens.ini" : skinFolder + File.separator + "480"
				+ File.separator + "layout" + File.separator + "dimens.ini";
		// Stays 0 when the density file or its Style_Py_9 section is missing, or its second value
		// is zero; the later steps then apply only the candidate area offsets.
		int pyHeight = 0;

		HashMap<String, HashMap<String, String>> map = iniParser.loadByName(
				dimensionFile, null);
		if (map != null) {
			ThemeRectParser themeRectParser = new ThemeRectParser();
			HashMap<String, String> style9Map = map.get("Style_Py_9");
			// Ratio of the current density to the reference folder: for example, "1080" over "720"
			// gives 1.5. Float.parseFloat throws on a non-numeric currentTheme.
			float rate = Float.parseFloat(currentTheme)
					/ Float.parseFloat(dependFolder);
			if (style9Map != null) {
				StyleValues styleValues = (StyleValues) themeRectParser.parseResult(
						style9Map, null);
				float[] f = styleValues.getFloatValues();
				// The raw-bits test passes for every value except positive zero. Example for
				// portrait at 720: height 1280, margin 550 and a value of 50 give (int)(50 * 1280
				// / 100) - 550 = 90.
				if (f != null && Float.floatToRawIntBits(f[1]) != 0) {
					pyHeight = (int) (f[1] * defaultCandPyHeight / 100)
							- defaultCandPyWidth;
				}
				SparseArray<int[]> rect9Map = themeStore.getRects(isLand);
				if (rect9Map != null) {
					for (int i = 0; i < rect9Map.size(); i++) {
						int keyCode = rect9Map.keyAt(i);
						// Only key codes inside CodeRange are shifted. Codes 237 and 238 shift
						// only their second value; all others shift both values.
						if (CodeRange.isInRange(keyCode)) {
							if (keyCode == 237 || keyCode == 238) {
								int[] padding = rect9Map
										.get(keyCode);
								if (padding != null) {
									// Portrait only. Before the shift, a two-value copy of the pad
									// is stored as a sub-grouped rect under drawable ids 21 and 3,
									// so those copies keep the unshifted numbers. For 237 and 238
									// the preceding id equals the drawable id; for the rest it is
									// -1.
									if (!isLand) {
										putRangeValues(themeStore, padding, 21, 21,
												keyCode);
										putRangeValues(themeStore, padding, 3, 3,
												keyCode);
									}
									padding[1] += pyHeight;
								}
							} else {
								int[] padding = rect9Map
										.get(keyCode);
								if (padding != null) {
									if (!isLand) {
										putRangeValues(themeStore, padding, 21, -1,
												keyCode);
										putRangeValues(themeStore, padding, 3, -1,
												keyCode);
									}
									padding[0] += pyHeight;
									padding[1] += pyHeight;
								}
							}
						}
					}
				}
			}

			// Only the second value of the Style_Comp pad is kept. It is scaled by rate and copied
			// into both slots, so with rate 1.5 a value of 40 stores {60, 60} under id 244 for
			// this orientation.
			HashMap<String, String> expressionMap = map.get("Style_Comp");
			if (expressionMap != null) {
				StyleValues stmpyheight = (StyleValues) themeRectParser.parseResult(
						expressionMap, null);
				int[] expressionPad = stmpyheight.getIntValues();
				if (expressionPad != null) {
					expressionPad[1] = (int) (expressionPad[1] * rate);
					expressionPad[0] = expressionPad[1];
					themeStore.putRect(244, expressionPad, isLand);
				}

			}
		}

		// The candidate area rect always comes from the 480 folder, whichever density folder was
		// chosen above.
		map = iniParser.loadByName(defaultDimensionFile, null);
		if (map != null) {
			HashMap<String, String> calm = map.get("Style_Cand_Area_1");
			if (calm != null) {
				ThemeRectParser themeRectParser = new ThemeRectParser();
				StyleValues styleValues = (StyleValues) themeRectParser.parseResult(
						calm, null);
				RectF style9Rect = styleValues.getRect();
				if (style9Rect != null) {
					// Example for portrait at 720 with pyHeight 90: (int)(550 * 0.18f) + 90 = 189.
					// A rect top of 10 gives cand1Top 18, and a bottom of 20 gives cand2Top -37.
					// Ids 235 and 236 then gain -72 on their first value and -37 on their second.
					int defaultCandHeight = (int) (defaultCandPyWidth * 0.18f)
							+ pyHeight;
					int cand1Top = (int) (defaultCandHeight * style9Rect.top / 100);
					int cand2Top = -(int) (defaultCandHeight * style9Rect.bottom / 100);
					int stmpyheight1 = cand1Top - pyHeight;
					int stmpyheight2 = cand2Top;
					SparseArray<int[]> rectMap = themeStore.getRects(isLand);
					if (rectMap != null) {
						int[] padding = rectMap.get(235);
						if (padding != null) {
							padding[0] += stmpyheight1;
							padding[1] += stmpyheight2;
						}
						padding = rectMap.get(236);
						if (padding != null) {
							padding[0] += stmpyheight1;
							padding[1] += stmpyheight2;
						}
						// Id 240 takes the same offsets, but only in portrait.
						padding = rectMap.get(240);
						if (padding != null) {
							if (!isLand) {
								padding[0] += stmpyheight1;
								padding[1] += stmpyheight2;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Reads three image.ini files: the landscape one under baseDir/480, and the portrait ones
	 * under the 720 and 480 folders of the skin layout directory. Entries are added by numeric id
	 * after the inherited layout has run.
	 */
	@Override
	protected final void applyLayout(Theme theme, ThemeElementStore themeStore,
			HashMap<String, DrawableElement> drawableMap, float mRateOfLogicalPixelsNew) {
		super.applyLayout(theme, themeStore, drawableMap, mRateOfLogicalPixelsNew);

		if (themeStore != null && theme != null) {
			// The single element built for id 201 from Layout_Ab is stored under both portrait
			// groups 3 and 21.
			ThemeComponent composite = theme.getComponent("Layout_Ab");
			if (composite != null) {
				BaseElement leftItem = composite
						.createItem(201, drawableMap);
				themeStore.putGroupedElement(3, 201, leftItem, false);
				themeStore.putGroupedElement(21, 201, leftItem, false);
			}
		}

		if (themeStore != null && theme != null) {
			ThemeComponent composite = theme.getComponent("KeyBoard");
			if (composite != null) {
				BaseElement rightItem = composite
						.createItem(401, drawableMap);
				themeStore.putElement(401, rightItem, false);
			}
		}

		// Image_Cand is parsed once per id, so 302 and 303 each get their own element, stored as
		// composites in the landscape map.
		IniParser iniParser = new IniParser();
		HashMap<String, HashMap<String, String>> imageMap = null;
		CompositeElement composite = null;
		String iniPath = baseDir + File.separator + "480" + File.separator
				+ "layout-land" + File.separator + "image.ini";
		imageMap = iniParser.loadByName(iniPath, null);
		if (imageMap != null) {
			if (imageMap.get("Image_Cand") != null) {
				int[] imageIds = new int[] { 302, 303 };
				for (int i = 0; i < imageIds.length; i++) {
					ImageParser imageParser = new ImageParser();
					DrawableElement drawableElement = (DrawableElement) imageParser
							.parseResult(imageMap.get("Image_Cand"), null);
					// The bitmap is scaled first by the logical pixel rate. After it is measured
					// from baseDir/480/res, its scale is set to the density ratio, for example 720
					// / 480 = 1.5. Bounds are computed only when that file loads.
					if (drawableElement instanceof BitmapElement) {
						((BitmapElement) drawableElement)
								.setScale(mRateOfLogicalPixelsNew);
					}
					composite = new CompositeElement();
					if (drawableElement instanceof BitmapElement) {
						BitmapElement bitmapElement = (BitmapElement) drawableElement;
						String bitmapPath = baseDir
								+ File.separator
								+ "480"
								+ File.separator
								+ "res"
								+ File.separator + bitmapElement.getName();
						Bitmap bitmap = BitmapUtils.loadBitmapFromFile(context,
								false, bitmapPath);
						if (bitmap != null) {
							bitmapElement.computeBounds(bitmap.getWidth(),
									bitmap.getHeight());
						}
						float rate = Float.valueOf(currentTheme)
								/ Float.valueOf("480");
						bitmapElement.setScale(rate);
					}
					composite.setElement(drawableElement);
					composite.setElementId(imageIds[i]);
					themeStore.putElement(imageIds[i],
							composite, true);
				}
			}
		}

		if (themeStore != null && theme != null) {
			ThemeComponent component = theme.getComponent("Cand");
			if (component != null) {
				BaseElement rightItem = component.createItem(
						303, drawableMap);
				themeStore.putElement(303, rightItem, false);
			}

			// Separate zero-valued constants fill id 502 and the 302 slot in portrait groups 1006
			// and 1005.
			ConstantElement placeHolder = new ConstantElement(0);
			placeHolder.setElementId(502);
			themeStore.putElement(502, placeHolder, false);
			placeHolder = new ConstantElement(0);
			placeHolder.setElementId(302);
			themeStore.putGroupedElement(1006, 302, placeHolder, false);
			placeHolder = new ConstantElement(0);
			placeHolder.setElementId(302);
			themeStore.putGroupedElement(1005, 302, placeHolder, false);
		}
		AbstractFileParser imageParser = new IniParser();
		String skinFolder = SkinDirectories
				.getLayoutDirectory(context);
		// This section takes its images from the 720 portrait image.ini whatever the current
		// density. loadStyleImage copies each referenced file from the 720 res folder into
		// baseDir/currentTheme/res.
		String germinate1Override = skinFolder + File.separator + "720"
				+ File.separator + "layout" + File.separator + "image.ini";
		String inserteplacesource = baseDir + File.separator + currentTheme
				+ File.separator + "res";
		HashMap<String, HashMap<String, String>> parseIniMap = imageParser
				.loadByName(germinate1Override, null);
		ImageParser teteParser = new ImageParser();
		DrawableElement teteBackground = null;
		DrawableElement wordBubbleDrawn = null;
		DrawableElement anewDrawable = null;
		DrawableElement oatNormal = null;
		DrawableElement oatClicked = null;
		DrawableElement function_key = null;
		DrawableElement function_key_clicked = null;
		DrawableElement function_key_check = null;
		// Stays 0 when the 720 image.ini is missing; it is read only inside the branch below.
		int color = 0;
		if (parseIniMap != null) {
			String backgroundSourceFloder = skinFolder + File.separator + "720"
					+ File.separator + "res";
			teteBackground = loadStyleImage(teteParser,
					parseIniMap.get("Image_Comb_Bg"), backgroundSourceFloder,
					inserteplacesource);
			wordBubbleDrawn = loadStyleImage(teteParser,
					parseIniMap.get("Image_Balloon_Bg_1"),
					backgroundSourceFloder, inserteplacesource);
			anewDrawable = loadStyleImage(teteParser,
					parseIniMap.get("Image_Balloon_Bg_2"),
					backgroundSourceFloder, inserteplacesource);
			oatNormal = loadStyleImage(teteParser,
					parseIniMap.get("Image_Keyboard_Key"),
					backgroundSourceFloder, inserteplacesource);
			oatClicked = loadStyleImage(teteParser,
					parseIniMap.get("Image_Keyboard_Key_Press"),
					backgroundSourceFloder, inserteplacesource);
			function_key = loadStyleImage(teteParser,
					parseIniMap.get("Image_Keyboard_Fun_Key"),
					backgroundSourceFloder, inserteplacesource);
			function_key_clicked = loadStyleImage(teteParser,
					parseIniMap.get("Image_Keyboard_Fun_Key_Press"),
					backgroundSourceFloder, inserteplacesource);
			function_key_check = loadStyleImage(teteParser,
					parseIniMap.get("Image_Selected"), backgroundSourceFloder,
					inserteplacesource);
			// Ids 601, 604, 631, 632 and 633 become state elements; 501, 504, 634 and 636 become
			// plain composites. All are tinted with the primary color unless it equals the unset
			// marker. 601 uses the function key image for its element, selected, disabled and
			// normal state slots.
			addImageItem(themeStore, teteBackground, 501,
					theme.getPrimaryColor());
			addImageStates(themeStore, function_key, function_key_clicked,
					function_key, function_key, function_key, 601,
					theme.getPrimaryColor());
			addImageStates(themeStore, oatNormal, oatClicked, null, null, null,
					604, theme.getPrimaryColor());
			addImageItem(themeStore, oatNormal, 504,
					theme.getPrimaryColor());
			addImageStates(themeStore, oatNormal, oatClicked, null, null, null,
					631, theme.getPrimaryColor());
			addImageStates(themeStore, oatNormal, oatClicked, null, null, null,
					632, theme.getPrimaryColor());
			addImageStates(themeStore, function_key_check, oatClicked, null,
					null, null, 633, theme.getPrimaryColor());
			addImageItem(themeStore, oatNormal, 634,
					theme.getPrimaryColor());
			addImageItem(themeStore, oatClicked, 636,
					theme.getPrimaryColor());

			// 0x3FC263 marks a color that is not set
			color = theme.getPrimaryColor();
			// When set, the image color replaces the primary color as the bubble tint, while the
			// primary color is still passed as the layer alpha.
			ImageColor imageColor = theme.getImageColor();
			if (imageColor != null) {
				int tempColor = imageColor.getColor();
				if (tempColor != 0x3FC263)
					color = tempColor;
			}

			// Both bubble images are required, because addImageGroup reads exactly two entries.
			if (wordBubbleDrawn != null && anewDrawable != null)
				addImageGroup(themeStore, new DrawableElement[] {
						wordBubbleDrawn, anewDrawable }, theme.getPrimaryColor(), color);
		}

		// The press images for candidate and expression keys come from the 480 portrait image.ini.
		// Each becomes both the pressed and selected drawable of ids 613, 615, 616 and 623, 624,
		// with no element drawable.
		parseIniMap = imageParser.loadByName(
				skinFolder + File.separator + "480" + File.separator + "layout"
						+ File.separator + "image.ini", null);
		if (parseIniMap != null) {
			String backgroundSourceFloder = skinFolder + File.separator
					+ "480" + File.separator + "res";
			DrawableElement clacles = null;
			DrawableElement clasched = null;
			clacles = loadStyleImage(teteParser,
					parseIniMap.get("Image_Cand_Key_Press"),
					backgroundSourceFloder, inserteplacesource);
			clasched = loadStyleImage(teteParser,
					parseIniMap.get("Image_Expression_Key_Press"),
					backgroundSourceFloder, inserteplacesource);

			addImageStates(themeStore, null, clacles, clacles, null, null, 613,
					theme.getPrimaryColor());
			addImageStates(themeStore, null, clacles, clacles, null, null, 615,
					theme.getPrimaryColor());
			addImageStates(themeStore, null, clacles, clacles, null, null, 616,
					theme.getPrimaryColor());
			addImageStates(themeStore, null, clasched, clasched, null, null,
					623, theme.getPrimaryColor());
			addImageStates(themeStore, null, clasched, clasched, null, null,
					624, theme.getPrimaryColor());

		}
		// Unlike the placeholders above, this constant gets no element id.
		themeStore.putElement(201, new ConstantElement(0),
				false);
	}

	/**
	 * Returns null when the section is missing or parses to null. A named bitmap has its file
	 * copied from preStylePath to stylePath before returning; other drawables are returned without
	 * copying.
	 */
	private static DrawableElement loadStyleImage(ImageParser imageParser,
			HashMap<String, String> parseMap, String preStylePath, String stylePath) {
		DrawableElement teteBackground = null;
		if (parseMap != null)
			teteBackground = (DrawableElement) imageParser.parseResult(
					parseMap, null);
		if (teteBackground != null && teteBackground instanceof BitmapElement) {
			String backgroundName = ((BitmapElement) teteBackground).getName();
			if (backgroundName != null)
				FileHelper.copyFile(preStylePath + File.separator
						+ backgroundName, stylePath + File.separator
								+ backgroundName, true);
		}
		return teteBackground;
	}

	private static void addImageItem(ThemeElementStore themeElementStore,
			DrawableElement drawableElement, int id, int color){
		// A null drawable or an id of -1 adds nothing, so any existing entry for that id is left
		// as it was.
		if (drawableElement == null || id == -1)
			return;
		CompositeElement background = new CompositeElement();
		background.setElement(drawableElement);
		background.setElementId(id);
		if (color != 0x3FC263)
			background.setTint(color);
		themeElementStore.putElement(id, background, false);
	}

	/**
	 * Layers exactly the first two drawables, so the array needs at least two entries. layerColor
	 * becomes the layer's alpha and color the tint, stored under fixed id 638 in the portrait map.
	 */
	private static void addImageGroup(ThemeElementStore themeElementStore,
			DrawableElement[] drawableElements, int layerColor, int color) {
		CompositeElement background = new CompositeElement();
		LayerElement mLayerElement = new LayerElement();
		for (int i = 0; i < 2; i++) {
			mLayerElement.addChild(drawableElements[i]);
		}
		mLayerElement.setAlpha(layerColor);
		background.setElement(mLayerElement);
		background.setElementId(638);
		if (color != 0x3FC263)
			background.setTint(color);
		themeElementStore.putElement(638, background, false);
	}
	/**
	 * Returns without storing when all five drawables are null or id is -1. The arguments map in
	 * order to element, pressed, selected, disabled and normal state. A color other than the unset
	 * marker is set for state keys 0 to 4.
	 */
	private static void addImageStates(ThemeElementStore themeElementStore,
			DrawableElement normal, DrawableElement clasched,
			DrawableElement checkedOnTouch, DrawableElement unable, DrawableElement last,
			int id, int color) {
		if (normal == null && clasched == null && checkedOnTouch == null
				&& unable == null && last == null)
			return;
		if (id == -1)
			return;
		StateElement drawableElement = new StateElement();
		drawableElement.setElement(normal);
		drawableElement.setPressedState(clasched);
		drawableElement.setSelectedState(checkedOnTouch);
		drawableElement.setDisabledState(unable);
		drawableElement.setNormalState(last);
		if (color != 0x3FC263) {
			drawableElement.putStateColor(0, color);
			drawableElement.putStateColor(1, color);
			drawableElement.putStateColor(4, color);
			drawableElement.putStateColor(2, color);
			drawableElement.putStateColor(3, color);
		}
		drawableElement.setElementId(id);
		themeElementStore.putElement(id, drawableElement, false);
	}

	private static void putRangeValues(ThemeElementStore themeElementStore,
			int[] padding, int drawableId, int preDrawableId, int keyCode){
		// Copies the first two values into a new array, so later in-place changes to padding leave
		// the stored rect unchanged. Always writes to the portrait map.
		themeElementStore.putSubgroupedRect(drawableId, preDrawableId, keyCode, new int[] {padding[0],padding[1]}, false);
	}
}

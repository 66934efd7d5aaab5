/*
 * Builds a user-defined skin package and returns its path, or null on failure. It fills a working
 * tree at <userDefineDir>/<skinID>/<skinID>, which holds info.ini, a preview copy, an optional
 * font.ttf and a <size[0]> folder. That folder holds res assets, bg.png, and style.ini and
 * image.ini built from asset templates. skinItem supplies the template set through its state, the
 * color through its name, and the font, alpha, mode and scale. The steps run inside a
 * do/while(true), where any failed step breaks out with success still 0. On success the outer
 * directory is packed into <skinID>.it and the working tree is deleted.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.iflytek.common.cache.parser.IniParser;
import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.common.util.basic.ByteCodec;
import com.iflytek.common.util.basic.IniUtils;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.common.util.graphics.ColorUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.data.module.candidatelayout.SkinPathHelper;
import com.iflytek.inputmethod.service.data.module.skin2.SkinItem;
import com.iflytek.inputmethod.service.data.module.skin2.SkinPaths;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public final class UserDefineThemeCreator {

	/**
	 * For example, size {1080, 1920} gives Resolution=1920x1080 and the folder ".../1080". The
	 * method returns the .it path, or null if any step fails.
	 */
	public static String createUserDefineTheme(String skinID, int size[],
			String bg_url, String thumb_url, SkinItem skinItem, Context context) {
		int success = 0;

		String skinDir = SkinPathHelper.getUserDefineDir();
		// For skinID "abc", the package is <dir>/abc.it and the working files go under
		// <dir>/abc/abc.
		String skinUrl = skinDir + File.separator + skinID + ".it";

		String skinDownloadDir = skinDir + File.separator + skinID;
		FileHelper.ensureDirectory(skinDownloadDir);

		String skinDownloadDir1 = skinDownloadDir + File.separator + skinID;
		FileHelper.ensureDirectory(skinDownloadDir1);

		// 创建的文件需要的文件夹
		do {
			if (success == 0
					&& !FileHelper.createFileInDirectory(skinDownloadDir1,
							"info.ini"))
				break;

			// The preview is copied under previewFileNames[0], the same name written later as
			// Preview_Image.
			if (success == 0
					&& !FileHelper.copyPath(
							thumb_url,
							skinDownloadDir1 + File.separator
									+ SkinPathHelper.previewFileNames[0], true))
				break;

			String infoInipath = skinDownloadDir1 + File.separator + "info.ini";
			// info.ini is built in memory as one [THEME_INFO] section of key=value lines, then
			// written as UTF-8 over the empty file created above.
			StringBuffer infoInibuf = new StringBuffer();
			infoInibuf.append("[");
			infoInibuf.append("THEME_INFO");
			infoInibuf.append("]");
			infoInibuf.append('\n');

			appendIniEntry(infoInibuf, "Platform", "Android");
			appendIniEntry(infoInibuf, "Name", "我的皮肤");
			appendIniEntry(infoInibuf, "Author", "ExampleVendor");
			appendIniEntry(infoInibuf, "Protocol_Version", "1.0");
			appendIniEntry(infoInibuf, "Version", "1.0");
			appendIniEntry(infoInibuf, "Preview_Image",
					SkinPathHelper.previewFileNames[0]);

			appendIniEntry(infoInibuf, "Resolution",
					String.valueOf(size[1]) + "x" + String.valueOf(size[0]));

			appendIniEntry(infoInibuf, "ID", skinID);
			appendIniEntry(infoInibuf, "DEFAULT_OFFSET_SUPPORT", "1");
			appendIniEntry(infoInibuf, "DESCRIPTION", "this is user define theme");
			appendIniEntry(infoInibuf, "THEME_FROM", "1");
			appendIniEntry(infoInibuf, "THEME_ALPHA",
					String.valueOf(skinItem.getAlpha()));
			if (success == 0
					&& !writeTextFile(infoInipath, infoInibuf.toString()))
				break;

			if (success == 0) {
				String fontPathFromUser = skinItem.getPath();
				// 空路径视为失败，默认字体无需拷贝
				boolean askForTtfPathError = TextUtils.isEmpty(fontPathFromUser);

				// Font paths containing "Default" are not copied and count as success. Any other
				// non-empty path is copied to font.ttf, and a failed copy aborts.
				if (!askForTtfPathError && !fontPathFromUser.contains("Default")) {
					// copy字体
					String newDestPath = skinDownloadDir1 + File.separator
							+ "font.ttf";
					askForTtfPathError = !FileHelper.copyAssetFile(context,
							fontPathFromUser, newDestPath, true, true);
				}

				if (askForTtfPathError) {
					if (DebugLog.isDebugLogging()) {
						DebugLog.debug("UserDefThemeCreator",
								"copyUserDefSkinFontFile return false");
					}
					break;
				}
			}

			String skinDownloadDir2 = skinDownloadDir1 + File.separator + size[0];
			FileHelper.ensureDirectory(skinDownloadDir2);

			String resDir = skinDownloadDir2 + File.separator + "res";
			FileHelper.ensureDirectory(resDir);
			boolean copyRes = false;
			String pathout = "";

			// State 0 copies the resDir assets and state 1 the androidLResDir assets. Any other
			// state leaves copyRes false and aborts.
			int state = skinItem.getState();
			if (state == 0) {
				pathout = SkinPaths.resDir;
				copyRes = FileHelper.copyAssets(context, pathout, resDir, true);
			} else if (state == 1) {
				pathout = SkinPaths.androidLResDir;
				copyRes = FileHelper.copyAssets(context, pathout, resDir, true);
			}

			if (!copyRes) {
				if (DebugLog.isDebugLogging()) {
					DebugLog.debug("UserDefThemeCreator",
							"copyUserDefSkinResFile return false");
				}
				break;
			}

			// The background is always stored as res/bg.png, whatever its source name.
			if (success == 0
					&& !FileHelper.copyPath(bg_url, resDir + File.separator
							+ "bg.png", true))
				break;

			FileHelper.ensureDirectory(skinDownloadDir2);
			if (success == 0
					&& !FileHelper.createFileInDirectory(skinDownloadDir2,
							"style.ini"))
				break;

			// Template ini files are chosen by the same state as the resource set above.
			String inpath_style, inpath_image;
			if (skinItem.getState() == 0) {
				inpath_style = SkinPaths.styleIniPath;
				inpath_image = SkinPaths.imageIniPath;
			} else if (skinItem.getState() == 1) {
				inpath_style = SkinPaths.androidLStyleIniPath;
				inpath_image = SkinPaths.androidLImageIniPath;
			} else {
				inpath_style = "";
				inpath_image = "";
			}

			IniParser ip = new IniParser();
			String pathout_style = skinDownloadDir2 + File.separator
					+ "style.ini";

			String skinColor = skinItem.getName();
			int skinColorInt = ValueParser.parseColor(skinColor);
			// Keeps the RGB bits and forces alpha to 0x80. For example, 0xFF3366CC becomes
			// 0x803366CC.
			skinColorInt = (skinColorInt & 0x00FFFFFF) | 0x80000000;
			String skinColorTrans = ColorUtils.toHexColor(skinColorInt);

			String candiViewbgBoundColor = skinColorTrans;
			// In state 1, sections 625 to 630 get a fully transparent color instead of the
			// half-transparent skin color.
			if (skinItem.getState() == 1)
				candiViewbgBoundColor = ColorUtils.toHexColor(0x00000000);

			HashMap<String, HashMap<String, String>> styleMap = ip.loadConfig(
					context, inpath_style, true, null);

			if (styleMap != null) {
				// Section names are numeric strings. Each call replaces a color only when both the
				// section and its key already exist in the template. Sections 610, 611, 618 and
				// 644 get the half-transparent color; the others listed get the skin color as
				// given.
				putIfKeyPresent(styleMap.get(Integer.toString(602)), "NM_Color", skinColor);
				putIfKeyPresent(styleMap.get(Integer.toString(603)), "NM_Color", skinColor);
				putIfKeyPresent(styleMap.get(Integer.toString(605)), "NM_Color", skinColor);
				putIfKeyPresent(styleMap.get(Integer.toString(606)), "NM_Color", skinColor);
				putIfKeyPresent(styleMap.get(Integer.toString(607)), "NM_Color", skinColor);
				putIfKeyPresent(styleMap.get(Integer.toString(608)), "NM_Color", skinColor);
				putIfKeyPresent(styleMap.get(Integer.toString(609)), "NM_Color", skinColor);
				putIfKeyPresent(styleMap.get(Integer.toString(610)), "NM_Color", skinColorTrans);
				putIfKeyPresent(styleMap.get(Integer.toString(611)), "NM_Color", skinColorTrans);
				putIfKeyPresent(styleMap.get(Integer.toString(612)), "NM_Color", skinColor);
				putIfKeyPresent(styleMap.get(Integer.toString(614)), "NM_Color", skinColor);
				putIfKeyPresent(styleMap.get(Integer.toString(614)), "FS_Color", skinColor);
				putIfKeyPresent(styleMap.get(Integer.toString(617)), "NM_Color", skinColor);
				putIfKeyPresent(styleMap.get(Integer.toString(618)), "NM_Color", skinColorTrans);
				putIfKeyPresent(styleMap.get(Integer.toString(619)), "NM_Color", skinColor);
				putIfKeyPresent(styleMap.get(Integer.toString(620)), "NM_Color", skinColor);
				putIfKeyPresent(styleMap.get(Integer.toString(621)), "NM_Color", skinColor);
				putIfKeyPresent(styleMap.get(Integer.toString(622)), "NM_Color", skinColor);
				putIfKeyPresent(styleMap.get(Integer.toString(625)), "NM_Color", candiViewbgBoundColor);
				putIfKeyPresent(styleMap.get(Integer.toString(626)), "NM_Color", candiViewbgBoundColor);
				putIfKeyPresent(styleMap.get(Integer.toString(627)), "NM_Color", candiViewbgBoundColor);
				putIfKeyPresent(styleMap.get(Integer.toString(628)), "NM_Color", candiViewbgBoundColor);
				putIfKeyPresent(styleMap.get(Integer.toString(629)), "NM_Color", candiViewbgBoundColor);
				putIfKeyPresent(styleMap.get(Integer.toString(630)), "NM_Color", candiViewbgBoundColor);
				putIfKeyPresent(styleMap.get(Integer.toString(635)), "NM_Color", skinColor);
				putIfKeyPresent(styleMap.get(Integer.toString(642)), "NM_Color", skinColor);
				putIfKeyPresent(styleMap.get(Integer.toString(644)), "NM_Color", skinColorTrans);
				putIfKeyPresent(styleMap.get(Integer.toString(645)), "NM_Color", skinColor);
				putIfKeyPresent(styleMap.get(Integer.toString(646)), "NM_Color", skinColor);
				putIfKeyPresent(styleMap.get(Integer.toString(651)), "NM_Color", skinColor);
				putIfKeyPresent(styleMap.get(Integer.toString(654)), "NM_Color", skinColor);

				// In state 1, Type is set to 17 for sections 625 to 630, again only where the key
				// already exists.
				if (skinItem.getState() == 1) {
					putIfKeyPresent(styleMap.get(Integer.toString(625)), "Type",
							Integer.toString(17));
					putIfKeyPresent(styleMap.get(Integer.toString(626)), "Type",
							Integer.toString(17));
					putIfKeyPresent(styleMap.get(Integer.toString(627)), "Type",
							Integer.toString(17));
					putIfKeyPresent(styleMap.get(Integer.toString(628)), "Type",
							Integer.toString(17));
					putIfKeyPresent(styleMap.get(Integer.toString(629)), "Type",
							Integer.toString(17));
					putIfKeyPresent(styleMap.get(Integer.toString(630)), "Type",
							Integer.toString(17));
				}

				String skinFontPath = skinItem.getPath();
				if (skinFontPath != null
						&& !skinFontPath.equalsIgnoreCase(""))

				{
					// putEntry adds Font even when the template section lacks it, for any
					// non-empty font path.
					putEntry(styleMap.get(Integer.toString(602)), "Font", "font.ttf");
					putEntry(styleMap.get(Integer.toString(605)), "Font", "font.ttf");
					putEntry(styleMap.get(Integer.toString(606)), "Font", "font.ttf");
					putEntry(styleMap.get(Integer.toString(608)), "Font", "font.ttf");
					putEntry(styleMap.get(Integer.toString(609)), "Font", "font.ttf");
					putEntry(styleMap.get(Integer.toString(610)), "Font", "font.ttf");
					putEntry(styleMap.get(Integer.toString(611)), "Font", "font.ttf");
					putEntry(styleMap.get(Integer.toString(651)), "Font", "font.ttf");
				}
				// Mode 0 writes 1 and any other mode writes 0. TEXT_SIZE_RATIO is the scale as
				// text, so 1.2f becomes "1.2".
				int pinyinMode = (skinItem.getMode() == 0) ? 1
						: 0;
				putIfKeyPresent(styleMap.get("1"), "PINYIN_LETTER_LOWERCASE",
						Integer.toString(pinyinMode));
				putIfKeyPresent(styleMap.get("1"), "TEXT_SIZE_RATIO",
						Float.toString(skinItem.getScale()));
			}

			if (success == 0 && !IniUtils.writeIniPath(styleMap, pathout_style))
				break;

			if (success == 0
					&& !FileHelper.createFileInDirectory(skinDownloadDir2,
							"image.ini"))
				break;

			String pathout_image = skinDownloadDir2 + File.separator
					+ "image.ini";
			// Z_Rect is written into the "Image1" section of the image template.
			String mc1SectionId = "Image1";

			HashMap<String, HashMap<String, String>> imageMap = ip.loadConfig(
					context, inpath_image, true, null);
			if (imageMap != null) {
				// The background is decoded only to read its size. Z_Rect is "0,left,right,floor",
				// with left and right at 10% and 90% of the width and floor at 80% of the height.
				// For example, 1080x900 gives "0,108,972,720". If decoding fails, the template's
				// own Z_Rect stays.
				Bitmap tmp_width = BitmapUtils.decodeFileArgb4444(bg_url);
				if (tmp_width != null) {
					int lift = (int) (tmp_width.getWidth() * 0.1);
					int right = (int) (tmp_width.getWidth() * 0.9);
					int ceil = (int) 0;
					int floor = (int) (tmp_width.getHeight() * 0.8);

					String content_image1 = ceil + "," + lift + "," + right
							+ "," + floor;
					putEntry(imageMap.get(mc1SectionId), "Z_Rect",
							content_image1);
					tmp_width.recycle();
				}
			}

			if (success == 0 && !IniUtils.writeIniPath(imageMap, pathout_image))
				break;

			// This is the only place success becomes 1; the break then leaves the loop.
			success = 1;
			break;
		} while (true);

		if (success == 0) {
			skinUrl = null;
		} else {
			// packDirectory is given the outer skinID directory, so the inner skinID folder sits
			// inside it.
			ByteCodec.packDirectory(skinDownloadDir, skinUrl);
			FileHelper.deletePath(skinDownloadDir);
		}
		return skinUrl;
	}

	/**
	 * Appends "key=value" and a newline, with no escaping of either part.
	 */
	private static void appendIniEntry(StringBuffer buffer, String key, String value) {
		buffer.append(key);
		buffer.append("=");
		buffer.append(value);
		buffer.append('\n');
	}

	/**
	 * Overwrites the file rather than appending and writes UTF-8. It returns true only after the
	 * write and flush succeed; any exception leaves it false. Closing the writer also closes the
	 * stream, so closing the file afterwards has no further effect.
	 */
	private static boolean writeTextFile(final String path, String content) {
		boolean success = false;
		FileOutputStream file = null;
		BufferedWriter writer = null;
		try {
			file = new FileOutputStream(path, false);
			OutputStreamWriter outWriter = new OutputStreamWriter(file,
					"utf-8");
			writer = new BufferedWriter(outWriter);
			writer.write(content);
			writer.flush();
			success = true;
		} catch (FileNotFoundException e) {
		} catch (UnsupportedEncodingException e) {
		} catch (IOException e) {
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}

			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
				}
			}
		}
		return success;
	}

	private static void putIfKeyPresent(
			final HashMap<String, String> styleMapEntry, final String key,
			final String value) {
		// 仅当该 key 已存在时才覆盖
		if (styleMapEntry != null && styleMapEntry.get(key) != null) {
			styleMapEntry.put(key, value);
		}
	}

	/**
	 * Adds or replaces the key, and skips only a null section.
	 */
	private static void putEntry(final HashMap<String, String> styleMapEntry,
			final String key, final String value) {
		if (styleMapEntry != null) {
			styleMapEntry.put(key, value);
		}
	}
}

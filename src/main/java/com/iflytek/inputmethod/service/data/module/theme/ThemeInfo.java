/*
 * Holds the metadata of one theme and loads it from an info INI file found in the app assets,
 * inside a theme zip, or in the installed theme directory. Each loader reads the INI with
 * IniParser into a map of sections and passes only the THEME_INFO section to ThemeInfoParser (for
 * theme_info.ini) or InfoIniParser (for info.ini), which builds the instance. Callers then keep
 * display state (enabled, current, rank) on the object. They also ask version and completeness
 * questions that classify the theme.
 */
package com.iflytek.inputmethod.service.data.module.theme;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.cache.parser.IniParser;
import com.iflytek.inputmethod.service.data.BitmapRegions;
import com.iflytek.inputmethod.service.data.source.DataSource;
import com.iflytek.inputmethod.service.data.module.candidatelayout.SkinDirectories;
import com.iflytek.inputmethod.service.data.parser.theme.ThemeInfoParser;
import com.iflytek.inputmethod.service.data.parser.theme.InfoIniParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

public final class ThemeInfo
{
	/**
	 * Starts true; invalidate() is the only way to change it, and nothing sets it back to true.
	 */
	private boolean valid = true;

	private String platform;

	private String name;

	private String author;

	private float minAppVersion;

	private float formatVersion;

	private String[] fileList;

	private int priority;

	private String description;

	/**
	 * Stays 255 unless setAlpha is called.
	 */
	private int alpha = 255;

	private String previewPath;

	private String iconPath;

	private String resourcePath;

	/**
	 * enabled, current and rank default to false, false and 0 until their setters are called.
	 */
	private boolean enabled = false;

	private boolean current = false;

	private int rank = 0;

	public final void invalidate()
	{
		this.valid = false;
	}

	public final boolean getValid()
	{
		return valid;
	}

	public final void setPlatform(String platform)
	{
		this.platform = platform;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final void setAuthor(String author)
	{
		this.author = author;
	}

	public final void setMinAppVersion(float minAppVersion)
	{
		this.minAppVersion = minAppVersion;
	}

	public final void setFormatVersion(float formatVersion)
	{
		this.formatVersion = formatVersion;
	}

	public final void setFileList(String[] fileList)
	{
		this.fileList = fileList;
	}

	public final void setPriority(int priority)
	{
		this.priority = priority;
	}

	public final void setDescription(String description)
	{
		this.description = description;
	}

	public final void setAlpha(int alpha)
	{
		this.alpha = alpha;
	}

	public final void setPreviewPath(String previewPath)
	{
		this.previewPath = previewPath;
	}

	public final void setIconPath(String iconPath)
	{
		this.iconPath = iconPath;
	}

	public final void setResourcePath(String resourcePath)
	{
		this.resourcePath = resourcePath;
	}

	/**
	 * Passes the stored resourcePath and fileList straight to BitmapRegions.resolveScale, so the
	 * preview depends on both having been set; unset fields go through as null.
	 */
	public final DataSource createPreview(int width, int height)
	{
		return BitmapRegions.resolveScale(width, height,
				resourcePath, fileList);
	}

	/**
	 * Opens assets path theme/<name>/info.ini and returns null if the asset cannot be opened. This
	 * path always uses InfoIniParser, the same parser used for info.ini inside a zip.
	 */
	@SuppressWarnings({ "unchecked" })
	public static ThemeInfo loadFromAssets(String name, Context context)
	{
		ThemeInfo themeInfo = null;

		StringBuilder filePath = new StringBuilder();
		// With name "blue" this builds "theme/blue/info.ini" (File.separator is "/" on Android), a
		// path relative to the asset root.
		filePath.append("theme").append(File.separator).append(name).append(File.separator).append("info.ini");

		InputStream inputStream = null;
		try
		{
			inputStream = context.getAssets().open(filePath.toString());
		}
		catch (IOException e)
		{
			// A missing asset returns null without parsing anything.
			return themeInfo;
		}

		IniParser iniParser = new IniParser();
		HashMap resultMap = iniParser.readStream(inputStream);
		InfoIniParser parser = new InfoIniParser();
		// Only the THEME_INFO section is handed on; any other section in the file is ignored.
		themeInfo = (ThemeInfo) parser.parseResult(
				(HashMap<String, String>) resultMap.get("THEME_INFO"), null);

		return themeInfo;
	}

	@SuppressWarnings( { "unchecked", "deprecation" })
	public static ThemeInfo loadFromZip(String zipFile)
	{
		ThemeInfo themeInfo = null;

		// A null or empty path returns null before any file is touched.
		if (TextUtils.isEmpty(zipFile))
		{
			return themeInfo;
		}

		FileInputStream fileInputStream = null;
		try
		{
			fileInputStream = new FileInputStream(zipFile);
		}
		catch (FileNotFoundException e)
		{
			return themeInfo;
		}

		ZipInputStream zipInputStream = null;
		try
		{
			zipInputStream = new ZipInputStream(fileInputStream);
			ZipEntry zipEntry = null;
			// Entries are scanned in archive order, and the first regular file whose name ends in
			// "/theme_info.ini" or "/info.ini" is parsed, then the loop stops, so later matches
			// are ignored. "skin/info.ini" matches, but a bare "info.ini" at the archive root has
			// no leading separator and does not. A name ending in "/theme_info.ini" cannot also
			// end in "/info.ini", so the two checks never compete for one entry.
			while ((zipEntry = zipInputStream.getNextEntry()) != null)
			{
				if (!zipEntry.isDirectory())
				{
					String zipEntryName = zipEntry.getName();
					if (zipEntryName.endsWith(File.separator + "theme_info.ini"))
					{
						// At this point the ZipInputStream yields only the bytes of the current
						// entry, so the parser sees just that file.
						themeInfo = parseInfo(zipInputStream, true);
						break;
					}
					else if (zipEntryName.endsWith(File.separator + "info.ini"))
					{
						themeInfo = parseInfo(zipInputStream, false);
						break;
					}
				}
			}
		}
		catch (ZipException zipException)
		{
		}
		catch (IOException ioException)
		{
		}
		catch (IllegalArgumentException illegalArgException)
		{
		}
		finally
		{
			if (zipInputStream != null)
			{
				try
				{
					zipInputStream.close();
				}
				catch (IOException e)
				{
				}
			}
			try
			{
				// The file stream is also closed on its own, so it is released even when the
				// ZipInputStream was never created.
				fileInputStream.close();
			}
			catch (IOException e2)
			{
			}
		}

		return themeInfo;
	}

	/**
	 * isThemeInfoIni (theme_info.ini) goes to ThemeInfoParser and info.ini goes to
	 * InfoIniParser. The stream is not closed here, so the caller still owns it.
	 */
	@SuppressWarnings("unchecked")
	private static ThemeInfo parseInfo(InputStream inputStream, boolean isThemeInfoIni)
	{
		IniParser iniParser = new IniParser();
		HashMap resultMap = iniParser.readStream(inputStream);
		if (isThemeInfoIni)
		{
			ThemeInfoParser parser = new ThemeInfoParser();
			return (ThemeInfo) parser.parseResult((HashMap<String, String>) resultMap.get("THEME_INFO"), null);
		}
		else
		{
			InfoIniParser parser = new InfoIniParser();
			return (ThemeInfo) parser.parseResult((HashMap<String, String>) resultMap.get("THEME_INFO"), null);
		}
	}

	@SuppressWarnings({ "unchecked", "deprecation" })
	public static ThemeInfo loadInstalled(Context context)
	{
		// theme_info.ini in the theme directory is preferred, and info.ini is tried only when that
		// file cannot be opened. The flag records which file was opened, so parseInfo picks the
		// matching parser.
		boolean isThemeInfoIni = true;
		FileInputStream fileInputStream = null;
		ThemeInfo themeInfo;
		try
		{
			fileInputStream = new FileInputStream(SkinDirectories.getThemeDirectory(context) + File.separator + "theme_info.ini");
		}
		catch (FileNotFoundException e)
		{
			isThemeInfoIni = false;

			themeInfo = null;

			try
			{
				fileInputStream = new FileInputStream(SkinDirectories.getThemeDirectory(context) + File.separator + "info.ini");
			}
			catch (FileNotFoundException e2)
			{
				// Neither file could be opened, so null is returned.
				return themeInfo;
			}

		}

		themeInfo = parseInfo(fileInputStream, isThemeInfoIni);
		return themeInfo;
	}

	public final String getName()
	{
		return name;
	}

	public final String getAuthor()
	{
		return author;
	}

	public final float getMinAppVersion()
	{
		return minAppVersion;
	}

	public final float getFormatVersion()
	{
		return formatVersion;
	}

	public final String getDescription()
	{
		return description;
	}

	public final int getAlpha()
	{
		return alpha;
	}

	public final String getPreviewPath()
	{
		return previewPath;
	}

	public final String getIconPath()
	{
		return iconPath;
	}

	/**
	 * Matches "Android" in any letter case, e.g. "ANDROID"; a null platform gives false.
	 */
	public final boolean isPlatformAndroid()
	{
		if (platform == null)
		{
			return false;
		}

		if (platform.equalsIgnoreCase("Android"))
		{
			return true;
		}

		return false;
	}

	public final int getVersionStatus()
	{
		int versionStatus = 0;
		// Gives 0 for formatVersion in [0, 10), -1 below 0 and 1 from 10 up: 9.5 gives 0, 10.0
		// gives 1, -0.5 gives -1. NaN fails both comparisons and lands on 1.
		if (formatVersion < 10.0F && formatVersion >= 0.0F)
		{
			versionStatus = 0;
		}
		else if (formatVersion < 0.0F)
		{
			versionStatus = -1;
		}
		else
		{
			versionStatus = 1;
		}
		return versionStatus;
	}

	public final boolean isIncomplete()
	{
		boolean incomplete = false;
		// Only these four fields are required; author, description, preview path and the versions
		// are not checked.
		if (platform == null || name == null || iconPath == null || resourcePath == null)
		{
			incomplete = true;
		}

		return incomplete;
	}

	public final boolean getEnabled()
	{
		return enabled;
	}

	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public final void setRank(int rank)
	{
		this.rank = rank;
	}

	public final int getRank()
	{
		return rank;
	}

	public final boolean getCurrent()
	{
		return current;
	}

	public final void setCurrent(boolean current)
	{
		this.current = current;
	}

	public final boolean isLegacyAndroidTheme()
	{
		// A disabled theme never counts. When enabled, minAppVersion 6.9 gives true and 7.0 gives
		// false.
		if (enabled && minAppVersion < 7.0F)
		{
			return true;
		}
		return false;
	}

	public final boolean isLegacyFormatTheme()
	{
		// All three conditions must hold. Enabled with formatVersion 0.5 and minAppVersion 7.1
		// gives true, while minAppVersion 7.19 or formatVersion 1.0 gives false.
		if (formatVersion < 1.0F && enabled && minAppVersion < 7.19F)
		{
			return true;
		}
		return false;
	}
}

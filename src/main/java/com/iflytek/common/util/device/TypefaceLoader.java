/*
 * Loads Typeface objects from assets or files and caches them per path. The two maps are created
 * lazily and guarded by one lock. On a cache miss the typeface is built, retried once on failure,
 * and then a RuntimeException naming the path is thrown. On API 21 and later devices whose
 * manufacturer name matches the checked string, asset fonts are built through reflection on hidden
 * FontFamily and Typeface members, falling back to createFromAsset when that fails. clearFileCache
 * empties only the file cache; asset typefaces stay cached.
 */
package com.iflytek.common.util.device;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 描述: 字体加载工具类
 */
public final class TypefaceLoader {
    /**
     * A zero-length array that serves only as the monitor shared by both caches and
     * clearFileCache.
     */
    private static final byte[] CACHE_LOCK = new byte[0];

    private static HashMap<String, Typeface> assetTypefaceCache;

    /**
     * 从asset目录下加载字体文件
     *
     * @param context    上下文
     * @param assertPath asset路径
     */
    public static Typeface loadAssetTypeface(Context context, String assertPath) {
        synchronized (CACHE_LOCK) {
            Typeface typeface = null;
            // The map is created on first use inside the lock, so creation cannot race with
            // lookups.
            if (null != assetTypefaceCache) {
                typeface = assetTypefaceCache.get(assertPath);
            } else {
                assetTypefaceCache = new HashMap<String, Typeface>();
            }

            if (null == typeface) {
                try {
                    typeface = createTypefaceFromAsset(context.getAssets(), assertPath);
                    // Only successful loads are cached; a failed attempt leaves no entry, so a
                    // later call tries again.
                    assetTypefaceCache.put(assertPath, typeface);
                } catch (Exception e) {
                    try {
                        // The same call is repeated once; if it also fails, the thrown
                        // RuntimeException carries only the path in its message.
                        typeface = createTypefaceFromAsset(context.getAssets(), assertPath);
                        assetTypefaceCache.put(assertPath, typeface);
                    } catch (Exception e1) {
                        throw new RuntimeException(assertPath + " can not load");
                    }
                }
            }
            return typeface;
        }
    }

    private static Typeface createTypefaceFromAsset(AssetManager assets, String assertPath) {
        Typeface typeface;
        if (Build.VERSION.SDK_INT >= 21 &&
                Build.MANUFACTURER != null &&
                Build.MANUFACTURER.toLowerCase().contains("huawei")) {
            try {
                // 华为设备上通过反射 FontFamily 创建字体，失败时退回 createFromAsset
                Class<?> fontFamilyCls = Class.forName("android.graphics.FontFamily");
                Object fontFamilyObj = fontFamilyCls.newInstance();
                Method addFontFromAssetMethod = fontFamilyCls.getDeclaredMethod("addFontFromAsset", AssetManager.class, String.class);
                addFontFromAssetMethod.setAccessible(true);
                // The hidden method reports success as a boolean; false becomes a RuntimeException
                // that the catch below does not cover, so it reaches loadAssetTypeface and its
                // retry.
                boolean loadSuccess = (boolean) addFontFromAssetMethod.invoke(fontFamilyObj, assets, assertPath);
                if (!loadSuccess) {
                    throw new RuntimeException("Font asset not found " + assertPath);
                }

                Field mNativePtrField = fontFamilyCls.getDeclaredField("mNativePtr");
                mNativePtrField.setAccessible(true);
                long mNativePtr = mNativePtrField.getLong(fontFamilyObj);
                // The family's native handle is wrapped in the one-element array that
                // nativeCreateFromArray takes, and the returned handle goes to Typeface's private
                // long constructor.
                long[] ptrArray = new long[]{mNativePtr};

                Method nativeCreateFromArrayMethod = Typeface.class.getDeclaredMethod("nativeCreateFromArray", new Class[]{long[].class});
                nativeCreateFromArrayMethod.setAccessible(true);
                Object nativeInt = nativeCreateFromArrayMethod.invoke(null, new Object[]{ptrArray});
                Constructor<Typeface> typefaceConstructor = Typeface.class.getDeclaredConstructor(long.class);
                typefaceConstructor.setAccessible(true);
                typeface = typefaceConstructor.newInstance(nativeInt);
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException | NoSuchFieldException e) {
                // Any reflection failure falls back to the public createFromAsset, including an
                // exception thrown inside an invoked method, which arrives as
                // InvocationTargetException.
                typeface = Typeface.createFromAsset(assets, assertPath);
            }
        } else {
            typeface = Typeface.createFromAsset(assets, assertPath);
        }
        return typeface;
    }

    private static HashMap<String, Typeface> fileTypefaceCache;

    /**
     * 制定路径加载字体
     *
     * @param path 字体绝对路径
     */
    public static Typeface loadFileTypeface(String path) {
        Typeface typeface = null;
        // An empty path or a missing file returns null without touching the cache or throwing.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            synchronized (CACHE_LOCK) {
                if (null != fileTypefaceCache) {
                    typeface = fileTypefaceCache.get(path);
                } else {
                    fileTypefaceCache = new HashMap<String, Typeface>();
                }

                if (null == typeface) {
                    try {
                        typeface = Typeface.createFromFile(path);
                        fileTypefaceCache.put(path, typeface);
                    } catch (Exception e) {
                        try {
                            typeface = Typeface.createFromFile(path);
                            fileTypefaceCache.put(path, typeface);
                        } catch (Exception e1) {
                            throw new RuntimeException(path + " can not load");
                        }
                    }
                }
            }
        }

        return typeface;
    }

    /**
     * 清空指定路径创建的字体
     */
    public static void clearFileCache() {
        synchronized (CACHE_LOCK) {
            if (null != fileTypefaceCache) {
                fileTypefaceCache.clear();
            }
        }
    }
}

/*
 * Reads a zip sticker package and turns it into the converter's model objects. parseZip scans
 * entry names once to build an ImageIndex with the package name, icon path, and large GIF and
 * thumbnail PNG lists. createInfo builds the package metadata from that index, with one package
 * tag per target, and records in the shared pattern field whether the large GIFs or the PNG
 * thumbnails are the images to use. createEntry makes one tag per indexed image. copyResources
 * re-reads the zip and extracts the entries that match pattern, so it depends on createInfo having
 * run on this instance first.
 */
package com.iflytek.inputmethod.setting.view.convert;

import com.iflytek.inputmethod.service.data.module.emoji.EmojiShareUtils;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionCatalog;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionDefinition;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionInfo;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionTag;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionPackageTag;
import com.iflytek.inputmethod.setting.view.expression.model.ImageEntry;
import com.iflytek.inputmethod.setting.view.expression.model.ImageIndex;
import com.iflytek.inputmethod.setting.view.expression.model.SelectableExpression;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public final class ExpressionPackageLoader extends ExpressionConverter<Object> implements ExpressionPackageReader {
    
    /**
     * Name filter shared between createInfo, which sets or overwrites it, and copyResources, which
     * reads it. It is either large/.gif or thumb/.png, and it stays null until createInfo sees a
     * non-null index.
     */
    private ResourcePattern pattern;

    /**
     * Builds the definition for one target from an ImageIndex. A null index gives null. Otherwise
     * each entry of index.getImages() becomes one tag: the map key is the title, the thumbnail's
     * base name is both tag and preview, and the mapping is left null.
     */
    @Override
    protected final ExpressionDefinition createEntry(Object in, ConvertTarget target, boolean large) {
        ImageIndex index = (ImageIndex)in;
        ExpressionDefinition info = null;

        if(index != null) {
            info = new ExpressionDefinition();
            info.setType(target.id);

            // The large flag picks the grid size string, "3x5" for large packages and "3x4"
            // otherwise.
            if(large) {
                info.setSize("3x5");
            } else {
                info.setSize("3x4");
            }

            ArrayList<ExpressionTag> tags = new ArrayList<ExpressionTag>();

            Map<String, ImageEntry> images = index.getImages();

            for (Map.Entry<String, ImageEntry> entry : images.entrySet()) {
                ExpressionTag tag = new ExpressionTag();
                tag.setTitle(entry.getKey());
                tag.setMapping(null);

                String path = entry.getValue().getThumbPath();

                // The pattern captures the text between the last slash and the last dot, so
                // pack/thumb/a.png yields a. A path with no dot is kept whole.
                if(path.contains(".")) path = EmojiShareUtils.matchFirstGroup(path,".*/(.*)\\.");

                tag.setTag(path);
                tag.setPreview(path);
                tags.add(tag);
            }

            info.setTags(tags);
        }

        return info;
    }

    /**
     * Builds the package metadata from an ImageIndex, or returns null for a null index.
     * index.isComplete() decides whether this is a large GIF package. That choice updates pattern
     * and the inherited targets list, which then produce one ExpressionPackageTag each.
     */
    @Override
    protected final ExpressionInfo createInfo(Object in) {
        ImageIndex index = (ImageIndex)in;

        ExpressionInfo info = null;

        if(index != null) {
            info = new ExpressionInfo();

            // The existing pattern object is mutated rather than replaced, so copyResources sees
            // the choice made by the latest createInfo call.
            boolean large = index.isComplete();
            if(large) {
                if(pattern == null) pattern = new ResourcePattern("large", ".gif");
                else {
                    pattern.prefix = "large";
                    pattern.suffix = ".gif";
                }
            } else {
                if(pattern == null) pattern = new ResourcePattern("thumb", ".png");
                else {
                    pattern.prefix = "thumb";
                    pattern.suffix = ".png";
                }
            }

            // targets is inherited state. It is overwritten on every call, so it reflects only the
            // most recent package.
            if(large) targets = getCustomTargets();
            else targets = getDefaultTargets();

            if(targets != null) {
                final int count = targets.size();

                ExpressionPackageTag tag;

                // Each target contributes a tag whose dir is "custom" followed by the target name.
                // The target's flag is stored as the minimum supported version.
                for(int i=0; i<count; i++) {
                    tag = new ExpressionPackageTag();
                    tag.setName(index.getName());
                    tag.setDir("custom" + targets.get(i).name);
                    tag.setSupport(targets.get(i).packageName);
                    tag.setSupportVersionMin(targets.get(i).flag);
                    info.addTag(tag);
                }
            }

            info.setPlatform("android");
            info.setVersion(1.1f);
            info.setName("微信表情包");
            info.setAuthor("Example Labs");
            info.setSupportVersionMin("#1626");

            String path = index.getPath();

            // Same base-name extraction as in createEntry, applied to the icon path found by
            // parseZip.
            if(path.contains(".")) path = EmojiShareUtils.matchFirstGroup(path,".*/(.*)\\.");

            info.setPreview(path);
            info.setId("WX_" + index.getName());

            ArrayList<ExpressionPackageTag> tags = info.getTags();
            // base is set only when there are at least two tags. With exactly one target, or none,
            // it is cleared to null.
            if(tags != null && tags.size() > 1) {
                info.setBase(tags.get(0).getDir());
            } else {
                info.setBase((String)null);
            }
        }

        return info;
    }

    /**
     * Returns the ImageIndex from readPackage, which is null when the file is absent or
     * unreadable.
     */
    @Override
    protected final Object parse(String source) {
        return readPackage(source);
    }

    @Override
    public final SelectableExpression createItem(String source) {
        SelectableExpression result = null;

        SelectableExpression pack = new SelectableExpression();
        pack.setTitle(source);

        File packFile = new File(source);

        if(packFile.exists()) {
            // The file name is used unchanged as the folder, so /x/foo gives the entry name
            // foo/icon.png.
            String iconPath = packFile.getName() + File.separator + "icon.png";

            ZipFile file = null;
            try {
                file = new ZipFile(source);

                ZipEntry entry = file.getEntry(iconPath);
                if(entry != null) {
                    result = pack;

                    result.setPath("WX_" + packFile.getName());
                    result.setPreview(iconPath);
                }
            } catch (IOException e) {
            } finally {
                if(file != null) {
                    try {
                        file.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        return result;
    }

    @Override
    public final ExpressionCatalog loadManifest(String source) {
        return createExpression(source);
    }

    /**
     * Yields null for a null or nonexistent path. The stream opened here is not passed on, because
     * parseZip opens the file itself.
     */
    private static ImageIndex readPackage(String source) {
        ImageIndex result = null;

        if(source != null && new File(source).exists()) {

            InputStream stream = null;
            try {
                stream = new FileInputStream(source);

                result = parseZip(source);

            } catch (FileNotFoundException e) {
            } finally {
                if(stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        return result;
    }

    /**
     * Reads entries in stream order with one ZipInputStream. It returns a fresh ImageIndex even if
     * nothing matched, and null on any IOException.
     */
    private static ImageIndex parseZip(final String path) {
        FileInputStream input = null;
        ZipInputStream zipInput = null;

        ImageIndex index = null;

        try {
            input = new FileInputStream(path);
            zipInput = new ZipInputStream(input);

            ZipEntry entry;

            index = new ImageIndex();

            boolean parseName = false;

            while ((entry = zipInput.getNextEntry()) != null) {
                final String name = entry.getName();

                if(entry.isDirectory()) {
                    // the first top-level folder gives the package name
                    if(!parseName) {
                        // The lazy group keeps text up to the first slash, so pack/large/ gives
                        // pack. Zips without directory entries leave the name unset.
                        String zipName = EmojiShareUtils.matchFirstGroup(name,"(.*?)/.*");

                        if(zipName != null) {
                            index.setName(zipName);
                            parseName = true;
                        }
                    }
                } else {
                    // The order of the checks matters: any name ending in icon.png counts as the
                    // icon even inside a thumb folder, and a later icon replaces an earlier one.
                    if(name.endsWith("icon.png")) {
                        index.setPath(name);
                    } else if(name.contains("large") && name.endsWith(".gif")) {
                        index.addLargeImage(name);
                    } else if(name.contains("thumb") && name.endsWith(".png")){
                        index.addThumbImage(name);
                    }
                }
            }
        } catch (IOException e) {
            // A read failure partway through discards everything collected, so callers never get a
            // partial index.
            index = null;
        } finally {
            if (zipInput != null) {
                try {
                    zipInput.close();
                } catch (IOException e) {
                }
            }

            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }

        return index;
    }

    /**
     * Extracts images into output/custom_default/res and the icon into output. It returns true
     * only if the whole zip was walked without an IOException. Files written before a failure
     * remain on disk. pattern must already be set by createInfo.
     */
    @Override
    protected final boolean copyResources(String source, String output, ExpressionCatalog expression) {
        String defaultPath = output + File.separator + "custom_default" + File.separator;

        ZipInputStream zipInput = null;
        FileOutputStream outputStream=null;

        boolean result = false;

        byte[] b = new byte[8192];

        int count;

        try {
            zipInput = new ZipInputStream(new FileInputStream(source));

            ZipEntry entry;

            ResourcePattern thumbPattern = new ResourcePattern("thumb", ".png");

            String largePattern = String.format(Locale.getDefault(),".*/(.*\\%s)",pattern.suffix);
            String thumbPattern2= String.format(Locale.getDefault(),".*/(.*\\%s)",thumbPattern.suffix);

            while ((entry = zipInput.getNextEntry()) != null) {

                String name = entry.getName();

                if(!entry.isDirectory()) {
                    // Entries matching the current pattern are the package's main images. Under
                    // the PNG pattern, thumbnails are taken here, which is why the preview branch
                    // below applies only to GIF packages.
                    if(name.contains(pattern.prefix) && name.endsWith(pattern.suffix)) {

                        String targetFileName = EmojiShareUtils.matchFirstGroup(name, largePattern);

                        String path = defaultPath + File.separator + "res" + File.separator + targetFileName;

                        File targetFile = new File(path);
                        targetFile.getParentFile().mkdirs();
                        targetFile.createNewFile();

                        outputStream = new FileOutputStream(targetFile);

                        // ZipInputStream.read stops at the end of the current entry, so each loop
                        // copies exactly one entry.
                        while ((count = zipInput.read(b)) > 0) {
                            outputStream.write(b, 0, count);
                        }
                        outputStream.close();
                    } else if(name.endsWith("icon.png")) {
                        String targetFileName = EmojiShareUtils.matchFirstGroup(name, ".*/(.*\\.png)");
                        String path = output + File.separator + targetFileName;
                        File targetFile = new File(path);
                        targetFile.getParentFile().mkdirs();
                        targetFile.createNewFile();

                        outputStream = new FileOutputStream(targetFile);

                        while ((count = zipInput.read(b)) > 0) {
                            outputStream.write(b, 0, count);
                        }
                        outputStream.close();
                    } else if(pattern.suffix.equalsIgnoreCase(".gif") && name.contains(thumbPattern.prefix) && name.endsWith(thumbPattern.suffix)) {
                        // GIF packages use the PNG thumbnails as previews
                        String targetFileName = EmojiShareUtils.matchFirstGroup(name, thumbPattern2);

                        // The preview_ prefix matches the PREVIEW_IMAGE prefix that
                        // ExpressionDefinition writes.
                        String path = defaultPath + File.separator + "res" + File.separator + "preview_" + targetFileName;

                        File targetFile = new File(path);
                        targetFile.getParentFile().mkdirs();
                        targetFile.createNewFile();

                        outputStream = new FileOutputStream(targetFile);

                        while ((count = zipInput.read(b)) > 0) {
                            outputStream.write(b, 0, count);
                        }
                        outputStream.close();
                    }
                }
            }

            result = true;

        } catch(FileNotFoundException e) {
        } catch(IOException e) {
        } finally {
            if(zipInput != null) {
                try {
                    zipInput.close();
                } catch (IOException e) {
                }
            }

            // Covers the stream left open when an exception interrupted a copy. An already-closed
            // stream is simply closed again.
            if(outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }

        return result;
    }
}

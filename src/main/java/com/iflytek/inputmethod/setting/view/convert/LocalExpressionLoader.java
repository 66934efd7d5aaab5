/*
 * Reads a local expression package described by info.xml and installs its files. createItem lists
 * a directory cheaply through parseHeader, which reads only pkg_id and icon, while parse runs
 * parseFullManifest to build an ExpressionSet holding every item. createInfo reads the set's GIF
 * flag, chooses custom or default targets and records the flag in useGif. createEntry maps items
 * to tags under the same flag, and copyResources later reads useGif to decide which files to copy.
 * Each copy is confined by isWithin to the package and install directories.
 */
package com.iflytek.inputmethod.setting.view.convert;

import android.util.Xml;

import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionCatalog;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionDefinition;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionInfo;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionItem;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionSet;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionTag;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionPackageTag;
import com.iflytek.inputmethod.setting.view.expression.model.SelectableExpression;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 读取由 info.xml 描述的本地表情包
 */

public final class LocalExpressionLoader extends ExpressionConverter<Object> implements ExpressionPackageReader {

    /**
     * GIF mode left by the latest createInfo call; copyResources reads it, so it reflects
     * whichever package createInfo saw last.
     */
    private boolean useGif;

    /**
     * Builds one tag per item, titled with the item's path read from desc. In GIF mode the tag is
     * the checksum filled from gif_file_name and the preview is file_name; in PNG mode both come
     * from file_name. Items missing either value are skipped. A null item list gives null, and an
     * empty one gives a definition with no tags.
     */
    @Override
    protected ExpressionDefinition createEntry(Object parseResult, ConvertTarget target, boolean softKey)
    {
        ExpressionSet expressionSet = (ExpressionSet)parseResult;
        if(expressionSet == null) {
            return  null;
        }

        ExpressionDefinition manifestImpl = new ExpressionDefinition();

        manifestImpl.setType(target.id);
        if (softKey) {
            manifestImpl.setSize("3x5");
        } else {
            manifestImpl.setSize("3x4");
        }

        ArrayList<ExpressionTag> manifestTags = new ArrayList<ExpressionTag>();
        List<ExpressionItem> expItems = expressionSet.getItems();
        if(expItems != null) {
            for(ExpressionItem expItem : expItems) {
                ExpressionTag manifestItem = new ExpressionTag();
                manifestItem.setTitle(expItem.getPath());
                manifestItem.setMapping(null);

                String tag = null;
                String preview= null;

                //使用GIF表情
                if(expressionSet.isSelected()) {
                    tag = expItem.getChecksum();
                    preview = expItem.getName();
                }
                else {//使用PNG表情
                    tag = expItem.getName();
                    preview = expItem.getName();
                }

                // 表情的存储信息必须有Tag, 否则不添加
                if(tag == null || preview == null)
                {
                    continue;
                }

                // Only the part from the last dot on is dropped: "smile.gif" becomes "smile" and
                // "a.b.png" becomes "a.b".
                if(tag.contains(".")) {
                    tag = tag.substring(0, tag.lastIndexOf("."));
                }
                manifestItem.setTag(tag);

                if(preview.contains(".")) {
                    preview = preview.substring(0, preview.lastIndexOf("."));
                }
                manifestItem.setPreview(preview);
                manifestTags.add(manifestItem);
            }
            manifestImpl.setTags(manifestTags);
            return manifestImpl;
        }
        return null;
    }

    /**
     * Records the GIF flag in useGif and picks custom targets for GIF packages and default targets
     * otherwise, adding one package tag per target in directory "custom" plus the target name.
     */
    @Override
    protected ExpressionInfo createInfo(Object parseResult)
    {
        ExpressionSet expressionSet = (ExpressionSet)parseResult;
        if (expressionSet == null) {
            return null;
        }

        ExpressionInfo packageImpl = new ExpressionInfo();
        useGif = expressionSet.isSelected();
        if (useGif) {   //使用custom自定义表情
            targets = getCustomTargets();
        } else {    //使用default默认表情
            targets = getDefaultTargets();
        }

        if(targets != null)
        {
            for(ConvertTarget t : targets)
            {
                ExpressionPackageTag packageExpressionTag = new ExpressionPackageTag();
                packageExpressionTag.setName(expressionSet.getName());
                packageExpressionTag.setDir("custom" + t.name);
                packageExpressionTag.setSupport(t.packageName);
                packageExpressionTag.setSupportVersionMin(t.flag);
                packageImpl.addTag(packageExpressionTag);
            }
        }

        packageImpl.setPlatform("android");
        packageImpl.setVersion(1.1f);
        packageImpl.setName(expressionSet.getName());
        packageImpl.setAuthor("ExampleCo");
        packageImpl.setSupportVersionMin("#1626");

        String preview = expressionSet.getPath();

        // The icon keeps only its stem, so "cover.png" becomes "cover"; copyResources later uses
        // it to name both ends of the cover copy.
        if(preview.contains("."))
        {
            preview = preview.substring(0, preview.lastIndexOf("."));
        }

        packageImpl.setPreview(preview);
        // pkg_id 42 gives "Sg_42", the same string createItem sets as an item's path, so listed
        // items and installed info share ids.
        packageImpl.setId("Sg_" + expressionSet.getCount());
        ArrayList<ExpressionPackageTag> packageExpressionTags = packageImpl.getTags();
        if(packageExpressionTags != null && packageExpressionTags.size() > 1) {
            ExpressionPackageTag firstPackageExpressionTag = packageExpressionTags.get(0);
            packageImpl.setBase(firstPackageExpressionTag.getDir());
        } else {    //若表情包只有一套,则删除信息中的"base"属性
            packageImpl.setBase(null);
        }

        return packageImpl;
    }

    /**
     * Null path or missing file gives null; otherwise the full manifest, which is itself null on
     * malformed XML or a read error.
     */
    @Override
    protected Object parse(String filePath) {
        return filePath != null && new File(filePath).exists() ? parseFullManifest(filePath) : null;
    }

    /**
     * Accepts a directory when its info.xml header parses and the icon it names exists beside it.
     * The preview is stored as the icon's name relative to the directory, and the title is the
     * directory path.
     */
    @Override
    public SelectableExpression createItem(String targetPath) {
        StringBuffer infoBuffer = new StringBuffer();
        infoBuffer.append(targetPath).append(File.separator).append("/info.xml");
        String infoPath = infoBuffer.toString();
        File infoFile = new File(infoPath);
        if (infoFile.exists()) {
            ExpressionSet expressionSet = parseHeader(infoPath); //只读取关键头信息
            if(expressionSet != null) {
                SelectableExpression item = new SelectableExpression();
                item.setTitle(targetPath);
                item.setPath("Sg_" + expressionSet.getCount()); //ID
                StringBuffer previewBuffer = new StringBuffer();
                previewBuffer.append(targetPath).append(File.separator).append(expressionSet.getPath());
                String previewPath = previewBuffer.toString();
                File previewFile  = new File(previewPath);
                if(previewFile.exists()) {
                    item.setPreview(expressionSet.getPath());
                    return item;
                }
            }
        }
        return null;
    }


    /**
     * Streams the manifest with a pull parser; the set is created at START_DOCUMENT, and the tag
     * handlers below assume it exists. Leaf values are read by advancing once and taking that
     * event's text. An empty element advances straight to its END_TAG, whose text is null, so the
     * field is left unset.
     */
    private static ExpressionSet parseFullManifest(String filePath)
    {
        ExpressionSet packageImpl = null;
        String tagName;
        String value;
        int event;

        ExpressionItem expItem = null;
        List<ExpressionItem> expressionItems = null;
        List<String> keywords = null;

        XmlPullParser xmlPullParser = Xml.newPullParser();

        FileInputStream inStream = null;

        try
        {
            inStream = new FileInputStream(filePath);
            xmlPullParser.setInput(inStream, "UTF-8");
            event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT)
            {
                switch (event)
                {
                    case XmlPullParser.START_DOCUMENT:
                        packageImpl = new ExpressionSet();
                        break;
                    case XmlPullParser.START_TAG:
                        tagName = xmlPullParser.getName();
                        if (tagName.equals("pkg_name")) {
                            xmlPullParser.next();
                            value = xmlPullParser.getText();
                            if (value != null) {
                                packageImpl.setName(value);
                            }
                        } else if (tagName.equals("pkg_id")) {
                            xmlPullParser.next();
                            value = xmlPullParser.getText();
                            if (value != null) {
                                // A non-numeric pkg_id, exp_id or pkg_is_gif makes parseInt throw
                                // NumberFormatException, which neither catch clause handles, so it
                                // leaves this method.
                                packageImpl.setCount(Integer.parseInt(value));
                            }
                        } else if (tagName.equals("icon")) {
                            xmlPullParser.next();
                            value = xmlPullParser.getText();
                            if (value != null) {
                                packageImpl.setPath(value);
                            }
                        } else if (tagName.equals("pkg_is_gif")) {
                            xmlPullParser.next();
                            value = xmlPullParser.getText();
                            if (value != null)
                            {
                                int isGif = Integer.parseInt(value);
                                // Only the value 1 turns on GIF mode; any other number leaves the
                                // set in PNG mode.
                                packageImpl.setSelected(isGif == 1);
                            }
                        } else if (tagName.equals("expList")) {
                            // Items are collected only after an expList start tag; an exp closed
                            // before it is never added.
                            expressionItems = new ArrayList<ExpressionItem>();
                        } else if (tagName.equals("exp")) {
                            // Each exp starts a fresh item bound to the set, and the leaf tags
                            // that follow fill it.
                            expItem = new ExpressionItem(packageImpl);
                        } else if (tagName.equals("file_name")) {
                            if(expItem != null) {
                                xmlPullParser.next();
                                value = xmlPullParser.getText();
                                if (value != null) {
                                    expItem.setName(value);
                                }
                            }
                        } else if (tagName.equals("exp_id")) {
                            if(expItem != null) {
                                xmlPullParser.next();
                                value = xmlPullParser.getText();
                                if (value != null) {
                                    expItem.setIndex(Integer.parseInt(value));
                                }
                            }
                        } else if (tagName.equals("desc")) {
                            if(expItem != null) {
                                xmlPullParser.next();
                                value = xmlPullParser.getText();
                                if (value != null) {
                                    expItem.setPath(value);
                                }
                            }
                        } else if (tagName.equals("url")) {
                            if(expItem != null) {
                                xmlPullParser.next();
                                value = xmlPullParser.getText();
                                if(value != null) {
                                    expItem.setLocalPath(value);
                                }
                            }
                        }
                        else if (tagName.equals("search_tags")) {
                            // A new keyword list starts at each search_tags; tag values are
                            // appended to it and it is attached to the current item at the closing
                            // tag.
                            keywords = new ArrayList<String>();
                        }
                        else if (tagName.equals("tag")) {
                            xmlPullParser.next();
                            value = xmlPullParser.getText();
                            if(value != null && keywords != null) {
                                keywords.add(value);
                            }
                        } else if(tagName.equals("gif_file_name")) {
                            if(expItem != null) {
                                xmlPullParser.next();
                                value = xmlPullParser.getText();
                                if(value != null) {
                                    // This checksum becomes the item's tag in GIF mode in
                                    // createEntry.
                                    expItem.setChecksum(value);
                                }
                            }
                        } else if(tagName.equals("gif_url")) {
                            if(expItem != null) {
                                xmlPullParser.next();
                                value = xmlPullParser.getText();
                                if(value != null) {
                                    expItem.setDownloadUrl(value);
                                }
                            }
                        }
                        break;
                    // Closing tags commit what start tags built: keywords to the item, the item to
                    // the list and the list to the set.
                    case XmlPullParser.END_TAG:
                        tagName = xmlPullParser.getName();
                        if (tagName.equals("search_tags")) {
                            if (keywords != null && expItem != null) {
                                expItem.setKeywords(keywords);
                            }
                        } else if (tagName.equals("expList")) {
                            if (packageImpl != null && expressionItems != null) {
                                packageImpl.setItems(expressionItems);
                            }
                        } else if (tagName.equals("exp")) {
                            if (expressionItems != null && expItem != null) {
                                expressionItems.add(expItem);
                            }
                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                }
                event = xmlPullParser.next();
            }

            return packageImpl;
        }
        catch (XmlPullParserException e)
        {
            return null;
        }
        catch (IOException e)
        {
            return null;
        }
        finally
        {
            if(inStream != null)
            {
                try{
                    inStream.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }



    /**
     * Same loop as parseFullManifest but reads only pkg_id and icon, which is enough for
     * createItem to form the id and check the cover without building items. Returns null when the
     * file is missing or unreadable.
     */
    private static ExpressionSet parseHeader(String filePath) {
        ExpressionSet packageImpl = null;
        String tagName;
        String value;
        int event;

        if (filePath != null && new File(filePath).exists()) {
            XmlPullParser xmlPullParser = Xml.newPullParser();

            FileInputStream inStream = null;

            try {
                inStream = new FileInputStream(filePath);
                xmlPullParser.setInput(inStream, "UTF-8");
                event = xmlPullParser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_DOCUMENT:
                            packageImpl = new ExpressionSet();
                            break;
                        case XmlPullParser.START_TAG:
                            tagName = xmlPullParser.getName();
                            if (tagName.equals("pkg_id")) {
                                xmlPullParser.next();
                                value = xmlPullParser.getText();
                                if (value != null) {
                                    packageImpl.setCount(Integer.parseInt(value));
                                }
                            } else if (tagName.equals("icon")) {
                                xmlPullParser.next();
                                value = xmlPullParser.getText();
                                if (value != null) {
                                    packageImpl.setPath(value);
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                        case XmlPullParser.TEXT:
                            break;
                    }
                    event = xmlPullParser.next();
                }
                return packageImpl;
            } catch (XmlPullParserException e) {
                return null;
            } catch (IOException e) {
                return null;
            } finally {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return null;
    }


    /**
     * Passes the directory's info.xml path to the inherited createExpression.
     */
    @Override
    public ExpressionCatalog loadManifest(String targetPath) {
        StringBuilder manifestPath = new StringBuilder(targetPath);
        manifestPath.append(File.separator).append("/info.xml");
        return createExpression(manifestPath.toString());
    }

    @Override
    protected boolean copyResources(String targetPath, String installPath, ExpressionCatalog expressionCatalog) {


        // Destinations are built under installPath/custom_default, ending with a separator.
        String customPath = String.format("%s%s%s%s", installPath, File.separator, "custom", "_default");
        customPath = customPath + File.separator;
        ExpressionInfo info = expressionCatalog.getLoader();
        ArrayList<ExpressionDefinition> manifestImpls = expressionCatalog.getExpressions();
        if(manifestImpls == null || manifestImpls.size() == 0) {
            return false;
        }

        ExpressionDefinition manifestImpl = manifestImpls.get(0);
        if(manifestImpl == null) {
            return false;
        }

        ArrayList<ExpressionTag> tags = manifestImpl.getTags();

        // A null tag list copies nothing and returns false; an empty one skips the loop and copies
        // only the cover.
        if(tags != null) {
            Iterator<ExpressionTag> iterator = tags.iterator();
            ExpressionTag tag;

            String previewPostfix = ".png";
            String tagPostfix = ".png";

            while (iterator.hasNext()) {
                tag = iterator.next();

                // In GIF mode each expression needs a PNG preview and a GIF entity; in PNG mode
                // only the entity, as .png. For preview "smile" and tag "g01" in GIF mode,
                // smile.png goes to res/preview_smile.png and g01.gif to res/g01.gif.
                if (useGif) {
                    tagPostfix = ".gif";
                    String previewSrc = targetPath + File.separator + tag.getPreview() + previewPostfix;
                    String previewDst = customPath + File.separator + "res" + File.separator + "preview_" + tag.getPreview()
                            + previewPostfix;
                    if (!isWithin(targetPath, previewSrc) || !isWithin(installPath, previewDst))
                        return false;
                    if (!FileHelper.copyPath(previewSrc, previewDst, true))
                        return false; //表情预览
                }

                String tagSrc = targetPath + File.separator + tag.getTag() + tagPostfix;
                String tagDst = customPath + File.separator + "res" + File.separator + tag.getTag() + tagPostfix;
                // Each source must resolve inside targetPath and each destination inside
                // installPath. The first failing check or copy returns false and leaves files
                // already copied in place.
                if (!isWithin(targetPath, tagSrc) || !isWithin(installPath, tagDst))
                    return false;
                if (!FileHelper.copyPath(tagSrc, tagDst, true))
                    return false; //表情实体
            }


            // The cover uses the info's preview plus .png; with "cover" it copies
            // targetPath/cover.png to installPath/cover.png.
            StringBuilder resourceBuffer = new StringBuilder(targetPath);
            resourceBuffer.append(File.separator).append(info.getPreview()).append(".png");
            StringBuilder targetBuffer = new StringBuilder(installPath);
            targetBuffer.append(File.separator).append(info.getPreview()).append(".png");

            if (!isWithin(targetPath, resourceBuffer.toString()) || !isWithin(installPath, targetBuffer.toString())) {
                return false;
            }

            return FileHelper.copyPath(resourceBuffer.toString(), targetBuffer.toString(), true);
        }
        return false;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The added separator stops
     * "/data/expx" from passing under "/data/exp", and baseDir itself fails. For example,
     * "/data/exp/../x.png" becomes "/data/x.png" and is rejected. An IOException counts as
     * outside.
     */
    private static boolean isWithin(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return new File(path).getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}

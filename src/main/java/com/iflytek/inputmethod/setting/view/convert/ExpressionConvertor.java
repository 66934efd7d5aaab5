/*
 * Builds an installable expression package from a downloaded directory described by a
 * NetExpressionInfoItem. setNetInfoItem must be called first, because createItem and createInfo
 * return null without it. createItem checks the directory for info.xml and local.png and, on first
 * success, loads the package's names through ExpressionInfoReader into the cached expressionSet.
 * parse ignores its path and returns that cache, which createInfo and createEntry cast to
 * ExpressionNameList and copyResources walks by index. loadManifest passes the info.xml path to
 * the inherited createExpression.
 */
package com.iflytek.inputmethod.setting.view.convert;

import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.service.assist.blc.entity.NetExpressionInfoItem;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionCatalog;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionDefinition;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionInfo;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionInfoReader;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionNameList;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionTag;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionPackageTag;
import com.iflytek.inputmethod.setting.view.expression.model.SelectableExpression;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据网络表情信息转换表情包的转换器
 */

public final class ExpressionConvertor extends ExpressionConverter<Object> {

    /**
     * Set through setNetInfoItem; it supplies the package fields written by createInfo and the
     * item path set by createItem.
     */
    private NetExpressionInfoItem netInfoItem;
    /**
     * Loaded only while null, so later createItem calls keep the names first loaded by this
     * object.
     */
    private ExpressionNameList expressionSet;

    /**
     * Turns each name into one tag whose title, tag and preview are all that name, with no
     * mapping. Size is 3x5 for soft keyboards and 3x4 otherwise. A null result, or a null or empty
     * name list, yields null rather than an empty definition.
     */
    @Override
    protected ExpressionDefinition createEntry(Object parseResult, ConvertTarget target, boolean softKey) {
        if(parseResult == null) {
            return null;
        }

        ExpressionDefinition manifestImpl = new ExpressionDefinition();

        manifestImpl.setType(target.id);
        if (softKey) {
            manifestImpl.setSize("3x5");
        } else {
            manifestImpl.setSize("3x4");
        }

        ExpressionNameList nameList  = (ExpressionNameList) parseResult;
        ArrayList<ExpressionTag> manifestTags = new ArrayList<ExpressionTag>();
        List<String> names = nameList.getNames();
        if(names != null && names.size() != 0) {
            for(String name : names) {
                ExpressionTag manifestItem = new ExpressionTag();
                manifestItem.setTitle(name);
                manifestItem.setMapping(null);
                manifestItem.setTag(name);
                manifestItem.setPreview(name);
                manifestTags.add(manifestItem);
            }
            manifestImpl.setTags(manifestTags);
            return manifestImpl;
        }
        return null;
    }

    /**
     * Adds one package tag per custom target, each in directory "custom" plus the target name,
     * then fills the package fields from netInfoItem; with no custom targets, no base is set.
     */
    @Override
    protected ExpressionInfo createInfo(Object parseResult) {
        if(parseResult == null) {
            return null;
        }

        ExpressionNameList nameList  = (ExpressionNameList) parseResult;
        if(netInfoItem == null) {
            return null;
        }

        ExpressionInfo packageInfo = new ExpressionInfo();
        targets = getCustomTargets();
        if(targets != null) {
            for(ConvertTarget t : targets) {
                ExpressionPackageTag pkgTag = new ExpressionPackageTag();
                pkgTag.setName(netInfoItem.getAuthor());
                pkgTag.setDir("custom" + t.name);
                pkgTag.setSupport(t.packageName);
                pkgTag.setSupportVersionMin(t.flag);
                packageInfo.addTag(pkgTag);
            }
        }

        String preview = "local.png";
        packageInfo.setPlatform("android");
        packageInfo.setName(netInfoItem.getAuthor());
        packageInfo.setVersion(netInfoItem.getRating());
        packageInfo.setAuthor(netInfoItem.getCoverUrl());
        packageInfo.setSupportVersionMin("#1626");
        // The dot in "local.png" is at index 5, so the preview becomes "local", which
        // copyResources later uses as the cover's file name.
        int index = preview.lastIndexOf(".");
        if(index > 0) {
            preview = preview.substring(0, index);
        }
        packageInfo.setPreview(preview);
        packageInfo.setId(netInfoItem.getTitle());
        List<ExpressionPackageTag> pkgTags = packageInfo.getTags();
        if(pkgTags != null && pkgTags.size() > 0) {
            packageInfo.setBase(pkgTags.get(0).getDir());
        }
        packageInfo.setDescription(netInfoItem.getFileMd5());

        return packageInfo;
    }

    /**
     * Returns the names cached by createItem, so this stays null until createItem has succeeded
     * once.
     */
    @Override
    protected Object parse(String filePath) {
        return expressionSet;
    }

    public void setNetInfoItem(NetExpressionInfoItem netInfoItem) {
        this.netInfoItem = netInfoItem;
    }

    /**
     * The item's title is the directory and its path is the net item's title; the preview is
     * local.png's absolute path, and a directory lacking either file gives null.
     */
    @Override
    public SelectableExpression createItem(String targetPath) {
        if(netInfoItem != null) {
            File infoFile = new File(targetPath, "info.xml");
            if (infoFile.exists()) {
                if (expressionSet == null) {
                    expressionSet = new ExpressionInfoReader().setDirectory(targetPath).loadNames();
                }

                SelectableExpression item = new SelectableExpression();
                item.setTitle(targetPath);
                item.setPath(netInfoItem.getTitle());
                item.setParent(ConvertorType.Mg2iFlyek_ExpressionConvertor);
                File previewFile = new File(targetPath, "local.png");
                if (previewFile.exists()) {
                    item.setPreview(previewFile.getAbsolutePath());
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public ExpressionCatalog loadManifest(String targetPath) {
        StringBuilder manifestPath = new StringBuilder(targetPath);
        manifestPath.append(File.separator).append("info.xml");
        return createExpression(manifestPath.toString());
    }


    @Override
    protected boolean copyResources(String targetPath, String installPath, ExpressionCatalog expressionCatalog) {
        // For installPath "/data/exp" and name "smile", the preview goes to
        // "/data/exp/custom_default/res/preview_smile.png" and the animation to
        // "/data/exp/custom_default/res/smile.gif".
        String customPath = String.format("%s%s%s%s", installPath, File.separator, "custom", "_default");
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
        List<String> names = expressionSet.getNames();
        // Names and tags are paired by position, so their counts must agree or nothing is copied.
        if(tags == null || names == null || names.size() != tags.size()) {
            return false;
        }

        for(int i=0;i<names.size();i++) {
            String name = names.get(i);
            String previewSrc = String.format("%s%s%s%s", targetPath, File.separator, name, ".png");
            String previewDst = String.format("%s%s%s%s%s%s%s", customPath, File.separator, "res", File.separator, "preview_",
                    name, ".png");
            // The animation is read from bq.gif inside a subdirectory named after the expression,
            // while its preview is a sibling PNG.
            String gifSrc = String.format("%s%s%s%s%s", targetPath, File.separator, name, File.separator, "bq.gif");
            String gifDst = String.format("%s%s%s%s%s%s", customPath, File.separator, "res", File.separator, name, ".gif");
            // The first failing containment check or copy returns false, leaving any files already
            // copied in place.
            if(!isWithin(targetPath, previewSrc) || !isWithin(installPath, previewDst)
                    || !isWithin(targetPath, gifSrc) || !isWithin(installPath, gifDst)) {
                return false;
            }
            if(!FileHelper.copyPath(previewSrc, previewDst, true)) return false; //表情预览
            if(!FileHelper.copyPath(gifSrc, gifDst, true)) return false; //表情实体
        }

        // The cover is named after the info's preview, so "local" gives installPath/local.png.
        String coverDst = String.format("%s%s%s%s", installPath, File.separator, info.getPreview(), ".png");
        if(!isWithin(installPath, coverDst)) {
            return false;
        }
        return FileHelper.copyPath(String.format("%s%s%s", targetPath, File.separator, "local.png"),
                coverDst, true); //园地封面

    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The added separator keeps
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

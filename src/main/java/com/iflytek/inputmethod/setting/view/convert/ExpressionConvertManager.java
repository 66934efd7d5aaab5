/*
 * Turns source folders into selectable packs and imports a chosen pack. scanExpressions lists each
 * source folder with a type-specific filename filter and asks that type's reader to build one item
 * per child. It drops items that have no path or that mainManager already reports, and groups the
 * rest into one section per source. getConverter caches one reader per ConvertorType, so the same
 * instance serves both scanning and a later importExpression. importExpression moves any existing
 * work folder aside as a backup, asks the reader to install, then deletes the backup on success or
 * puts it back on failure.
 */
package com.iflytek.inputmethod.setting.view.convert;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.setting.view.expression.filter.ChildDirFilter;
import com.iflytek.inputmethod.setting.view.expression.filter.DigitDirFilter;
import com.iflytek.inputmethod.setting.view.expression.filter.DirectoryFilter;
import com.iflytek.inputmethod.setting.view.expression.filter.WeChatEmoticonFilter;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionCatalog;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionEntry;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionSection;
import com.iflytek.inputmethod.setting.view.expression.model.SelectableExpression;
import com.iflytek.util.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 表情转换管理类
 *
 */
public final class ExpressionConvertManager {

    private Context context;

    private MainServiceClient mainManager;

    /**
     * Lazily filled cache of readers, one per source type. getConverter fills it.
     */
    private HashMap<ConvertorType, ExpressionPackageReader> converters;


    /**
     * 表情转换管理类
     * @param contxt 上下文
     */
    public ExpressionConvertManager(Context contxt, MainServiceClient manager) {
        context = contxt;
        mainManager = manager;
        converters = new HashMap<ConvertorType, ExpressionPackageReader>();
    }

    /**
     * 根据转换目录列表处理
     */
    public final ArrayList<ExpressionSection> scanExpressions(ArrayList<ExpressionEntry> entries) {
        // Entries with no matching children, or whose items were all filtered out, add no section.
        // An empty input list gives an empty result.
        ArrayList<ExpressionSection> sections;
        sections = new ArrayList<ExpressionSection>();
        FilenameFilter filenamefilter;
        for (ExpressionEntry mexpressionentry : entries) {
            File file = new File(mexpressionentry.getName());
            ConvertorType convertorType = mexpressionentry.getSource();
            // The default label comes before the WeChat case, so any type not listed here uses the
            // WeChat filter.
            switch (convertorType) {
                case Bd2iFlyek_ExpressionConvertor:
                    filenamefilter = new DigitDirFilter();
                    break;
                case Sg2iFlyek_ExpressionConvertor:
                    filenamefilter = new ChildDirFilter();
                    break;
                case Mg2iFlyek_ExpressionConvertor:
                    filenamefilter = new DirectoryFilter();
                    break;
                default:
                case Wx2iFlyek_ExpressionConvertor:
                    filenamefilter = new WeChatEmoticonFilter();
                    break;
            }
            // listFiles returns null when the path is not a readable folder. That entry is then
            // skipped.
            File[] files = file.listFiles(filenamefilter);
            if (files != null && files.length != 0) {
                ConvertorType sourceType = mexpressionentry.getSource();
                ExpressionSection mexpressionsection = new ExpressionSection();
                ExpressionPackageReader mexpressionpackagereader = getConverter(sourceType);
                mexpressionsection.setName(mexpressionentry.getUrl());
                int count = files.length;
                for (int k = 0; k < count; k++) {
                    File child = files[k];
                    // The reader returns null for children it can't use, such as a Baidu folder
                    // with no icon file.
                    SelectableExpression mselectableexpression = mexpressionpackagereader.createItem(child.getAbsolutePath());
                    if (mselectableexpression != null) {
                        String path = mselectableexpression.getPath();
                        // A null mainManager disables the duplicate check, so every item with a
                        // non-empty path is kept.
                        if (!TextUtils.isEmpty(path) && (mainManager == null || !mainManager.hasItem(path))) {
                            // The source type is recorded on the item so importExpression can
                            // choose the same reader later.
                            mselectableexpression.setParent(sourceType);
                            mexpressionsection.addItem(mselectableexpression);
                        }
                    }
                }
                // Sections with no items are left out, so callers never get an empty group.
                if (!mexpressionsection.isEmpty()) {
                    sections.add(mexpressionsection);
                }
            }
        }
        return sections;
    }

    /**
     * 根据转换目录返回对应的转换器
     */
    public final ExpressionPackageReader getConverter(ConvertorType convertortype) {
        // Each type gets one reader on first use, and that reader is reused afterward. Any type
        // without its own case, WeChat included, gets an ExpressionPackageLoader.
        ExpressionPackageReader mexpressionpackagereader = null;
        mexpressionpackagereader = (ExpressionPackageReader) converters.get(convertortype);
        if (mexpressionpackagereader == null) {
            switch (convertortype) {
                case Bd2iFlyek_ExpressionConvertor:
                    mexpressionpackagereader = new JsonExpressionConverter();
                    break;
                case Sg2iFlyek_ExpressionConvertor:
                    mexpressionpackagereader = new LocalExpressionLoader();
                    break;
                case Mg2iFlyek_ExpressionConvertor:
                    mexpressionpackagereader = new ExpressionConvertor();
                    break;
                default:
                    mexpressionpackagereader = new ExpressionPackageLoader();
                    break;
            }
            converters.put(convertortype, mexpressionpackagereader);
        }
        return mexpressionpackagereader;
    }

    /**
     * Returns the path of the built .exp file, or null when the manifest can't be loaded or
     * installing fails. The item's title is the name that the reader's loadManifest and
     * installExpression take. For example, with workPath "/w", outputPath "/o" and a pack id
     * "Bd_abc", the work folder is "/w/Bd_abc/" and success returns "/o/Bd_abc.exp".
     */
    public final String importExpression(SelectableExpression mselectableexpression, String workPath, String outputPath) {
        String targetFilePath = null;
        ExpressionCatalog mexpressioncatalog;
        String name = mselectableexpression.getTitle();
        ConvertorType mconvertortype = mselectableexpression.getParent();
        ExpressionPackageReader mexpressionpackagereader = getConverter(mconvertortype);
        mexpressioncatalog = mexpressionpackagereader.loadManifest(name);
        String otherExpressionPath = workPath + File.separator + "other_expression" + File.separator;
        String backupPath = workPath + File.separator + "orgin" + File.separator;
        if (mexpressioncatalog != null && mexpressioncatalog.getLoader() != null) {
            String expressionPath = workPath + File.separator + mexpressioncatalog.getLoader().getId() + File.separator;
            // An existing work folder for this id is renamed to the backup folder, so the install
            // starts from an empty folder.
            if (new File(expressionPath).exists()) {
                new File(expressionPath).renameTo(new File(backupPath));
            }
            // On success the backup is no longer needed and is deleted. On failure the earlier
            // folder is renamed back into place.
            if (mexpressionpackagereader.installExpression(name, expressionPath, outputPath, mexpressioncatalog)) {

                if (new File(backupPath).exists()) {
                    FileUtils.deleteFile(new File(backupPath));
                }
                targetFilePath = outputPath + File.separator + mexpressioncatalog.getLoader().getId() + ".exp";
            } else if (new File(backupPath).exists()) {
                new File(backupPath).renameTo(new File(expressionPath));
            }
        } else {
            return null;
        }
        return targetFilePath;
    }


}

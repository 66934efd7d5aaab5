/*
 * Base class for readers that turn a third-party expression pack into this IME's format.
 * createExpression parses a source with the subclass's parse, builds package info with createInfo,
 * and builds one portrait and one landscape definition per target in the targets list. If any step
 * returns null, the whole catalog is null. installExpression then writes an info.ini and
 * per-target layout files under an "output" folder. It copies resources through the subclass, zips
 * the work folder into "<id>.exp" in the output path, and deletes the work folder. Subclasses may
 * swap targets, and the lists returned by createInfo must keep the same order as the catalog's
 * definitions.
 */
package com.iflytek.inputmethod.setting.view.convert;

import android.text.TextUtils;

import com.iflytek.common.util.basic.ByteCodec;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionCatalog;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionDefinition;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionInfo;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionPackageTag;
import com.iflytek.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 表情转换抽象类
 *
 */
public abstract class ExpressionConverter<E> implements ExpressionPackageReader {
    /**
     * 默认表情的转换目标（微信、QQ）
     */
    private static List<ConvertTarget> defaultTargets;
    /**
     * 自定义表情的转换目标（微信、QQ）
     */
    private static List<ConvertTarget> customTargets;
    /**
     * Targets used by the next createExpression call. They start as the default list, and a
     * subclass may replace them, for example in createInfo.
     */
    protected List<ConvertTarget> targets;

    static {
        // Each list has one WeChat target and one QQ target, with suffixes "_default" and "_qq".
        // The two lists differ only in their type ids.
        defaultTargets = new ArrayList<ConvertTarget>();
        defaultTargets.add(new ConvertTarget(1, "_default", "com.tencent.mm", 0));
        defaultTargets.add(new ConvertTarget(5, "_qq", "com.tencent.mobileqq", 60));
        customTargets = new ArrayList<ConvertTarget>();
        customTargets.add(new ConvertTarget(6, "_default", "com.tencent.mm", 0));
        customTargets.add(new ConvertTarget(7, "_qq", "com.tencent.mobileqq", 60));
    }

    /**
     * Returns the shared static list itself, so any change to it affects every converter.
     */
    public static List<ConvertTarget> getDefaultTargets() {
        return defaultTargets;
    }

    public static List<ConvertTarget> getCustomTargets() {
        return customTargets;
    }

    /**
     * 构造函数
     */
    protected ExpressionConverter() {
        // Default targets stay in use unless a subclass switches them.
        targets = defaultTargets;
    }

    /**
     * 根据给定路径创建新的表情目录视图
     * @param path 路径
     * @return 新的表情目录
     */
    protected final ExpressionCatalog createExpression(String path) {
        // For each target, a portrait definition goes into getExpressions and a landscape one into
        // getExtraExpressions at the same index. installExpression relies on that index matching
        // the order of the info's tags. A null from parse, from createInfo or from any createEntry
        // makes the result null.
        ExpressionCatalog mexpressioncatalog = null;
        E source = parse(path);
        if (source != null) {
            mexpressioncatalog = new ExpressionCatalog();
            ExpressionInfo mexpressioninfo = createInfo(source);
            if (mexpressioninfo != null) {
                mexpressioncatalog.setLoader(mexpressioninfo);
                Iterator iterator = targets.iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    ConvertTarget target = (ConvertTarget) iterator.next();
                    ExpressionDefinition mexpressiondefinition;
                    ExpressionDefinition landDefinition;
                    mexpressiondefinition = createEntry(source, target, false);
                    if (mexpressiondefinition == null) {
                        mexpressioncatalog = null;
                        break;
                    }

                    mexpressioncatalog.getExpressions().add(mexpressiondefinition);
                    try {
                        // The landscape definition is normally a copy of the portrait one with
                        // size "3x5". If cloning is not supported, it is rebuilt with the
                        // landscape flag set.
                        landDefinition = (ExpressionDefinition) mexpressiondefinition.clone();
                        landDefinition.setSize("3x5");
                    } catch (CloneNotSupportedException eob) {
                        landDefinition = createEntry(source, target, true);
                    }
                    if (landDefinition == null) {
                        mexpressioncatalog = null;
                        break;
                    }
                    mexpressioncatalog.getExtraExpressions().add(landDefinition);
                } while (true);
            } else {
                mexpressioncatalog = null;
            }
        }
        return mexpressioncatalog;
    }

    /**
     * 导出表情包
     * @param sourcePath 源表情路径
     * @param plistFilePath 工作目录
     * @param finalpackPath 输出路径
     * @param mexpressioncatalog 原始表情数据
     * @return 是否成功导出
     */
    @Override
    public final boolean installExpression(String sourcePath, String plistFilePath, String finalpackPath, ExpressionCatalog mexpressioncatalog) {
        // Each write or copy failure returns false and leaves the work folder in place. Only a
        // successful zip deletes it. Tag i is paired with definition i from both lists, so tags
        // and definitions must be the same length and in the same order.
        boolean flag = false;
        // The doubled separators give paths such as "/w/x/output//info.ini". java.io.File
        // collapses them into one.
        String modifyListFile = plistFilePath + File.separator + "output" + File.separator;
        String infoFile = modifyListFile + File.separator + "info.ini";
        ExpressionInfo mexpressioninfo = mexpressioncatalog.getLoader();

        if(writeFile(infoFile, mexpressioninfo, false)) {
            ArrayList tags = mexpressioninfo.getTags();
            if (tags != null) {
                for (int i = 0; i < mexpressioninfo.getTags().size(); i++) {
                    ExpressionPackageTag mexpressiontag = (ExpressionPackageTag) tags.get(i);
                    String exportSingleDefinitationPath = modifyListFile + File.separator + mexpressiontag.getDir() + File.separator;
                    String definationPath = exportSingleDefinitationPath + File.separator + "layout" + File.separator + "expression.ini";
                    ExpressionDefinition mexpressiondefinition = (ExpressionDefinition) mexpressioncatalog.getExpressions().get(i);
                    boolean result;
                    // Only the base tag's folder gets a portrait file written with flag false. For
                    // example, with base "custom_default", that folder uses false and "custom_qq"
                    // uses true. When base is null, the comparison is never equal and every folder
                    // uses true.
                    if (mexpressiontag.getDir().toLowerCase(Locale.getDefault()).equalsIgnoreCase(mexpressioninfo.getBase())) {
                        result = writeFile(definationPath, mexpressiondefinition, false);
                    } else {
                        result = writeFile(definationPath, mexpressiondefinition, true);
                    }
                    // Returns false at once and skips the resource copy and the zip.
                    if (!result) {
                        return flag;
                    }

                    String definationPathLand = exportSingleDefinitationPath + File.separator + "layout_land" + File.separator + "expression.ini";
                    if (!writeFile(definationPathLand, (ExpressionDefinition) mexpressioncatalog.getExtraExpressions().get(i), true)) {
                        return flag;
                    }

                }
            }
            if (copyResources(sourcePath, modifyListFile, mexpressioncatalog)) {
                // The whole work folder is zipped, info.ini and output included, and the archive
                // is named by the pack id.
                if (ByteCodec.zipFolder(
                        plistFilePath,
                        finalpackPath + File.separator + mexpressioncatalog.getLoader().getId() + ".exp")) {
                    FileUtils.deleteFile(plistFilePath);
                    flag = true;
                } else {
                    flag = false;
                }
            }
        }
        return flag;
    }


    /**
     * ini文件写入
     */
    private static boolean writeFile(String path, InfoWritable infoWritable, boolean flag) {
        boolean written = false;
        FileOutputStream fileoutputstream = null;
        if (infoWritable != null) {
            boolean emptyPath = TextUtils.isEmpty(path);
            if (!emptyPath)
                try {
                    File file = new File(path);
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    String info = infoWritable.getDisplayName(flag);
                    fileoutputstream = new FileOutputStream(file);
                    fileoutputstream.write(info.getBytes());
                    written = true;
                } catch (IOException ioobe) {
                    written = false;
                } finally {
                    if (fileoutputstream != null)
                        try {
                            fileoutputstream.close();
                        } catch (IOException ioobe) {
                            // 关闭失败不影响写入结果
                        }
                }
        }
        return written;
    }

    /**
     * Returns null when the source can't be read. createExpression then returns null.
     */
    protected abstract E parse(String path);

    protected abstract boolean copyResources(String sourcePath, String outPath, ExpressionCatalog mexpressioncatalog);

    protected abstract ExpressionInfo createInfo(E e);

    /**
     * flag is true when a landscape definition is being built.
     */
    protected abstract ExpressionDefinition createEntry(E e, ConvertTarget target, boolean flag);


}

/*
 * Converts a Baidu expression pack, a folder holding an info.ini JSON manifest, an images folder
 * and an icon. createItem accepts a pack folder only if it has a file starting with "icon_".
 * loadManifest reads info.ini into an ExpressionPackage and hands it to the base class's
 * createExpression. createInfo picks the target list from the pack's image format and saves that
 * format in a field. copyResources later reads the field, so a manifest must be loaded on this
 * same instance before its install. Only tags of the first definition are copied, and they all go
 * into the "custom_default" resource folder.
 */
package com.iflytek.inputmethod.setting.view.convert;

import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionCatalog;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionDefinition;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionFile;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionGroup;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionInfo;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionPackage;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionTag;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionPackageTag;
import com.iflytek.inputmethod.setting.view.expression.model.SelectableExpression;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度表情包转换
 *
 */
public final class JsonExpressionConverter extends ExpressionConverter<ExpressionPackage> implements ExpressionPackageReader {
    /**
     * Set by createInfo and read by copyResources, so loading another pack between load and
     * install changes which files get copied.
     */
    private String format;

    /**
     * Builds one definition per target, with size "3x5" for landscape or "3x4" for portrait, and
     * one tag per category. The tag's title is the full key, while its tag and preview names drop
     * the last extension. A single key with a path separator makes the whole result null.
     */
    @Override
    protected final ExpressionDefinition createEntry(ExpressionPackage expressionPackage, ConvertTarget convertTarget, boolean flag) {
        ExpressionDefinition definition = null;
        if (expressionPackage != null) {
            definition = new ExpressionDefinition();
            definition.setType(convertTarget.id);
            if (flag) {
                definition.setSize("3x5");
            } else {
                definition.setSize("3x4");
            }
            ArrayList tags = new ArrayList();
            List categories = expressionPackage.getCategories();
            ExpressionGroup group;
            ExpressionTag tag;
            for (Iterator iterator = categories.iterator(); iterator.hasNext(); tags.add(tag)) {
                group = (ExpressionGroup) iterator.next();
                tag = new ExpressionTag();
                tag.setTitle(group.getKey());
                tag.setMapping(null);
                String key = group.getKey();
                // Keys with a '/' or a platform separator are refused, so file names built from
                // them stay inside the images folder.
                if (!isPlainName(key)) {
                    return null;
                }
                // For example, "smile.gif" becomes "smile", "a.b.png" becomes "a.b", and a key
                // with no dot is kept as it is.
                int subIndex = key.contains(".") ? key.lastIndexOf(".") : -1;
                if (subIndex != -1) {
                    key = key.substring(0, subIndex);
                }
                tag.setTag(key);
                tag.setPreview(key);
            }
            definition.setTags(tags);
        }
        return definition;
    }

    /**
     * Returns null unless the pack's name and label are both plain file names. The label is the
     * icon file name. Tags are built from the target list chosen here, and the base class then
     * uses the same list for definitions, which keeps both in the same order.
     */
    @Override
    protected final ExpressionInfo createInfo(ExpressionPackage expressionPackage) {
        ExpressionInfo expressionInfo = null;
        if (expressionPackage != null && isPlainName(expressionPackage.getName())
                && isPlainName(expressionPackage.getLabel())) {
            expressionInfo = new ExpressionInfo();
            format = expressionPackage.getImageFormat();
            // "png" selects the default targets and "gif" selects the custom ones. Any other
            // format leaves targets as they were, which is the defaults at first or whatever an
            // earlier pack on this reader set.
            if (format.equalsIgnoreCase("png")) {
                targets = getDefaultTargets();
            } else if (format.equalsIgnoreCase("gif")) {
                targets = getCustomTargets();
            }
            if (targets != null) {
                for (ConvertTarget target : targets) {
                    ExpressionPackageTag tag = new ExpressionPackageTag();
                    tag.setName(expressionPackage.getTitle());
                    // The folder names become "custom_default" and "custom_qq". installExpression
                    // writes layout files into them, and copyResources fills "custom_default/res".
                    tag.setDir("custom" + target.name);
                    tag.setSupport(target.packageName);
                    tag.setSupportVersionMin(target.flag);
                    expressionInfo.addTag(tag);
                }
            }
            expressionInfo.setPlatform("android");
            expressionInfo.setVersion(1.1F);
            expressionInfo.setName(expressionPackage.getTitle());
            expressionInfo.setAuthor("ExampleSoft");
            expressionInfo.setSupportVersionMin("#1626");
            String iconName = expressionPackage.getLabel();
            int subIndex = iconName.contains(".") ? iconName.lastIndexOf(".") : -1;
            if (subIndex != -1) {
                iconName = iconName.substring(0, subIndex);
            }
            expressionInfo.setPreview(iconName);
            // The same "Bd_" prefix and name form the item path in createItem, and
            // ExpressionConvertManager checks that path against already known items.
            expressionInfo.setId("Bd_" + expressionPackage.getName());
            ArrayList tags = expressionInfo.getTags();
            // With two or more tags the first tag's folder becomes the base, for example
            // "custom_default". With one tag or none, base is null, and installExpression then
            // writes every portrait file with flag true.
            if (tags == null || tags.size() <= 1) {
                expressionInfo.setBase((String) null);
            } else {
                expressionInfo.setBase(((ExpressionPackageTag) tags.get(0)).getDir());
            }
            expressionInfo.setDescription(expressionPackage.getDescription());
            return expressionInfo;
        }
        return expressionInfo;
    }

    @Override
    protected final ExpressionPackage parse(String path) {
        return parseInfoFile(path);
    }

    /**
     * 判断名称是否为单一文件名（不含目录分隔符）
     */
    private static boolean isPlainName(String name) {
        return name != null && name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0;
    }

    /**
     * The title is set to the full folder path, and importExpression later passes it back as the
     * name for loadManifest and installExpression. A folder that can't be listed, or has no
     * "icon_" file, gives null.
     */
    @Override
    public final SelectableExpression createItem(String path) {
        SelectableExpression mselectableexpression = new SelectableExpression();
        mselectableexpression.setTitle(path);
        File file = new File(path);
        File files[] = file.listFiles();
        if (files == null) {
            return null;
        }
        int count = files.length;
        int j = 0;
        String iconName = null;
        while (j < count) {
            File child = files[j];
            // The first matching file in listFiles order becomes the preview. That order is not
            // defined when there are several matches.
            if (child.getName().startsWith("icon_")) {
                iconName = child.getName();
                break;
            }
            j++;
        }

        if (iconName != null) {
            mselectableexpression.setPath("Bd_" + file.getName());
            mselectableexpression.setPreview(iconName);
            return mselectableexpression;
        } else {
            return null;
        }
    }


    /**
     * Reads info.ini directly inside the pack folder. The extra "/" only doubles a separator,
     * which File collapses.
     */
    @Override
    public final ExpressionCatalog loadManifest(String path) {
        return createExpression(path + File.separator + "/info.ini");
    }

    /**
     * Returns null when the file can't be opened or read, or when its text is not a JSON object.
     * The reader decodes with the platform's default charset.
     */
    private static ExpressionPackage parseInfoFile(String path) {
        JSONObject jsonObject;
        BufferedReader bufferedReader = null;
        jsonObject = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(path)), 8192);
            jsonObject = readJson(bufferedReader);
        } catch (IOException ioobe) {
            jsonObject = null;
        } finally {
            if (bufferedReader != null)
                try {
                    bufferedReader.close();
                } catch (IOException ioobe) {
                }
        }

        if (jsonObject != null) {
            return parseExpression(jsonObject);
        } else {
            return null;
        }
    }

    /**
     * Copies the manifest's top-level keys into the package as written, for example "Uid" to name,
     * "Name" to title and "Icon" to label. Missing keys give "" or 0 instead of failing. Each
     * "Emoji" element that is an object becomes one category, and its "Submit" objects become that
     * category's files. Elements that are not objects are skipped.
     */
    private static ExpressionPackage parseExpression(JSONObject jsonObject) {
        ExpressionPackage mexpressionpackage = new ExpressionPackage();
        String uid = jsonObject.optString("Uid");
        String name = jsonObject.optString("Name");
        String description = jsonObject.optString("Description");
        String author = jsonObject.optString("Author");
        String minImeCode = jsonObject.optString("MinImeCode");
        int flag = jsonObject.optInt("Flag");
        String icon = jsonObject.optString("Icon");
        mexpressionpackage.setName(uid);
        mexpressionpackage.setTitle(name);
        mexpressionpackage.setDescription(description);
        mexpressionpackage.setCoverName(author);
        mexpressionpackage.setAuthor(minImeCode);
        mexpressionpackage.setType(flag);
        mexpressionpackage.setLabel(icon);
        JSONArray emojiArray = jsonObject.optJSONArray("Emoji");
        if (emojiArray != null) {
            ExpressionGroup mexpressiongroup;
            int k = 0;
            do {
                if (k >= emojiArray.length()) {
                    break;
                }
                // optJSONObject returns null for elements that are not objects, so those are
                // skipped without an error.
                JSONObject emojiObject = emojiArray.optJSONObject(k);
                if (emojiObject != null) {
                    mexpressiongroup = new ExpressionGroup(mexpressionpackage);
                    String emojiName = emojiObject.optString("Name");
                    String cand = emojiObject.optString("Cand");
                    String type = emojiObject.optString("Type");
                    String size = emojiObject.optString("Size");
                    mexpressiongroup.setKey(emojiName);
                    mexpressiongroup.setValue(cand);
                    mexpressiongroup.setPath(type);
                    mexpressiongroup.setPreview(size);
                    JSONArray submitArray = emojiObject.optJSONArray("Submit");
                    if (submitArray != null) {
                        int l = 0;
                        do {
                            if (l >= submitArray.length()) {
                                break;
                            }
                            JSONObject submitObject = submitArray.optJSONObject(l);
                            if (submitObject != null) {
                                ExpressionFile mexpressionfile = new ExpressionFile(mexpressionpackage);
                                String app = submitObject.optString("App");
                                String value = submitObject.optString("Value");
                                String submitType = submitObject.optString("Type");
                                String submitSize = submitObject.optString("Size");
                                mexpressionfile.setName(app);
                                mexpressionfile.setExtension(value);
                                mexpressionfile.setPath(submitType);
                                mexpressionfile.setPreview(submitSize);
                                mexpressiongroup.addItem(mexpressionfile);
                            }
                            l++;
                        } while (true);
                    }
                    mexpressionpackage.addCategory(mexpressiongroup);
                }
                k++;
            } while (true);
        }
        return mexpressionpackage;
    }

    /**
     * Lines are joined without newlines, which JSON parsing does not need. Returns null on a read
     * error or when the text is not a valid JSON object.
     */
    private static JSONObject readJson(BufferedReader bufferedReader) {
        StringBuffer stringbuffer;
        stringbuffer = new StringBuffer();
        JSONObject jsonObject = null;
        try {
            String line;
            do {
                line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                stringbuffer.append(line);
            } while (true);
        } catch (IOException ioobe) {
            return null;
        }
        try {
            jsonObject = new JSONObject(stringbuffer.toString());
        } catch (JSONException jsone) {
            // 内容不是合法 JSON 时返回 null
        }
        return jsonObject;
    }

    /**
     * Copies each tag's image from "images/<tag>.<format>" to "custom_default/res", then copies
     * the pack icon "<preview>.png" from the pack root to the output folder. Any failed copy
     * returns false. For example, with tag "smile" and format "gif", images/smile.png goes to
     * res/preview_smile.png and images/smile.gif goes to res/smile.gif.
     */
    @Override
    protected final boolean copyResources(String sourcePath, String outPath, ExpressionCatalog mexpressioncatalog) {
        String defaultDir = outPath + File.separator + "custom_default" + File.separator;
        ExpressionInfo mexpressioninfo = mexpressioncatalog.getLoader();

        ArrayList definitions = mexpressioncatalog.getExpressions();
        if (definitions == null || definitions.size() == 0) {
            return false;
        } else {
            ExpressionDefinition mexpressiondefinition = (ExpressionDefinition) definitions.get(0);
            if (mexpressiondefinition == null) {
                return false;
            }
            ArrayList tags = mexpressiondefinition.getTags();
            if (tags == null) {
                return false;
            }
            ExpressionTag mexpressiontag;
            for (Iterator iterator = tags.iterator(); iterator.hasNext(); ) {
                mexpressiontag = (ExpressionTag) iterator.next();
                // gif 表情另需复制 png 预览图
                if (format.equalsIgnoreCase("gif") && !FileHelper.copyPath(
                        sourcePath + File.separator + "images" + File.separator + mexpressiontag.getPreview() + ".png",
                        defaultDir + File.separator + "res" + File.separator + "preview_" + mexpressiontag.getPreview() + ".png", true)) {
                    return false;
                }
                if (!FileHelper.copyPath(
                        sourcePath + File.separator + "images" + File.separator + mexpressiontag.getTag() + "." + format,
                        defaultDir + File.separator + "res" + File.separator + mexpressiontag.getTag() + "." + format,
                        true)) {
                    return false;
                }
            }
            // The icon name comes from the label with its extension removed in createInfo, and
            // ".png" is added back here.
            return FileHelper.copyPath(sourcePath + File.separator + mexpressioninfo.getPreview() + ".png",
                    outPath + File.separator + mexpressioninfo.getPreview() + ".png",
                    true);
        }
    }

}

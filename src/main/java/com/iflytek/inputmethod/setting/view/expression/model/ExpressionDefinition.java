/*
 * Describes one expression set for a target: a type id, a grid size string and an ordered list of
 * ExpressionTag. getDisplayName renders it through StringUtils either as a short header listing
 * child tag names or, via buildXml, with one section per tag. clone copies each tag field by
 * field, so edits to the copy's tags leave the original untouched.
 */
package com.iflytek.inputmethod.setting.view.expression.model;

import com.iflytek.common.util.basic.StringUtils;
import com.iflytek.inputmethod.setting.view.convert.InfoWritable;

import java.util.ArrayList;

public final class ExpressionDefinition implements InfoWritable {
    /**
     * -1 marks a type that setType has not yet assigned.
     */
    private int type = -1;

    private String size;

    private ArrayList<ExpressionTag> tags = new ArrayList<ExpressionTag>();

    private int count;

    public final ArrayList<ExpressionTag> getTags() {
        return tags;
    }

    public final void setTags(ArrayList<ExpressionTag> tags) {
        this.tags = tags;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setSize(String size) {
        this.size = size;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        ExpressionDefinition c = new ExpressionDefinition();
        c.type = this.type;
        c.size = this.size;
        c.count = this.count;
        ArrayList<ExpressionTag> t = new ArrayList<>();
        for (ExpressionTag i : this.tags) {
            ExpressionTag tag0 = new ExpressionTag();
            tag0.setMapping(i.getMapping());
            tag0.setTag(i.getTag());
            tag0.setSource(i.getSource());
            tag0.setTitle(i.getTitle());
            tag0.setIndex(i.getIndex());
            tag0.setPath(i.getPath());
            tag0.setPreview(i.getPreview());
            tag0.setImage(i.getImage());
            tag0.setThumbnail(i.getThumbnail());
            t.add(tag0);
        }
        c.tags = t;
        return  c;
    }

    @Override
    public final String getDisplayName(boolean single) {
        String result;

        if (single) {
            StringBuffer buffer = new StringBuffer();
            StringUtils.appendSection(buffer, "EXPRESSION");
            StringUtils.appendKeyValue(buffer, "type", Integer.toString(type));
            StringUtils.appendKeyValue(buffer, "size", size);

            StringBuffer tags = new StringBuffer();
            if (this.tags != null) {
                for (ExpressionTag exp : this.tags) {
                    String tag = String.format("TAG_%s", exp.getTag());
                    tags.append(tag + ",");
                }

                // Drops the trailing comma, so tags a and b give "TAG_a,TAG_b". No tags give an
                // empty value.
                if (tags.length() > 0) {
                    tags.deleteCharAt(tags.length() - 1);
                }
            }

            StringUtils.appendKeyValue(buffer, "CHILDREN", tags.toString());
            result = buffer.toString();
        } else {
            result = buildXml();
        }

        return result;
    }

    /**
     * Writes the same header and CHILDREN list as the single form, then appends each tag's section
     * in list order. Each section holds the tag's title, mapping, source (its tag) and a preview
     * name with the preview_ prefix.
     */
    private String buildXml() {
        StringBuffer buffer = new StringBuffer();
        StringUtils.appendSection(buffer, "EXPRESSION");
        StringUtils.appendKeyValue(buffer, "type", Integer.toString(type));
        StringUtils.appendKeyValue(buffer, "size", size);

        StringBuffer tags = new StringBuffer();
        StringBuffer items = new StringBuffer();

        if(this.tags != null) {
            for(ExpressionTag exp : this.tags) {
                String tag = String.format("TAG_%s", exp.getTag());
                tags.append(tag + ",");

                StringUtils.appendSection(items, tag);
                StringUtils.appendKeyValue(items, "TITLE", exp.getTitle());
                StringUtils.appendKeyValue(items, "MAPPING", exp.getMapping());
                StringUtils.appendKeyValue(items, "SRC", exp.getTag());
                StringUtils.appendKeyValue(items, "PREVIEW_IMAGE", "preview_" + exp.getPreview());
            }

            if (tags.length() > 0) {
                tags.deleteCharAt(tags.length() - 1);
            }
        }

        StringUtils.appendKeyValue(buffer, "CHILDREN", tags.toString());

        buffer.append(items);

        return buffer.toString();
    }
}

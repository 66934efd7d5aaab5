/*
 * Keeps up to six recent words, oldest first, and turns them into a slash-separated context
 * string. push appends a word and drops the oldest once six are held, and pop removes the newest.
 * buildContext fills a reused StringBuilder with at most the last four words, starting after the
 * last word longer than six characters (the newest word is not checked).
 */
package com.iflytek.inputmethod.service.smart.candidate;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 词条历史上下文管理工具类。<br>
 * 历史条数不超过6条，越后面的条目越新，越靠前的条目越旧，超出队列范围的旧历史会被舍弃。
 * 包括以下操作：<br>
 * <ul>
 * <li>{@link #push(String)}添加历史词条</li>
 * <li>{@link #pop()}弹出历史词条</li>
 * <li>{@link #size()}查询组合词条个数</li>
 * <li>{@link #clear()}清除组合词条编辑数据</li>
 * <li>{@link #buildContext(String)}获取上下文</li>
 * </ul>
 */
public final class WordHistory {

    /**
     * 组合词条编辑数据
     */
    private ArrayList<String> history;

    /**
     * Reused by every buildContext call and cleared at its start; each call returns a new String.
     */
    private StringBuilder buffer;

    /**
     * 新建组合词条编辑数据结构
     */
    public WordHistory() {
        buffer = new StringBuilder();
        history = new ArrayList<String>(6);
    }

    /**
     * 根据历史词条生成上下文
     * 
     * @param s    当前输入的词条
     * @return    包含历史词条的上下文数据，每个词后以‘/’结尾。
     *           没有历史时返回空串。
     */
    public final String buildContext(String s) {
        if (history.size() == 0)
            return "";

        int size = history.size();
        buffer.delete(0, buffer.length());


        // 找到最新词条之前最后一个超过6个字的历史，只取其后的历史
        int temp = 0;
        for (int j = 0; j < size - 1; j++) {
            if (history.get(j).length() > 6) {
                temp = j + 1;
            }
        }
        // len = max(size - 4, temp). Example: history ab, abcdefgh, c, d, e gives temp 2 and size
        // - 4 = 1, so len is 2 and the result is c/d/e/.
        int checkLength = 4;
        int len = size - checkLength >= 0 ? size - checkLength : 0;
        if (len < temp)
            len = temp;

        if (!TextUtils.isEmpty(s)) {
            if (history.size() == 0) { // 第一个词语
                buffer.append(s).append("/");
            } else if (history.size() == 1 && s.endsWith(history.get(0))) {
                // With exactly one history word that s ends with, the part of s before it is
                // prepended: history ab and s xab give x/ab/, and s equal to ab gives /ab/.
                String tempS = s.substring(0, s.length() - history.get(0).length());
                buffer.append(tempS).append("/");
            }
        }

        for (int i = len; i < size; i++) {
            buffer.append(history.get(i)).append("/");
        }

        return buffer.toString();
    }

    /**
     * 向组合词条编辑数据结构压入一个新词条
     * 
     * @param word
     *            需要压入的词条
     */
    public final void push(String word) {
        if (!TextUtils.isEmpty(word)) {
            // Null or empty words are ignored; at six entries the oldest is removed first, so the
            // size never exceeds six.
            if (history.size() == 6) {
                history.remove(0);
                history.add(word);
            } else {
                history.add(word);
            }
        }
    }

    /**
     * 从尾部向前移除一个词条
     */
    public final void pop() {
        int size = history.size();
        if (size > 0)
            history.remove(size - 1);
    }

    /**
     * 清除组合词条编辑数据
     */
    public final void clear() {
        history.clear();
    }

    /**
     * 查询组合词条个数
     * 
     * @return 组合词条个数
     */
    public final int size() {
        return history.size();
    }
}

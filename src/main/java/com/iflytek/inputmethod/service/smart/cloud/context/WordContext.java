/*
 * Keeps the most recently committed words as history (at most six) alongside the current words,
 * and joins them into the context string with an apostrophe between words. appendHistory adds to
 * history and counts it in wordCount. clearWords and clearHistory reset the two halves separately.
 * buildContext reads both without changing them and reuses one StringBuilder. When the current
 * words alone have fewer than two words or fewer than six characters, it puts just enough of the
 * newest history words in front to reach both minimums.
 */
package com.iflytek.inputmethod.service.smart.cloud.context;

import java.util.ArrayList;

/**
 * <strong>联想上屏词上下文</strong><br>
 * 缓存当前最新上屏的一段词语列表，数据可用性为 : <br>
 * 字数 >= {@link #MAX_CONTEXT_MIN_CHARCOUNT} 同时 词语数 >= {@link #MAX_CONTEXT_MIN_WORDCOUNT}
 * <p>
 * 并将其拼接成直接可用的字符串，以'为分隔符连接
 */
public final class WordContext {
    /**
     * 最小字数
     */
    private static final int MAX_CONTEXT_MIN_CHARCOUNT = 6;
    /**
     * 最小词语数量
     */
    private static final int MAX_CONTEXT_MIN_WORDCOUNT = 2;
    /**
     * 单词数最大值
     */
    private static final int MAX_CONTEXT_HISTORY_COUNT = 6;
    /**
     * 单词分隔符
     */
    private static final char WORD_SEPARATOR = '\'';
    /**
     * 累计字数
     */
    private int charCount;
    /**
     * 历史词语数
     */
    private int wordCount;
    /**
     * 缓存的词语序列
     */
    private ArrayList<String> history = new ArrayList<String>(MAX_CONTEXT_HISTORY_COUNT);
    /**
     * 当前存储的词语序列
     */
    private ArrayList<String> words = new ArrayList<String>();
    /**
     * 构建的context字符串
     */
    private StringBuilder builder = new StringBuilder();

    /**
     * 根据当前词语序列的内容，构建需要上传到服务器上的上下文内容
     * @return 上下文字符串，没有内容时为空串
     */
    public final String buildContext() {
        String result = "";
        // When both counters are zero there is nothing to join, so the empty string is returned
        // and builder is not touched.
        if (charCount != 0 || wordCount != 0) {
            int endIndex = words.size();
            // builder is shared across calls, so it must be emptied first; otherwise the previous
            // context would end up in front of the new one.
            builder.delete(0, builder.length());
            int startIndex = 0;
            /**
             * 词语数量不足 2 个或累计字数不足 6 个时，需要用历史词语补足上下文
             */
            if (endIndex < MAX_CONTEXT_MIN_WORDCOUNT || charCount < MAX_CONTEXT_MIN_CHARCOUNT) {
                if (wordCount > 0) {
                    // 从最近的历史词语向前查找，直到字数和词语数都满足要求
                    int tmpHistoryCharCount = charCount;
                    int tmpHistoryWordCount = endIndex;

                    // Walks history from the newest word backwards, adding each length to
                    // charCount and counting each one on top of the current words, and stops at
                    // the first index where both minimums hold. Example: charCount 2, one current
                    // word, history ["ab","cd","e"]: "e" gives 3 chars and 2 words, "cd" gives 5
                    // and 3, "ab" gives 7 and 4, so startIndex is 0. If the minimums are never
                    // met, startIndex stays 0 and all history is used.
                    for (int i = wordCount - 1; i >= 0; i--) {
                        tmpHistoryCharCount += history.get(i).length();
                        tmpHistoryWordCount++;
                        if (tmpHistoryCharCount >= MAX_CONTEXT_MIN_CHARCOUNT && tmpHistoryWordCount >= MAX_CONTEXT_MIN_WORDCOUNT) {
                            startIndex = i;
                            break;
                        }
                    }

                    // History words from startIndex up to the second newest, each followed by the
                    // separator.
                    for (int i = startIndex; i < wordCount - 1; i++) {
                        builder.append(history.get(i)).append(WORD_SEPARATOR);
                    }

                    if (wordCount > 0) {
                        // The newest history word gets a trailing separator only when current
                        // words follow, so the result never ends with a separator.
                        if (endIndex > 0) {
                            builder.append(history.get(wordCount - 1)).append(WORD_SEPARATOR);
                        } else {
                            builder.append(history.get(wordCount - 1));
                        }
                    }
                }

                // Current words in order, with a separator between them and none after the last.
                for (int i = 0; i < endIndex - 1; i++) {
                    builder.append(words.get(i)).append(WORD_SEPARATOR);
                }

                if (endIndex > 0) {
                    builder.append(words.get(endIndex - 1));
                }

                result = builder.toString();
            } else {
                //查找最短的可以用的词语开始位置信息
                int tmpHistoryCharCount = 0;
                int tmpHistoryWordCount = 0;
                // In this branch the current words already meet both minimums. With exactly two
                // words the search is skipped and startIndex 0 keeps both. With more, the scan
                // finds the shortest suffix of the newest words that reaches six characters and
                // two words. Example: ["abc","d","ef","ghij"]: "ghij" gives 4 chars and 1 word,
                // "ef" gives 6 and 2, so startIndex is 2 and the result is "ef'ghij".
                if (endIndex > MAX_CONTEXT_MIN_WORDCOUNT) {
                    for (int i = endIndex - 1; i >= 0; i--) {
                        tmpHistoryCharCount += words.get(i).length();
                        tmpHistoryWordCount++;
                        if (tmpHistoryCharCount >= MAX_CONTEXT_MIN_CHARCOUNT && tmpHistoryWordCount >= MAX_CONTEXT_MIN_WORDCOUNT) {
                            startIndex = i;
                            break;
                        }
                    }
                }
                //将各个变量进行合并
                for (int i = startIndex; i < endIndex - 1; i++) {
                    builder.append(words.get(i)).append(WORD_SEPARATOR);
                }

                if (endIndex > 0) {
                    builder.append(words.get(endIndex - 1));
                }

                result = builder.toString();
            }
        }
        return result;
    }

    /**
     * 将一个词语加入到历史列表中
     * @param word 词语
     */
    public final void appendHistory(String word) {
        if (word == null || word.length() == 0) {
            return;
        }
        // Once six words are stored, the oldest is dropped and wordCount stays at six, so history
        // always holds the six most recent words in order. Null or empty words were already
        // ignored above.
        if (wordCount == 6) {
            history.remove(0);
            history.add(word);
        } else {
            history.add(word);
            wordCount++;
        }
    }

    /**
     * 清除最新的输入串
     */
    public final void clearWords() {
        // Only the current words are reset; history remains, so the next buildContext can still
        // fill the context from it.
        charCount = 0;
        words.clear();
    }

    /**
     * 清除输出串历史记录
     */
    public final void clearHistory() {
        wordCount = 0;
        history.clear();
    }
}

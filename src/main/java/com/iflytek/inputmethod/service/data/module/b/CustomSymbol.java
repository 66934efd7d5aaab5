/*
 * Holds one custom symbol entry as three strings: the symbol it replaces, the name shown for it,
 * and the text it inputs. isSameAs compares all three by value, and SymbolStore uses that to skip
 * adding an entry that is unchanged.
 */
package com.iflytek.inputmethod.service.data.module.b;

/*
 *  自定义符号类
 */
public final class CustomSymbol {
    private String originalSymbol; // 原始的符号
    private String showName;       // 显示的名称
    private String inputContent;   // 输入的内容

    public CustomSymbol(String symbol, String showName, String content) {
        originalSymbol = symbol;
        this.showName = showName;
        inputContent = content;
    }

    public final String getOriginalSymbol() {
        return originalSymbol;
    }

    public final String getShowName() {
        return showName;
    }

    public final String getInputContent() {
        return inputContent;
    }

    /**
     * Returns false for null and true for the same instance; otherwise all three strings must be
     * equal. This object's own fields are dereferenced, so they must be non-null when this is
     * called.
     */
    public final boolean isSameAs(CustomSymbol otherSymbol) {
        boolean isSame = false;
        // 首先判断otherSymbol是否有效
        if (otherSymbol != null) {
            if (this == otherSymbol) {
                isSame = true;
            } else if (originalSymbol.equals(otherSymbol.originalSymbol)
                    && showName.equals(otherSymbol.showName)
                    && inputContent.equals(otherSymbol.inputContent)) {
                isSame = true;
            }
        }
        return isSame;
    }
}

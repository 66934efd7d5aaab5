/*
 * Carries the list of names found by ExpressionInfoReader; its package-private constructor and
 * field mean only classes in this package fill it.
 */
package com.iflytek.inputmethod.setting.view.expression.model;

import java.util.List;

public final class ExpressionNameList {
    List<String> names;

    ExpressionNameList() {

    }

    public final List<String> getNames() {
        return names;
    }
}

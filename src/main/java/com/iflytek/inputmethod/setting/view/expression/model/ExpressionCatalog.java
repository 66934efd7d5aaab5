/*
 * Pairs one ExpressionInfo with two lists of ExpressionDefinition. The lists exist from
 * construction and are returned directly, so callers fill them through the getters. The loader
 * info stays null until setLoader is called.
 */
package com.iflytek.inputmethod.setting.view.expression.model;

import java.util.ArrayList;

public final class ExpressionCatalog {
	private ExpressionInfo loader;
	private ArrayList<ExpressionDefinition> expressions = new ArrayList<ExpressionDefinition>();
    private ArrayList<ExpressionDefinition> extraExpressions = new ArrayList<ExpressionDefinition>();

	
	public final ExpressionInfo getLoader() {
		return loader;
	}

	public final void setLoader(final ExpressionInfo loader) {
		this.loader = loader;
	}

	public final ArrayList<ExpressionDefinition> getExpressions() {
		return expressions;
	}

    public final ArrayList<ExpressionDefinition> getExtraExpressions() {
        return extraExpressions;
    }
}

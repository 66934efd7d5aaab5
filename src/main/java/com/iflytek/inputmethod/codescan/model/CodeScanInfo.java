/*
 * Plain holder for one scanned code's type, name, author, number, parameter and description, with
 * setters and a multi-line text dump.
 */
package com.iflytek.inputmethod.codescan.model;

import android.text.TextUtils;

public final class CodeScanInfo {
	protected String type;
	protected String name;
	protected String author;
	protected int code;
	protected String param;
	protected String description;

	public CodeScanInfo() {
	}
	
	public CodeScanInfo(String t, String n, String a, String p, String desc) {
		type = t;
		name = n;
		author = a;
		// The five-argument constructor always sets code to 257, while the empty constructor
		// leaves it 0 and every string null.
		code = 257;
		param = p;
		description = desc;
	}
	
	public final void setType(String t) {
		type = t;
	}
	
	public final String getName()
	{
		return name;
	}
	
	public final void setName(String n) {
		name = n;
	}
	
	public final void setAuthor(String a) {
		author = a;
	}
	
	public final void setCode(int c) {
		code = c;
	}
	
	public final void setParam(String p) {
		param = p;
	}
	
	public final void setDescription(String d) {
		description = d;
	}

	/**
	 * 返回当前Code信息的字符串
	 * 
	 */
	public final String toString() {
		// Each field becomes one labelled line ending in a tab and a newline.
		StringBuilder result = new StringBuilder(100);
		result.append("类型:").append(type).append("\t\n");
		result.append("名称:").append(name).append("\t\n");
		result.append("作者:").append(author).append("\t\n");
		result.append("编号:").append(code).append("\t\n");
		// param is the only field dropped when null or empty; other null fields print as "null".
		if (!TextUtils.isEmpty(param))
			result.append("参数:").append(param).append("\t\n");
		result.append("描述:").append(description).append("\t\n");
		return result.toString();
	}
}

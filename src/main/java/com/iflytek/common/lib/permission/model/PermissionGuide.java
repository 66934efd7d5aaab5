package com.iflytek.common.lib.permission.model;

import java.io.Serializable;

/**
 * 权限的启动实体信息
 * 
 */
public final class PermissionGuide implements Serializable {

	/** Serial UID */
	private static final long serialVersionUID = -906927001580965070L;

	/** 引导的名字 */
	private String guideName;

	/** 引导的路径 */
	private String guidePath;

	/** 引导提示信息 */
	private String guidePrompt;

	/** 引导的描述信息 */
	private String guideDescription;

	/** 引导的优先级 */
	private int guidePriority;

	/**
	 * 引导的名字
	 * 
	 * @return 名字
	 */
	public final String getGuideName() {
		return guideName;
	}

	/**
	 * 设置引导的名字
	 * 
	 * @param guideName
	 *            名字
	 */
	public final void setGuideName(String guideName) {
		this.guideName = guideName;
	}

	/**
	 * 获取引导的路径
	 * 
	 * @return 路径
	 */
	public final String getGuidePath() {
		// Holds JSON object text, not a file path. PermissionGuideLauncher.applyGuideParams turns
		// it into the target component and intent extras; empty means the launcher activity is
		// used with no extras.
		return guidePath;
	}

	/**
	 * 设置引导的路径
	 * 
	 * @param guidePath
	 *            路径
	 */
	public final void setGuidePath(String guidePath) {
		this.guidePath = guidePath;
	}

	/**
	 * 引导的提示信息
	 * 
	 * @return 引导提示信息
	 */
	public final String getGuidePrompt() {
		return guidePrompt;
	}

	/**
	 * 设置引导的提示信息
	 * 
	 * @param guidePrompt
	 *            引导提示信息
	 */
	public final void setGuidePrompt(String guidePrompt) {
		this.guidePrompt = guidePrompt;
	}

	/**
	 * 引导的描述信息
	 * 
	 * @return 引导描述信息
	 */
	public final String getGuideDescription() {
		// Each '|' in this text becomes a line break in the tip. Empty or null means no tip is
		// shown after launching.
		return guideDescription;
	}

	/**
	 * 设置引导的描述信息
	 * 
	 * @param guideDescription
	 *            引导描述信息
	 */
	public final void setGuideDescription(String guideDescription) {
		this.guideDescription = guideDescription;
	}

	/**
	 * 引导的优先级
	 * 
	 * @return 引导优先级
	 */
	public final int getGuidePriority() {
		return guidePriority;
	}

	/**
	 * 设置引导的优先级
	 * 
	 * @param guidePriority
	 *            引导优先级
	 */
	public final void setGuidePriority(int guidePriority) {
		this.guidePriority = guidePriority;
	}

	@Override
	public final String toString() {
		// Prints every field of the guide, including the raw JSON path text.
		return "PermissionGuide [mGuideName=" + guideName + ", mGuidePath="
				+ guidePath + ", mGuidePrompt=" + guidePrompt
				+ ", mGuideDescription=" + guideDescription
				+ ", mGuidePriority=" + guidePriority + "]";
	}

}

package com.iflytek.common.lib.contact.entities;

/**
 * Contact label entity holding a label type and a value.
 */
public final class ContactLabel {
	/**
	 * The type is a boxed Integer and stays null until setType is called.
	 */
	private Integer type;
	private String value;

	public final Integer getType() {
		return type;
	}

	public final void setType(Integer newLabelType) {
		type = newLabelType;
	}

	public final String getValue() {
		return value;
	}

	public final void setValue(String v) {
		this.value = v;
	}
}

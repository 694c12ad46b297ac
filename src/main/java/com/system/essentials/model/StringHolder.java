package com.system.essentials.model;

public class StringHolder {

	String value;

	public StringHolder() {
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

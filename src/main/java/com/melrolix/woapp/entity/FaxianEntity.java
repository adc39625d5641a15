/*
 * Plain data holder for one discovery row: seven String fields, each with a getter that returns
 * the stored value and a setter that replaces it, with no checks or conversion. Every field starts
 * as null until its setter runs, so readers must handle a row whose fields were never filled.
 */
package com.melrolix.woapp.entity;

/**
 * One row of the discovery lists: name, icon, description and the valueN slots (valueTwo = link).
 */
public class FaxianEntity {

	private String name;
	private String dictionaryImgUrl;
	private String description;
	private String valueTwo;
	/**
	 * valueTh sits between valueTwo and valueFour in the slot order; the class gives these slots
	 * no meaning beyond storing them.
	 */
	private String valueTh;
	private String valueFour;
	private String valueFive;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDictionaryImgUrl() {
		return dictionaryImgUrl;
	}

	public void setDictionaryImgUrl(String dictionaryImgUrl) {
		this.dictionaryImgUrl = dictionaryImgUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getValueTwo() {
		return valueTwo;
	}

	public void setValueTwo(String valueTwo) {
		this.valueTwo = valueTwo;
	}

	public String getValueTh() {
		return valueTh;
	}

	public void setValueTh(String valueTh) {
		this.valueTh = valueTh;
	}

	public String getValueFour() {
		return valueFour;
	}

	public void setValueFour(String valueFour) {
		this.valueFour = valueFour;
	}

	public String getValueFive() {
		return valueFive;
	}

	public void setValueFive(String valueFive) {
		this.valueFive = valueFive;
	}
}

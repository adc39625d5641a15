/*
 * Plain bean of fifteen text fields with no logic. Because every value is a string, including
 * sort, status and the amount in valueTh, ordering by sort or adding up amounts needs parsing
 * first, and keys missing from the answer stay null.
 */
package com.melrolix.woapp.entity;

/**
 * One dictionary row of the user tab (wealth item or order item). valueTwo is the link, valueTh the amount,
 * valueFour the badge digits.
 */
public class DictionaryindexDTO {

	private String id;
	private String indexcode;
	private String code;
	private String name;
	private String value;
	private String description;
	private String dictionaryImgUrl;
	private String status;
	/**
	 * Kept in the server's format; nothing here parses or compares it.
	 */
	private String updatetime;
	private String columnType;
	/**
	 * Text, so string order applies: "10" sorts before "9"; parse it to an int for numeric order.
	 */
	private String sort;
	private String valueTwo;
	/**
	 * An amount held as text; it can be shown as it is, but it must be parsed before any
	 * arithmetic or comparison of sizes.
	 */
	private String valueTh;
	/**
	 * Digits held as text; a missing value is null, which a view must check before setting it as a
	 * badge text or parsing it.
	 */
	private String valueFour;
	private String valueFive;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIndexcode() {
		return indexcode;
	}

	public void setIndexcode(String indexcode) {
		this.indexcode = indexcode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDictionaryImgUrl() {
		return dictionaryImgUrl;
	}

	public void setDictionaryImgUrl(String dictionaryImgUrl) {
		this.dictionaryImgUrl = dictionaryImgUrl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getValueTwo() {
		return valueTwo;
	}

	public void setValueTwo(String valueTwo) {
		this.valueTwo = valueTwo;
	}

	/**
	 * Returns the text exactly as it was set, with no formatting or rounding.
	 */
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

/*
 * Groups an AccountInfo with two String values, incomeOver and budgetPoint, through unchecked
 * getters and setters, so any of the three may be null when read.
 */
package com.melrolix.woapp.entity;

public class AccountIndexInfo {
	private AccountInfo info;
	/**
	 * This is a separate copy from AccountInfo's own incomeOver field, so setting one leaves the
	 * other unchanged.
	 */
	private String incomeOver;
	private String budgetPoint;

	public AccountInfo getInfo() {
		return info;
	}

	public void setInfo(AccountInfo info) {
		this.info = info;
	}

	public String getIncomeOver() {
		return incomeOver;
	}

	public void setIncomeOver(String incomeOver) {
		this.incomeOver = incomeOver;
	}

	public String getBudgetPoint() {
		return budgetPoint;
	}

	public void setBudgetPoint(String budgetPoint) {
		this.budgetPoint = budgetPoint;
	}

}

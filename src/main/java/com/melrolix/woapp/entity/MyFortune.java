/*
 * Groups four income figures held as strings with a nested MyFortuneAccount. The top-level
 * incomeOver, totalIncome and alreadyIncome are separate from the same-named fields inside the
 * account, and no code keeps them in step.
 */
package com.melrolix.woapp.entity;

public class MyFortune {
	private String totalIncome;
	private String incomeOver;
	private String budgetPoint;
	private String alreadyIncome;
	private MyFortuneAccount account;
	public String getTotalIncome() {
		return totalIncome;
	}
	public void setTotalIncome(String totalIncome) {
		this.totalIncome = totalIncome;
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
	public String getAlreadyIncome() {
		return alreadyIncome;
	}
	public void setAlreadyIncome(String alreadyIncome) {
		this.alreadyIncome = alreadyIncome;
	}
	public MyFortuneAccount getAccount() {
		return account;
	}
	public void setAccount(MyFortuneAccount account) {
		this.account = account;
	}
	@Override
	public String toString() {
		// Appends the account through its own toString, so the nested account's full text, or null
		// when no account is set, appears inside this output.
		return "MyFortune [totalIncome=" + totalIncome + ", incomeOver=" + incomeOver + ", budgetPoint=" + budgetPoint
				+ ", alreadyIncome=" + alreadyIncome + ", account=" + account + "]";
	}
	
}

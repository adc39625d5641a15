/*
 * Holds one account record as fourteen String fields: identifiers, an operating version, an
 * operating password, income and withdrawal amounts, an income state, a password error count,
 * operator data, a frozen reason and a display form of the withdrawal total. Values are set and
 * read one by one through plain accessors with no parsing or checks, so numeric and status fields
 * keep whatever text they were given and start null.
 */
package com.melrolix.woapp.entity;

public class MyFortuneAccount {
	private String accountId;
	/**
	 * Only stored and returned here; no method compares or advances this version value.
	 */
	private String fundsOperatingVersion;
	private String accountOperatingPwd;
	private String userId;
	private String incomeOver;
	private String totalIncome;
	/**
	 * 已提现 金额
	 */
	private String alreadyIncome;
	/**
	 * 累计提现金额
	 */
	private String cumulativeWithdrawalsMoney;
	private String incomeState;
	/**
	 * Held as text, so any counting or limit check must parse it; nothing here increments or
	 * resets it.
	 */
	private String passwordErrorCount;
	private String operatorId;
	private String operatTime;
	/**
	 * 冻结原因
	 */
	private String forzenreason;
	/**
	 * Stored on its own and not computed from cumulativeWithdrawalsMoney, so setting one leaves
	 * the other as it was.
	 */
	private String cumulativeWithdrawalsMoneyView;
	/**
	 * 账户Id
	 */
	public String getAccountId() {
		return accountId;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	/**
	 * 资金操作版本标识
	 */
	public String getFundsOperatingVersion() {
		return fundsOperatingVersion;
	}
	public void setFundsOperatingVersion(String fundsOperatingVersion) {
		this.fundsOperatingVersion = fundsOperatingVersion;
	}
	/**
	 * 主账户操作密码
	 */
	public String getAccountOperatingPwd() {
		return accountOperatingPwd;
	}
	public void setAccountOperatingPwd(String accountOperatingPwd) {
		this.accountOperatingPwd = accountOperatingPwd;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * 提现点数换算金额
	 */
	public String getIncomeOver() {
		return incomeOver;
	}
	public void setIncomeOver(String incomeOver) {
		this.incomeOver = incomeOver;
	}
	/**
	 * 总收益
	 */
	public String getTotalIncome() {
		return totalIncome;
	}
	public void setTotalIncome(String totalIncome) {
		this.totalIncome = totalIncome;
	}
	public String getAlreadyIncome() {
		return alreadyIncome;
	}
	public void setAlreadyIncome(String alreadyIncome) {
		this.alreadyIncome = alreadyIncome;
	}
	public String getCumulativeWithdrawalsMoney() {
		return cumulativeWithdrawalsMoney;
	}
	public void setCumulativeWithdrawalsMoney(String cumulativeWithdrawalsMoney) {
		this.cumulativeWithdrawalsMoney = cumulativeWithdrawalsMoney;
	}
	/**
	 * 收益状态
	 */
	public String getIncomeState() {
		return incomeState;
	}
	public void setIncomeState(String incomeState) {
		this.incomeState = incomeState;
	}
	public String getPasswordErrorCount() {
		return passwordErrorCount;
	}
	public void setPasswordErrorCount(String passwordErrorCount) {
		this.passwordErrorCount = passwordErrorCount;
	}
	/**
	 * 操作者id
	 */
	public String getOperatorId() {
		return operatorId;
	}
	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}
	/**
	 * 操作时间
	 */
	public String getOperatTime() {
		return operatTime;
	}
	public void setOperatTime(String operatTime) {
		this.operatTime = operatTime;
	}
	public String getForzenreason() {
		return forzenreason;
	}
	public void setForzenreason(String forzenreason) {
		this.forzenreason = forzenreason;
	}
	/**
	 * 累计提现金额显示
	 */
	public String getCumulativeWithdrawalsMoneyView() {
		return cumulativeWithdrawalsMoneyView;
	}
	public void setCumulativeWithdrawalsMoneyView(String cumulativeWithdrawalsMoneyView) {
		this.cumulativeWithdrawalsMoneyView = cumulativeWithdrawalsMoneyView;
	}
	@Override
	public String toString() {
		// Prints all fourteen fields in declaration order, including the accountOperatingPwd
		// value, so any log of this object, or of a MyFortune holding it, contains that value as
		// stored.
		return "MyFortuneAccount [accountId=" + accountId + ", fundsOperatingVersion=" + fundsOperatingVersion
				+ ", accountOperatingPwd=" + accountOperatingPwd + ", userId=" + userId + ", incomeOver=" + incomeOver
				+ ", totalIncome=" + totalIncome + ", alreadyIncome=" + alreadyIncome + ", cumulativeWithdrawalsMoney="
				+ cumulativeWithdrawalsMoney + ", incomeState=" + incomeState + ", passwordErrorCount="
				+ passwordErrorCount + ", operatorId=" + operatorId + ", operatTime=" + operatTime + ", forzenreason="
				+ forzenreason + ", cumulativeWithdrawalsMoneyView=" + cumulativeWithdrawalsMoneyView + "]";
	}
	
}

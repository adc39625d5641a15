/*
 * Holds fourteen account values, all as Strings, such as income and withdrawal totals and
 * passwordErrorCount, so any arithmetic on them needs parsing first.
 */
package com.melrolix.woapp.entity;

public class AccountInfo {
	private String userId;
	private String accountId;
	private String cumulativeWithdrawalsMoneyView;
	private String incomeOver;
	private String operatorId;
	private String totalIncome;
	private String operatTime;
	private String accountOperatingPwd;
	private String fundsOperatingVersion;
	private String passwordErrorCount;
	private String cumulativeWithdrawalsMoney;
	private String alreadyIncome;
	private String incomeState;
	private String forzenreason;

}

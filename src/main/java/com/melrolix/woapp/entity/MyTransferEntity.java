/*
 * Carries two transfer counts and a message as strings with plain accessors; the counts are
 * neither parsed nor checked against each other, and all three start null.
 */
package com.melrolix.woapp.entity;

public class MyTransferEntity {
	/**
	 * 可转换的数量
	 */
    private String canTransfer;
    /**
     * 已转换的数量
     */
    private String toTransfer;
    /**
     * 接口返回过来的参数
     */
    private String message;
	public String getCanTransfer() {
		return canTransfer;
	}
	public void setCanTransfer(String canTransfer) {
		this.canTransfer = canTransfer;
	}
	public String getToTransfer() {
		return toTransfer;
	}
	public void setToTransfer(String toTransfer) {
		this.toTransfer = toTransfer;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}

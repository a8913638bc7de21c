/*
 * A mutable holder for one transfer: both accounts, the amount and the date, each an unchecked
 * String that starts as null.
 */
package com.selsafen.ui2.pojo;

public class TransferHistorypojo {

	private String toAcc;
	private String date;
	private String amount;
	private String fromAcc;

	public String getToAcc() {
		return toAcc;
	}

	public void setToAcc(String toAcc) {
		this.toAcc = toAcc;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getFromAcc() {
		return fromAcc;
	}

	public void setFromAcc(String fromAcc) {
		this.fromAcc = fromAcc;
	}
}

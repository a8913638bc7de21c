/*
 * A mutable holder for one payment: the balance before it, date, amount and payment type. All four
 * are Strings kept exactly as given, with no parsing or checks.
 */
package com.selsafen.ui2.pojo;

public class rechargehistorypojo {

	private String before;
	private String date;
	private String amount;
	private String paymentType;

	public String getBefore() {
		return before;
	}

	public void setBefore(String before) {
		this.before = before;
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

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}
}

/*
 * A mutable row for the shown call log in which every value, counts and times included, is a
 * String. Nothing is parsed or checked here, so formatting is left to whoever fills the row, and
 * unset fields stay null.
 */
package com.selsafen.ui2.pojo;

public class CallLogPojo {

	private String contactNo;
	private String contactType;
	/**
	 * A String here, although the table stores the count as an integer.
	 */
	private String noOfTimes;
	private String contactName;
	private String totalTime;
	private String time;
	private String date;

	public String getContactNo() {
		return contactNo;
	}

	public void setContactNo(String contactNo) {
		this.contactNo = contactNo;
	}

	public String getContactType() {
		return contactType;
	}

	public void setContactType(String contactType) {
		this.contactType = contactType;
	}

	public String getNoOfTimes() {
		return noOfTimes;
	}

	public void setNoOfTimes(String noOfTimes) {
		this.noOfTimes = noOfTimes;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}

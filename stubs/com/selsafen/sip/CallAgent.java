/*
 * Stand-in for the SIP stack's call agent: it holds the incoming call's number and its state,
 * which accepting and rejecting set. No SIP message is sent.
 */
package com.selsafen.sip;

public class CallAgent {

	public static final String RINGING = "ringing";
	public static final String ACCEPTED = "accepted";
	public static final String REJECTED = "rejected";

	public String incomming_Call_No = null;
	public String state = RINGING;

	public void acceptIncoming() {
		state = ACCEPTED;
	}

	public void rejectIncoming() {
		state = REJECTED;
	}
}

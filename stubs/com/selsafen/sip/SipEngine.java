/*
 * Stand-in for the SIP stack, which this project does not hold. It keeps one call agent; a run or
 * test sets the incoming number on it, as the stack does when a call comes in.
 */
package com.selsafen.sip;

public class SipEngine {

	private static final SipEngine instance = new SipEngine();

	private final CallAgent callAgent = new CallAgent();

	public static SipEngine getInstance() {
		return instance;
	}

	public CallAgent getCallAgent() {
		return callAgent;
	}
}

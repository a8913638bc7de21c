/*
 * Holds the SIP account settings in plain fields, each set through its own setter. No getters
 * exist, so toString is the only way the values come back out; tests check a profile by searching
 * that text for pieces such as port=5060.
 */
package com.selsafen.object;

/**
 * The SIP account as SettingsActivity.getUserProfile reads it from the saved preferences.
 */
public class UserProfile {

	private String userName;
	private String password;
	private String displayName;
	private String host;
	private int port;
	private String outBound;
	private int outBoundPort;
	private boolean outBoundEnabled;
	private String opCode;
	private String realm;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setOutBound(String outBound) {
		this.outBound = outBound;
	}

	/**
	 * This overload takes a boolean, so it sets the enabled flag and not the host; the argument's
	 * type decides which field changes.
	 */
	public void setOutBound(boolean outBoundEnabled) {
		this.outBoundEnabled = outBoundEnabled;
	}

	public void setOutBoundPort(int outBoundPort) {
		this.outBoundPort = outBoundPort;
	}

	public void setOpCode(String opCode) {
		this.opCode = opCode;
	}

	public void setRealm(String realm) {
		this.realm = realm;
	}

	@Override
	public String toString() {
		// Every field is written in declaration order, the password among them; unset strings
		// print as null and unset numbers print as 0.
		return "UserProfile [userName=" + userName + ", password=" + password + ", displayName=" + displayName
				+ ", host=" + host + ", port=" + port + ", outBound=" + outBound + ", outBoundPort=" + outBoundPort
				+ ", outBoundEnabled=" + outBoundEnabled + ", opCode=" + opCode + ", realm=" + realm + "]";
	}
}

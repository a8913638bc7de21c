/*
 * A mutable pair of country name and rate, both unparsed Strings that start as null.
 */
package com.selsafen.ui2.pojo;

public class checkratesPojo {

	private String countryname;
	private String rates;

	public String getCountryname() {
		return countryname;
	}

	public void setCountryname(String countryname) {
		this.countryname = countryname;
	}

	public String getRates() {
		return rates;
	}

	public void setRates(String rates) {
		this.rates = rates;
	}
}

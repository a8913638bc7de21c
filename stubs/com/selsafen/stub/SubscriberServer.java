/*
 * Stand-in for the operator's subscriber server, which can't be had here: a small HTTP server on
 * 127.0.0.1 (the JDK's HttpServer) that answers the four subscriber/ calls of the app from its own
 * store of subscribers, rates, payments, transfers and PINs, which a run or test fills.
 */
package com.selsafen.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriberServer implements HttpHandler {

	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, BigDecimal> balances = new HashMap<String, BigDecimal>();
	/** dial code, country name, rate */
	private final List<String[]> rates = new ArrayList<String[]>();
	/** subscriber, payment type, balance before, amount, time */
	private final List<Object[]> payments = new ArrayList<Object[]>();
	/** from, to, amount, time */
	private final List<Object[]> transfers = new ArrayList<Object[]>();
	private final Map<String, BigDecimal> pins = new HashMap<String, BigDecimal>();
	private final Set<String> usedPins = new HashSet<String>();
	private HttpServer server;

	public synchronized void addSubscriber(String id, String password, String balance) {
		passwords.put(id, password);
		balances.put(id, new BigDecimal(balance));
	}

	public synchronized void addRate(String dialCode, String country, String rate) {
		rates.add(new String[] { dialCode, country, rate });
	}

	public synchronized void addPayment(String id, String type, String before, String amount, Date time) {
		payments.add(new Object[] { id, type, before, amount, time });
	}

	public synchronized void addTransfer(String from, String to, String amount, Date time) {
		transfers.add(new Object[] { from, to, amount, time });
	}

	public synchronized void addPin(String pin, String value) {
		pins.put(pin, new BigDecimal(value));
	}

	/** Starts on a free port of 127.0.0.1 and returns the API address to put in SettingsActivity.API. */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/rest/v1/";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		String path = exchange.getRequestURI().getPath();
		String call = path.substring(path.lastIndexOf('/') + 1);
		byte[] answer;
		try {
			answer = answer(call, form).toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	private synchronized JSONObject answer(String call, Map<String, String> form) throws JSONException {
		String id = form.get("subscriberId");
		boolean known = id != null && passwords.containsKey(id) && passwords.get(id).equals(form.get("subscriberPwd"));
		if (call.equals("checkrates")) {
			return checkRates(form.get("countrycode"));
		} else if (call.equals("rechargepin")) {
			return rechargePin(known, id, form.get("pin"));
		} else if ((call.equals("paymenthistory") || call.equals("transferhistory")) && known) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
				Date from = format.parse(form.getOrDefault("fromdate", ""));
				Date to = format.parse(form.getOrDefault("todate", ""));
				return call.equals("paymenthistory") ? paymentHistory(id, from, to, format)
						: transferHistory(id, from, to, format);
			} catch (ParseException e) {
				return failure("invalid dates");
			}
		}
		return failure(known ? "unknown call" : "invalid subscriber");
	}

	private JSONObject checkRates(String countrycode) throws JSONException {
		String digits = countrycode == null ? "" : countrycode.replaceAll("\\D", "");
		JSONArray records = new JSONArray();
		for (String[] rate : rates) {
			if (!digits.isEmpty() && rate[0].startsWith(digits)) {
				records.put(new JSONObject().put("CountryName", rate[1]).put("Rate", rate[2]));
			}
		}
		if (records.length() == 0) {
			return failure("no rates for " + countrycode);
		}
		return success(records);
	}

	private JSONObject paymentHistory(String id, Date from, Date to, SimpleDateFormat format) throws JSONException {
		JSONArray records = new JSONArray();
		for (Object[] p : payments) {
			if (p[0].equals(id) && between((Date) p[4], from, to)) {
				records.put(new JSONObject().put("Payment-Type", p[1]).put("Balance-Before-Payment", p[2])
						.put("Amount-Added", p[3]).put("Fund-added-Time", format.format((Date) p[4])));
			}
		}
		return success(records);
	}

	private JSONObject transferHistory(String id, Date from, Date to, SimpleDateFormat format) throws JSONException {
		JSONArray records = new JSONArray();
		for (Object[] t : transfers) {
			if ((t[0].equals(id) || t[1].equals(id)) && between((Date) t[3], from, to)) {
				records.put(new JSONObject().put("From-Account", t[0]).put("To-Account", t[1]).put("Amount", t[2])
						.put("Transferred-Date", format.format((Date) t[3])));
			}
		}
		return success(records);
	}

	private JSONObject rechargePin(boolean known, String id, String pin) throws JSONException {
		if (!known) {
			return new JSONObject().put("code", HttpURLConnection.HTTP_UNAUTHORIZED).put("message", "Invalid subscriber");
		}
		if (pin == null || !pins.containsKey(pin)) {
			return new JSONObject().put("code", HttpURLConnection.HTTP_NOT_FOUND).put("message", "Invalid PIN");
		}
		if (!usedPins.add(pin)) {
			return new JSONObject().put("code", HttpURLConnection.HTTP_CONFLICT).put("message", "PIN already used");
		}
		BigDecimal before = balances.get(id);
		BigDecimal after = before.add(pins.get(pin));
		balances.put(id, after);
		addPayment(id, "PIN", before.toPlainString(), pins.get(pin).toPlainString(),
				new Date(System.currentTimeMillis() / 1000 * 1000));
		return new JSONObject().put("code", HttpURLConnection.HTTP_OK).put("message", "Recharge successful, balance $" + after.toPlainString());
	}

	private static boolean between(Date time, Date from, Date to) {
		return !time.before(from) && !time.after(to);
	}

	private static JSONObject success(JSONArray records) throws JSONException {
		return new JSONObject().put("status", "success").put("records", records);
	}

	private static JSONObject failure(String message) throws JSONException {
		return new JSONObject().put("status", "failure").put("message", message);
	}
}

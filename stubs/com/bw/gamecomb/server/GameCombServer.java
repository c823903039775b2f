package com.bw.gamecomb.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the GameComb sign-in and order server, which cannot be had here. It takes the lite
 * client's form posts at /activate, /login, /serverlogin, /order and /update and answers each with
 * JSON computed from the request: "code", "msg" and the fields of that action.
 */
public class GameCombServer {
	/** The newest client version that this server offers for update. */
	public static final String LATEST_VERSION = "1.1";

	private final HttpServer server;
	private final Map<String, Integer> userIds = new HashMap<String, Integer>();
	private int trades;

	public GameCombServer(InetSocketAddress address) throws IOException {
		server = HttpServer.create(address, 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String base = "http://" + exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort() + "/";
		JSONObject answer;
		try {
			answer = answer(exchange.getRequestURI().getPath().substring(1), form, base);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject answer(String action, Map<String, String> form, String base) throws JSONException {
		switch (action) {
		case "activate":
			return result(10062, "激活成功");
		case "login": {
			// One numeric id per platform user, the same again when that user comes back.
			String platformUser = form.get("channelType") + ":" + form.get("uid");
			Integer numId = userIds.get(platformUser);
			if (numId == null) {
				numId = 10001 + userIds.size();
				userIds.put(platformUser, numId);
			}
			String uname = form.get("uname");
			return result(10023, "登录成功").put("uname", uname).put("numId", numId).put("sign", md5(uname + numId + form.get("gameId")));
		}
		case "serverlogin":
			if (isEmpty(form.get("user")) || isEmpty(form.get("zone"))) {
				return result(10091, "缺少参数");
			}
			return result(10090, "登录" + form.get("zone") + "成功");
		case "order": {
			String amount = form.get("amount");
			if (isEmpty(form.get("userName")) || isEmpty(amount) || Integer.parseInt(amount) <= 0) {
				return result(21, "下单失败");
			}
			String tradeNo = "BW" + form.get("gameId") + "-" + (++trades);
			return result(20, "下单成功").put("tradeNo", tradeNo).put("notifyUrl", base + "notify?tradeNo=" + tradeNo);
		}
		case "update":
			if (compareVersions(form.get("version"), LATEST_VERSION) >= 0) {
				return result(-4, "已是最新版本");
			}
			return result(7, "发现新版本 " + LATEST_VERSION).put("updateType", 1).put("version", LATEST_VERSION)
					.put("downloadUrl", base + "download/" + form.get("gameId") + "-" + LATEST_VERSION + ".apk");
		default:
			return null;
		}
	}

	private static JSONObject result(int code, String msg) throws JSONException {
		return new JSONObject().put("code", code).put("msg", msg);
	}

	private static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/** Compares dotted versions part by part as numbers: "1.10" is newer than "1.9". */
	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Stands in for the app's server (the SHost service reached through com.pelnolor.http.RequestHsd,
 * which cannot be had): JSON POSTs to <base>ExeCmdP, <base>MsgSegCmdP and <base>ExeMsgP, replies
 * {"Result","DataValue","value"}; GET <base>files/<name> serves the files the replies name.
 * Runs on a loopback port: StubServer.start(0) in-process (tests), or main() alone; the app is
 * pointed at it by writing baseUrl() into the pref sp_ip_address.
 */
package com.pelnolor.stubserver;

import com.pelnolor.tool.AppUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class StubServer {
	final Properties conf = new Properties();
	final StubStore store;
	private final HttpServer http;
	private final StubCommands commands;
	/** Unfinished uploads by msgSign: segment texts by segNo. */
	private final Map<String, Upload> uploads = new ConcurrentHashMap<String, Upload>();

	static class Upload {
		final int segCount;
		final long created = System.currentTimeMillis();
		final TreeMap<Integer, String> segments = new TreeMap<Integer, String>();

		Upload(int segCount) {
			this.segCount = segCount;
		}
	}

	private StubServer(int port, Properties overrides) throws Exception {
		conf.load(new java.io.StringReader(StubStore.resourceText("server.properties")));
		conf.putAll(overrides);
		store = new StubStore();
		commands = new StubCommands(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/SHost/", this::handle);
		http.start();
	}

	public static StubServer start(int port) throws Exception {
		return start(port, new Properties());
	}

	/** overrides: settings of server.properties to change (e.g. other credentials). */
	public static StubServer start(int port, Properties overrides) throws Exception {
		return new StubServer(port, overrides);
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8082);
		System.out.println("[StubServer] listening at " + s.baseUrl());
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/SHost/";
	}

	public StubStore store() {
		return store;
	}

	public void stop() {
		http.stop(0);
		store.close();
	}

	/** The segment checksum: the app's own AppUtils.checksum (the client sends its first 8 characters). */
	static String checksum(String text) {
		return AppUtils.checksum(text);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/SHost/".length());
		byte[] body;
		String type = "application/json; charset=utf-8";
		int status = 200;
		if ("GET".equals(ex.getRequestMethod()) && path.startsWith("files/")) {
			body = file(path.substring("files/".length()));
			type = "application/octet-stream";
			if (body == null) {
				status = 404;
				body = new byte[0];
			}
		} else if ("POST".equals(ex.getRequestMethod())) {
			String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			body = post(path, text).getBytes(StandardCharsets.UTF_8);
		} else {
			status = 404;
			body = new byte[0];
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private byte[] file(String name) {
		try {
			if (name.startsWith("order/"))
				return store.bytes("SELECT Bytes FROM AWorkOrderFile WHERE ID=?", name.substring("order/".length()));
			return name.contains("/") || name.contains("..") ? null : StubStore.resource("files/" + name);
		} catch (Exception e) {
			return null;
		}
	}

	private synchronized String post(String endpoint, String text) {
		try {
			JSONObject req = new JSONObject(text);
			String data;
			if (endpoint.equals("ExeCmdP")) data = command(req);
			else if (endpoint.equals("MsgSegCmdP")) data = segment(req);
			else if (endpoint.equals("ExeMsgP")) data = complete(req);
			else throw new Refused("未知的请求:" + endpoint);
			return reply("0", data, commands.message == null ? "" : commands.message);
		} catch (Refused r) {
			return reply("1", r.getMessage(), r.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			return reply("2", "服务器异常:" + e, "服务器异常:" + e);
		} finally {
			commands.message = null;
		}
	}

	private static String reply(String result, String data, String value) {
		JSONObject o = new JSONObject();
		try {
			o.put("Result", result);
			o.put("DataValue", data == null ? "null" : data);
			o.put("value", value);
		} catch (Exception e) {
		}
		return o.toString();
	}

	private String command(JSONObject req) throws Exception {
		String cmd = req.optString("cmdName"), sign = req.optString("companySign");
		if (!conf.getProperty("warrant").equals(req.optString("warrant")) || !conf.getProperty("autSign").equals(req.optString("autSign")))
			throw new Refused("认证失败");
		boolean dic = cmd.equals("IfChangeDic") || cmd.equals("DownloadDic");
		if (!sign.equals(conf.getProperty(dic ? "certificationSign" : "companySign"))) throw new Refused("认证失败");
		System.out.println("[StubServer] " + cmd + " " + req.optString("args"));
		return commands.run(cmd, req.optString("args"));
	}

	private String segment(JSONObject req) {
		long keep = Long.parseLong(conf.getProperty("uploadMinutes")) * 60000L;
		uploads.values().removeIf(u -> System.currentTimeMillis() - u.created > keep);
		String data = req.optString("data"), sign = req.optString("msgSign");
		if (!checksum(data).startsWith(req.optString("checksum")) || req.optString("checksum").length() != 8)
			throw new Refused("切片校验失败");
		int count, no;
		try {
			count = Integer.parseInt(req.optString("segCount"));
			no = Integer.parseInt(req.optString("segNo"));
		} catch (NumberFormatException e) {
			throw new Refused("参数不完整");
		}
		if (no < 1 || no > count) throw new Refused("切片编号错误");
		Upload u = uploads.computeIfAbsent(sign, k -> new Upload(count));
		if (u.segCount != count) throw new Refused("切片总数不一致");
		u.segments.put(no, data);
		return String.valueOf(no);
	}

	private String complete(JSONObject req) throws Exception {
		if (!conf.getProperty("companySign").equals(req.optString("companySign")) || !conf.getProperty("msgWarrant").equals(req.optString("warrant")))
			throw new Refused("认证失败");
		if (!"UploadAWorkOrder".equals(req.optString("msgCmdName"))) throw new Refused("未知命令:" + req.optString("msgCmdName"));
		Upload u = uploads.get(req.optString("msgSign"));
		if (u == null || u.segments.size() != u.segCount || !String.valueOf(u.segCount).equals(req.optString("segCount")))
			throw new Refused("上传不完整，请重新提交");
		java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
		for (String seg : u.segments.values()) all.write(java.util.Base64.getDecoder().decode(seg));
		uploads.remove(req.optString("msgSign"));
		return commands.uploadWorkOrder(new String(all.toByteArray(), StandardCharsets.UTF_8));
	}
}

/** A refusal: Result 1, its message in both value and DataValue. */
class Refused extends RuntimeException {
	Refused(String message) {
		super(message);
	}
}

/*
 * Stands in for the app's server (the SHost service reached through com.pelnolor.http.RequestHsd):
 * the replacement server's store, an H2 database in memory built from stubserver/schema.sql and
 * stubserver/seed.sql. Tests put and read rows through it (coupons, times cards, order records, pending requests,
 * check codes).
 */
package com.pelnolor.stubserver;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.h2.jdbcx.JdbcDataSource;
import org.json.JSONArray;
import org.json.JSONObject;

public class StubStore {
	private static final AtomicInteger COUNT = new AtomicInteger();
	private static final Set<String> FLAGS = new HashSet<String>(Arrays.asList("FISDEL", "ISTRANSPARENT", "ISMAINWARRANTY"));
	private final Connection conn;
	private final Map<String, Set<String>> columns = new HashMap<String, Set<String>>();

	StubStore() throws Exception {
		JdbcDataSource ds = new JdbcDataSource();
		ds.setURL("jdbc:h2:mem:stubserver" + COUNT.incrementAndGet() + ";DB_CLOSE_DELAY=-1");
		conn = ds.getConnection();
		for (String file : new String[] { "schema.sql", "seed.sql" }) {
			try (Statement st = conn.createStatement()) {
				for (String sql : resourceText(file).split(";\\s*\n")) {
					String body = sql.replaceAll("(?m)^--.*$", "").trim();
					if (!body.isEmpty()) st.execute(body);
				}
			}
		}
	}

	static String resourceText(String name) throws Exception {
		return new String(resource(name), StandardCharsets.UTF_8);
	}

	static byte[] resource(String name) throws Exception {
		try (InputStream in = StubStore.class.getResourceAsStream("/stubserver/" + name)) {
			if (in == null) return null;
			return in.readAllBytes();
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String newId() {
		return UUID.randomUUID().toString();
	}

	void close() {
		try {
			conn.createStatement().execute("SHUTDOWN");
		} catch (SQLException e) {
		}
	}

	// ---- plain SQL with parameters ----

	public synchronized List<Map<String, String>> rows(String sql, Object... params) {
		try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
			ResultSetMetaData md = rs.getMetaData();
			List<Map<String, String>> out = new ArrayList<Map<String, String>>();
			while (rs.next()) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				for (int i = 1; i <= md.getColumnCount(); i++)
					row.put(md.getColumnLabel(i).toUpperCase(), rs.getString(i));
				out.add(row);
			}
			return out;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The first column of the first row, or null. */
	public String value(String sql, Object... params) {
		List<Map<String, String>> r = rows(sql, params);
		return r.isEmpty() ? null : r.get(0).values().iterator().next();
	}

	public synchronized int exec(String sql, Object... params) {
		try (PreparedStatement ps = prepare(sql, params)) {
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	byte[] bytes(String sql, Object... params) {
		synchronized (this) {
			try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getBytes(1) : null;
			} catch (SQLException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private PreparedStatement prepare(String sql, Object... params) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
		return ps;
	}

	// ---- rows by column name (names checked against the table's own columns) ----

	synchronized Set<String> columns(String table) {
		Set<String> set = columns.get(table.toUpperCase());
		if (set == null) {
			set = new HashSet<String>();
			try (ResultSet rs = conn.getMetaData().getColumns(null, null, table.toUpperCase(), null)) {
				while (rs.next()) set.add(rs.getString("COLUMN_NAME"));
			} catch (SQLException e) {
				throw new IllegalStateException(e);
			}
			columns.put(table.toUpperCase(), set);
		}
		return set;
	}

	String column(String table, String name) {
		if (!columns(table).contains(name.toUpperCase())) throw new Refused("未知字段:" + name);
		return name.toUpperCase();
	}

	/** Flags are kept in the True/False form the client reads. */
	static String flag(String column, Object value) {
		String v = String.valueOf(value);
		if (!FLAGS.contains(column.toUpperCase())) return v;
		return ("1".equals(v) || "true".equalsIgnoreCase(v)) ? "True" : "False";
	}

	/** Inserts a row of the given columns; unknown columns are refused. */
	public void insert(String table, Map<String, ?> row) {
		StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
		List<Object> vals = new ArrayList<Object>();
		for (Map.Entry<String, ?> e : row.entrySet()) {
			cols.append(cols.length() == 0 ? "" : ",").append(column(table, e.getKey()));
			marks.append(marks.length() == 0 ? "?" : ",?");
			vals.add(e.getValue() instanceof byte[] ? e.getValue() : flag(e.getKey(), e.getValue()));
		}
		exec("INSERT INTO " + table + "(" + cols + ") VALUES (" + marks + ")", vals.toArray());
	}

	/** Updates the rows matching every key of cond; returns how many changed. */
	public int update(String table, Map<String, ?> content, Map<String, ?> cond) {
		StringBuilder set = new StringBuilder();
		List<Object> vals = new ArrayList<Object>();
		for (Map.Entry<String, ?> e : content.entrySet()) {
			set.append(set.length() == 0 ? "" : ",").append(column(table, e.getKey())).append("=?");
			vals.add(flag(e.getKey(), e.getValue()));
		}
		if (set.length() == 0 || cond.isEmpty()) throw new Refused("参数不完整");
		return exec("UPDATE " + table + " SET " + set + where(table, cond, null, vals), vals.toArray());
	}

	private String where(String table, Map<String, ?> eq, Map<String, ?> in, List<Object> vals) {
		StringBuilder w = new StringBuilder();
		if (eq != null) for (Map.Entry<String, ?> e : eq.entrySet()) {
			w.append(w.length() == 0 ? " WHERE " : " AND ").append(qualified(table, e.getKey())).append("=?");
			vals.add(flag(e.getKey(), e.getValue()));
		}
		if (in != null) for (Map.Entry<String, ?> e : in.entrySet()) {
			String[] parts = String.valueOf(e.getValue()).split("\\|");
			w.append(w.length() == 0 ? " WHERE " : " AND ").append(qualified(table, e.getKey())).append(" IN (");
			for (int i = 0; i < parts.length; i++) {
				w.append(i == 0 ? "?" : ",?");
				vals.add(parts[i]);
			}
			w.append(")");
		}
		return w.toString();
	}

	/** table may be "AWorkOrder aw LEFT JOIN AWorkOrderFile wp ON ..."; names may carry an alias. */
	private String qualified(String from, String name) {
		String[] f = from.split(" ");
		int dot = name.indexOf('.');
		if (dot < 0) return column(f[0], name);
		String alias = name.substring(0, dot);
		for (int i = 1; i < f.length; i++)
			if (f[i].equalsIgnoreCase(alias)) return alias.toUpperCase() + "." + column(f[i - 1], name.substring(dot + 1));
		throw new Refused("未知字段:" + name);
	}

	/**
	 * The generic row query: SelectContent columns (alias prefixes dropped from the keys), an AND of
	 * equalities and of IN lists ("a|b"). Returns the rows, each with exactly the selected keys.
	 */
	public JSONArray select(String from, String selectContent, JSONObject eq, JSONObject in, String order) {
		String[] names = selectContent.split(",");
		StringBuilder sel = new StringBuilder();
		for (int i = 0; i < names.length; i++)
			sel.append(i == 0 ? "" : ",").append(qualified(from, names[i].trim())).append(" C").append(i);
		List<Object> vals = new ArrayList<Object>();
		String sql = "SELECT " + sel + " FROM " + from + where(from, map(eq), map(in), vals) + (order == null ? "" : " ORDER BY " + order);
		JSONArray out = new JSONArray();
		try {
			for (Map<String, String> r : rows(sql, vals.toArray())) {
				JSONObject o = new JSONObject();
				for (int i = 0; i < names.length; i++) {
					String n = names[i].trim(), v = r.get("C" + i);
					o.put(n.substring(n.indexOf('.') + 1), v == null ? "" : v);
				}
				out.put(o);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return out;
	}

	static Map<String, Object> map(JSONObject o) {
		if (o == null) return null;
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (Iterator<String> it = o.keys(); it.hasNext();) {
			String k = it.next();
			m.put(k, o.opt(k));
		}
		return m;
	}

	// ---- for tests and the operator ----

	/** The newest check code given to a phone (also printed to the server's log). */
	public String checkCode(String phone) {
		return value("SELECT Code FROM CheckCode WHERE Phone=? ORDER BY Expires DESC LIMIT 1", phone);
	}

	/** Adds an order record (progress step) to a work order, as the enterprise side does. */
	public String addOrderRecord(String orderId, String status, String memberWid, String memberName, String memberPhone, String jsonContent) {
		String id = newId();
		exec("INSERT INTO AOrderRecord(FID,AOrderID,AOrderStatus,MemberWID,MemberName,MemberPhone,FCDate,JsonContent) VALUES (?,?,?,?,?,?,?,?)",
				id, orderId, status, memberWid, memberName, memberPhone, now(), jsonContent);
		exec("UPDATE AWorkOrder SET AOrderStatus=? WHERE FID=?", status, orderId);
		return id;
	}
}

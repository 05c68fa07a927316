/*
 * Runs JDBC statements against the database named in database.properties, opening a new connection
 * for each call and closing it when done. Every parameter is bound as a string and every result
 * column is read back as a string, so rows come back as lists of string maps. insert and update
 * build their SQL from a map's keys and pass the map's values as bound parameters.
 */
package com.brivovia.framework.bo;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 数据库操作，连接设置见 database.properties，表结构见 schema.sql
 */
public class DatabaseBo {
	private static Properties props;
	/**
	 * Set only after schema.sql has run without error, so the script runs once per class load; a
	 * failing run leaves it false and is tried again on the next connection.
	 */
	private static boolean created = false;

	/**
	 * 首次连接时读取连接设置，表不存在时创建
	 */
	private synchronized static Connection getConnection() throws Exception {
		if (props == null) {
			props = new Properties();
			try (InputStream in = DatabaseBo.class.getResourceAsStream("/database.properties")) {
				props.load(in);
			}
		}
		Connection conn = DriverManager.getConnection(props.getProperty("url"),
				props.getProperty("user"), props.getProperty("password"));
		if (created) {
			return conn;
		}
		try (InputStream in = DatabaseBo.class.getResourceAsStream("/schema.sql")) {
			conn.createStatement().execute(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		created = true;
		return conn;
	}

	private static PreparedStatement prepare(Connection conn, String sql, String[] params) throws Exception {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			ps.setString(i + 1, params[i]);
		}
		return ps;
	}

	/**
	 * 查询，每行以驱动给出的列标签为键
	 */
	public ArrayList<HashMap<String, String>> prepareQuery(String sql, String[] params) throws Exception {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		Connection conn = getConnection();
		try {
			ResultSet rs = prepare(conn, sql, params).executeQuery();
			ResultSetMetaData meta = rs.getMetaData();
			while (rs.next()) {
				HashMap<String, String> row = new HashMap<String, String>();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					row.put(meta.getColumnLabel(i), rs.getString(i));
				}
				list.add(row);
			}
		} finally {
			conn.close();
		}
		return list;
	}

	public int prepareUpdate(String sql, String[] params) throws Exception {
		Connection conn = getConnection();
		try {
			return prepare(conn, sql, params).executeUpdate();
		} finally {
			conn.close();
		}
	}

	/**
	 * 插入一行，map的键为列名
	 */
	public int insert(HashMap<String, String> map, String table) throws Exception {
		String cols = "", marks = "";
		String[] params = new String[map.size()];
		int i = 0;
		// Columns, placeholders and values come from the same pass over the map, so they line up
		// whatever order the HashMap yields.
		for (Map.Entry<String, String> e : map.entrySet()) {
			cols += (i > 0 ? "," : "") + e.getKey();
			marks += (i > 0 ? "," : "") + "?";
			params[i++] = e.getValue();
		}
		return prepareUpdate("insert into " + table + " (" + cols + ") values (" + marks + ")", params);
	}

	/**
	 * 更新一行，pk项为主键，其余各项为要更新的列
	 */
	public int update(HashMap<String, String> map, String table) throws Exception {
		String sets = "";
		String[] params = new String[map.size()];
		int i = 0;
		for (Map.Entry<String, String> e : map.entrySet()) {
			if (!e.getKey().equalsIgnoreCase("pk")) {
				sets += (i > 0 ? "," : "") + e.getKey() + "=?";
				params[i++] = e.getValue();
			}
		}
		// Non-pk values fill the first slots and the pk value the last, matching "where pk=?". For
		// example, {pk:"7", NAME:"x"} gives "update T set NAME=? where pk=?" with ["x","7"]. The
		// map must hold a "pk" entry for the array to fit.
		params[i] = map.get("pk");
		return prepareUpdate("update " + table + " set " + sets + " where pk=?", params);
	}
}

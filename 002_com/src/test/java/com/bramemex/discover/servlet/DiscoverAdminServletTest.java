package com.bramemex.discover.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The admin servlet over HTTP, in the data server stand-in on a free port.
 */
public class DiscoverAdminServletTest {
	private static final String HTML = "text/html";
	private static final String JSON = "application/json";

	@BeforeClass
	public static void startServer() throws Exception {
		AdminRequests.startServer();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		AdminRequests.stopServer();
	}

	@Test
	public void version() throws Exception {
		assertEquals("{\"version\" : \"1.1\"}", request("GET", "version", JSON, null)[1]);
		assertEquals("version 1.1", request("GET", "version", HTML, null)[1]);
	}

	@Test
	public void unknownRequest() throws Exception {
		assertEquals("unknown request /discover/admin/nothing", request("GET", "nothing", JSON, null)[1]);
	}

	@Test
	public void dataSourceLifeCycle() throws Exception {
		String name = "ds" + System.currentTimeMillis();
		String body = "{\"name\" : \"" + name + "\", \"database-type\" : \"D3\", \"database-host\" : \"localhost\","
				+ " \"database-port\" : \"9000\", \"user-name\" : \"dm\", \"password\" : \"secret\"}";
		assertEquals("created", request("POST", "create-data-source", HTML, body)[1]);

		// the data source is deployed in the background
		JSONObject dataSource = find(name);
		assertEquals("secret", dataSource.getString("password"));
		for (int i = 0; i < 600 && !dataSource.getString("deployment-status").matches("Available|Error.*"); i++) {
			Thread.sleep(100);
			dataSource = find(name);
		}
		assertEquals("Available", dataSource.getString("deployment-status"));

		// an update by GET with parameters: those left out are empty
		assertEquals("{\"status\" : \"updated\"}", request("GET", "create-data-source?name=" + name
				+ "&database-type=D3&database-host=localhost&database-port=9000&user-name=dm&password=secret", JSON, null)[1]);
		String[] other = request("POST", "create-data-source", HTML, body.replace(name, name.toUpperCase()));
		assertEquals("409", other[0]);

		String form = request("GET", "get-data-source?id=" + name, HTML, null)[1];
		assertTrue(form.contains("id=\"DataSourceName_input\">" + name));
		assertTrue(form.contains("value=\"secret\"") && form.contains("btnDelete"));
		String empty = request("GET", "define-data-source", HTML, null)[1];
		assertTrue(empty.contains("btnSave") && !empty.contains("btnDelete"));
		String table = request("GET", "list-data-sources", HTML, null)[1];
		assertTrue(table.contains("<table") && table.contains("getDataSource('" + name + "')") && table.contains("btnNew"));

		// the admin page defines every function that the fragments' links and buttons call
		String page = request("GET", "../admin.html", HTML, null)[1];
		Matcher call = Pattern.compile("(?:onclick=\"|javascript:)(\\w+)\\(").matcher(form + empty + table);
		Set<String> functions = new TreeSet<String>();
		while (call.find()) {
			assertTrue(call.group(1), page.contains("function " + call.group(1) + "("));
			functions.add(call.group(1));
		}
		assertEquals("[cancelChanges, deleteDataSource, getDataSource, newDataSource, saveDataSource, updateDataSource]",
				functions.toString());

		assertEquals("dropped", request("GET", "drop-data-source?id=" + name, HTML, null)[1]);
		assertNull(find(name));
		assertEquals("404", request("GET", "drop-data-source?id=" + name, HTML, null)[0]);
	}

	private static JSONObject find(String name) throws Exception {
		JSONArray list = new JSONObject(request("GET", "list-data-sources", JSON, null)[1]).getJSONArray("data-sources");
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString("name").equals(name)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	private static String[] request(String method, String path, String accept, String body) throws Exception {
		return AdminRequests.request(method, path, accept, body);
	}
}

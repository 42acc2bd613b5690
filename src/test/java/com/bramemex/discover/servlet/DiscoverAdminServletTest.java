package com.bramemex.discover.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.bramemex.discover.admin.DiscoverAdministrator;
import com.drabenix.server.dataobjects.mv.MVDataSourceInstanceData;
import com.drabenix.server.datasources.mv.util.MVEncryption;

import java.net.URLEncoder;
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
		// names and passwords with characters that mean something in XML, HTML and script
		String name = "ds" + System.currentTimeMillis() + "'s";
		String id = URLEncoder.encode(name, "UTF-8");
		String body = "{\"name\" : \"" + name + "\", \"database-type\" : \"D3\", \"database-host\" : \"localhost\","
				+ " \"database-port\" : \"9000\", \"user-name\" : \"O'Brien & \\\"Sons\\\"\", \"password\" : \"R&D<2026>\"}";
		assertEquals("created", request("POST", "create-data-source", HTML, body)[1]);

		// the data source is deployed in the background; its password is not handed out
		JSONObject dataSource = find(name);
		assertEquals("", dataSource.getString("password"));
		for (int i = 0; i < 600 && !dataSource.getString("deployment-status").matches("Available|Error.*"); i++) {
			Thread.sleep(100);
			dataSource = find(name);
		}
		assertEquals("Available", dataSource.getString("deployment-status"));

		// an update by GET with parameters: those left out are empty, but for the password, which is kept
		assertEquals("{\"status\" : \"updated\"}", request("GET", "create-data-source?name=" + id
				+ "&database-type=D3&database-host=localhost&database-port=9000&user-name=O%27Brien+%26+%22Sons%22", JSON, null)[1]);
		assertEquals("R&D<2026>", MVEncryption.decrypt(((MVDataSourceInstanceData) new DiscoverAdministrator()
				.getDataSourceDescriptor(name).getInstanceData()).getPassword()));
		String[] other = request("POST", "create-data-source", HTML, body.replace(name, name.toUpperCase()));
		assertEquals("409", other[0]);

		String form = request("GET", "get-data-source?id=" + id, HTML, null)[1];
		assertTrue(form.contains("id=\"DataSourceName_input\">" + name.replace("'", "&apos;") + "<"));
		assertTrue(form.contains("value=\"O&apos;Brien &amp; &quot;Sons&quot;\""));
		assertTrue(form.contains("id=\"Password_input\" value=\"\"") && form.contains("btnDelete"));
		String empty = request("GET", "define-data-source", HTML, null)[1];
		assertTrue(empty.contains("btnSave") && !empty.contains("btnDelete"));
		String table = request("GET", "list-data-sources", HTML, null)[1];
		assertTrue(table.contains("<table") && table.contains("getDataSource('" + name.replace("'", "\\u0027") + "')") && table.contains("btnNew"));
		assertTrue(table.contains(">" + name.replace("'", "&apos;") + "</a>") && table.contains("<td>O&apos;Brien &amp; &quot;Sons&quot;</td>"));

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

		assertEquals("dropped", request("GET", "drop-data-source?id=" + id, HTML, null)[1]);
		assertNull(find(name));
		assertEquals("404", request("GET", "drop-data-source?id=" + id, HTML, null)[0]);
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

/*
 * HTTP endpoint for administering data sources. GET and POST both go through `process`, which
 * chooses an action by the ending of the request URI: list, show, blank form, create or update,
 * drop, or version. The whole reply is built in one `StringBuilder` and written at once. List,
 * create, drop and version reply in HTML only when `Accept` mentions "html", and in JSON
 * otherwise. The show and form actions always produce HTML. Storage work goes to a shared
 * `DiscoverAdministrator`, and the HTML list is made by parsing that administrator's JSON list.
 */
package com.bramemex.discover.servlet;

import com.drabenix.error.server.DataSourceNameExistsException;
import com.drabenix.server.datasources.mv.MVJSON;
import com.drabenix.server.xquery.ServerRuntime;
import com.drabenix.webservice.DefaultWebserverContext;
import com.bramemex.discover.admin.DiscoverAdministrator;
import com.bramemex.discover.admin.MVDataSourceParameters;
import com.bramemex.discover.util.Logger;
import com.bramemex.discover.util.MVUtil;
import com.tigr.util.json.JSONArray;
import com.tigr.util.json.JSONException;
import com.tigr.util.json.JSONItem;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DiscoverAdminServlet extends HttpServlet {
	/**
	 * Labels used as table headers in the list and as row labels in the form.
	 */
	private static final String DATA_SOURCE_NAME="Name";
	private static final String DATABASE_HOST="Host/IP";
	private static final String DATABASE_PORT="Port";
	private static final String USER_NAME="User";
	private static final String PASSWORD="Password";
	private static final String STATUS="Status";
	private static final String VERSION="Version";
	/**
	 * Element ids given to the form's value cells.
	 */
	private static final String DATA_SOURCE_NAME_INPUT="DataSourceName_input";
	private static final String DATABASE_HOST_INPUT="DatabaseHost_input";
	private static final String DATABASE_PORT_INPUT="DatabasePort_input";
	private static final String USER_NAME_INPUT="UserName_input";
	private static final String PASSWORD_INPUT="Password_input";

	/**
	 * Paired by index with `m_fieldIds`. The form reads only the first five, so `STATUS` has no
	 * id.
	 */
	private static final String[] m_fieldNames = {
		DATA_SOURCE_NAME, DATABASE_HOST, DATABASE_PORT, USER_NAME, PASSWORD, STATUS };
	private static final String[] m_fieldIds = {
		DATA_SOURCE_NAME_INPUT,
		DATABASE_HOST_INPUT,
		DATABASE_PORT_INPUT,
		USER_NAME_INPUT,
		PASSWORD_INPUT
		};

	/**
	 * One administrator per servlet instance, used by every request it serves.
	 */
	private final DiscoverAdministrator m_discoverAdministrator = new DiscoverAdministrator();

	/**
	 * Appended below the HTML list. The `onclick` names are functions of the page script.
	 */
	private static String m_newButton = "<table border=0 width=\"100%\"><tr><td><hr></td></tr><tr><td>"
			+ "<input type=\"button\" onclick=\"newDataSource()\" id=\"btnNew\" value=\"Create Data source\"/>"
			+ "</td></tr></table>";

	/**
	 * Buttons for an unnamed, new data source: save and cancel.
	 */
	private static String m_dataSourceButtonsNew = "<tr><td>"
			+ "<input type=\"button\" onclick=\"saveDataSource()\" id=\"btnSave\" value=\"Save\"/>"
			+ "<input type=\"button\" onclick=\"cancelChanges()\" id=\"btnCancel\" value=\"Cancel\"/>"
			+ "</td></tr>";

	/**
	 * Buttons for an existing data source: update, delete and cancel.
	 */
	private static String m_dataSourceButtons = "<tr><td>"
			+ "<input type=\"button\" onclick=\"updateDataSource()\" id=\"btnSave\" value=\"Save\"/>"
			+ "<input type=\"button\" onclick=\"deleteDataSource()\" id=\"btnDelete\" value=\"Delete\"/>"
			+ "<input type=\"button\" onclick=\"cancelChanges()\" id=\"btnCancel\" value=\"Cancel\"/>"
			+ "</td></tr>";
	
	private static String DISCOVER_API_VERSION = "1.1";
	/**
	 * Gives "version 1.1" for HTML and {"version" : "1.1"} for JSON.
	 */
	private static String DISCOVER_API_VERSION_HTML = ("version " + DISCOVER_API_VERSION);
	private static String DISCOVER_API_VERSION_JSON = ("{\"version\" : \"" + DISCOVER_API_VERSION + "\"}");
	

	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		PrintWriter pw;
		try {
			// Exceptions the branches in `process` do not catch themselves, such as list or show
			// failures, end up here. They are answered with a 500 carrying the message.
			pw = response.getWriter();

			String result = process(request, response);

			pw.write(result);
			pw.flush();
			pw.close();
		} catch (Exception e) {
			e.printStackTrace();
			error(e.getMessage());
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
		}
	}

	private String process(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		debug("request.getRequestURI() " + request.getRequestURI());

		String accept = request.getHeader("Accept");

		// return HTML only if specifically requested.
		boolean returnHTML = accept != null && accept.contains("html");

		StringBuilder builder = new StringBuilder();

		if (request.getRequestURI().endsWith("list-data-sources")) {
			if (returnHTML) {
				listDataSourcesToHTML(builder);
				genNewButton(builder);
			} else {
				listDataSources(builder);
			}
		} else if (request.getRequestURI().endsWith("get-data-source")) {
			// Looks up the source by the "id" parameter and renders its edit form in HTML whatever
			// `Accept` says.
			MVDataSourceParameters parameters = m_discoverAdministrator
					.getDataSource(request.getParameter("id"));
			createDataSourceEntryHTML(builder, parameters);
		} else if (request.getRequestURI().endsWith("define-data-source")) {
			// A fresh parameters object has an empty name, so the form gets an editable name field
			// and the save/cancel buttons.
			createDataSourceEntryHTML(builder, new MVDataSourceParameters());
		} else if (request.getRequestURI().endsWith("create-data-source")) {
			String status = "";
			try {
				// Points the shared `Logger` at the web server context's log before the
				// administrator does its work.
				Logger.setLog(DefaultWebserverContext.getInstance(
						ServerRuntime.getInstance().getXQueryEngine().getExecutionContext()).getLog());
				// A true result means a new source was made and false means an existing one was
				// changed.
				if (createDataSource(request, response)) {
					status = "created";
				} else {
					status = "updated";
				}

				if (returnHTML) {
					builder.append(status);
				} else {
					builder.append("{\"status\" : \"").append(status)
							.append("\"}");
				}
			} catch (Exception exc) {
				exc.printStackTrace();
				if (returnHTML) {
					builder.append("Error: ").append(exc.getMessage());
				} else {
					builder.append("{\"status\" : \" ")
							.append(exc.getMessage()).append("\"}");
				}
				// A name clash becomes 409 and anything else 500. The error text is still returned
				// as the body.
				if (exc instanceof DataSourceNameExistsException) {
					response.setStatus(HttpServletResponse.SC_CONFLICT);
				} else {
					response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				}
				error(status);
			}
		} else if (request.getRequestURI().endsWith("drop-data-source")) {
			String status = "";
			try {
				Logger.setLog(DefaultWebserverContext.getInstance(
						ServerRuntime.getInstance().getXQueryEngine().getExecutionContext()).getLog());
				// The source to drop comes from the "id" parameter.
				dropDataSource(request, response);
				status = "dropped";

				if (returnHTML) {
					builder.append(status);
				} else {
					builder.append("{\"status\" : \"").append(status)
							.append("\"}");
				}
			} catch (Exception exc) {
				if (returnHTML) {
					builder.append("Error: ").append(exc.getMessage());
				} else {
					builder.append("{\"status\" : \" ")
							.append(exc.getMessage()).append("\"}");
				}
				exc.printStackTrace();
				// Every drop failure is reported as 500.
				response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				error(status);
			}
		} else if (request.getRequestURI().endsWith("version")) {
			builder.append(returnHTML ? DISCOVER_API_VERSION_HTML : DISCOVER_API_VERSION_JSON);
		} else {
			// An unmatched URI gets this plain text with the status left as it is.
			builder.append("unknown request ")
					.append(request.getRequestURI());
		}

		return builder.toString();
	}

	private void listDataSources(StringBuilder builder) throws Exception {
		// Appends the administrator's list text unchanged. `displayDataSourcesInHTML` parses it as
		// JSON.
		builder.append(m_discoverAdministrator.listDataSources());
	}

	private boolean createDataSource(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return m_discoverAdministrator.createDataSource(request, response);
	}

	private void dropDataSource(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		m_discoverAdministrator.dropDataSource(request.getParameter("id"),
				response);
	}

	/**
	 * Precondition: the builder is empty. It is filled with the JSON list, copied out, cleared,
	 * then refilled with HTML, so any earlier content would be parsed as JSON and then lost.
	 */
	private void listDataSourcesToHTML(StringBuilder builder) throws Exception {

		listDataSources(builder);

		String jsonStr = builder.toString();

		builder.setLength(0);

		displayDataSourcesInHTML(builder, jsonStr);
	}

	/**
	 * Expects a JSON object whose "data-sources" property is an array. Each element becomes an
	 * `MVDataSourceParameters` through the administrator and then one table row. If the property
	 * is not an array, only the header row is written.
	 */
	private void displayDataSourcesInHTML(StringBuilder builder, String jsonStr) throws JSONException {
		builder.append("<h2>Data sources</h2>");
		builder.append("<hr>");

		builder.append("<table border=0 align=\"left\">");
		builder.append("<tr>");
		builder.append("<th>").append(DATA_SOURCE_NAME).append("</th>");
		builder.append("<th>").append(DATABASE_HOST).append("</th>");
		builder.append("<th>").append(DATABASE_PORT).append("</th>");
		builder.append("<th>").append(USER_NAME).append("</th>");
		builder.append("<th>").append(STATUS).append("</th>");
		builder.append("</tr>");
		// Gives each name link a distinct id: Row0, Row1, and so on.
		int ndx = 0;
		try {
			MVJSON mvj = new MVJSON(new StringReader(jsonStr));
			JSONItem item = mvj.getJSONItem().getProperty("data-sources");

			if (item.isArray()) {
				JSONArray jarray = (JSONArray) item;

				for (int j = 0; j < jarray.length(); j++) {
					JSONItem innerItem = jarray.get(j);

					MVDataSourceParameters parameters = m_discoverAdministrator
							.createDataSourceParameters(innerItem.toString());

					builder.append("<tr>");

					builder.append("<td>");
					builder.append("<a id=\"Row").append(ndx++).append("\" ");
					// The name goes into a script string through `jsString`, while the visible
					// link text is XML-escaped.
					builder.append("href=\"javascript:getDataSource('")
							.append(jsString(parameters.getName())).append("')\"");
					builder.append(">").append(MVUtil.XMLScrub(parameters.getName()))
							.append("</a>");
					builder.append("</td>");

					builder.append("<td>");
					builder.append(MVUtil.XMLScrub(parameters.getDatabaseHost()));
					builder.append("</td>");

					builder.append("<td>");
					builder.append(MVUtil.XMLScrub(parameters.getDatabasePort()));
					builder.append("</td>");

					builder.append("<td>");
					builder.append(MVUtil.XMLScrub(parameters.getUserName()));
					builder.append("</td>");

					builder.append("<td>");
					builder.append(MVUtil.XMLScrub(parameters.getDeploymentStatus()));
					builder.append("</td>");

					builder.append("</tr>");
				}
			}
			builder.append("</table>");
		} catch (JSONException e) {
			e.printStackTrace();
			error(e.getMessage());
			throw e;
		}
	}

	/**
	 * Builds the edit form as table rows. A named source shows its name as fixed text, while an
	 * unnamed one gets a name input.
	 */
	private void createDataSourceEntryHTML(StringBuilder builder,
			MVDataSourceParameters parameters) {
		builder.append("<table border=\"0\" align=\"left\">");

		String value;

		int ndx = 0;

		String fieldType = "none";
		// "none" tells `createDataSourceFieldEntryHTML` to write a plain cell instead of an input.
		if (parameters.getName() == null || parameters.getName().length() == 0) {
			fieldType = "text";
		}

		// `ndx++` yields the old index and `ndx - 1` reads it back. The first call therefore uses
		// index 0 of both arrays, and `ndx` is 1 afterwards.
		createDataSourceFieldEntryHTML(builder, m_fieldIds[ndx++],
				m_fieldNames[ndx - 1], parameters.getName(), fieldType);

		value = parameters.getDatabaseHost();
		createDataSourceFieldEntryHTML(builder, m_fieldIds[ndx++],
				m_fieldNames[ndx - 1], value, "text");

		value = parameters.getDatabasePort();
		createDataSourceFieldEntryHTML(builder, m_fieldIds[ndx++],
				m_fieldNames[ndx - 1], value, "text");

		value = parameters.getUserName();
		createDataSourceFieldEntryHTML(builder, m_fieldIds[ndx++],
				m_fieldNames[ndx - 1], value, "text");

		value = parameters.getPassword();
		// Type "password" makes the browser mask the value in the input.
		createDataSourceFieldEntryHTML(builder, m_fieldIds[ndx++],
				m_fieldNames[ndx - 1], value, "password");

		// An empty name picks the create buttons, and any other name picks update/delete/cancel.
		if (parameters.getName().length() == 0) {
			genDataSourceButtonsNew(builder);
		} else {
			genDataSourceButtons(builder);
		}

		builder.append("</table>");
	}

	private void createDataSourceFieldEntryHTML(StringBuilder builder,
			String id, String label, String value, String type) {
		builder.append("<tr><td><b>");
		builder.append(label);
		builder.append("</b></td>");

		// "none" writes the escaped value into a cell carrying the id. Any other type writes an
		// input of that type with the id and the escaped value.
		if (type.equals("none")) {
			builder.append("<td ");
			builder.append(" id=\"").append(id).append("\">");
			builder.append(MVUtil.XMLScrub(value));
		} else {
			builder.append("<td>");
			builder.append("<input type=\"").append(type).append("\"");
			builder.append(" id=\"").append(id).append("\"");
			builder.append(" value=\"");
			builder.append(MVUtil.XMLScrub(value));
			builder.append("\">");
		}
		builder.append("</td></tr>");
	}

	// a value as the text of a script string inside an attribute: all but letters, digits, '_', '-' and '.' as Unicode escapes
	private static String jsString(String value) {
		StringBuilder text = new StringBuilder();
		for (char c : value.toCharArray()) {
			if (c < 128 && (Character.isLetterOrDigit(c) || "_-.".indexOf(c) >= 0)) {
				text.append(c);
			} else {
				// `%04x` gives four lowercase hex digits per UTF-16 unit, so a character outside
				// the basic plane becomes two escapes.
				text.append(String.format("\\u%04x", (int) c));
			}
		}
		return text.toString();
	}

	private void genNewButton(StringBuilder builder) {
		builder.append(m_newButton);
	}

	private void genDataSourceButtons(StringBuilder builder) {
		builder.append(m_dataSourceButtons);
	}

	private void genDataSourceButtonsNew(StringBuilder builder) {
		builder.append(m_dataSourceButtonsNew);
	}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		// POST is handled exactly like GET, so each action responds to either method.
		doGet(request, response);
	}

	/**
	 * Prints every request header name, then the `Accept` value, to standard output.
	 */
	private void displayHeaders(HttpServletRequest request) {
		@SuppressWarnings("rawtypes")
		Enumeration headers = request.getHeaderNames();
		Object header;
		while (headers.hasMoreElements()) {
			header = headers.nextElement();
			System.out.println(header);
		}
		System.out.println(request.getHeader("Accept"));
	}

	/**
	 * Both helpers write to standard output with a prefix, not to the server log.
	 */
	private void debug(String msg) {
		System.out.println("Debug: " + msg);
	}

	private void error(String msg) {
		System.out.println("Error: " + msg);
	}

}

/*
 * Manages Discover data sources kept as descriptor files in the server's datasource collection. It
 * lists them as hand-built JSON, creates or alters them through the admin facade, deploys or
 * removes their services through a deployer chosen by database type, and drops them. The list and
 * lookup methods rescan and unmarshal every descriptor file, so the files are the state the
 * methods share. Create and update first save the configuration with zero connections; a
 * background thread then records Deploying, deploys, records Available, restores the requested
 * pool sizes and restarts the Web Service plugin. Each admin call runs inside a system session
 * that is opened and released around it.
 */
package com.bramemex.discover.admin;

import com.drabenix.error.TLException;
import com.drabenix.error.server.SessionException;
import com.drabenix.error.xdmsds.FunctionDescriptorFormatException;
import com.drabenix.error.xdmsds.FunctionDescriptorParseException;
import com.drabenix.server.URLRouter;
import com.drabenix.server.admin.AdminFacade;
import com.drabenix.server.admin.TLSAdministrative;
import com.drabenix.server.common.RequestStateManager;
import com.drabenix.server.common.TraceLogMessage;
import com.drabenix.server.dataobjects.DataSourceInstanceData;
import com.drabenix.server.dataobjects.DatasourceDescriptor;
import com.drabenix.server.dataobjects.mv.MVDataSourceInstanceData;
import com.drabenix.server.datasources.file.manage.FileSystemLocalSession;
import com.drabenix.server.datasources.mv.MVJSON;
import com.drabenix.server.datasources.mv.util.MVEncryption;
import com.drabenix.server.plugin.PluginManager;
import com.drabenix.server.session.Session;
import com.drabenix.server.session.SessionFactory;
import com.drabenix.util.xml.QName;
import com.drabenix.webservice.HttpConfiguration;
import com.drabenix.webservice.HttpServerPlugin;
import com.drabenix.webservice.WebserverSystemContext;
import com.drabenix.xml.io.OutputSequenceSerializer;
import com.drabenix.xml.types.XSString;
import com.drabenix.xquery.io.InputSequence;
import com.drabenix.xquery.io.InputSequenceStream;
import com.bramemex.discover.deployment.DiscoverDeployerFactory;
import com.bramemex.discover.deployment.IDiscoverDeployer;
import com.bramemex.discover.util.Logger;
import com.tigr.util.json.JSONArray;
import com.tigr.util.json.JSONException;
import com.tigr.util.json.JSONItem;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

public class DiscoverAdministrator {

	/**
	 * Folder scanned by the lookup and list methods; only files accepted by URLRouter.NOEXT_FILTER
	 * are read as descriptors.
	 */
	private static final File DATASOURCE_DIR = new File(URLRouter.ALL_COLLECTIONS_PATH + File.separator + "datasource");
	/**
	 * Written as the description on every create and alter, and matched exactly by
	 * isDiscoverDataSource to recognise these sources.
	 */
	private static final String MVDISCOVER_DATA_SOURCE_DESCRIPTION = "MV Discover data source";
	/**
	 * Function name that also marks a descriptor as Discover, compared without regard to case.
	 */
	private static final String MVDISCOVER_GET_METADATA = "discover-getmetadata";
	private HttpServerPlugin m_HttpServerPlugin;

	/**
	 * Parses the filtered JSON listing rather than the descriptor, so the parameters come back
	 * with an empty password. Returns null when no Discover data source has that name.
	 */
	public MVDataSourceParameters getDataSource(String dataSourceName)
			throws Exception {
		MVDataSourceParameters mvDataSourceParameters = null;
		MVJSON mvJson = new MVJSON(new StringReader(
				listDataSource(dataSourceName)));
		JSONItem json = mvJson.getJSONItem();
		JSONArray dataSources = (JSONArray) json.getProperty("data-sources");
		if (dataSources.length() > 0) {
			mvDataSourceParameters = createDataSourceParameters(dataSources
					.get(0).toString());
		}
		return mvDataSourceParameters;
	}

	public String listDataSources() throws Exception {
		return listDataSource(null);
	}

	/**
	 * A null name lists every Discover source; a given name stops at the first match. For one
	 * source named inv the result is {"data-sources" : [{"name" : "inv", ...}]}: the closing
	 * bracket is added after the loop and the final brace by the return.
	 */
	public String listDataSource(String dataSourceName) throws Exception {
		StringBuilder datasourceStringbuilder = new StringBuilder();

		// Every descriptor file is unmarshalled on each call, so the cost grows with the number of
		// files.
		File[] files = DATASOURCE_DIR.listFiles(URLRouter.NOEXT_FILTER);
		boolean listAll = (dataSourceName == null);
		try {
			for (File file : files) {
				// The reader is closed in finally, so its file handle is released even when
				// unmarshalling throws.
				Reader reader = new FileReader(file);
				DatasourceDescriptor datasourceDescriptor;
				try {
					datasourceDescriptor = DatasourceDescriptor
							.unmarshalDatasourceDescriptor(reader);
				} finally {
					reader.close();
				}
				// Descriptors that are not Discover sources, or whose instance data is not MV, add
				// nothing to the output.
				if (isDiscoverDataSource(datasourceDescriptor)) {
					DataSourceInstanceData instanceData = datasourceDescriptor
							.getInstanceData();
					if (instanceData instanceof MVDataSourceInstanceData) {
						MVDataSourceInstanceData mvInstanceData = (MVDataSourceInstanceData) instanceData;

						if (datasourceStringbuilder.length() > 0) {
							datasourceStringbuilder.append(",");
						}
						if (listAll
								|| datasourceDescriptor.getName().equals(
										dataSourceName)) {
							datasourceStringbuilder.append("{");
							addJSONItem(datasourceStringbuilder, "name",
									datasourceDescriptor.getName()).append(",");
							addJSONItem(
									datasourceStringbuilder,
									"database-type",
									mvInstanceData.getDatabaseType().toString())
									.append(",");
							addJSONItem(datasourceStringbuilder,
									"database-host",
									mvInstanceData.getDatabaseHost()).append(
									",");
							addJSONItem(datasourceStringbuilder,
									"database-port",
									String.valueOf(mvInstanceData
											.getDatabasePort())).append(",");
							addJSONItem(datasourceStringbuilder, "user-name",
									mvInstanceData.getUserName()).append(",");
							// the stored password stays on the server
							addJSONItem(datasourceStringbuilder, "password", "")
									.append(",");
							addJSONItem(datasourceStringbuilder,
									"minimum-connections",
									String.valueOf(mvInstanceData
											.getMinimumConnections())).append(
									",");
							addJSONItem(datasourceStringbuilder,
									"maximum-connections",
									String.valueOf(mvInstanceData
											.getMaximumConnections())).append(
									",");
							addJSONItem(datasourceStringbuilder,
									"inactivity-timeout",
									String.valueOf(mvInstanceData
											.getInactivityTimeout())).append(
									",");
							addJSONItem(datasourceStringbuilder, "use-ssl",
									String.valueOf(mvInstanceData.getUseSsl()))
									.append(",");
							addJSONItem(datasourceStringbuilder,
									"connection-options",
									mvInstanceData.getConnectionOptions())
									.append(",");
							// A missing or empty stored status is reported as Available, so
							// sources saved without a status appear ready.
							String deploymentStatus = mvInstanceData
									.getDeploymentStatus();
							if (deploymentStatus == null
									|| deploymentStatus.length() == 0) {
								deploymentStatus = "Available";
							}
							addJSONItem(datasourceStringbuilder,
									"deployment-status", deploymentStatus);
							datasourceStringbuilder.append("}");
							if (!listAll) {
								break;
							}
						}
					}
				}
			}
			datasourceStringbuilder.append("]");

			return "{\"data-sources\" : [" + datasourceStringbuilder.toString()
					+ "}";
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
			throw fe;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		} catch (MarshalException me) {
			me.printStackTrace();
			throw me;
		} catch (ValidationException ve) {
			ve.printStackTrace();
			throw ve;
		}
	}

	/**
	 * Runs createDataSource on a new thread but waits for it, so the call is still synchronous for
	 * the caller.
	 */
	public void createDataSourceThread(final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		// An effectively final one-element array lets the anonymous Runnable hand its exception
		// back to this thread.
		final Exception[] failure = new Exception[1];
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					createDataSource(request, response);
				} catch (Exception e) {
					failure[0] = e;
					e.printStackTrace();
				}
			}
		});
		thread.start();
		// the request and the response are used until the thread is done with them
		thread.join();
		// The worker's exception is rethrown here in the calling thread, after join has made the
		// write visible.
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	/**
	 * Returns true when no descriptor had this name, so the source was created; false when an
	 * existing one was altered. Deployment runs afterwards on a background thread, so the return
	 * value says nothing about whether deployment succeeded.
	 */
	public boolean createDataSource(final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		Session session = null;
		final MVDataSourceParameters mvDataSourceParameters = getDataSourceParameters(request);
		TLSAdministrative adminInstance = AdminFacade.getAdministrative();
		WebserverSystemContext context = new WebserverSystemContext();
		boolean wasCreate;
		// The requested pool values are captured before they are zeroed below, so the background
		// thread can restore them after deployment.
		final String minConnections = mvDataSourceParameters
				.getMinConnections();
		final String maxConnections = mvDataSourceParameters
				.getMaxConnections();
		final String inactivityTimeout = mvDataSourceParameters
				.getInactivityTimeout();
		try {
			session = com.drabenix.server.session.SessionFactory
					.createSystemSession();
			// The system session is bound to the current thread and put in system mode before any
			// admin call; the finally block undoes this in reverse order.
			RequestStateManager.setSession(session);
			session.enterSystemMode();
			session.registerLocalSession(new FileSystemLocalSession(this));

			DatasourceDescriptor dataSourceDescriptor = getDataSourceDescriptor(mvDataSourceParameters
					.getName());
			// Existence is decided by scanning the descriptor files for the name, not by asking
			// the admin facade.
			wasCreate = (dataSourceDescriptor == null);
			String deploymentStatus = "Initializing";
			if (!wasCreate) {
				// preserve the deployment status for an existing data source
				deploymentStatus = getDataSourceDeploymentStatus(mvDataSourceParameters
						.getName());
				// the listing gives no password: an update without one keeps the stored one
				if (mvDataSourceParameters.getPassword().length() == 0) {
					mvDataSourceParameters.setPassword(MVEncryption.decrypt(((MVDataSourceInstanceData) dataSourceDescriptor
							.getInstanceData()).getPassword()));
				}
			}
			mvDataSourceParameters.setDeploymentStatus(deploymentStatus);

			// create/update the datasource with 0 connections as first step
			mvDataSourceParameters.setMinConnections("0");
			mvDataSourceParameters.setMaxConnections("0");
			mvDataSourceParameters.setInActivityTimeout("0");

			ByteArrayInputStream datasourceStream = new ByteArrayInputStream(
					mvDataSourceParameters.getConfiguration().getBytes());

			if (wasCreate) {
				debug("*** create new data source ***");
				// The type "Multivalue" matches the QName that alter, update and drop use, so
				// later calls find this source.
				adminInstance.createDataSource(context,
						mvDataSourceParameters.getName(), "Multivalue",
						datasourceStream, MVDISCOVER_DATA_SOURCE_DESCRIPTION);
			} else {
				debug("*** change existing data source ***");
				QName qname = new QName(new XSString(
						mvDataSourceParameters.getName()), new XSString(
						"Multivalue"));
				adminInstance.alterDataSource(qname, datasourceStream,
						MVDISCOVER_DATA_SOURCE_DESCRIPTION);
			}
		} finally {
			// The session is released before the deploy thread starts; each updateDataSource call
			// there opens its own session.
			if (session != null) {
				session.returnToUserMode();
				session.flagForTermination();
				session.release();
			}
		}
		// Each updateDataSource saves the current parameters, so the stored status moves from
		// Deploying to Available, and the last save puts back the real connection settings. A
		// failure in any step stops the chain at that point.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					mvDataSourceParameters.setDeploymentStatus("Deploying");
					updateDataSource(mvDataSourceParameters);
					deployDataSource(mvDataSourceParameters, response);
					mvDataSourceParameters.setDeploymentStatus("Available");
					updateDataSource(mvDataSourceParameters);
					mvDataSourceParameters.setMinConnections(minConnections);
					mvDataSourceParameters.setMaxConnections(maxConnections);
					mvDataSourceParameters
							.setInActivityTimeout(inactivityTimeout);
					updateDataSource(mvDataSourceParameters);
					// restart the HTTP server.
					PluginManager.getInstance().stopPlugin("Web Service");
					HttpConfiguration.configurationHostSecurityProperties();
					PluginManager.getInstance().startPlugin("Web Service");

				} catch (Exception e) {
					// On failure the status becomes "Error: " plus the message, or just "Error: "
					// when the message is null. A failure while saving that status is only
					// printed.
					try {
						mvDataSourceParameters.setDeploymentStatus("Error: "
								+ (e.getMessage() == null ? "" : e.getMessage()));
						updateDataSource(mvDataSourceParameters);
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					e.printStackTrace();
				}
			}
		});
		thread.start();
		return wasCreate;
	}

	/**
	 * Services are removed first, because the deployer is built from the descriptor that the drop
	 * deletes. A TLException is answered on the response instead of thrown; I/O failures and other
	 * exceptions propagate.
	 */
	public void dropDataSource(String dataSourceName,
			HttpServletResponse response) throws Exception {
		System.out.println(" ****dropDataSource**** ");
		Session session = null;
		try {
			DatasourceDescriptor dataSourceDescriptor = getDataSourceDescriptor(dataSourceName);
			if (dataSourceDescriptor != null) {
				this.removeDataSourceServices(dataSourceDescriptor);
			}
			session = com.drabenix.server.session.SessionFactory
					.createSystemSession();
			RequestStateManager.setSession(session);
			session.enterSystemMode();
			session.registerLocalSession(new FileSystemLocalSession(this));
			TLSAdministrative adminInstance = AdminFacade.getAdministrative();
			WebserverSystemContext context = new WebserverSystemContext();
			QName qname = new QName(new XSString(dataSourceName), new XSString(
					"Multivalue"));
			adminInstance.dropDataSource(context, qname);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		} catch (TLException te) {
			try {
				// The error code server-names-00036 is sent as 404 and any other TLException as
				// 500, with the exception message as the text.
				if (te.getCode() != null
						&& te.getCode().equalsIgnoreCase("server-names-00036")) {
					response.sendError(HttpServletResponse.SC_NOT_FOUND,
							te.getMessage());
				} else {
					response.sendError(
							HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
							te.getMessage());
				}
				TraceLogMessage.error(te.getMessage());
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		} finally {
			if (session != null) {
				try {
					session.returnToUserMode();
					session.flagForTermination();
					session.release();
				} catch (TLException tle) {
					TraceLogMessage.error("Failed to close session.", tle);
				}
			}
		}
	}

	/**
	 * Returns the first descriptor whose name matches exactly, or null. A file that cannot be read
	 * or unmarshalled is printed and skipped, so one bad file does not hide the others.
	 */
	public DatasourceDescriptor getDataSourceDescriptor(String dataSourceName)
			throws TLException {
		DatasourceDescriptor dataSourceDescriptor = null;
		Reader reader;
		File[] files = DATASOURCE_DIR.listFiles(URLRouter.NOEXT_FILTER);
		for (File file : files) {
			try {
				reader = new FileReader(file);
				DatasourceDescriptor descriptor;
				try {
					descriptor = DatasourceDescriptor
							.unmarshalDatasourceDescriptor(reader);
				} finally {
					reader.close();
				}
				if (descriptor.getName().equals(dataSourceName)) {
					return descriptor;
				}
			} catch (FileNotFoundException fe) {
				fe.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} catch (MarshalException me) {
				me.printStackTrace();
			} catch (ValidationException ve) {
				ve.printStackTrace();
			}
		}
		return dataSourceDescriptor;
	}

	/**
	 * Looks the descriptor up again, so the deployer is built from the configuration that was just
	 * saved.
	 */
	private void deployDataSource(MVDataSourceParameters dataSourceParameters,
			HttpServletResponse response) throws Exception {
		debug(" *** deployDataSource ***");
		DatasourceDescriptor dataSourceDescriptor = getDataSourceDescriptor(dataSourceParameters
				.getName());
		if (dataSourceDescriptor != null) {
			IDiscoverDeployer dep = getDeployer(dataSourceDescriptor);
			dep.deploy(dataSourceParameters);
		} else {
			// the request is answered already: the thread records the error as the status
			throw new Exception(
					"failed to located data source descriptor during deployment");
		}
		return;
	}

	private void removeDataSourceServices(DatasourceDescriptor dataSourceDescriptor)
			throws Exception {
		System.out.println("removing services on : " + dataSourceDescriptor.getName() + " " + dataSourceDescriptor.getDescription());
		IDiscoverDeployer dep = getDeployer(dataSourceDescriptor);
		dep.remove();
	}

	/**
	 * Expects MV instance data; any other instance type fails the cast with a ClassCastException.
	 * The database type string picks the deployer implementation from the factory.
	 */
	private IDiscoverDeployer getDeployer(DatasourceDescriptor dataSourceDescriptor)
			throws Exception {
		String databaseType = ((MVDataSourceInstanceData) dataSourceDescriptor
				.getInstanceData()).getDatabaseType().toString();
		IDiscoverDeployer dep = DiscoverDeployerFactory.getInstance()
				.getDeployer(databaseType, dataSourceDescriptor);
		dep.setLogger(Logger.getDeployableLogger());
		return dep;
	}

	/**
	 * Writes "key" : "value" with the value escaped by jsonText; for key name and value a"b it
	 * writes "name" : "a\"b". A null value is written as the text null.
	 */
	private StringBuilder addJSONItem(StringBuilder sb, String key, String value) {
		sb.append("\"").append(key).append("\" : " + "\"").append(jsonText(value))
				.append("\"");
		return sb;
	}

	/**
	 * POST and PUT read a JSON body, and other methods read query parameters one by one. In that
	 * second path a missing parameter leaves null, and the deployment status and version are not
	 * set.
	 */
	private MVDataSourceParameters getDataSourceParameters(
			HttpServletRequest request) throws JSONException {
		MVJSON mvJson = null;
		MVDataSourceParameters mvDataSourceParameters = null;
		String method = request.getMethod();
		if (method.equalsIgnoreCase("POST")
				|| method.equalsIgnoreCase("PUT")) {
			mvDataSourceParameters = createDataSourceParameters(getRequestJSONData(request));
		} else {
			mvDataSourceParameters = new MVDataSourceParameters();
			mvDataSourceParameters.setName(request.getParameter("name"));
			mvDataSourceParameters.setDatabaseType(request
					.getParameter("database-type"));
			mvDataSourceParameters.setDatabaseHost(request
					.getParameter("database-host"));
			mvDataSourceParameters.setDatabasePort(request
					.getParameter("database-port"));
			mvDataSourceParameters
					.setUserName(request.getParameter("user-name"));
			mvDataSourceParameters
					.setPassword(request.getParameter("password"));
			mvDataSourceParameters.setMinConnections(request
					.getParameter("minimum-connections"));
			mvDataSourceParameters.setMaxConnections(request
					.getParameter("maximum-connections"));
			mvDataSourceParameters.setInActivityTimeout(request
					.getParameter("inactivity-timeout"));
			mvDataSourceParameters.setUseSSL(request.getParameter("use-ssl"));
			mvDataSourceParameters.setConnectionOptions(request
					.getParameter("connection-options"));
			mvDataSourceParameters.setAccountDeploymentMode(request
					.getParameter("account-deployment"));
		}
		return mvDataSourceParameters;
	}

	/**
	 * Reads every field as the string form of its JSON property. If the text parses to no item,
	 * the parameters are returned with no fields set.
	 */
	public MVDataSourceParameters createDataSourceParameters(
			String jsonData) throws JSONException {
		MVJSON mvJson;
		MVDataSourceParameters mvDataSourceParameters;
		mvDataSourceParameters = new MVDataSourceParameters();
		mvJson = new MVJSON(new StringReader(jsonData));

		JSONItem json = mvJson.getJSONItem();
		if (json != null) {
			System.out.println("json: " + mvJson.getJSONItem());
			mvDataSourceParameters.setName(json.getProperty("name").toString());
			mvDataSourceParameters.setDatabaseType(json
					.getProperty("database-type").toString());
			mvDataSourceParameters.setDatabaseHost(json
					.getProperty("database-host").toString());
			mvDataSourceParameters.setDatabasePort(json
					.getProperty("database-port").toString());
			mvDataSourceParameters.setUserName(json.getProperty("user-name")
					.toString());
			mvDataSourceParameters.setPassword(json.getProperty("password")
					.toString());
			mvDataSourceParameters.setMinConnections(json
					.getProperty("minimum-connections").toString());
			mvDataSourceParameters.setMaxConnections(json
					.getProperty("maximum-connections").toString());
			mvDataSourceParameters.setInActivityTimeout(json
					.getProperty("inactivity-timeout").toString());
			mvDataSourceParameters.setUseSSL(json.getProperty("use-ssl")
					.toString());
			mvDataSourceParameters.setConnectionOptions(json
					.getProperty("connection-options").toString());
			mvDataSourceParameters.setAccountDeploymentMode(json.getProperty(
					"account-deployment").toString());
			mvDataSourceParameters.setDeploymentStatus(json.getProperty(
					"deployment-status").toString());
			mvDataSourceParameters.setDeploymentVersion(json.getProperty(
					"deployment-version").toString());
		}
		return mvDataSourceParameters;
	}

	/**
	 * Turns form parameters into a JSON object. For name=a and port=1 it gives {"name" : "a",
	 * "port" : "1"}, in the order the request enumerates them. A parameter whose name is a whole
	 * JSON object is copied as it is, and with no parameters the raw body is read instead.
	 */
	public String getRequestJSONData(HttpServletRequest request) {
		boolean firstParameter = true;
		StringBuilder requestBody = new StringBuilder();
		int count = 0;
		Enumeration<String> paramNames = request.getParameterNames();
		if (paramNames.hasMoreElements()) {
			while (paramNames.hasMoreElements()) {
				String paramName = paramNames.nextElement();
				String paramValue = request.getParameter(paramName);
				boolean json = false;
				// a parameter name wrapped in braces is a complete JSON body
				if (paramName != null && paramName.length() > 2) {
					if (paramName.substring(0, 1).equals("{")
							&& paramName.substring(paramName.length() - 1)
									.equals("}")) {
						json = true;
					}
				}
				if (!json) {
					if (paramValue != null) {
						if (firstParameter) {
							requestBody.append("{");
							firstParameter = false;
						} else {
							requestBody.append(", ");
						}
						requestBody.append("\"").append(jsonText(paramName))
								.append("\"");
						requestBody.append(" : \"").append(jsonText(paramValue))
								.append("\"");
						count++;
					}
				} else {
					requestBody.append(paramName);
				}
			}
			// The closing brace is added only when a plain pair was written, because only that
			// path opens one.
			if (count != 0) {
				requestBody.append("}");
			}
		} else {
			try {
				// Body lines are joined without separators, which leaves JSON intact since line
				// breaks between its tokens are only whitespace.
				BufferedReader reader = request.getReader();
				String requestData;
				while ((requestData = reader.readLine()) != null) {
					requestBody.append(requestData);
				}
			} catch (IOException ioe) {
				error("HTTPHandler exception reading request " + ioe.getMessage());
			}
		}
		return requestBody.toString();
	}

	// a value as the text of a JSON string
	private String jsonText(String value) {
		// Only backslashes and quotes are escaped, backslashes first so that added escapes are not
		// doubled: a\b"c becomes a\\b\"c. A null value becomes the text null.
		return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * An empty sequence gives the empty string without creating a serializer. setComplete runs in
	 * finally, so the serializer is finished even if storing fails.
	 */
	private String convertInputSequenceToString(InputSequence inputSequence)
			throws TLException {
		String s = "";
		if (!inputSequence.isEmpty()) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			OutputSequenceSerializer ser = OutputSequenceSerializer
					.newInstanceUTF8(bos);
			try {
				inputSequence.storeAll(ser, 0);
			} finally {
				ser.setComplete();
			}
			s = new String(bos.toByteArray());
		}
		return s;
	}

	/**
	 * Unmarshalling errors become a FunctionDescriptorParseException carrying the message; any
	 * other failure is wrapped in a FunctionDescriptorFormatException.
	 */
	private static DatasourceDescriptor readDataSourceDescriptor(
			InputSequence is) throws TLException {
		try {
			InputSequenceStream iss = new InputSequenceStream();
			iss.serialize(is, true);
			return DatasourceDescriptor
					.unmarshalDatasourceDescriptor(new InputStreamReader(iss));
		} catch (MarshalException me) {
			FunctionDescriptorParseException ex = new FunctionDescriptorParseException();
			ex.setArguments(me.getMessage());
			throw ex;
		} catch (Exception ex1) {
			throw new FunctionDescriptorFormatException(ex1);
		}
	}

	/**
	 * A source counts as Discover if its description equals the Discover text exactly, or, failing
	 * that, if its MV instance data has a function named discover-getmetadata in any letter case.
	 */
	private boolean isDiscoverDataSource(
			DatasourceDescriptor datasourceDescriptor) {
		boolean isDiscoverDataSource = false;
		if (datasourceDescriptor.getDescription() != null
				&& datasourceDescriptor.getDescription().equals(
						MVDISCOVER_DATA_SOURCE_DESCRIPTION)) {
			isDiscoverDataSource = true;
		} else {
			if (datasourceDescriptor.getInstanceData() instanceof MVDataSourceInstanceData) {
				MVDataSourceInstanceData mvInstanceData = (MVDataSourceInstanceData) datasourceDescriptor
						.getInstanceData();
				int functionCount = mvInstanceData.getFunctionDescriptorCount();
				for (int i = 0; i < functionCount; i++) {
					if (mvInstanceData.getFunctionDescriptor(i).getName()
							.equalsIgnoreCase(MVDISCOVER_GET_METADATA)) {
						isDiscoverDataSource = true;
						break;
					}
				}
			}
		}
		return isDiscoverDataSource;
	}

	/**
	 * Gives the empty string when the source is missing, its instance data is not MV, or no status
	 * is stored.
	 */
	private String getDataSourceDeploymentStatus(String dataSourceName)
			throws Exception {
		String deploymentStatus = "";
		DatasourceDescriptor dataSourceDescriptor = getDataSourceDescriptor(dataSourceName);
		if (dataSourceDescriptor != null) {
			if (dataSourceDescriptor.getInstanceData() instanceof MVDataSourceInstanceData) {
				deploymentStatus = ((MVDataSourceInstanceData) dataSourceDescriptor
						.getInstanceData()).getDeploymentStatus();
				if (deploymentStatus == null) {
					deploymentStatus = "";
				}
			}
		}
		return deploymentStatus;
	}

	/**
	 * Saves the current parameters over the existing source with alterDataSource and prints, then
	 * rethrows, any failure. A failure to terminate or release the session is only printed.
	 */
	private void updateDataSource(MVDataSourceParameters mvDataSourceParameters)
			throws Exception {
		Session session = null;
		try {
			session = com.drabenix.server.session.SessionFactory
					.createSystemSession();
			RequestStateManager.setSession(session);
			session.enterSystemMode();
			session.registerLocalSession(new FileSystemLocalSession(this));

			TLSAdministrative adminInstance = AdminFacade.getAdministrative();
			ByteArrayInputStream datasourceStream = new ByteArrayInputStream(
					mvDataSourceParameters.getConfiguration().getBytes());

			QName qname = new QName(new XSString(
					mvDataSourceParameters.getName()), new XSString(
					"Multivalue"));
			adminInstance.alterDataSource(qname, datasourceStream,
					MVDISCOVER_DATA_SOURCE_DESCRIPTION);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (session != null) {
				session.returnToUserMode();
				try {
					session.flagForTermination();
					session.release();
				} catch (SessionException se) {
					se.printStackTrace();
				}
			}
		}
	}

	private void debug(String message) {
		System.out.println("Debug: " + message);
	}

	private void error(String message) {
		System.out.println("Error: " + message);
	}
}

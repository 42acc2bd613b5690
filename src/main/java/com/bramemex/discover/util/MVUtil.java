package com.bramemex.discover.util;

import com.drabenix.server.dataobjects.mv.MVDynamicArrayDescriptor;
import com.drabenix.xqj.TLXQDataSource;
import com.bramemex.discover.dataobjects.MvConnectionDescriptor;
import com.bramemex.discover.dataobjects.WebServiceDescriptor;
import com.bramemex.discover.dataobjects.WebServiceOperationDescriptor;
import com.bramemex.discover.dataobjects.WebServiceProviderConnectionDescriptor;
import com.bramemex.discover.dataobjects.WebServiceProviderDescriptor;
import com.bramemex.mvapi.MVConnection;
import com.bramemex.mvapi.exceptions.MVException;
import com.bramemex.mvapi.utility.MVString;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.xml.namespace.QName;
import javax.xml.xquery.XQConnection;
import javax.xml.xquery.XQException;
import javax.xml.xquery.XQPreparedExpression;
import javax.xml.xquery.XQResultSequence;

/**
 * The web service registry of a provider, kept on the provider's data server and reached
 * through XQuery: the provider with its services and their operations is the document
 * webservice/provider.xml of the server, in the form Castor marshals it.
 * Also the MV server look-ups of the web service configuration.
 */
public class MVUtil {

	/**
	 * The synchronized methods below read, change and store the whole registry document. They
	 * serialize these updates only among callers in this JVM.
	 */
	private static final MVUtil m_instance = new MVUtil();

	private static final String PROVIDER_DOCUMENT = "webservice/provider.xml";
	private static final String HTTP_SECURITY_DOCUMENT = "webservice/http-security.xml";

	/**
	 * Gets the shared instance.
	 * @return the instance.
	 */
	public static MVUtil getInstance() {
		return m_instance;
	}

	/**
	 * Opens an XQuery connection to a data server.
	 * @param server The server name.
	 * @param port The server's connection manager port.
	 * @param user The user name.
	 * @param password The user's password.
	 * @param ssl true when the connection uses SSL.
	 * @return The connection.
	 * @throws XQException Thrown when the server refuses the connection.
	 */
	public static XQConnection getTLConnection(String server, String port, String user, String password, boolean ssl)
			throws XQException {
		TLXQDataSource dataSource = new TLXQDataSource();
		dataSource.setServerName(server);
		// A port that isn't a number throws NumberFormatException before any connection is tried.
		dataSource.setPort(Integer.parseInt(port));
		dataSource.setUseSSL(ssl);
		return dataSource.getConnection(user, password);
	}

	/**
	 * Opens an XQuery connection to the data server of a provider.
	 * @param provider The provider.
	 * @return The connection.
	 * @throws XQException Thrown when the server refuses the connection.
	 */
	public XQConnection openConnection(WebServiceProviderDescriptor provider) throws XQException {
		return getTLConnection(provider.getHost(), provider.getPort(), provider.getUser(), provider.getPassword(), provider.getSSL());
	}

	/**
	 * Closes a connection opened by openConnection.
	 * @param connection The connection.
	 * @throws XQException Thrown when closing fails.
	 */
	public void closeConnection(XQConnection connection) throws XQException {
		connection.close();
	}

	/**
	 * Reads the provider, with its services and operations, that a data server holds.
	 * @param connection A connection to the server.
	 * @return The provider, null when the server holds none.
	 * @throws Exception Thrown when the server can't be queried or the document not read.
	 */
	public synchronized WebServiceProviderDescriptor readProvider(XQConnection connection) throws Exception {
		// The doc-available guard makes a missing document give an empty result instead of a query
		// error.
		List<String> documents = query(connection, "if (doc-available($path)) then doc($path) else ()",
				"path", PROVIDER_DOCUMENT);
		if (documents.isEmpty()) {
			return null;
		}
		WebServiceProviderDescriptor provider =
				WebServiceProviderDescriptor.unmarshalWebServiceProviderDescriptor(new StringReader(documents.get(0)));
		// The document holds no back-links, so each service and operation is linked to its owners
		// here after reading.
		for (Enumeration<WebServiceDescriptor> services = provider.enumerateWebService(); services.hasMoreElements(); ) {
			WebServiceDescriptor service = services.nextElement();
			service.setProvider(provider);
			for (Enumeration<WebServiceOperationDescriptor> operations = service.enumerateWebServiceOperation(); operations.hasMoreElements(); ) {
				WebServiceOperationDescriptor operation = operations.nextElement();
				operation.setService(service);
				operation.setProvider(provider);
			}
		}
		provider.setConnected(true);
		return provider;
	}

	/**
	 * Reads the provider that the data server of a configured provider connection holds.
	 * @param providerConnection The provider connection.
	 * @return The provider, null when the server holds none.
	 * @throws Exception Thrown when the server can't be reached or the document not read.
	 */
	public WebServiceProviderDescriptor readProvider(WebServiceProviderConnectionDescriptor providerConnection) throws Exception {
		XQConnection connection = getTLConnection(providerConnection.getHost(), providerConnection.getPort(),
				providerConnection.getUser(), providerConnection.getPassword(), providerConnection.getSSL());
		try {
			return readProvider(connection);
		} finally {
			closeConnection(connection);
		}
	}

	/**
	 * Stores a provider, with its services and operations, on its data server.
	 * @param provider The provider.
	 * @throws Exception Thrown when the server can't be reached or the document not stored.
	 */
	public void updateProvider(WebServiceProviderDescriptor provider) throws Exception {
		XQConnection connection = openConnection(provider);
		try {
			updateProvider(provider, connection);
		} finally {
			closeConnection(connection);
		}
	}

	/**
	 * Stores the settings of a provider on a data server. The services and operations of the server's
	 * registry stay as they are: the methods that change them store them. A server without registry gets
	 * the provider whole.
	 * @param provider The provider.
	 * @param connection A connection to the server.
	 * @throws Exception Thrown when the document can't be read or stored.
	 */
	public synchronized void updateProvider(WebServiceProviderDescriptor provider, XQConnection connection) throws Exception {
		WebServiceProviderDescriptor registry = readProvider(connection);
		// The copy keeps the caller's provider unchanged. Its services are then replaced by the
		// server's, so only the provider settings change.
		WebServiceProviderDescriptor stored = copy(provider);
		if (registry != null) {
			stored.setWebService(registry.getWebService());
		}
		store(stored, connection);
	}

	/**
	 * Removes the registry of a provider from its data server.
	 * @param provider The provider; nothing is done when it is null.
	 * @throws Exception Thrown when the server can't be reached.
	 */
	public synchronized void dropProvider(WebServiceProviderDescriptor provider) throws Exception {
		if (provider == null) {
			return;
		}
		XQConnection connection = openConnection(provider);
		try {
			query(connection, "tl:delete-document($path)", "path", PROVIDER_DOCUMENT);
		} finally {
			closeConnection(connection);
		}
	}

	/**
	 * Adds a service, with the operations it holds, to the registry on a data server, replacing
	 * the service of that name. A server without registry gets the given provider's.
	 * @param provider The provider.
	 * @param service The service.
	 * @param connection A connection to the provider's server.
	 * @throws Exception Thrown when the registry can't be read or stored.
	 */
	public synchronized void createWebService(WebServiceProviderDescriptor provider, WebServiceDescriptor service, XQConnection connection)
			throws Exception {
		WebServiceProviderDescriptor registry = readProvider(connection);
		if (registry == null) {
			// The copy also carries the provider's own services, which go into the new registry
			// along with this one.
			registry = copy(provider);
		}
		// Removing before adding keeps each service name once. A service missing from the registry
		// gives a null, and nothing is removed.
		registry.removeWebService(findService(registry, service.getName()));
		registry.addWebService(service);
		store(registry, connection);
	}

	/**
	 * Removes a service and its operations from the registry on the provider's data server.
	 * @param provider The provider.
	 * @param service The service.
	 * @throws Exception Thrown when the server can't be reached or the registry not stored.
	 */
	public void dropWebService(WebServiceProviderDescriptor provider, WebServiceDescriptor service) throws Exception {
		XQConnection connection = openConnection(provider);
		try {
			dropWebService(provider, service, connection, true);
		} finally {
			closeConnection(connection);
		}
	}

	/**
	 * Removes a service from the registry on a data server. The registry entry of a service holds
	 * its operations, so they go with it whatever dropOperations says.
	 * @param provider The provider.
	 * @param service The service.
	 * @param connection A connection to the provider's server.
	 * @param dropOperations Whether the service's operations go too.
	 * @throws Exception Thrown when the registry can't be read or stored.
	 */
	public synchronized void dropWebService(WebServiceProviderDescriptor provider, WebServiceDescriptor service, XQConnection connection,
			boolean dropOperations) throws Exception {
		WebServiceProviderDescriptor registry = readProvider(connection);
		// Stores only when a service was actually removed.
		if (registry != null && registry.removeWebService(findService(registry, service.getName()))) {
			store(registry, connection);
		}
	}

	/**
	 * Replaces a service of the registry on a data server.
	 * @param connection A connection to the provider's server.
	 * @param serviceName The name of the service to replace.
	 * @param service The service replacing it (its name may differ).
	 * @throws Exception Thrown when the server holds no registry, or it can't be read or stored.
	 */
	public synchronized void alterWebService(XQConnection connection, String serviceName, WebServiceDescriptor service) throws Exception {
		WebServiceProviderDescriptor registry = readProvider(connection);
		if (registry == null) {
			throw new XQException("No web service provider to alter the web service " + serviceName + " of");
		}
		registry.removeWebService(findService(registry, serviceName));
		registry.addWebService(service);
		store(registry, connection);
	}

	/**
	 * Adds an operation to a service of the registry on a data server, replacing the operation
	 * of that name; the service is added first when the registry lacks it.
	 * @param provider The provider.
	 * @param service The service.
	 * @param operation The operation.
	 * @param dynamicArrays The dynamic arrays of the operation, if any; this registry keeps none.
	 * @param connection A connection to the provider's server.
	 * @param generateArrays Whether dynamic arrays are generated; this registry keeps none.
	 * @param overwrite Whether an operation of that name is replaced; in this registry it always is.
	 * @throws Exception Thrown when the registry can't be read or stored.
	 */
	public synchronized void createWebServiceOperation(WebServiceProviderDescriptor provider, WebServiceDescriptor service,
			WebServiceOperationDescriptor operation, Collection<MVDynamicArrayDescriptor> dynamicArrays,
			XQConnection connection, boolean generateArrays, boolean overwrite) throws Exception {
		WebServiceProviderDescriptor registry = readProvider(connection);
		WebServiceDescriptor registryService = registry == null ? null : findService(registry, service.getName());
		if (registryService == null) {
			// The service added here already carries its operations. The registry is then read
			// back so the operation below is added to what was stored.
			createWebService(provider, service, connection);
			registry = readProvider(connection);
			registryService = findService(registry, service.getName());
		}
		// An operation of the same name is removed first, so each name appears once within a
		// service.
		registryService.removeWebServiceOperation(findOperation(registryService, operation.getName()));
		registryService.addWebServiceOperation(operation);
		store(registry, connection);
	}

	/**
	 * Removes an operation of a service from the registry on a data server.
	 * @param provider The provider.
	 * @param service The service.
	 * @param operation The operation.
	 * @param connection A connection to the provider's server.
	 * @param serverOp Whether the operation is a server operation; both kinds have the same registry entry.
	 * @throws Exception Thrown when the registry can't be read or stored.
	 */
	public synchronized void dropWebServiceOperation(WebServiceProviderDescriptor provider, WebServiceDescriptor service,
			WebServiceOperationDescriptor operation, XQConnection connection, Boolean serverOp) throws Exception {
		WebServiceProviderDescriptor registry = readProvider(connection);
		WebServiceDescriptor registryService = registry == null ? null : findService(registry, service.getName());
		if (registryService != null
				&& registryService.removeWebServiceOperation(findOperation(registryService, operation.getName()))) {
			store(registry, connection);
		}
	}

	/**
	 * Lists the names of the services of the registry on a data server.
	 * @param provider The provider.
	 * @param connection A connection to the provider's server.
	 * @return The service names.
	 * @throws XQException Thrown when the server can't be queried.
	 */
	public synchronized List<String> listWebServices(WebServiceProviderDescriptor provider, XQConnection connection) throws XQException {
		return query(connection, "if (doc-available($path)) then doc($path)/*/web-service/name/string() else ()",
				"path", PROVIDER_DOCUMENT);
	}

	/**
	 * Lists the server's descriptors of the operations of a service: one string holding a
	 * &lt;webservice-operation name="..." name-space-uri="data-sources:<i>data source</i>:mv:<i>account</i>:<i>operation</i>"/&gt;
	 * element for each operation.
	 * @param provider The provider.
	 * @param service The service name.
	 * @param connection A connection to the provider's server.
	 * @return The descriptors; no string when the service has no operation.
	 * @throws XQException Thrown when the server can't be queried.
	 */
	public synchronized List<String> listWebServiceOperationDescriptors(WebServiceProviderDescriptor provider, String service,
			XQConnection connection) throws XQException {
		// Service and path are bound as external string variables, so their values never become
		// query text.
		List<String> operations = query(connection,
				"if (doc-available($path)) then"
				+ " for $operation in doc($path)/*/web-service[name = $service]/web-service-operation"
				+ " return <webservice-operation name=\"{$operation/name}\""
				+ " name-space-uri=\"data-sources:{$operation/mv-connection/name}:mv:{$operation/mv-account}:{$operation/name}\"/>"
				+ " else ()",
				"path", PROVIDER_DOCUMENT, "service", service);
		List<String> descriptors = new ArrayList<String>();
		// All elements are joined into one string. For example, two operations give a list holding
		// a single string with both elements in it.
		if (!operations.isEmpty()) {
			StringBuilder descriptor = new StringBuilder();
			for (String operation : operations) {
				descriptor.append(operation);
			}
			descriptors.add(descriptor.toString());
		}
		return descriptors;
	}

	/**
	 * Checks that an MV server accepts a connection to the account of an operation.
	 * @param provider The provider.
	 * @param connectionDescriptor The MV server.
	 * @param operation The operation.
	 * @return true when the account could be logged to.
	 */
	public boolean testConnection(WebServiceProviderDescriptor provider, MvConnectionDescriptor connectionDescriptor,
			WebServiceOperationDescriptor operation) {
		MVConnection connection = null;
		try {
			connection = connect(connectionDescriptor);
			// Logs to the account with an empty password; any exception counts as a refused
			// account.
			connection.logTo(operation.getMvAccount(), "");
			return true;
		} catch (Exception e) {
			Logger.log(e);
			return false;
		} finally {
			close(connection);
		}
	}

	/**
	 * Lists the accounts of an MV server.
	 * @param connectionDescriptor The MV server.
	 * @return The account names.
	 * @throws MVException Thrown when the server can't be reached.
	 */
	public String[] listAccounts(MvConnectionDescriptor connectionDescriptor) throws MVException {
		MVConnection connection = connect(connectionDescriptor);
		try {
			// The account names are the item ids of this file.
			List<String> accounts = select(connection, "MDS,,");
			return accounts.toArray(new String[accounts.size()]);
		} finally {
			close(connection);
		}
	}

	/**
	 * Lists the files of an account: its MD entries that point to a file.
	 * @param connectionDescriptor The MV server.
	 * @param accountName The account.
	 * @param fileFilter When not empty, the beginning of the names to list, in any case.
	 * @return The file names.
	 * @throws MVException Thrown when the server can't be reached.
	 */
	public String[] listFiles(MvConnectionDescriptor connectionDescriptor, String accountName, String fileFilter)
			throws MVException {
		MVConnection connection = connect(connectionDescriptor);
		try {
			List<String> files = listEntries(connection, accountName + ",,", "D", fileFilter, false);
			return files.toArray(new String[files.size()]);
		} finally {
			close(connection);
		}
	}

	/**
	 * Lists the subroutines of an account: those cataloged in its MD, or the programs of a file.
	 * @param connectionDescriptor The MV server.
	 * @param accountName The account.
	 * @param subroutineFilter When not empty, the beginning of the names to list.
	 * @param programFile The file whose programs to list; null for the cataloged subroutines.
	 * @param caseSensitive Whether the filter is compared in the names' case.
	 * @return The subroutine names.
	 * @throws MVException Thrown when the server can't be reached.
	 */
	public String[] listSubroutines(MvConnectionDescriptor connectionDescriptor, String accountName, String subroutineFilter,
			String programFile, boolean caseSensitive) throws MVException {
		MVConnection connection = connect(connectionDescriptor);
		try {
			List<String> subroutines = programFile == null
					? listEntries(connection, accountName + ",,", "V", subroutineFilter, caseSensitive)
					: listEntries(connection, accountName + "," + programFile + ",", "", subroutineFilter, caseSensitive);
			return subroutines.toArray(new String[subroutines.size()]);
		} finally {
			close(connection);
		}
	}

	/**
	 * Stores the default HTTP security of a data server.
	 * @param connection A connection to the server.
	 * @param user The default user name.
	 * @param password The default password.
	 * @param realm The default realm.
	 * @param group The default authorization group.
	 * @throws XQException Thrown when the settings can't be stored.
	 */
	public void configureDefaultHTTPSecurity(XQConnection connection, String user, String password, String realm, String group)
			throws XQException {
		List<String> stored = query(connection,
				"tl:store-document($path, <http-security><user>{$user}</user><password>{$password}</password>"
				+ "<realm>{$realm}</realm><group>{$group}</group></http-security>)",
				"path", HTTP_SECURITY_DOCUMENT, "user", user, "password", password, "realm", realm, "group", group);
		// The store result comes back as strings, and only a "true" item counts as success.
		if (!stored.contains("true")) {
			throw new XQException("Unable to store the default HTTP security");
		}
	}

	/**
	 * Escapes the characters of a text that XML reserves.
	 * @param text The text; null gives "".
	 * @return The escaped text.
	 */
	public static String XMLScrub(String text) {
		// For example, a<b & "c" gives a&lt;b &amp; &quot;c&quot;.
		if (text == null) {
			return "";
		}
		StringBuilder scrubbed = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				scrubbed.append("&amp;");
				break;
			case '<':
				scrubbed.append("&lt;");
				break;
			case '>':
				scrubbed.append("&gt;");
				break;
			case '"':
				scrubbed.append("&quot;");
				break;
			case '\'':
				scrubbed.append("&apos;");
				break;
			default:
				scrubbed.append(c);
			}
		}
		return scrubbed.toString();
	}

	/**
	 * Runs a query on a connection, the given name/value pairs bound to external string variables
	 * of those names.
	 * @return The items of the result as strings, nodes serialized without indentation.
	 */
	private static List<String> query(XQConnection connection, String body, String... variables) throws XQException {
		// Variables come in name, value pairs. Each name is declared as an external xs:string, and
		// its value is bound below rather than pasted into the query.
		StringBuilder query = new StringBuilder("declare namespace tl = \"urn:drabenix:server\";\n");
		for (int i = 0; i < variables.length; i += 2) {
			query.append("declare variable $").append(variables[i]).append(" as xs:string external;\n");
		}
		XQPreparedExpression expression = connection.prepareExpression(query.append(body).toString());
		try {
			for (int i = 0; i < variables.length; i += 2) {
				// A null type leaves the type to the xs:string declaration above.
				expression.bindString(new QName(variables[i]), variables[i + 1], null);
			}
			XQResultSequence result = expression.executeQuery();
			Properties serialization = new Properties();
			serialization.setProperty("indent", "no");
			List<String> items = new ArrayList<String>();
			// All items are read before the finally block closes the expression.
			while (result.next()) {
				items.add(result.getItemAsString(serialization));
			}
			return items;
		} finally {
			expression.close();
		}
	}

	/**
	 * A deep copy through an XML round trip, so changes to the copy never reach the given
	 * provider.
	 */
	private static WebServiceProviderDescriptor copy(WebServiceProviderDescriptor provider) throws Exception {
		StringWriter xml = new StringWriter();
		provider.marshal(xml);
		return WebServiceProviderDescriptor.unmarshalWebServiceProviderDescriptor(new StringReader(xml.toString()));
	}

	// stores the registry document whole
	private static void store(WebServiceProviderDescriptor registry, XQConnection connection) throws Exception {
		StringWriter xml = new StringWriter();
		registry.marshal(xml);
		List<String> stored = query(connection, "tl:store-document($path, parse-xml($xml))",
				"path", PROVIDER_DOCUMENT, "xml", xml.toString());
		if (!stored.contains("true")) {
			throw new XQException("Unable to store the web service provider " + registry.getName());
		}
	}

	private static WebServiceDescriptor findService(WebServiceProviderDescriptor provider, String name) {
		for (Enumeration<WebServiceDescriptor> services = provider.enumerateWebService(); services.hasMoreElements(); ) {
			WebServiceDescriptor service = services.nextElement();
			// Names match exactly, case included. Returns null when no service has the name.
			if (service.getName().equals(name)) {
				return service;
			}
		}
		return null;
	}

	private static WebServiceOperationDescriptor findOperation(WebServiceDescriptor service, String name) {
		for (Enumeration<WebServiceOperationDescriptor> operations = service.enumerateWebServiceOperation(); operations.hasMoreElements(); ) {
			WebServiceOperationDescriptor operation = operations.nextElement();
			if (operation.getName().equals(name)) {
				return operation;
			}
		}
		return null;
	}

	private static MVConnection connect(MvConnectionDescriptor connectionDescriptor) throws MVException {
		return new MVConnection(connectionDescriptor.getHost(), Integer.parseInt(connectionDescriptor.getPort()),
				connectionDescriptor.getUser(), connectionDescriptor.getPassword(), connectionDescriptor.getUseSSL(), false);
	}

	private static void close(MVConnection connection) {
		if (connection != null) {
			try {
				connection.close();
			} catch (MVException e) {
				Logger.log(e);
			}
		}
	}

	/** The item ids of a file. */
	private static List<String> select(MVConnection connection, String file) throws MVException {
		List<String> ids = new ArrayList<String>();
		connection.fileSelect(file);
		while (!connection.getEol()) {
			String id = connection.fileReadNext();
			// The id read when the end is reached is not an item, so it is dropped.
			if (!connection.getEol()) {
				ids.add(id);
			}
		}
		return ids;
	}

	/** The item ids of a file whose first attribute begins with the given code, filtered by name. */
	private static List<String> listEntries(MVConnection connection, String file, String code, String filter,
			boolean caseSensitive) throws MVException {
		// A null filter becomes "", which matches every id. Without caseSensitive, both the filter
		// and the ids are compared in upper case.
		String prefix = filter == null ? "" : caseSensitive ? filter : filter.toUpperCase();
		List<String> entries = new ArrayList<String>();
		for (String id : select(connection, file)) {
			if ((caseSensitive ? id : id.toUpperCase()).startsWith(prefix)
					&& MVString.extract(connection.fileRead(file, id), 1).startsWith(code)) {
				entries.add(id);
			}
		}
		return entries;
	}
}

/*
 * Runs against the in-process data server that AdminRequests starts once for the class and stops
 * after it. One test checks the HTTP security properties that starting the Discover Web services
 * plug-in stores, both before and after their file is deleted and the plug-in restarted. The other
 * test builds, reads back, trims, replaces and removes one provider's web service registry through
 * WSConfiguration and MVUtil on a single connection.
 */
package com.bramemex.discover.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.drabenix.server.URLRouter;
import com.drabenix.server.plugin.AbstractPlugin;
import com.drabenix.server.plugin.PluginManager;
import com.drabenix.webservice.HttpConfiguration;
import com.bramemex.discover.admin.DiscoverUser;
import com.bramemex.discover.dataobjects.MvConnectionDescriptor;
import com.bramemex.discover.dataobjects.WSConfiguration;
import com.bramemex.discover.dataobjects.WebServiceDescriptor;
import com.bramemex.discover.dataobjects.WebServiceOperationDescriptor;
import com.bramemex.discover.dataobjects.WebServiceProviderDescriptor;
import com.bramemex.discover.servlet.AdminRequests;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;

import javax.xml.xquery.XQConnection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The plug-in start and the web service registry, in the data server stand-in.
 */
public class MVUtilTest {

	@BeforeClass
	public static void startServer() throws Exception {
		AdminRequests.startServer();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		AdminRequests.stopServer();
	}

	@Test
	public void pluginStartStoresDefaultHttpSecurity() throws Exception {
		// The properties must already be stored before the restart, and the file deleted below
		// must exist, or the assertTrue on delete fails.
		assertDefaultHttpSecurity();

		// a second start: the discover user exists already
		File security = new File(URLRouter.ALL_COLLECTIONS_PATH, "webservice" + File.separator + "http-security.xml");
		assertTrue(security.delete());
		PluginManager.getInstance().startPlugin("Discover Web services");
		AbstractPlugin plugin = PluginManager.getInstance().getPlugin("Discover Web services");
		// Polls every 100 ms for at most 300 rounds, about 30 seconds; the assertion after the
		// loop fails the test on a timeout.
		for (int i = 0; i < 300 && !plugin.isReady(); i++) {
			Thread.sleep(100);
		}
		assertTrue(plugin.isReady());
		assertDefaultHttpSecurity();
	}

	@Test
	public void registryKeepsServicesAndOperations() throws Exception {
		MVUtil util = MVUtil.getInstance();
		WSConfiguration configuration = new WSConfiguration();
		XQConnection connection = configuration.connect();
		try {
			WebServiceProviderDescriptor provider = new WebServiceProviderDescriptor();
			provider.setName("discover");
			provider.setHost("localhost");
			// The provider points at this process's own HTTP server by its primary port, with the
			// Discover user's credentials.
			provider.setPort(String.valueOf(new HttpConfiguration().getConnectionManagerPrimaryPort()));
			provider.setUser(DiscoverUser.getUserId());
			provider.setPassword(DiscoverUser.getPassword());
			provider.setSSL(false);
			// Dropping first starts the test from no registry, whatever an earlier run left, and
			// readProvider reports that as null.
			util.dropProvider(provider);
			assertNull(util.readProvider(connection));

			// the provider's registry is made on its server when missing
			configuration.addWebServiceProvider(connection, provider, true);
			assertEquals("discover", util.readProvider(connection).getName());
			// an unknown provider or service holds nothing
			assertFalse(configuration.serviceExists("nobody", "orders"));
			assertFalse(configuration.operationExists("discover", "orders", "GET.ORDER"));

			configuration.addWebService(connection, provider, service("first"));
			configuration.addWebServiceOperations(connection, provider, "orders",
					new WebServiceOperationDescriptor[] { operation("GET.ORDER"), operation("PUT.ORDER") });
			WebServiceProviderDescriptor stored = util.readProvider(connection);
			WebServiceDescriptor service = stored.getWebService(0);
			assertEquals("orders", service.getName());
			// Two descriptors built apart with equal values are found in a HashSet, so
			// WebServiceDescriptor equality and hash code go by value.
			assertTrue(new HashSet<WebServiceDescriptor>(Collections.singleton(service("first"))).contains(service("first")));
			assertSame(stored, service.getProvider());
			assertEquals(2, service.getWebServiceOperationCount());
			assertSame(service, service.getWebServiceOperation(1).getParent());
			assertEquals("PUT.ORDER", service.getWebServiceOperation(1).getName());
			// Index 1 is PUT.ORDER, so operations keep the order they were added in, along with
			// their account and connection port.
			assertEquals("MVNQ_D3", service.getWebServiceOperation(1).getMvAccount());
			assertEquals("9000", service.getWebServiceOperation(1).getMvConnection().getPort());
			// Both operations come back as a single string, GET.ORDER's element then PUT.ORDER's,
			// in a one-element list.
			assertEquals(Collections.singletonList(descriptor("GET.ORDER") + descriptor("PUT.ORDER")),
					util.listWebServiceOperationDescriptors(stored, "orders", connection));

			configuration.removeWebServiceOperation("discover", "orders", "GET.ORDER", connection, false);
			assertEquals(Collections.singletonList(descriptor("PUT.ORDER")),
					util.listWebServiceOperationDescriptors(stored, "orders", connection));

			// a service of the same name replaces the registered one
			configuration.addWebService(connection, util.readProvider(connection), service("second"));
			stored = util.readProvider(connection);
			assertEquals(1, stored.getWebServiceCount());
			assertEquals("second", stored.getWebService(0).getEndPoint());
			// The replacement has no operations, so replacing a service drops the operations of
			// the old one.
			assertEquals(0, stored.getWebService(0).getWebServiceOperationCount());
			assertEquals(Arrays.asList("orders"), util.listWebServices(stored, connection));

			configuration.removeWebService("discover", "orders");
			// The list is empty although stored was read while the service still existed.
			assertEquals(Collections.emptyList(), util.listWebServices(stored, connection));
			assertEquals(0, util.readProvider(connection).getWebServiceCount());
		} finally {
			connection.close();
		}
	}

	private static void assertDefaultHttpSecurity() throws Exception {
		Properties security = HttpConfiguration.configurationHostSecurityProperties();
		assertEquals(DiscoverUser.getUserId(), security.getProperty("user"));
		assertEquals(DiscoverUser.getPassword(), security.getProperty("password"));
		assertEquals(DiscoverUser.getName(), security.getProperty("realm"));
		assertEquals("admin", security.getProperty("group"));
	}

	/**
	 * Every service built here is named orders, which makes the second addWebService a
	 * replacement; name and end point are set after setDefaultValue, so the defaults don't
	 * overwrite them.
	 */
	private static WebServiceDescriptor service(String endPoint) {
		WebServiceDescriptor service = new WebServiceDescriptor();
		service.setDefaultValue();
		service.setName("orders");
		service.setEndPoint(endPoint);
		return service;
	}

	private static WebServiceOperationDescriptor operation(String name) {
		MvConnectionDescriptor connection = new MvConnectionDescriptor();
		connection.setName("sales");
		connection.setHost("localhost");
		connection.setPort("9000");
		connection.setUser("dm");
		connection.setUseSSL(false);
		WebServiceOperationDescriptor operation = new WebServiceOperationDescriptor();
		operation.setName(name);
		operation.setMvAccount("MVNQ_D3");
		operation.setMvConnection(connection);
		return operation;
	}

	/**
	 * The name space URI joins data-sources, the connection name, mv, the account and the
	 * operation name with colons; GET.ORDER gives data-sources:sales:mv:MVNQ_D3:GET.ORDER.
	 */
	private static String descriptor(String operation) {
		return "<webservice-operation name=\"" + operation + "\" name-space-uri=\"data-sources:sales:mv:MVNQ_D3:" + operation + "\"/>";
	}
}

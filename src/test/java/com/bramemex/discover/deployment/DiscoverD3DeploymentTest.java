/*
 * Each test creates data sources by posting JSON to the admin servlet and waits in await() for the
 * deployment's final status. It then reads the D3 account over an MVConnection and counts the
 * registry's web service operations for the data source. Every name carries the RUN suffix and is
 * recorded in CREATED, so stopServer() can drop them all before the server stops. startServer()
 * must run before any request, since it sets the servlet's base address.
 */
package com.bramemex.discover.deployment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bramemex.discover.admin.DiscoverAdministrator;
import com.bramemex.discover.dataobjects.WSConfiguration;
import com.bramemex.discover.dataobjects.WebServiceProviderDescriptor;
import com.bramemex.discover.servlet.AdminRequests;
import com.bramemex.discover.util.MVUtil;
import com.bramemex.mvapi.MVConnection;
import com.bramemex.mvapi.MVConstants;
import com.drabenix.server.URLRouter;
import com.drabenix.server.dataobjects.DatasourceDescriptor;
import com.drabenix.server.dataobjects.mv.MVDataSourceInstanceData;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.xquery.XQConnection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Deployments of Discover data sources to the D3 stand-in, started over HTTP through the admin servlet of the
 * data server stand-in; the D3 account and the server's web service registry are read back afterwards.
 * Each test works on its own D3 (localhost and a port of its own).
 */
public class DiscoverD3DeploymentTest {
	// the server's store outlives a run: names of this run's data sources end with it
	private static final String RUN = Long.toString(System.currentTimeMillis(), 36);
	/**
	 * Each data source made by create() is recorded, so stopServer() drops it even when its test
	 * fails.
	 */
	private static final List<String> CREATED = new ArrayList<String>();

	@BeforeClass
	public static void startServer() throws Exception {
		AdminRequests.startServer();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		for (String name : CREATED) {
			// Drops run while the server is still up; the response is not checked.
			request("GET", "drop-data-source?id=" + name, null);
		}
		AdminRequests.stopServer();
	}

	@Test
	public void deploymentInstallsTheAccountAndImportsTheServices() throws Exception {
		// Each test uses its own port, so each deployment reaches a separate D3.
		assertEquals("Available", deploy("dsDeploy" + RUN, "D3", 9301));
		MVConnection d3 = d3(9301);
		d3.logTo("MVNQ_D3", "");
		// every item of the zip, its lines joined by attribute marks
		ZipFile zip = new ZipFile(configuration().getAccountFilePath());
		int items = 0;
		for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
			ZipEntry entry = entries.nextElement();
			// Only entries with exactly three path parts are compared: for a name such as
			// "a/MVNQ.BP/X", the file is MVNQ.BP and the item is X.
			String[] path = entry.getName().split("/");
			if (path.length == 3) {
				// The zip item's CRLF line ends are replaced with attribute marks before comparing
				// it with the item as read from D3.
				assertEquals(read(zip.getInputStream(entry)).replace("\r\n", MVConstants.AM), d3.fileRead(path[1], path[2]));
				items++;
			}
		}
		zip.close();
		assertTrue(items > 0);
		// the programs compiled, the object writer removed
		List<String> programs = ids(d3, "MVNQ.BP");
		for (String program : programs) {
			d3.fileRead("DICT MVNQ.BP", program);
			// Status 0 means the program's entry in the dictionary of MVNQ.BP could be read.
			assertEquals(program, 0, d3.getFileStatusCode());
		}
		// After deployment the BP file must hold no items.
		assertEquals(new ArrayList<String>(), ids(d3, "BP"));

		Map<String, Integer> services = services("dsDeploy" + RUN);
		assertEquals(1, services.size());
		String service = services.keySet().iterator().next();
		assertTrue(service, service.endsWith("_dsDeploy" + RUN));
		// The data source's one service, named with its own suffix, holds exactly 2 operations.
		assertEquals(Integer.valueOf(2), services.get(service));
	}

	@Test
	public void secondDeploymentRenamesTheOldAccountAside() throws Exception {
		assertEquals("Available", deploy("dsFirst" + RUN, "D3", 9302));
		MVConnection d3 = d3(9302);
		d3.logTo("MVNQ_D3", "");
		// Sets the control setting in the first account so the test can check that it is carried
		// over.
		d3.fileWrite("MVNQ.CONTROL", "ACCOUNT.UPDATE", "A");

		assertEquals("Available", deploy("dsSecond" + RUN, "D3", 9302));
		// Relies on the order of ids in MDS,,: the second id is the renamed old account, with a
		// numeric suffix.
		List<String> accounts = ids(d3, "MDS,,");
		assertEquals(2, accounts.size());
		String old = accounts.get(1);
		assertTrue(old, old.matches("MVNQ_D3\\.[0-9]+"));
		// The old account's item gains a DISABLED attribute; the new account's item stays "D".
		assertEquals("D" + MVConstants.AM + "DISABLED", d3.fileRead("MDS,,", old));
		assertEquals("D", d3.fileRead("MDS,,", "MVNQ_D3"));
		// the new account keeps the old one's control settings
		d3.logTo("MVNQ_D3", "");
		assertEquals("A", d3.fileRead("MVNQ.CONTROL", "ACCOUNT.UPDATE"));
		assertEquals(Integer.valueOf(2), services("dsSecond" + RUN).values().iterator().next());
	}

	@Test
	public void updateSettingNStopsTheTransferButNotTheImport() throws Exception {
		assertEquals("Available", deploy("dsUpdateY" + RUN, "D3", 9303));
		MVConnection d3 = d3(9303);
		d3.logTo("MVNQ_D3", "");
		// "N" should stop the account transfer; deleting MVNQ.VERSION lets the test see that no
		// transfer took place.
		d3.fileWrite("MVNQ.CONTROL", "ACCOUNT.UPDATE", "N");
		d3.fileDelete("MVNQ.BP", "MVNQ.VERSION");

		assertEquals("Available", deploy("dsUpdateN" + RUN, "D3", 9303));
		assertEquals(Arrays.asList("MVNQ_D3"), ids(d3, "MDS,,"));
		d3.fileRead("MVNQ.BP", "MVNQ.VERSION");
		// 202 is the status of the read of the deleted item, which stays missing because no
		// transfer happened.
		assertEquals(202, d3.getFileStatusCode());
		assertEquals(Integer.valueOf(2), services("dsUpdateN" + RUN).values().iterator().next());
	}

	@Test
	public void unsupportedDatabaseTypeEndsInError() throws Exception {
		String name = "dsUniverse" + RUN;
		try {
			// "UV" is not a supported type, so the final status begins with "Error: ".
			assertTrue(deploy(name, "UV", 9304).startsWith("Error: "));
		} finally {
			// without a deployer the servlet can't drop it: its file leaves the server's store
			assertTrue(new File(URLRouter.ALL_COLLECTIONS_PATH, "datasource" + File.separator + name).delete());
		}
	}

	@Test
	public void missingVersionOrAccountFileEndsInError() throws Exception {
		DeploymentConfiguration configuration = configuration();
		int port = 9305;
		// The version file and the account file are each moved aside in turn, on ports 9305 and
		// then 9306, with names made different by the port.
		for (String path : new String[] { configuration.getVersionFilePath(), configuration.getAccountFilePath() }) {
			File file = new File(path);
			File aside = new File(path + ".aside");
			assertTrue(file.renameTo(aside));
			try {
				String status = deploy("dsMissing" + RUN + port, "D3", port++);
				// The error status must name the missing file.
				assertTrue(status, status.startsWith("Error: ") && status.contains(file.getName()));
			} finally {
				// Restored in finally, so the next loop pass and later tests see both files.
				assertTrue(aside.renameTo(file));
			}
		}
	}

	@Test
	public void dropRemovesOnlyItsOwnServices() throws Exception {
		assertEquals("Available", deploy("dsDropped" + RUN, "D3", 9307));
		assertEquals("Available", deploy("dsKept" + RUN, "D3", 9308));

		// Index 1 of request()'s result is the response body.
		assertEquals("{\"status\" : \"dropped\"}", request("GET", "drop-data-source?id=dsDropped" + RUN, null)[1]);
		assertEquals(null, new DiscoverAdministrator().getDataSourceDescriptor("dsDropped" + RUN));
		assertEquals(0, services("dsDropped" + RUN).size());
		assertEquals(Integer.valueOf(2), services("dsKept" + RUN).values().iterator().next());
	}

	@Test
	public void overlappingDeploymentsBothRegisterTheirServices() throws Exception {
		// Both are created before either is awaited, so the two deployments overlap.
		create("dsOverlapA" + RUN, "D3", 9309);
		create("dsOverlapB" + RUN, "D3", 9310);
		assertEquals("Available", await("dsOverlapA" + RUN));
		assertEquals("Available", await("dsOverlapB" + RUN));
		assertEquals(Integer.valueOf(2), services("dsOverlapA" + RUN).values().iterator().next());
		assertEquals(Integer.valueOf(2), services("dsOverlapB" + RUN).values().iterator().next());
	}

	@Test
	public void accountVersionsOrderByNumberThenBuild() {
		// Trailing zero parts are ignored: 1.1 equals 1.1.0.0.
		assertEquals(0, AccountVersion.create("1.1").compareTo(AccountVersion.create("1.1.0.0")));
		assertTrue(AccountVersion.create("1.1.0").compareTo(AccountVersion.create("1.2")) < 0);
		assertTrue(AccountVersion.create("2.0").compareTo(AccountVersion.create("1.9.9.9")) > 0);
		// Any version sorts after the empty one.
		assertTrue(AccountVersion.create("1.1.0").compareTo(AccountVersion.create("")) > 0);
		// A build given separately ("10") compares as the fourth part and beats ".9".
		assertTrue(AccountVersion.create("12.1.2.9").compareTo(AccountVersion.create("12.1.2", "10")) < 0);
		// builds of 10000 and more are old betas: before every other build
		assertTrue(AccountVersion.create("12.1.2.234326").compareTo(AccountVersion.create("12.1.2.8779")) < 0);
		// Text after the space is dropped from the version.
		assertEquals("12.2.2.67273", AccountVersion.create("12.2.2.67273 appendix_1").toString());
	}

	private static DeploymentConfiguration configuration() throws Exception {
		// The configuration is read from under the directory named by the tigerlogic.home system
		// property.
		return new DiscoverDeploymentConfigurationProvider(System.getProperty("tigerlogic.home")
				+ "/webservice/plugins/discover-webservice/discover_configuration.xml").getPlatformDeploymentConfiguration("D3");
	}

	// creates the data source and waits for the end of its deployment: its last status
	private static String deploy(String name, String type, int port) throws Exception {
		create(name, type, port);
		return await(name);
	}

	private static void create(String name, String type, int port) throws Exception {
		String body = "{\"name\" : \"" + name + "\", \"database-type\" : \"" + type + "\", \"database-host\" : \"localhost\","
				+ " \"database-port\" : \"" + port + "\", \"user-name\" : \"dm\", \"password\" : \"secret\"}";
		assertEquals("{\"status\" : \"created\"}", request("POST", "create-data-source", body)[1]);
		CREATED.add(name);
	}

	// the last status of a data source's deployment
	private static String await(String name) throws Exception {
		DiscoverAdministrator administrator = new DiscoverAdministrator();
		// Polls every 50 ms for up to 600 tries, about 30 seconds, while the status is still
		// "Initializing".
		for (int i = 0; i < 600 && status(administrator, name).equals("Initializing"); i++) {
			Thread.sleep(50);
		}
		// the background work goes on after the status (settings, restart of the HTTP server): it ends first
		for (int i = 0; i < 600 && AdminRequests.deploying(); i++) {
			Thread.sleep(50);
		}
		// If the wait runs out, the status is returned as it stands and the caller's assertion
		// fails.
		return status(administrator, name);
	}

	private static String status(DiscoverAdministrator administrator, String name) throws Exception {
		DatasourceDescriptor descriptor = administrator.getDataSourceDescriptor(name);
		// The instance data is cast to the MV type, which holds the deployment status.
		return ((MVDataSourceInstanceData) descriptor.getInstanceData()).getDeploymentStatus();
	}

	private static MVConnection d3(int port) throws Exception {
		// Uses the same user and password that create() sends in its body.
		return new MVConnection("localhost", port, "dm", "secret", false, false);
	}

	private static List<String> ids(MVConnection d3, String file) throws Exception {
		List<String> ids = new ArrayList<String>();
		d3.fileSelect(file);
		// Reads ids until getEol() turns true; the value read on that last call is not added.
		for (String id = d3.fileReadNext(); !d3.getEol(); id = d3.fileReadNext()) {
			ids.add(id);
		}
		return ids;
	}

	// the registry's services holding operations of the data source, with their number
	private static Map<String, Integer> services(String dataSource) throws Exception {
		MVUtil registry = MVUtil.getInstance();
		Map<String, Integer> services = new LinkedHashMap<String, Integer>();
		XQConnection connection = new WSConfiguration().connect();
		try {
			WebServiceProviderDescriptor provider = registry.readProvider(connection);
			for (String service : registry.listWebServices(provider, connection)) {
				for (String operations : registry.listWebServiceOperationDescriptors(provider, service, connection)) {
					// Counts occurrences of the namespace marker: with limit -1 the trailing empty
					// parts are kept, so a string with 2 markers splits into 3 parts and gives 2.
					int count = operations.split("name-space-uri=\"data-sources:" + dataSource + ":mv", -1).length - 1;
					if (count > 0) {
						services.put(service, count);
					}
				}
			}
		} finally {
			// The registry connection is closed even when a read fails.
			connection.close();
		}
		return services;
	}

	private static String read(InputStream in) throws IOException {
		// AdminRequests.read decodes the bytes as ISO-8859-1, so each byte of the zip item becomes
		// one character.
		return AdminRequests.read(in);
	}

	private static String[] request(String method, String path, String body) throws Exception {
		return AdminRequests.request(method, path, "application/json", body);
	}
}

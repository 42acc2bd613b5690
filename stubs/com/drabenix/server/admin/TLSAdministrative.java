// Stand-in for the data server's administration: data source files under <collections>/datasource
// (Castor XML of DatasourceDescriptor, the password encrypted) and users under <collections>/users.
package com.drabenix.server.admin;

import com.drabenix.error.TLException;
import com.drabenix.error.server.DataSourceNameExistsException;
import com.drabenix.error.server.SessionException;
import com.drabenix.server.URLRouter;
import com.drabenix.server.common.RequestStateManager;
import com.drabenix.server.dataobjects.DatasourceDescriptor;
import com.drabenix.server.dataobjects.mv.MVDataSourceInstanceData;
import com.drabenix.server.datasources.mv.util.MVEncryption;
import com.drabenix.server.session.Session;
import com.drabenix.util.xml.QName;
import com.drabenix.webservice.WebserverSystemContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TLSAdministrative
{
	private static final File DATASOURCE_DIR = new File(URLRouter.ALL_COLLECTIONS_PATH, "datasource");
	private static final File USER_DIR = new File(URLRouter.ALL_COLLECTIONS_PATH, "users");

	public synchronized void createDataSource(WebserverSystemContext context, String name, String type,
			InputStream instanceData, String description) throws TLException
	{
		checkSystemSession();
		if (name.isEmpty())
		{
			throw new TLException("server-datasource-00002", "The data source name is empty.");
		}
		if (findDataSource(name, true) != null)
		{
			throw new DataSourceNameExistsException(name);
		}
		writeDataSource(new File(DATASOURCE_DIR, name), name, instanceData, description);
	}

	public synchronized void alterDataSource(QName name, InputStream instanceData, String description)
			throws TLException
	{
		checkSystemSession();
		writeDataSource(existingDataSource(name), name.getLocalName(), instanceData, description);
	}

	public synchronized void dropDataSource(WebserverSystemContext context, QName name) throws TLException
	{
		checkSystemSession();
		existingDataSource(name).delete();
	}

	public synchronized void createUser(WebserverSystemContext context, String id, String name,
			String password, boolean enabled, String description, boolean passwordChangeRequired,
			String homeCollection, String[] groups) throws TLException
	{
		checkSystemSession();
		File file = new File(USER_DIR, id);
		if (file.exists())
		{
			TLException e = new TLException("server-user-00007", "User {0} already exists.");
			e.setArguments(id);
			throw e;
		}
		Properties user = new Properties();
		user.setProperty("name", name);
		user.setProperty("password", digest(password));
		user.setProperty("enabled", String.valueOf(enabled));
		user.setProperty("description", description);
		user.setProperty("password-change-required", String.valueOf(passwordChangeRequired));
		user.setProperty("home-collection", homeCollection);
		user.setProperty("groups", String.join(",", groups));
		USER_DIR.mkdirs();
		try
		{
			OutputStream out = new FileOutputStream(file);
			try
			{
				user.storeToXML(out, null);
			}
			finally
			{
				out.close();
			}
		}
		catch (Exception e)
		{
			throw new TLException("server-user-00001", "Unable to store user " + id + ": " + e.getMessage(), e);
		}
	}

	// true when the user store holds this user with this password
	public synchronized boolean authenticate(String id, String password)
	{
		File file = new File(USER_DIR, id);
		if (!file.isFile())
		{
			return false;
		}
		Properties user = new Properties();
		try
		{
			InputStream in = new FileInputStream(file);
			try
			{
				user.loadFromXML(in);
			}
			finally
			{
				in.close();
			}
			return digest(password).equals(user.getProperty("password"));
		}
		catch (Exception e)
		{
			return false;
		}
	}

	private static void checkSystemSession() throws SessionException
	{
		Session session = RequestStateManager.getSession();
		if (session == null || !session.isSystemMode())
		{
			throw new SessionException("Administration needs a session in system mode.");
		}
	}

	private static File findDataSource(String name, boolean ignoreCase)
	{
		File[] files = DATASOURCE_DIR.listFiles(URLRouter.NOEXT_FILTER);
		if (files != null)
		{
			for (File file : files)
			{
				if (ignoreCase ? file.getName().equalsIgnoreCase(name) : file.getName().equals(name))
				{
					return file;
				}
			}
		}
		return null;
	}

	private static File existingDataSource(QName name) throws TLException
	{
		File file = findDataSource(name.getLocalName(), false);
		if (file == null)
		{
			TLException e = new TLException("server-names-00036", "Data source {0} does not exist.");
			e.setArguments(name.getLocalName());
			throw e;
		}
		return file;
	}

	// stores the descriptor through a temporary file, so that readers never see half a file
	private static void writeDataSource(File file, String name, InputStream instanceData, String description)
			throws TLException
	{
		DatasourceDescriptor descriptor = new DatasourceDescriptor();
		descriptor.setName(name);
		descriptor.setDescription(description);
		try
		{
			descriptor.setInstanceData(readInstanceData(instanceData));
			File temporary = new File(file.getPath() + ".tmp");
			Writer out = new FileWriter(temporary);
			try
			{
				descriptor.marshal(out);
			}
			finally
			{
				out.close();
			}
			Files.move(temporary.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING,
					StandardCopyOption.ATOMIC_MOVE);
		}
		catch (Exception e)
		{
			throw new TLException("server-datasource-00001", "Unable to store data source " + name + ": "
					+ e.getMessage(), e);
		}
	}

	private static MVDataSourceInstanceData readInstanceData(InputStream xml) throws Exception
	{
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement();
		MVDataSourceInstanceData data = new MVDataSourceInstanceData();
		data.setDatabaseType(text(root, "database-type"));
		data.setDatabaseHost(text(root, "database-host"));
		data.setDatabasePort(number(root, "database-port"));
		data.setUserName(text(root, "user-name"));
		data.setPassword(MVEncryption.encrypt(text(root, "password")));
		data.setMinimumConnections(number(root, "minimum-connections"));
		data.setMaximumConnections(number(root, "maximum-connections"));
		data.setInactivityTimeout(number(root, "inactivity-timeout"));
		data.setUseSsl(Boolean.parseBoolean(text(root, "use-ssl")));
		data.setConnectionOptions(text(root, "connection-options"));
		data.setDeploymentStatus(text(root, "deployment-status"));
		return data;
	}

	private static String text(Element root, String name)
	{
		NodeList nodes = root.getElementsByTagName(name);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
	}

	private static int number(Element root, String name)
	{
		String text = text(root, name).trim();
		return text.length() == 0 ? 0 : Integer.parseInt(text);
	}

	private static String digest(String password) throws TLException
	{
		try
		{
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
			return String.format("%064x", new BigInteger(1, hash));
		}
		catch (Exception e)
		{
			throw new TLException("server-user-00002", e.getMessage(), e);
		}
	}
}

// Stand-in for the data server's HTTP configuration: where its connection manager listens, and the
// host security stored at <collections>/webservice/http-security.xml.
package com.drabenix.webservice;

import com.drabenix.server.URLRouter;

import java.io.File;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

public class HttpConfiguration
{
	public String getServerName()
	{
		return "localhost";
	}

	// the connection manager runs inside this process: no socket is opened on this port
	public int getConnectionManagerPrimaryPort()
	{
		return Integer.getInteger("tigerlogic.cm.port", 7700);
	}

	public boolean getConnectionManagerPrimaryIsSSL()
	{
		return false;
	}

	public static Properties configurationHostSecurityProperties() throws Exception
	{
		Properties properties = new Properties();
		File file = new File(URLRouter.ALL_COLLECTIONS_PATH, "webservice" + File.separator + "http-security.xml");
		if (file.isFile())
		{
			Node root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
			for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling())
			{
				if (node.getNodeType() == Node.ELEMENT_NODE)
				{
					properties.setProperty(node.getNodeName(), node.getTextContent());
				}
			}
		}
		return properties;
	}
}

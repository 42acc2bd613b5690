// Stand-in for the data server's XQJ data source, on Saxon's XQJ: documents are files under the
// server's collections folder (the base URI of every connection), and the functions
// tl:store-document($path, $node) and tl:delete-document($path) (namespace urn:drabenix:server) store
// and delete them there.
package com.drabenix.xqj;

import com.drabenix.server.URLRouter;
import com.drabenix.server.admin.AdminFacade;
import com.drabenix.webservice.HttpConfiguration;
import com.saxonica.xqj.SaxonXQDataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import javax.xml.transform.stream.StreamResult;
import javax.xml.xquery.XQConnection;
import javax.xml.xquery.XQException;
import javax.xml.xquery.XQStaticContext;

import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.lib.ExtensionFunctionCall;
import net.sf.saxon.lib.ExtensionFunctionDefinition;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.om.Sequence;
import net.sf.saxon.om.StructuredQName;
import net.sf.saxon.query.QueryResult;
import net.sf.saxon.trans.XPathException;
import net.sf.saxon.value.BooleanValue;
import net.sf.saxon.value.SequenceType;

public class TLXQDataSource extends SaxonXQDataSource
{
	public static final String NAMESPACE = "urn:drabenix:server";

	private String m_serverName;
	private int m_port;
	private boolean m_useSSL;

	public TLXQDataSource()
	{
		registerExtensionFunction(new DocumentFunction("store-document", SequenceType.SINGLE_NODE));
		registerExtensionFunction(new DocumentFunction("delete-document", null));
	}

	public void setServerName(String serverName)
	{
		m_serverName = serverName;
	}

	public void setPort(int port)
	{
		m_port = port;
	}

	public void setUseSSL(boolean useSSL)
	{
		m_useSSL = useSSL;
	}

	@Override
	public XQConnection getConnection(String user, String password) throws XQException
	{
		if (m_port != new HttpConfiguration().getConnectionManagerPrimaryPort())
		{
			throw new XQException("No data server listens at " + m_serverName + ":" + m_port
					+ (m_useSSL ? " (SSL)" : ""));
		}
		if (!AdminFacade.getAdministrative().authenticate(user, password))
		{
			throw new XQException("Invalid user name or password for user " + user);
		}
		XQConnection connection = super.getConnection();
		XQStaticContext context = connection.getStaticContext();
		context.setBaseURI(new File(URLRouter.ALL_COLLECTIONS_PATH).toURI().toString());
		connection.setStaticContext(context);
		return connection;
	}

	// tl:store-document($path as xs:string, $doc as node()) or tl:delete-document($path as xs:string), as xs:boolean
	private static class DocumentFunction extends ExtensionFunctionDefinition
	{
		private final String m_name;
		private final SequenceType m_nodeType;

		DocumentFunction(String name, SequenceType nodeType)
		{
			m_name = name;
			m_nodeType = nodeType;
		}

		@Override
		public StructuredQName getFunctionQName()
		{
			return new StructuredQName("tl", NAMESPACE, m_name);
		}

		@Override
		public SequenceType[] getArgumentTypes()
		{
			return m_nodeType == null ? new SequenceType[] { SequenceType.SINGLE_STRING }
					: new SequenceType[] { SequenceType.SINGLE_STRING, m_nodeType };
		}

		@Override
		public SequenceType getResultType(SequenceType[] argumentTypes)
		{
			return SequenceType.SINGLE_BOOLEAN;
		}

		@Override
		public boolean hasSideEffects()
		{
			return true;
		}

		@Override
		public ExtensionFunctionCall makeCallExpression()
		{
			return new ExtensionFunctionCall()
			{
				@Override
				public Sequence call(XPathContext context, Sequence[] arguments) throws XPathException
				{
					File file = new File(URLRouter.ALL_COLLECTIONS_PATH, arguments[0].head().getStringValue());
					if (arguments.length == 1)
					{
						return BooleanValue.get(file.delete());
					}
					file.getParentFile().mkdirs();
					try
					{
						OutputStream out = new FileOutputStream(file);
						try
						{
							QueryResult.serialize((NodeInfo) arguments[1].head(), new StreamResult(out), new Properties());
						}
						finally
						{
							out.close();
						}
					}
					catch (IOException e)
					{
						throw new XPathException(e);
					}
					return BooleanValue.TRUE;
				}
			};
		}
	}
}

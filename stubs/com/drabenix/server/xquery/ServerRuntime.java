// Stand-in for the data server's runtime: the one XQuery engine of the server.
package com.drabenix.server.xquery;

public class ServerRuntime
{
	private static final ServerRuntime s_instance = new ServerRuntime();

	private final XQueryEngine m_engine = new XQueryEngine();

	public static ServerRuntime getInstance()
	{
		return s_instance;
	}

	public XQueryEngine getXQueryEngine()
	{
		return m_engine;
	}
}

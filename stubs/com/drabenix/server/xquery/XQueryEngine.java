// Stand-in for the data server's XQuery engine, reduced to its execution context.
package com.drabenix.server.xquery;

public class XQueryEngine
{
	private final ExecutionContext m_executionContext = new ExecutionContext();

	public ExecutionContext getExecutionContext()
	{
		return m_executionContext;
	}
}

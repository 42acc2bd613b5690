// Stand-in for the data server's XQuery execution context: the context its web server context belongs to.
package com.drabenix.server.xquery;

public class ExecutionContext
{
}

// Stand-in for the data server's session factory.
package com.drabenix.server.session;

public class SessionFactory
{
	public static Session createSystemSession()
	{
		return new Session();
	}
}

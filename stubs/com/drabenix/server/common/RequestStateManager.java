// Stand-in for the data server's per-request state: the session of the current thread.
package com.drabenix.server.common;

import com.drabenix.server.session.Session;

public class RequestStateManager
{
	private static final ThreadLocal<Session> s_session = new ThreadLocal<Session>();

	public static void setSession(Session session)
	{
		s_session.set(session);
	}

	public static Session getSession()
	{
		return s_session.get();
	}
}

// Stand-in for the data server's session: its mode, its local sessions and its end.
package com.drabenix.server.session;

import com.drabenix.error.server.SessionException;
import com.drabenix.server.datasources.file.manage.FileSystemLocalSession;

import java.util.ArrayList;
import java.util.List;

public class Session
{
	private final List<FileSystemLocalSession> m_localSessions = new ArrayList<FileSystemLocalSession>();
	private boolean m_systemMode;
	private boolean m_flaggedForTermination;
	private boolean m_released;

	public void enterSystemMode()
	{
		m_systemMode = true;
	}

	public void returnToUserMode()
	{
		m_systemMode = false;
	}

	public boolean isSystemMode()
	{
		return m_systemMode;
	}

	public void registerLocalSession(FileSystemLocalSession localSession)
	{
		m_localSessions.add(localSession);
	}

	public void flagForTermination() throws SessionException
	{
		if (m_released)
		{
			throw new SessionException("The session has been released.");
		}
		m_flaggedForTermination = true;
	}

	public void release() throws SessionException
	{
		if (m_released)
		{
			throw new SessionException("The session has been released.");
		}
		m_released = true;
		if (m_flaggedForTermination)
		{
			m_localSessions.clear();
		}
	}
}

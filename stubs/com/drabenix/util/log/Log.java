// Stand-in for the data server's log, on java.util.logging.
package com.drabenix.util.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log
{
	private final Logger m_logger;

	public Log(String name)
	{
		m_logger = Logger.getLogger(name);
	}

	public void error(String message)
	{
		m_logger.severe(message);
	}

	public void error(String message, Throwable cause)
	{
		m_logger.log(Level.SEVERE, message, cause);
	}

	public void info(String message)
	{
		m_logger.info(message);
	}
}

/*
 * Adapts an optional Log to the deployer logging interface. Until a Log is supplied, by
 * constructor or setLog, every log call does nothing.
 */
package com.bramemex.discover.deployment;

import com.drabenix.util.log.Log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DeployerLogger implements
		com.bramemex.discover.deployment.IDeployableLogger
{
	private Log m_log;
    private static Logger  m_logger = Logger.getLogger("com.bramemex.OSFI");

	public DeployerLogger()
	{
		m_log = null;
	}
	public DeployerLogger(Log log)
	{
		m_log = log;
	}
	public void setLog(Log log)
	{
		m_log = log;
	}
    /**
     * A plain message always goes out at error level when a Log is set.
     */
    public void log(String message)
    {
    	if( null != m_log)
    	{
    		m_log.error(message);
    	}
    }

    public void log(Level level, String className, String  message)
    {
    	if( null != m_log)
    	{
        	String infoMessage = className + " " + message;
        	// Only SEVERE goes to error. Every other Level, including WARNING, is logged as info,
        	// with the class name and a space prefixed.
        	if( Level.SEVERE == level)
        	{
            	m_log.error(infoMessage);
        	}
        	else
        	{
            	m_log.info(infoMessage);
        	}
    	}
    }
}

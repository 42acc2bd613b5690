/*
 * Callback for deployment messages, given either a bare message or a level, a logger name and a
 * message.
 */
package com.bramemex.discover.deployment;

import java.util.logging.Level;

public interface IDeployableLogger {

	public void log(String message);
	
	public void log(Level level, String loggerName, String message);
	
}

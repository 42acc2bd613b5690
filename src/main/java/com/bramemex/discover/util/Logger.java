package com.bramemex.discover.util;

import com.drabenix.util.log.Log;
import com.bramemex.discover.deployment.DeployerLogger;
import com.bramemex.discover.deployment.IDeployableLogger;

/**
 * This class is a utility for logging debug information, errors and warnings.
 * <p>
 * This log class is a wrapper which delegates the log methods to a log object given to it.
 * Nothing is logged while no log object is set.
 * @see com.bramemex.discover.util.LoggerCategory
 * @see com.bramemex.discover.util.LogLevel
 */
public class Logger {

	/**
	 * Null means every log call below silently does nothing. setLog replaces it for all callers,
	 * since it is static.
	 */
	private static Log m_log = null;

	/**
	 * Records the exception as an error, including its stack trace.
	 * @param category The category; currently not used.
	 * @param level The log level; currently not used.
	 * @param e the exception to record the stack trace of.
	 */
	public static void log(final LoggerCategory category, final LogLevel level, final Exception e) {
		// Every overload logs at error level and ignores the category and level arguments.
		if (m_log != null) {
			m_log.error("error", e);
		}
	}

	/**
	 * Records the exception as an error, including its stack trace.
	 * @param level The log level; currently not used.
	 * @param e the exception to record the stack trace of.
	 */
	public static void log(final LogLevel level, final Exception e) {
		if (m_log != null) {
			m_log.error("error", e);
		}
	}

	/**
	 * Logs the given string as an error.
	 * @param level The log level; currently not used.
	 * @param string The message to log.
	 */
	public static void log(final LogLevel level, final String string) {
		if (m_log != null) {
			m_log.error(string);
		}
	}

	/**
	 * Records the exception as an error, including its stack trace.
	 * @param e The exception to be logged
	 */
	public static void log(final Exception e) {
		if (m_log != null) {
			m_log.error("error", e);
		}
	}

	/**
	 * Sets the log object.
	 * @param log the log to be set.
	 */
	public synchronized static void setLog(Log log) {
		m_log = log;
	}

	/**
	 * Gets the underlying log.
	 */
	public static Log getLog() {
		return m_log;
	}

	/**
	 * Returns a deployable logger wrapping the underlying log.
	 */
	public static IDeployableLogger getDeployableLogger() {
		// The wrapper takes the log set at this moment, possibly null. A later setLog does not
		// reach wrappers already handed out.
		return new DeployerLogger(m_log);
	}

}

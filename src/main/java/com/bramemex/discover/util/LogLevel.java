package com.bramemex.discover.util;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The log level is a number and name which specifies the 
 * criteria for what is a need to log and what is not.<p>
 * 
 * Log levels can be specified as
 * <ul>
 * <li> None: Nothing will be logged.
 * <li> Emergency: A severe error occurred - no error corrections will be attempted.
 * <li> Alert: A severe error occurred. There is a chance of correcting this error.
 * <li> Critical: An error in the critical codes.
 * <li> Error: A functional error in the code.
 * <li> Warning: Improper use of the code.
 * <li> Notice: When an normal or expected event occurs.
 * <li> Info: Like notice, but gives information about the checkpoint stage of the process.
 * <li> Debug: No necessary reason to log, but is there for debug purposes.
 * <li> All: Everything is logged.
 * </ul>
 * A level assumes every level with a lower or equal value.
 * <p>
 * Levels can be looked up by their value or by any prefix of their name.
 */
final public class LogLevel {
	/**
	 * Has to stay above the constants. Static initializers run in textual order and the
	 * constructor writes to this map, so moving it down would throw NullPointerException.
	 */
	private static HashMap s_namesToLevels = new HashMap();
	
	public static final LogLevel NONE		= new LogLevel(-1, 	"none");
	public static final LogLevel EMERGENCY	= new LogLevel(0, 	"emergency");
	public static final LogLevel ALERT		= new LogLevel(1, 	"alert");
	public static final LogLevel CRITICAL	= new LogLevel(2, 	"critical");
	public static final LogLevel ERROR		= new LogLevel(3, 	"error");
	public static final LogLevel WARNING	= new LogLevel(4, 	"warning");
	public static final LogLevel NOTICE		= new LogLevel(5, 	"notice");
	public static final LogLevel INFO		= new LogLevel(6, 	"info");
	public static final LogLevel DEBUG		= new LogLevel(7, 	"debug");
	public static final LogLevel ALL		= new LogLevel(8, 	"all");
	
	private final int m_iValue;
	private final String m_strName;
	
	/**
	 * Later constants overwrite shared prefixes. "e" ends on ERROR rather than EMERGENCY, "a" and
	 * "al" on ALL rather than ALERT, and "n" and "no" on NOTICE rather than NONE.
	 */
	private LogLevel(final int iValue, final String strName) {
		m_iValue = iValue;
		m_strName = strName;
		final String strNameLower = strName.toLowerCase();
		// register every prefix of the name so abbreviations resolve too
		for (int i = strNameLower.length(); i > 0; --i) {
			s_namesToLevels.put(strNameLower.substring(0, i), this);
		}
		// The number also works as a name, so "-1" finds NONE.
		s_namesToLevels.put(String.valueOf(m_iValue), this);
	}
	
	public final int value() {
		return m_iValue;
	}
	
	public final String name() {
		return m_strName;
	}
	
	/**
	 * Returns null for an unknown name and throws NullPointerException for a null one.
	 */
	public static LogLevel byName(final String strLevelName) {
		final String strLevelNameLower = strLevelName.toLowerCase();
		return (LogLevel)s_namesToLevels.get(strLevelNameLower);
	}
	
	/**
	 * A higher value is more detailed. For example, DEBUG (7) assumes ERROR (3), but ERROR does
	 * not assume DEBUG.
	 */
	public boolean assumes(final LogLevel level) {
		return this.value() >= level.value();
	}
	
	/**
	 * On equal values a is returned.
	 */
	public static final LogLevel getMoreDetailed(LogLevel a, LogLevel b) {
		return a.value() >= b.value() ? a : b;
	}
	
	public String toString() {
		return this.name();
	}

	public static Iterator levels() {
		// each level once, not once for each name it is registered under
		return new java.util.HashSet(s_namesToLevels.values()).iterator();
	}

}

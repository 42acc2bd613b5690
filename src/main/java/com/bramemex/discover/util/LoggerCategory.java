package com.bramemex.discover.util;

/**
 * Defines a named category used by a log, with an optional parent category.
 */
public class LoggerCategory {

	private final String m_name;
	private final LoggerCategory m_parentCategory;
	
	/**
	 * Initialises this log category and sets its parent to be itself.
	 * This is the root parent.
	 * @param name The name of this category. 
	 */
	public LoggerCategory(final String name) {
		m_name = name;
		// A root is its own parent, so a walk up the parents ends where the parent is this
		// category, not on null.
		m_parentCategory = this;
	}
	
	/**
	 * Initialises this log category.
	 * @param name The name of this category.
	 * @param parentCategory The parent category of this category. 
	 */
	public LoggerCategory(final String name, final LoggerCategory parentCategory) {
		m_name = name;
		m_parentCategory = parentCategory;
	}
}

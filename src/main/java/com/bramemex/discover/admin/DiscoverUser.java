/*
 * Static accessors for a fixed Discover administrator account: user id, display name, password and
 * the single group it belongs to, all held as constants.
 */
package com.bramemex.discover.admin;

public class DiscoverUser {
	private static final String DISCOVER_USER_ID = "discover";
	private static final String DISCOVER_USER_NAME = "Discover Administrator";
	private static final String DISCOVER_USER_PWD = "PASSWORD_PLACEHOLDER";
	private static final String[] DISCOVER_USER_GROUP = { "admin" };

	public static String getUserId() {
		return DISCOVER_USER_ID;
	}

	public static String getPassword() {
		return DISCOVER_USER_PWD;
	}

	public static String getName() {
		return DISCOVER_USER_NAME;
	}

	public static String[] getGroups() {
		return DISCOVER_USER_GROUP;
	}
}

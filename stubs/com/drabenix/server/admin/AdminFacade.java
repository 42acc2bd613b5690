// Stand-in for the data server's entry point to its administration.
package com.drabenix.server.admin;

public class AdminFacade
{
	private static final TLSAdministrative s_administrative = new TLSAdministrative();

	public static TLSAdministrative getAdministrative()
	{
		return s_administrative;
	}
}

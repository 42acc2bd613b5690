// Stand-in for the data server's error for a data source name that is already taken.
package com.drabenix.error.server;

import com.drabenix.error.TLException;

public class DataSourceNameExistsException extends TLException
{
	private static final long serialVersionUID = 1L;

	public DataSourceNameExistsException(String name)
	{
		super("server-names-00035", "Data source {0} already exists.");
		setArguments(name);
	}
}

// Stand-in for the data server's error for a data source descriptor in a wrong format.
package com.drabenix.error.xdmsds;

import com.drabenix.error.TLException;

public class FunctionDescriptorFormatException extends TLException
{
	private static final long serialVersionUID = 1L;

	public FunctionDescriptorFormatException(Throwable cause)
	{
		super("xdmsds-00002", "Invalid descriptor format.", cause);
	}
}

// Stand-in for the data server's error for a data source descriptor that can't be parsed.
package com.drabenix.error.xdmsds;

import com.drabenix.error.TLException;

public class FunctionDescriptorParseException extends TLException
{
	private static final long serialVersionUID = 1L;

	public FunctionDescriptorParseException()
	{
		super("xdmsds-00001", "Unable to parse the descriptor: {0}");
	}
}

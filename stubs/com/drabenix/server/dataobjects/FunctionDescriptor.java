// Stand-in for the data server's descriptor of a function a data source offers.
package com.drabenix.server.dataobjects;

public class FunctionDescriptor
{
	private String m_name;

	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
		m_name = name;
	}
}

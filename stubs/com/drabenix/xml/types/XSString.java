// Stand-in for the data server's xs:string value.
package com.drabenix.xml.types;

public class XSString
{
	private final String m_value;

	public XSString(String value)
	{
		m_value = value;
	}

	@Override
	public String toString()
	{
		return m_value;
	}
}

// Stand-in for the data server's qualified name (of a data source: its name; its type is not kept).
package com.drabenix.util.xml;

import com.drabenix.xml.types.XSString;

public class QName
{
	private final XSString m_localName;

	public QName(XSString localName, XSString namespace)
	{
		m_localName = localName;
	}

	public String getLocalName()
	{
		return m_localName.toString();
	}
}

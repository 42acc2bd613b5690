// Stand-in for the data server's qualified name (of a data source: its name and its type).
package com.drabenix.util.xml;

import com.drabenix.xml.types.XSString;

public class QName
{
	private final XSString m_localName;
	private final XSString m_namespace;

	public QName(XSString localName, XSString namespace)
	{
		m_localName = localName;
		m_namespace = namespace;
	}

	public String getLocalName()
	{
		return m_localName.toString();
	}
}

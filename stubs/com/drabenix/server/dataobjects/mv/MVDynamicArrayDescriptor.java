// Stand-in for the data server's descriptor of an MV dynamic array (Castor XML).
package com.drabenix.server.dataobjects.mv;

import java.io.Reader;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

public class MVDynamicArrayDescriptor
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

	public static MVDynamicArrayDescriptor unmarshalMVDynamicArrayDescriptor(Reader reader)
			throws MarshalException, ValidationException
	{
		return (MVDynamicArrayDescriptor) Unmarshaller.unmarshal(MVDynamicArrayDescriptor.class, reader);
	}
}

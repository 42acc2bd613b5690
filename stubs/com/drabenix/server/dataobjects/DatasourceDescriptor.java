// Stand-in for the data server's data source descriptor, the content of a data source file (Castor XML).
package com.drabenix.server.dataobjects;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

public class DatasourceDescriptor
{
	private String m_name;
	private String m_description;
	private DataSourceInstanceData m_instanceData;

	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
		m_name = name;
	}

	public String getDescription()
	{
		return m_description;
	}

	public void setDescription(String description)
	{
		m_description = description;
	}

	public DataSourceInstanceData getInstanceData()
	{
		return m_instanceData;
	}

	public void setInstanceData(DataSourceInstanceData instanceData)
	{
		m_instanceData = instanceData;
	}

	public void marshal(Writer out) throws IOException, MarshalException, ValidationException
	{
		new Marshaller(out).marshal(this);
	}

	public static DatasourceDescriptor unmarshalDatasourceDescriptor(Reader reader)
			throws MarshalException, ValidationException
	{
		return (DatasourceDescriptor) Unmarshaller.unmarshal(DatasourceDescriptor.class, reader);
	}
}

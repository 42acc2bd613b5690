// Stand-in for the data server's settings of an MV data source (the password is kept encrypted).
package com.drabenix.server.dataobjects.mv;

import com.drabenix.server.dataobjects.DataSourceInstanceData;
import com.drabenix.server.dataobjects.FunctionDescriptor;

public class MVDataSourceInstanceData extends DataSourceInstanceData
{
	private String m_databaseType;
	private String m_databaseHost;
	private int m_databasePort;
	private String m_userName;
	private String m_password;
	private int m_minimumConnections;
	private int m_maximumConnections;
	private int m_inactivityTimeout;
	private boolean m_useSsl;
	private String m_connectionOptions;
	private String m_deploymentStatus;
	private FunctionDescriptor[] m_functionDescriptors = new FunctionDescriptor[0];

	public String getDatabaseType()
	{
		return m_databaseType;
	}

	public void setDatabaseType(String databaseType)
	{
		m_databaseType = databaseType;
	}

	public String getDatabaseHost()
	{
		return m_databaseHost;
	}

	public void setDatabaseHost(String databaseHost)
	{
		m_databaseHost = databaseHost;
	}

	public int getDatabasePort()
	{
		return m_databasePort;
	}

	public void setDatabasePort(int databasePort)
	{
		m_databasePort = databasePort;
	}

	public String getUserName()
	{
		return m_userName;
	}

	public void setUserName(String userName)
	{
		m_userName = userName;
	}

	public String getPassword()
	{
		return m_password;
	}

	public void setPassword(String password)
	{
		m_password = password;
	}

	public int getMinimumConnections()
	{
		return m_minimumConnections;
	}

	public void setMinimumConnections(int minimumConnections)
	{
		m_minimumConnections = minimumConnections;
	}

	public int getMaximumConnections()
	{
		return m_maximumConnections;
	}

	public void setMaximumConnections(int maximumConnections)
	{
		m_maximumConnections = maximumConnections;
	}

	public int getInactivityTimeout()
	{
		return m_inactivityTimeout;
	}

	public void setInactivityTimeout(int inactivityTimeout)
	{
		m_inactivityTimeout = inactivityTimeout;
	}

	public boolean getUseSsl()
	{
		return m_useSsl;
	}

	public void setUseSsl(boolean useSsl)
	{
		m_useSsl = useSsl;
	}

	public String getConnectionOptions()
	{
		return m_connectionOptions;
	}

	public void setConnectionOptions(String connectionOptions)
	{
		m_connectionOptions = connectionOptions;
	}

	public String getDeploymentStatus()
	{
		return m_deploymentStatus;
	}

	public void setDeploymentStatus(String deploymentStatus)
	{
		m_deploymentStatus = deploymentStatus;
	}

	public FunctionDescriptor[] getFunctionDescriptor()
	{
		return m_functionDescriptors;
	}

	public void setFunctionDescriptor(FunctionDescriptor[] functionDescriptors)
	{
		m_functionDescriptors = functionDescriptors;
	}

	public FunctionDescriptor getFunctionDescriptor(int index)
	{
		return m_functionDescriptors[index];
	}

	public int getFunctionDescriptorCount()
	{
		return m_functionDescriptors.length;
	}
}

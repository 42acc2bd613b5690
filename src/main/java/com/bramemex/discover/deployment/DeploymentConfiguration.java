/*
 * Holds the per-platform deployment settings: the platform name, the account name, and paths to
 * the account archive, version file and service definition. Everything except the platform can be
 * changed after construction.
 */
package com.bramemex.discover.deployment;

public class DeploymentConfiguration
{
    private final String  m_platform;
	private String m_accountName;
    private String m_accountFilePath;
    private String m_versionFilePath;
    private String m_serviceDefinitionFilePath;
    
    public DeploymentConfiguration(String platform)
    {
    	m_platform = platform;
    	// The default account name is "MVNQ_" plus the upper-cased platform, so "d3" gives
    	// "MVNQ_D3". A null platform throws NullPointerException here.
    	m_accountName=  "MVNQ_" + m_platform.toUpperCase();
    	// The two file paths start empty, while the service definition path stays null until it is
    	// set, so toString shows "null" for it.
    	m_accountFilePath="";
    	m_versionFilePath="";
    }
       
    public String getPlatform()
    {
        return m_platform;
    }
    
    public String getAccountFilePath()
    {
        return m_accountFilePath;
    }

    public void setAccountFilePath(String accountFilePath)
    {
        m_accountFilePath = accountFilePath;
    }

    public String getVersionFilePath()
    {
        return m_versionFilePath;
    }

    public void setVersionFilePath(String versionFilePath)
    {
        m_versionFilePath = versionFilePath;
    }

    public String getAccountName()
    {
    	return m_accountName;
    }
    
    public void setAccountName(String accountName)
    {
    	m_accountName = accountName;
    }
    
    public void setServiceDefinitionFilePath(String serviceDefinitionFilePath)
    {
    	m_serviceDefinitionFilePath = serviceDefinitionFilePath;
    }

    public String getServiceDefinitionFilePath()
    {
    	return m_serviceDefinitionFilePath;
    }
    
    public String toString()
    {
        return "platform : " + m_platform + " accountFilePath : " + m_accountFilePath + " versionFilePath : " 
                    + m_versionFilePath + " serviceDefinitionFilePath: " + m_serviceDefinitionFilePath;
    }
}

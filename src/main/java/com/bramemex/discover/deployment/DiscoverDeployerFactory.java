/*
 * Hands out platform deployers built from a configuration file that is read once, when the factory
 * is constructed. If reading fails, the stack trace is printed and the provider stays null, so
 * each later getDeployer call throws DiscoverWebserviceDeploymentConfigurationException.
 */
package com.bramemex.discover.deployment;

import com.drabenix.error.discover.DiscoverWebserviceDeploymentConfigurationException;
import com.drabenix.server.dataobjects.DatasourceDescriptor;

import java.io.File;

public class DiscoverDeployerFactory
{
	/**
	 * The shared instance is created when the class loads, so the file is read then. The public
	 * constructor lets each new instance read the file again.
	 */
	private static DiscoverDeployerFactory INSTANCE = new DiscoverDeployerFactory();
    private DiscoverDeploymentConfigurationProvider                                 m_discoverDeploymentConfigurationProvider;
    
    public DiscoverDeployerFactory()
    {
        loadConfiguration();
    }
    /**
     * Only "D3", in any case, yields a deployer, and every other platform name returns null. The
     * configuration is then fetched by the exact string given, so "d3" passes this check but finds
     * only an entry keyed exactly "d3", or else null.
     */
    public IDiscoverDeployer getDeployer(String platform, DatasourceDescriptor datasourceDesc) throws DiscoverWebserviceDeploymentConfigurationException
    {
        if( null != m_discoverDeploymentConfigurationProvider)
        {
            if(platform.equalsIgnoreCase("D3"))
        	{
        		return new DiscoverD3Deployer(m_discoverDeploymentConfigurationProvider.getPlatformDeploymentConfiguration(platform), datasourceDesc);
        	}
        	else if (platform.equalsIgnoreCase("UV"))
        	{
        		// not implemented yet 
        		return null;
        	}
        	else if (platform.equalsIgnoreCase("UDT"))
        	{
        		// not implemented yet 
        		return null;
        	}
        	else
        	{
        		// unsupported platform 
        		return null;
        	}
        }
        else
        {
            System.out.println("Error: *** DiscoverDeployerFactory not initialized *** ");
            throw (new DiscoverWebserviceDeploymentConfigurationException());
        }
    }
    private void loadConfiguration()
    {
    	try
		{
    		// If tigerlogic.home is unset, the concatenation yields a path that starts with
    		// "null".
    		m_discoverDeploymentConfigurationProvider = new DiscoverDeploymentConfigurationProvider(System
                .getProperty("tigerlogic.home") + File.separator + "webservice" + File.separator + "plugins" + File.separator + 
                    "discover-webservice" +File.separator +   "discover_configuration.xml");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
    public static DiscoverDeployerFactory getInstance()
    {
        return INSTANCE;
    }
}

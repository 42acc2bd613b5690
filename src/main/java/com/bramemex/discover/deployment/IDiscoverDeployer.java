/*
 * Deployer contract: install a data source from an `MVDataSourceParameters`, remove it, and take
 * an `IDeployableLogger` for its messages.
 */
package com.bramemex.discover.deployment;

import com.bramemex.discover.admin.MVDataSourceParameters;

public interface IDiscoverDeployer {
	
	public void deploy(MVDataSourceParameters parms) throws Exception;
	
	public void remove() throws Exception;
	
	public void setLogger(IDeployableLogger logger);

}

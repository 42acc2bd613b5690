package com.bramemex.discover.handlers;

public class MVDataSourceParameters {
	public static enum AccountDeploymentMode {
		DEFAULT,
		OVERWRITE
	}

	String name = "",
			databaseType = "",
			databaseHost = "",
			databasePort = "",
			userName = "",
			password = "",
			minConnections = "",
			maxConnections = "",
			inactivityTimeout = "",
			useSSL = "",
			connectionOptions = "";
	AccountDeploymentMode accountDeploymentMode = AccountDeploymentMode.DEFAULT;

	public static final String data_source_configuration = "<instance-data>"
			+ "<database-type>$database-type</database-type>"
			+ "<database-host>$database-host</database-host>"
			+ "<database-port>$database-port</database-port>" + "<user-name>$user-name</user-name>"
			+ "<password>$user-pwd</password>" + "<minimum-connections>$min-conn</minimum-connections>"
			+ "<maximum-connections>$max-conn</maximum-connections>"
			+ "<inactivity-timeout>$inactivity-timeout</inactivity-timeout>" + "<use-ssl>$use-ssl</use-ssl>"
			+ "<connection-options>$connection-options</connection-options>" + "</instance-data>";

	public String getConfiguration() {
		return data_source_configuration.replace("$database-type", databaseType)
				.replace("$database-host", databaseHost).replace("$database-port", databasePort)
				.replace("$user-name", userName).replace("$user-pwd", password)
				.replace("$min-conn", minConnections).replace("$max-conn", maxConnections)
				.replace("$inactivity-timeout", inactivityTimeout).replace("$use-ssl", useSSL)
				.replace("$connection-options", connectionOptions);
	}

	public AccountDeploymentMode getDeploymentMode() {
		return accountDeploymentMode;
	}

	public void setAccountDeploymentMode(String deploymentMode) {
		if (deploymentMode == null || deploymentMode.length() == 0) {
			accountDeploymentMode = AccountDeploymentMode.DEFAULT;
		} else if (deploymentMode.equalsIgnoreCase("true")) {
			accountDeploymentMode = AccountDeploymentMode.OVERWRITE;
		} else {
			accountDeploymentMode = AccountDeploymentMode.DEFAULT;
		}
	}
}

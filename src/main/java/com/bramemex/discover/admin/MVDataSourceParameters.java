/*
 * Holds one data source's connection settings as strings and renders them into an instance-data
 * XML fragment. Setters store an empty string in place of null. `getConfiguration` fills the `$`
 * placeholders of a fixed template one after another, passing each value through `xml` first.
 * `setAccountDeploymentMode` turns a request flag into one of two modes.
 */
package com.bramemex.discover.admin;

import com.bramemex.discover.util.MVUtil;

public class MVDataSourceParameters {
	/**
	 * `setAccountDeploymentMode` picks between these two modes. `DEFAULT` is used unless the flag
	 * reads "true".
	 */
	public static enum AccountDeploymentMode {
		DEFAULT,
		OVERWRITE
	}

	/**
	 * Every field starts as an empty string, and no setter stores null.
	 */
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
			connectionOptions = "",
			deploymentStatus = "",
			deploymentVersion = "";
	/**
	 * Stays `DEFAULT` until `setAccountDeploymentMode` picks otherwise.
	 */
	AccountDeploymentMode accountDeploymentMode = AccountDeploymentMode.DEFAULT;

	/**
	 * Each `$` token is replaced by `getConfiguration`. `name` and `deploymentVersion` have no
	 * element here, so they never reach the fragment.
	 */
	public static final String data_source_configuration = "<instance-data>"
			+ "<database-type>$database-type</database-type>"
			+ "<database-host>$database-host</database-host>"
			+ "<database-port>$database-port</database-port>" + "<user-name>$user-name</user-name>"
			+ "<password>$user-pwd</password>" + "<minimum-connections>$min-conn</minimum-connections>"
			+ "<maximum-connections>$max-conn</maximum-connections>"
			+ "<inactivity-timeout>$inactivity-timeout</inactivity-timeout>" + "<use-ssl>$use-ssl</use-ssl>"
			+ "<connection-options>$connection-options</connection-options>"
			+ "<deployment-status>$deployment-status</deployment-status>" + "</instance-data>";

	public String getConfiguration() {
		// The replacements run in sequence over the text built so far. Suppose `databaseType` held
		// the text "$database-host" unescaped: the next call would replace it with the host.
		// Escaping through `xml` keeps each inserted value as literal text.
		return data_source_configuration.replace("$database-type", xml(databaseType))
				.replace("$database-host", xml(databaseHost)).replace("$database-port", xml(databasePort))
				.replace("$user-name", xml(userName)).replace("$user-pwd", xml(password))
				.replace("$min-conn", xml(minConnections)).replace("$max-conn", xml(maxConnections))
				.replace("$inactivity-timeout", xml(inactivityTimeout)).replace("$use-ssl", xml(useSSL))
				.replace("$connection-options", xml(connectionOptions))
				.replace("$deployment-status", xml(deploymentStatus));
	}

	// a value as element text: XML-escaped, with no '$' left to be taken for a placeholder
	private static String xml(String value) {
		return MVUtil.XMLScrub(value).replace("$", "&#36;");
	}

	public AccountDeploymentMode getDeploymentMode() {
		return accountDeploymentMode;
	}

	public void setAccountDeploymentMode(String deploymentMode) {
		// A missing or empty flag selects `DEFAULT`.
		if (deploymentMode == null || deploymentMode.length() == 0) {
			accountDeploymentMode = AccountDeploymentMode.DEFAULT;
		} else if (deploymentMode.equalsIgnoreCase("true")) {
			accountDeploymentMode = AccountDeploymentMode.OVERWRITE;
		} else {
			accountDeploymentMode = AccountDeploymentMode.DEFAULT;
		}
	}

	// a value left out of a request leaves its field empty
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType == null ? "" : databaseType;
	}

	public String getDatabaseHost() {
		return databaseHost;
	}

	public void setDatabaseHost(String databaseHost) {
		this.databaseHost = databaseHost == null ? "" : databaseHost;
	}

	public String getDatabasePort() {
		return databasePort;
	}

	public void setDatabasePort(String databasePort) {
		this.databasePort = databasePort == null ? "" : databasePort;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName == null ? "" : userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password == null ? "" : password;
	}

	public String getMinConnections() {
		return minConnections;
	}

	public void setMinConnections(String minConnections) {
		this.minConnections = minConnections == null ? "" : minConnections;
	}

	public String getMaxConnections() {
		return maxConnections;
	}

	public void setMaxConnections(String maxConnections) {
		this.maxConnections = maxConnections == null ? "" : maxConnections;
	}

	public String getInactivityTimeout() {
		return inactivityTimeout;
	}

	public void setInActivityTimeout(String inactivityTimeout) {
		this.inactivityTimeout = inactivityTimeout == null ? "" : inactivityTimeout;
	}

	public void setUseSSL(String useSSL) {
		this.useSSL = useSSL == null ? "" : useSSL;
	}

	public void setConnectionOptions(String connectionOptions) {
		this.connectionOptions = connectionOptions == null ? "" : connectionOptions;
	}

	public String getDeploymentStatus() {
		return deploymentStatus;
	}

	public void setDeploymentStatus(String deploymentStatus) {
		this.deploymentStatus = deploymentStatus == null ? "" : deploymentStatus;
	}

	public void setDeploymentVersion(String deploymentVersion) {
		this.deploymentVersion = deploymentVersion == null ? "" : deploymentVersion;
	}
}

/*
 * Holds the host, port, user, password and SSL flag that MVUtil.readProvider passes to
 * getTLConnection to open an XQuery connection. The port stays a string; getTLConnection parses it
 * with Integer.parseInt, so a non-numeric port fails there and not here.
 */
package com.bramemex.discover.dataobjects;

/**
 * Connection settings of a web services provider, as kept in the web service configuration.
 */
public class WebServiceProviderConnectionDescriptor implements java.io.Serializable {
    private static final long serialVersionUID = 7415853340121863206L;

    private String _name;

    private String _host;

    private String _port;

    private String _user;

    private String _password;

    private boolean _SSL;

    /**
     * setSSL sets this to true whatever value it is given, so hasSSL tells whether SSL was ever
     * specified; while it is false, the false that getSSL returns is only the default.
     */
    private boolean _has_SSL;

    public WebServiceProviderConnectionDescriptor() {
        super();
    }

    public String getHost() {
        return this._host;
    }

    public String getName() {
        return this._name;
    }

    public String getPassword() {
        return this._password;
    }

    public String getPort() {
        return this._port;
    }

    public boolean getSSL() {
        return this._SSL;
    }

    public String getUser() {
        return this._user;
    }

    public boolean hasSSL() {
        return this._has_SSL;
    }

    public void setHost(final String host) {
        this._host = host;
    }

    public void setName(final String name) {
        this._name = name;
    }

    public void setPassword(final String password) {
        this._password = password;
    }

    public void setPort(final String port) {
        this._port = port;
    }

    public void setSSL(final boolean SSL) {
        this._SSL = SSL;
        this._has_SSL = true;
    }

    public void setUser(final String user) {
        this._user = user;
    }
}

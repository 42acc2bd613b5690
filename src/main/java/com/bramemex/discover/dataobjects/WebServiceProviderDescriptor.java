/*
 * The root of the web service registry and of its tree: a provider with connection settings, web
 * service host and port, cache and connection limits, and an ordered list of services. MVUtil
 * reads and stores the whole registry as this object marshalled by Castor, so the settings and the
 * list are always written together. The connected flag is kept out of the XML and is set by
 * readProvider. Services added here get no provider link; readProvider sets it for the services it
 * reads.
 */
package com.bramemex.discover.dataobjects;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

public class WebServiceProviderDescriptor implements IModelObject, java.io.Serializable {
    private static final long serialVersionUID = -3106255217414766023L;

    /**
     * True only on a provider returned by MVUtil.readProvider; it is never marshalled, so a copied
     * or unmarshalled provider starts with false.
     */
    private boolean connected;

    /**
     * Kept in insertion order. MVUtil replaces a service by removing it and appending the new one,
     * which moves that service to the end.
     */
    private java.util.List<WebServiceDescriptor> _webServiceList = new java.util.ArrayList<WebServiceDescriptor>();

    private String _name;

    private String _host;

    private String _port;

    private String _user;

    private String _password;

    private boolean _SSL;

    private boolean _has_SSL;

    private String _wshost;

    private String _wsport;

    private int _cacheSize;

    /**
     * Each _has_ flag records whether its paired setter has run, because an int or boolean field
     * cannot hold "unset". For example, hasCacheSize false means that the 0 from getCacheSize is
     * only the default.
     */
    private boolean _has_cacheSize;

    private int _maxConnections;

    private boolean _has_maxConnections;

    public WebServiceProviderDescriptor() {
        super();
    }

    /**
     * Appends without checking names, so duplicates are possible; MVUtil removes any service of
     * the same name first.
     */
    public void addWebService(final WebServiceDescriptor vWebService) throws IndexOutOfBoundsException {
        _webServiceList.add(vWebService);
    }

    public void clearWebService() {
        _webServiceList.clear();
    }

    /**
     * Enumerates the live list; adding or removing a service during enumeration makes the next
     * call throw ConcurrentModificationException.
     */
    public java.util.Enumeration<WebServiceDescriptor> enumerateWebService() {
        return new org.exolab.castor.util.IteratorEnumeration(_webServiceList.iterator());
    }

    public int getCacheSize() {
        return this._cacheSize;
    }

    public String getHost() {
        return this._host;
    }

    public int getMaxConnections() {
        return this._maxConnections;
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

    /**
     * For example, index 0 on an empty list throws, since 0 >= size 0.
     */
    public WebServiceDescriptor getWebService(final int index) throws IndexOutOfBoundsException {
        if (index < 0 || index >= _webServiceList.size()) {
            throw new IndexOutOfBoundsException();
        }

        return _webServiceList.get(index);
    }

    /**
     * Returns a new array, so changing it leaves the list untouched; an empty list gives a
     * zero-length array, which getChildren hands to the tree.
     */
    public WebServiceDescriptor[] getWebService() {
        return _webServiceList.toArray(new WebServiceDescriptor[_webServiceList.size()]);
    }

    public int getWebServiceCount() {
        return _webServiceList.size();
    }

    public String getWshost() {
        return this._wshost;
    }

    public String getWsport() {
        return this._wsport;
    }

    public boolean hasCacheSize() {
        return this._has_cacheSize;
    }

    public boolean hasMaxConnections() {
        return this._has_maxConnections;
    }

    public boolean hasSSL() {
        return this._has_SSL;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public boolean isValid() {
        try {
            validate();
        } catch (final org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(final java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, out);
    }

    public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, handler);
    }

    /**
     * Removes by equals. Passing null, as MVUtil does when findService finds nothing, returns
     * false unless the list holds a null.
     */
    public boolean removeWebService(final WebServiceDescriptor vWebService) {
        return _webServiceList.remove(vWebService);
    }

    public void setCacheSize(final int cacheSize) {
        this._cacheSize = cacheSize;
        this._has_cacheSize = true;
    }

    public void setConnected(final boolean connected) {
        this.connected = connected;
    }

    public void setHost(final String host) {
        this._host = host;
    }

    public void setMaxConnections(final int maxConnections) {
        this._maxConnections = maxConnections;
        this._has_maxConnections = true;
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

    /**
     * Replaces the list's contents with the array's elements in order while keeping the same list
     * object. A null array throws NullPointerException after the list has already been cleared.
     */
    public void setWebService(final WebServiceDescriptor[] webServiceArray) {
        //-- copy array
        _webServiceList.clear();

        for (int i = 0; i < webServiceArray.length; i++) {
            _webServiceList.add(webServiceArray[i]);
        }
    }

    public void setWshost(final String wshost) {
        this._wshost = wshost;
    }

    public void setWsport(final String wsport) {
        this._wsport = wsport;
    }

    public static WebServiceProviderDescriptor unmarshalWebServiceProviderDescriptor(final java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (WebServiceProviderDescriptor) Unmarshaller.unmarshal(WebServiceProviderDescriptor.class, reader);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException {
        final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

    @Override
    public IModelObject getParent() {
        return null;
    }

    @Override
    public Object[] getChildren() {
        return getWebService();
    }

    @Override
    public String getText() {
        return getName();
    }

    /**
     * Computed from the list size, so it becomes true once one service has been added.
     */
    @Override
    public boolean hasChildren() {
        return getWebServiceCount() > 0;
    }
}

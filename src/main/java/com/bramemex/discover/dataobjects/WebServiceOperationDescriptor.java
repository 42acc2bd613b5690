/*
 * A leaf node of the provider tree that describes one web service operation: its name, the names
 * of its service and provider, and the MV account and MV server it runs against. The provider and
 * service fields are back-links that WebServiceOperationDescriptorDescriptor keeps out of the XML.
 * After unmarshalling they stay null until MVUtil.readProvider sets them, and getParent relies on
 * that. Marshal, unmarshal and validate hand the work to Castor's static Marshaller, Unmarshaller
 * and Validator.
 */
package com.bramemex.discover.dataobjects;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

public class WebServiceOperationDescriptor implements IModelObject, java.io.Serializable {
    private static final long serialVersionUID = 2390163270651932541L;

    private WebServiceProviderDescriptor provider;

    private WebServiceDescriptor service;

    private String _name;

    private String _serviceName;

    private String _providerName;

    /**
     * MVUtil.testConnection logs to this account with an empty password.
     */
    private String _mvAccount;

    /**
     * Marshalled as a nested element; MVUtil's operation-listing query reads the data source name
     * from mv-connection/name.
     */
    private MvConnectionDescriptor _mvConnection;

    public WebServiceOperationDescriptor() {
        super();
    }

    public String getMvAccount() {
        return this._mvAccount;
    }

    public MvConnectionDescriptor getMvConnection() {
        return this._mvConnection;
    }

    public String getName() {
        return this._name;
    }

    public String getProviderName() {
        return this._providerName;
    }

    public String getServiceName() {
        return this._serviceName;
    }

    /**
     * Turns Castor validation into a boolean: any ValidationException from validate gives false
     * and is not rethrown.
     */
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

    public void setMvAccount(final String mvAccount) {
        this._mvAccount = mvAccount;
    }

    public void setMvConnection(final MvConnectionDescriptor mvConnection) {
        this._mvConnection = mvConnection;
    }

    public void setName(final String name) {
        this._name = name;
    }

    public void setProviderName(final String providerName) {
        this._providerName = providerName;
    }

    public void setServiceName(final String serviceName) {
        this._serviceName = serviceName;
    }

    /**
     * Builds a new instance from XML; provider and service are not in the XML, so the result has
     * neither until they are set.
     */
    public static WebServiceOperationDescriptor unmarshalWebServiceOperationDescriptor(final java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (WebServiceOperationDescriptor) Unmarshaller.unmarshal(WebServiceOperationDescriptor.class, reader);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException {
        final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

    /**
     * The tree parent is the service, so this returns null until setService has been called, as
     * readProvider does for each operation it reads.
     */
    @Override
    public IModelObject getParent() {
        return getService();
    }

    public WebServiceProviderDescriptor getProvider() {
        return this.provider;
    }

    public void setProvider(final WebServiceProviderDescriptor provider) {
        this.provider = provider;
    }

    public WebServiceDescriptor getService() {
        return this.service;
    }

    public void setService(final WebServiceDescriptor service) {
        this.service = service;
    }

    @Override
    public Object[] getChildren() {
        return new Object[0];
    }

    /**
     * The tree label is the operation name, or null when no name is set.
     */
    @Override
    public String getText() {
        return getName();
    }

    @Override
    public boolean hasChildren() {
        return false;
    }
}

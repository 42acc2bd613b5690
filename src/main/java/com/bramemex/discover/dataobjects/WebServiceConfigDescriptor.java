/*
 * Tells Castor how WebServiceConfig maps to XML: a root element named web-service-config in the
 * bramemex ws namespace, with repeated mv-connection and web-service-provider-connection child
 * elements. The constructor registers one field descriptor per list. Each has a handler that reads
 * the list as an array when writing and appends one parsed entry at a time when reading, and each
 * has a validator that allows zero occurrences.
 */
package com.bramemex.discover.dataobjects;

import org.exolab.castor.xml.TypeValidator;

/**
 * Class WebServiceConfigDescriptor.
 */
@SuppressWarnings("rawtypes")
public class WebServiceConfigDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    private String nsPrefix;

    private String nsURI;

    private String xmlName;

    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public WebServiceConfigDescriptor() {
        super();
        xmlName = "web-service-config";
        nsURI = "http://www.bramemex.com/namespaces/ws";
        //-- set grouping compositor
        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
        org.exolab.castor.xml.FieldValidator fieldValidator = null;

        //-- initialize element descriptors

        //-- _mvConnectionList
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(MvConnectionDescriptor.class, "_mvConnectionList", "mv-connection",
                org.exolab.castor.xml.NodeType.Element);
        // During marshalling, getValue hands Castor the whole list as an array copy. During
        // unmarshalling, Castor calls newInstance for each mv-connection element, fills the new
        // object and passes it to setValue, which appends it, so XML order becomes list order.
        desc.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(Object object) throws IllegalStateException {
                return ((WebServiceConfig) object).getMvConnection();
            }

            public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    ((WebServiceConfig) object).addMvConnection((MvConnectionDescriptor) value);
                } catch (Exception ex) {
                    // Any failure is rethrown as IllegalStateException carrying only the original
                    // exception's text, not the exception itself.
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(Object parent) {
                return new MvConnectionDescriptor();
            }
        });
        desc.setNameSpaceURI("http://www.bramemex.com/namespaces/ws");
        // Multivalued lets the element repeat, matching the list-backed field.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);

        //-- validation code for: _mvConnectionList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // A minimum of zero means a config with no such elements still validates; no maximum is
        // set.
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);
        //-- _webServiceProviderConnectionList
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(WebServiceProviderConnectionDescriptor.class, "_webServiceProviderConnectionList",
                "web-service-provider-connection", org.exolab.castor.xml.NodeType.Element);
        // Same handler pattern as above, here for the provider connection list and its element
        // name.
        desc.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(Object object) throws IllegalStateException {
                return ((WebServiceConfig) object).getWebServiceProviderConnection();
            }

            public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    ((WebServiceConfig) object).addWebServiceProviderConnection((WebServiceProviderConnectionDescriptor) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(Object parent) {
                return new WebServiceProviderConnectionDescriptor();
            }
        });
        desc.setNameSpaceURI("http://www.bramemex.com/namespaces/ws");
        desc.setMultivalued(true);
        addFieldDescriptor(desc);

        //-- validation code for: _webServiceProviderConnectionList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);
    }

	public Class<WebServiceConfig> getJavaClass() {
        return WebServiceConfig.class;
    }

    public String getNameSpacePrefix() {
        return nsPrefix;
    }

    public String getNameSpaceURI() {
        return nsURI;
    }

    /**
     * The descriptor itself serves as the type validator for WebServiceConfig.
     */
    public TypeValidator getValidator() {
        return this;
    }

    public String getXMLName() {
        return xmlName;
    }

    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        return identity;
    }

    /**
     * Null means no access mode is declared, and getExtends below likewise declares no parent
     * class descriptor.
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        return null;
    }

    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        return null;
    }
}

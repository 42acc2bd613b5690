/*
 * Tells Castor how MvConnectionConfig maps to XML: a root element named mv-connection-config in a
 * fixed namespace, holding a sequence of zero or more mv-connection children. The constructor
 * builds one field descriptor for the connection list. That descriptor gets an anonymous handler
 * working only through MvConnectionConfig's public methods and a validator for the element count.
 * The other getters report the namespace, element name and Java class, and return null where
 * nothing applies.
 */
package com.bramemex.discover.dataobjects;

public class MvConnectionConfigDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {
    /**
     * Never assigned, so getNameSpacePrefix returns null.
     */
    private java.lang.String nsPrefix;

    private java.lang.String nsURI;

    private java.lang.String xmlName;

    /**
     * Never assigned, so getIdentity returns null and the class declares no identity field.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public MvConnectionConfigDescriptor() {
        super();

        nsURI = "http://www.bramemex.com/namespaces/ws";
        xmlName = "mv-connection-config";

        // Declares the child elements as an ordered sequence.
        setCompositorAsSequence();

        org.exolab.castor.mapping.FieldHandler handler = null;
        org.exolab.castor.xml.FieldValidator fieldValidator = null;

        // -- _mvConnectionList
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                MvConnectionDescriptor.class, "_mvConnectionList",
                "mv-connection", org.exolab.castor.xml.NodeType.Element);
        // Writing calls getValue, which returns a new array copy of the list. Reading calls
        // setValue once per mv-connection element and appends it, so three elements yield a list
        // of three in document order. Any failure becomes an IllegalStateException carrying only
        // the cause's message text.
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object)
            throws java.lang.IllegalStateException 
            {															
                MvConnectionConfig target= (MvConnectionConfig) object;
                return target.getMvConnection();                                
            }

            public void setValue(java.lang.Object object, java.lang.Object value)
            throws java.lang.IllegalStateException, java.lang.IllegalArgumentException 
            {
                try {
                    MvConnectionConfig target = (MvConnectionConfig) object;
                    target.addMvConnection((MvConnectionDescriptor)value);                   
                } catch (java.lang.Exception ex) { throw new IllegalStateException(ex.toString()); }
            }

            // Gives Castor an empty descriptor to fill from each mv-connection element before
            // setValue stores it.
            public java.lang.Object newInstance(java.lang.Object parent) {
                return new MvConnectionDescriptor();
            }
        };
        
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.bramemex.com/namespaces/ws");
        // Makes Castor treat the getter result as a collection of items and call setValue once per
        // item.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        {
        	
        	// A minimum of zero lets an empty config validate; no maximum is set here.
        	fieldValidator.setMinOccurs(0);
        	
        }
        desc.setValidator(fieldValidator);
    }
    
    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        // Null means no explicit access mode is declared.
        return null;
    }

    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        // Null means the binding has no parent class descriptor.
        return null;
    }

    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        return identity;
    }

    public java.lang.Class<MvConnectionConfig> getJavaClass() {
        return com.bramemex.discover.dataobjects.MvConnectionConfig.class;
    }

    public java.lang.String getNameSpacePrefix() {
        return nsPrefix;
    }

    public java.lang.String getNameSpaceURI() {
        return nsURI;
    }

    /**
     * @see org.exolab.castor.mapping.ClassDescriptor#getValidator()
     */
    public org.exolab.castor.xml.TypeValidator getValidator() {
        return this;
    }

    public java.lang.String getXMLName() {
        return xmlName;
    }

}

/*
 * Describes to the Castor XML framework how an ArgumentDescriptor maps to an argument-descriptor
 * element in the bramemex ws namespace, which is what lets ArgumentDescriptor's marshal,
 * unmarshal, clone and validate methods read and write it. The constructor registers one field
 * descriptor per property. Each one pairs an element name with a handler, which reads or writes
 * the property through the bean's getters and setters, and with a validator that holds its
 * occurrence rules. Because the compositor is a sequence, the children are number, name, usage,
 * binding-mode, type and dynamic-array-name, in that order. The first five are required, and
 * dynamic-array-name may be absent.
 */
package com.bramemex.discover.dataobjects;

/**
 * Class ArgumentDescriptorDescriptor.
 */
@SuppressWarnings("all")
public class ArgumentDescriptorDescriptor extends
        org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    /**
     * Field nsPrefix
     */
    private java.lang.String nsPrefix;

    /**
     * Field nsURI
     */
    private java.lang.String nsURI;

    /**
     * Field xmlName
     */
    private java.lang.String xmlName;

    /**
     * Field identity
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public ArgumentDescriptorDescriptor() {
        super();
        this.nsURI = "http://www.bramemex.com/namespaces/ws";
        this.xmlName = "argument-descriptor";
        // The locals desc, handler and fieldValidator are reused for every property. Each
        // descriptor is registered and given its validator before desc is pointed at the next one,
        // so moving a setValidator call below the next assignment would attach the rules to the
        // wrong field.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
        org.exolab.castor.xml.FieldValidator fieldValidator = null;
        // -- set grouping compositor
        this.setCompositorAsSequence();

        // -- initialize element descriptors

        // -- _number
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                java.lang.Integer.TYPE, "_number", "number",
                org.exolab.castor.xml.NodeType.Element);
        // This handler bridges the primitive int and Castor's object values, and uses the separate
        // has-number flag to tell an unset number apart from zero.
        org.exolab.castor.xml.XMLFieldHandler handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(final Object object)
                    throws IllegalStateException {
                ArgumentDescriptor target = (ArgumentDescriptor) object;
                // An unset number is reported as null rather than 0, so no number element is
                // written and the required rule below reports it as missing. A number explicitly
                // set to 0 is still written.
                if (!target.hasNumber()) {
                    return null;
                }
                return new Integer(target.getNumber());
            }

            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    ArgumentDescriptor target = (ArgumentDescriptor) object;
                    // ignore null values for non optional primitives
                    if (value == null) {
                        // A null value leaves the object untouched, so _number stays 0 and
                        // hasNumber stays false instead of failing on the cast.
                        return;
                    }

                    // The cast expects Castor to have already turned the element text into an
                    // Integer. A value of any other type throws ClassCastException, which the
                    // catch below rethrows as IllegalStateException.
                    target.setNumber(((Integer) value).intValue());
                } catch (Exception ex) {
                    // Only the exception's toString text is carried over, not the exception itself
                    // as the cause.
                    throw new IllegalStateException(ex.toString());
                }
            }

            // Returns null because the field holds a simple value rather than a nested object that
            // the unmarshaller would have to create.
            public Object newInstance(final Object parent) {
                return null;
            }
        };
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.bramemex.com/namespaces/ws");
        // Marked required here, and the FieldValidator below adds the matching minimum of one
        // occurrence.
        desc.setRequired(true);
        desc.setMultivalued(false);
        this.addFieldDescriptor(desc);

        // -- validation code for: _number
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        {
            // -- local scope
            org.exolab.castor.xml.validators.IntegerValidator typeValidator = new org.exolab.castor.xml.validators.IntegerValidator();
            // No bounds are set on this IntegerValidator, so any int value passes the type check.
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        // -- _name
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                java.lang.String.class, "_name", "name",
                org.exolab.castor.xml.NodeType.Element);
        desc.setImmutable(true);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(final Object object)
                    throws IllegalStateException {
                ArgumentDescriptor target = (ArgumentDescriptor) object;
                return target.getName();
            }

            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    ArgumentDescriptor target = (ArgumentDescriptor) object;
                    target.setName((java.lang.String) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(final Object parent) {
                return null;
            }
        };
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.bramemex.com/namespaces/ws");
        desc.setRequired(true);
        desc.setMultivalued(false);
        this.addFieldDescriptor(desc);

        // -- validation code for: _name
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        {
            // -- local scope
            org.exolab.castor.xml.validators.StringValidator typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            // Whitespace "preserve" keeps leading, trailing and repeated spaces in the name
            // exactly as read, instead of collapsing them.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        // -- _usage
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                com.bramemex.discover.dataobjects.types.Usage.class,
                "_usage", "usage", org.exolab.castor.xml.NodeType.Element);
        // This plain handler is not installed directly. It is wrapped in the EnumFieldHandler
        // below, which converts between the element text and a Usage value and delegates the get
        // and set to this handler.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(final Object object)
                    throws IllegalStateException {
                ArgumentDescriptor target = (ArgumentDescriptor) object;
                return target.getUsage();
            }

            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    ArgumentDescriptor target = (ArgumentDescriptor) object;
                    target
                            .setUsage((com.bramemex.discover.dataobjects.types.Usage) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(final Object parent) {
                return null;
            }
        });
        desc.setHandler(new org.exolab.castor.xml.handlers.EnumFieldHandler(
                com.bramemex.discover.dataobjects.types.Usage.class,
                handler));
        desc.setImmutable(true);
        desc.setNameSpaceURI("http://www.bramemex.com/namespaces/ws");
        desc.setRequired(true);
        desc.setMultivalued(false);
        this.addFieldDescriptor(desc);

        // -- validation code for: _usage
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        // No type validator is attached, so the only rule checked for usage is that it is present.
        desc.setValidator(fieldValidator);
        // -- _bindingMode
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                com.bramemex.discover.dataobjects.types.BindingMode.class,
                "_bindingMode", "binding-mode",
                org.exolab.castor.xml.NodeType.Element);
        // Follows the same wrapping pattern as usage, with BindingMode as the enumerated type; the
        // element name is binding-mode rather than the field name.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(final Object object)
                    throws IllegalStateException {
                ArgumentDescriptor target = (ArgumentDescriptor) object;
                return target.getBindingMode();
            }

            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    ArgumentDescriptor target = (ArgumentDescriptor) object;
                    target
                            .setBindingMode((com.bramemex.discover.dataobjects.types.BindingMode) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(final Object parent) {
                return null;
            }
        });
        desc.setHandler(new org.exolab.castor.xml.handlers.EnumFieldHandler(
                com.bramemex.discover.dataobjects.types.BindingMode.class,
                handler));
        desc.setImmutable(true);
        desc.setNameSpaceURI("http://www.bramemex.com/namespaces/ws");
        desc.setRequired(true);
        desc.setMultivalued(false);
        this.addFieldDescriptor(desc);

        // -- validation code for: _bindingMode
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        desc.setValidator(fieldValidator);
        // -- _type
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                com.bramemex.discover.dataobjects.types.Type.class,
                "_type", "type", org.exolab.castor.xml.NodeType.Element);
        // Follows the same pattern for the type element with the Type class. Like usage and
        // binding-mode, it is required and is checked only for presence.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(final Object object)
                    throws IllegalStateException {
                ArgumentDescriptor target = (ArgumentDescriptor) object;
                return target.getType();
            }

            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    ArgumentDescriptor target = (ArgumentDescriptor) object;
                    target
                            .setType((com.bramemex.discover.dataobjects.types.Type) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(final Object parent) {
                return null;
            }
        });
        desc.setHandler(new org.exolab.castor.xml.handlers.EnumFieldHandler(
                com.bramemex.discover.dataobjects.types.Type.class,
                handler));
        desc.setImmutable(true);
        desc.setNameSpaceURI("http://www.bramemex.com/namespaces/ws");
        desc.setRequired(true);
        desc.setMultivalued(false);
        this.addFieldDescriptor(desc);

        // -- validation code for: _type
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        desc.setValidator(fieldValidator);
        // -- _dynamicArrayName
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                java.lang.String.class, "_dynamicArrayName",
                "dynamic-array-name", org.exolab.castor.xml.NodeType.Element);
        desc.setImmutable(true);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(final Object object)
                    throws IllegalStateException {
                ArgumentDescriptor target = (ArgumentDescriptor) object;
                return target.getDynamicArrayName();
            }

            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    ArgumentDescriptor target = (ArgumentDescriptor) object;
                    target.setDynamicArrayName((java.lang.String) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(final Object parent) {
                return null;
            }
        };
        desc.setHandler(handler);
        // dynamic-array-name is the only element that is neither marked required nor given a
        // minimum occurrence, so a null value produces no element and still passes validation.
        desc.setNameSpaceURI("http://www.bramemex.com/namespaces/ws");
        desc.setMultivalued(false);
        this.addFieldDescriptor(desc);

        // -- validation code for: _dynamicArrayName
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        {
            // -- local scope
            org.exolab.castor.xml.validators.StringValidator typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            // Whitespace is preserved as for name. The type validator only has something to check
            // when a value is present.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
    }

    /**
     * Method getAccessMode.
     * 
     * @return the access mode specified for this class.
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        // Null leaves the access mode unspecified for this class.
        return null;
    }

    /**
     * Method getExtends.
     * 
     * @return the extended descriptor
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        // Null means ArgumentDescriptor is described without a superclass descriptor, so all of
        // its fields come from the list built in the constructor.
        return null;
    }

    /**
     * Method getIdentity.
     * 
     * @return the identity field, null if this class has no identity.
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        // identity is never assigned, so this returns null and the class has no identity field.
        return this.identity;
    }

    /**
     * Method getJavaClass.
     * 
     * @return the Java class represented by this descriptor.
     */
    public java.lang.Class<ArgumentDescriptor> getJavaClass() {
        // This is the class Castor instantiates when it unmarshals an argument-descriptor element
        // with this descriptor.
        return com.bramemex.discover.dataobjects.ArgumentDescriptor.class;
    }

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    public java.lang.String getNameSpacePrefix() {
        // nsPrefix is never assigned, so no particular namespace prefix is requested when
        // marshalling.
        return this.nsPrefix;
    }

    /**
     * Method getNameSpaceURI.
     * 
     * @return the namespace URI used when marshaling and unmarshaling as XML.
     */
    public java.lang.String getNameSpaceURI() {
        // The same namespace URI is set on every element descriptor in the constructor, so the
        // root element and its children share one namespace.
        return this.nsURI;
    }

    /**
     * Method getValidator.
     * 
     * @return a specific validator for the class described by this
     *         ClassDescriptor.
     */
    public org.exolab.castor.xml.TypeValidator getValidator() {
        // The descriptor serves as its own type validator, so validating an ArgumentDescriptor, as
        // its validate and isValid methods do, applies the field validators attached in the
        // constructor.
        return this;
    }

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    public java.lang.String getXMLName() {
        // argument-descriptor, set in the constructor, is the element name written for a
        // marshalled ArgumentDescriptor.
        return this.xmlName;
    }

}

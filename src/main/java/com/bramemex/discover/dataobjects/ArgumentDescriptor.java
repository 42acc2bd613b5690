package com.bramemex.discover.dataobjects;

import com.bramemex.discover.util.Logger;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.UnmarshalHandler;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;

/**
 * Class ArgumentDescriptor.
 */
@SuppressWarnings("all")
public class ArgumentDescriptor implements java.io.Serializable {

    /**
     * The serial version uid.
     */
    private static final long serialVersionUID = 6508261841315542899L;

    /**
     * Field _number
     */
    private int _number;

    /**
     * keeps track of state for field: _number
     */
    private boolean _has_number;

    /**
     * Field _name
     */
    private java.lang.String _name;

    /**
     * Field _usage
     */
    private com.bramemex.discover.dataobjects.types.Usage _usage;

    /**
     * Field _bindingMode.
     */
    private com.bramemex.discover.dataobjects.types.BindingMode _bindingMode;

    /**
     * Field _type
     */
    private com.bramemex.discover.dataobjects.types.Type _type;

    /**
     * Field _dynamicArrayName
     */
    private java.lang.String _dynamicArrayName;

    /**
     * @see java.lang.Object#clone()
     */
    public Object clone() {
        // Deep copy by a Castor round trip: this object is marshalled straight into an unmarshal
        // handler for the same class, and the handler builds the new instance. Types are loaded
        // through this class's own loader.
        Unmarshaller unmar = new Unmarshaller(new org.exolab.castor.xml.XMLContext().getInternalContext(), this.getClass(), this.getClass()
                .getClassLoader());
        UnmarshalHandler handler = unmar.createHandler();
        // A marshalling failure, such as a validation failure, is logged and rethrown unchecked. A
        // caller never gets a partial copy.
        try {
            this.marshal(handler);
        } catch (Exception e) {
            Logger.log(e);
            throw new IllegalStateException(e);
        }
        // Returned as Object, so the caller must cast.
        return handler.getObject();
    }

    /**
     * Like clone but gets the class loader as an argument
     * 
     * @param classLoader
     * @return Object
     */
    public Object clone(final ClassLoader classLoader) {
        // Same round trip as clone(), but the copy's classes are resolved through the given
        // loader.
        Unmarshaller unmar = new Unmarshaller(new org.exolab.castor.xml.XMLContext().getInternalContext(), this.getClass(), classLoader);
        UnmarshalHandler handler = unmar.createHandler();
        try {
            this.marshal(handler);
        } catch (Exception e) {
            Logger.log(e);
            throw new IllegalStateException(e);
        }
        return handler.getObject();
    }

    /**
     * Overrides the <code>equals</code> method from <code>java.lang.Object</code>
     * 
     * @param object
     * @return boolean
     */
    public boolean equals(final Object object) {
        if (this == object)
            return true;
        if (object instanceof ArgumentDescriptor) {
            ArgumentDescriptor target = (ArgumentDescriptor) object;
            // Both the number and its set flag are compared, so an unset number (0) is not equal
            // to one explicitly set to 0.
            if (this._number != target._number)
                return false;
            if (this._has_number != target._has_number)
                return false;
            if (this._name != null) {
                if (target._name == null)
                    return false;
                if (!this._name.equals(target._name))
                    return false;
            } else if (target._name != null) {
                return false;
            }
            if (this._usage != null) {
                if (target._usage == null)
                    return false;
                if (!this._usage.equals(target._usage))
                    return false;
            } else if (target._usage != null) {
                return false;
            }
            if (this._bindingMode != null) {
                if (target._bindingMode == null)
                    return false;
                if (!this._bindingMode.equals(target._bindingMode))
                    return false;
            } else if (target._bindingMode != null) {
                return false;
            }
            if (this._type != null) {
                if (target._type == null)
                    return false;
                if (!this._type.equals(target._type))
                    return false;
            } else if (target._type != null) {
                return false;
            }
            if (this._dynamicArrayName != null) {
                if (target._dynamicArrayName == null)
                    return false;
                if (!this._dynamicArrayName.equals(target._dynamicArrayName))
                    return false;
            } else if (target._dynamicArrayName != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Overrides the <code>hashCode</code> method from <code>java.lang.Object</code>, from the fields that
     * <code>equals</code> compares
     * 
     * @return int
     */
    public int hashCode() {
        // Leaves out _has_number. That is still consistent with equals, because objects that are
        // equal also match on every field hashed here. _number is boxed to fit the array.
        return java.util.Arrays.hashCode(new Object[] { _number, _name, _usage, _bindingMode, _type, _dynamicArrayName });
    }

    /**
     * Returns the value of field 'bindingMode'.
     * 
     * @return the value of field 'bindingMode'.
     */
    public com.bramemex.discover.dataobjects.types.BindingMode getBindingMode() {
        return this._bindingMode;
    }

    /**
     * Returns the value of field 'name'.
     * 
     * @return the value of field 'name'.
     */
    public java.lang.String getName() {
        return this._name;
    }

    /**
     * Returns the value of field 'number'.
     * 
     * @return the value of field 'number'.
     */
    public int getNumber() {
        return this._number;
    }

    /**
     * Returns the value of field 'type'.
     * 
     * @return the value of field 'type'.
     */
    public com.bramemex.discover.dataobjects.types.Type getType() {
        return this._type;
    }

    /**
     * Returns the value of field 'usage'.
     * 
     * @return the value of field 'usage'.
     */
    public com.bramemex.discover.dataobjects.types.Usage getUsage() {
        return this._usage;
    }

    /**
     * Returns the value of field 'dynamic-array-name'.
     * 
     * @return the value of field 'dynamicArrayName'.
     */
    public java.lang.String getDynamicArrayName() {
        return this._dynamicArrayName;
    }

    /**
     * Method hasNumber.
     * 
     * @return true if the number has been set
     */
    public boolean hasNumber() {
        return this._has_number;
    }

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid() {
        // Turns the ValidationException from validate() into false. The reason for the failure is
        // lost.
        try {
            this.validate();
        } catch (ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Method marshal.
     * 
     * @param out
     */
    public void marshal(final java.io.Writer out) throws MarshalException,
            ValidationException {
        Marshaller.marshal(this, out);
    }

    /**
     * Method marshal.
     * 
     * @param handler
     */
    public void marshal(final org.xml.sax.ContentHandler handler)
            throws java.io.IOException, MarshalException, ValidationException {
        Marshaller.marshal(this, handler);
    }

    /**
     * Sets the value of field 'bindingMode'.
     * 
     * @param bindingMode
     *            the value of field 'bindingMode'.
     */
    public void setBindingMode(
            final com.bramemex.discover.dataobjects.types.BindingMode bindingMode) {
        this._bindingMode = bindingMode;
    }

    /**
     * Sets the value of field 'name'.
     * 
     * @param name
     *            the value of field 'name'.
     */
    public void setName(final java.lang.String name) {
        this._name = name;
    }

    /**
     * Sets the value of field 'number'.
     * 
     * @param number
     *            the value of field 'number'.
     */
    public void setNumber(final int number) {
        // Marks the number as set. No method clears the flag again.
        this._number = number;
        this._has_number = true;
    }

    /**
     * Sets the value of field 'type'.
     * 
     * @param type
     *            the value of field 'type'.
     */
    public void setType(
            final com.bramemex.discover.dataobjects.types.Type type) {
        this._type = type;
    }

    /**
     * Sets the value of field 'usage'.
     * 
     * @param usage
     *            the value of field 'usage'.
     */
    public void setUsage(
            final com.bramemex.discover.dataobjects.types.Usage usage) {
        this._usage = usage;
    }

    /**
     * Sets the value of field 'dynamic-array-name'.
     * 
     * @param dynamicArrayName
     *            the value of field 'dynamic-array-name'.
     */
    public void setDynamicArrayName(final java.lang.String dynamicArrayName) {
        this._dynamicArrayName = dynamicArrayName;
    }

    /**
     * Method unmarshalArgumentDescriptor.
     * 
     * @param reader
     * @return the unmarshaled object
     */
    public static ArgumentDescriptor unmarshalArgumentDescriptor(
            final java.io.Reader reader) throws MarshalException,
            ValidationException {
        // Reads one argument descriptor from XML and throws if the input cannot be mapped or fails
        // validation.
        return (ArgumentDescriptor) Unmarshaller.unmarshal(
                ArgumentDescriptor.class, reader);
    }

    /**
     * Method validate.
     */
    public void validate() throws ValidationException {
        // Checks this object against the Castor descriptor for its class and throws on the first
        // violation.
        Validator validator = new Validator();
        validator.validate(this);
    }

}

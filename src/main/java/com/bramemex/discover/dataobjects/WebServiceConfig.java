/*
 * Holds a configuration made of two ordered lists, one of MvConnectionDescriptor entries and one
 * of WebServiceProviderConnectionDescriptor entries, and moves it to and from XML with Castor.
 * Callers build the lists with the add, set and remove methods and read them back by index, as
 * array copies or as enumerations. marshal writes the object out, unmarshalWebServiceConfig reads
 * one in, and clone chains the two through a SAX handler to make a copy. validate and isValid
 * check the object against Castor's validation rules for this class.
 */
package com.bramemex.discover.dataobjects;

import com.bramemex.discover.util.Logger;

import java.io.Reader;
import java.io.Writer;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.UnmarshalHandler;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Webservice configuration.
 */
public class WebServiceConfig implements java.io.Serializable {
	private static final long serialVersionUID = -8407681427517334600L;

    /**
     * Entries stay in the order they were added, and nothing here drops duplicates or nulls. Both
     * equals and the array getters use this order.
     */
    private java.util.List<MvConnectionDescriptor> _mvConnectionList = new java.util.ArrayList<MvConnectionDescriptor>();

    private java.util.List<WebServiceProviderConnectionDescriptor> _webServiceProviderConnectionList = new java.util.ArrayList<WebServiceProviderConnectionDescriptor>();

    public WebServiceConfig() {
        super();
    }

    public void addMvConnection(final MvConnectionDescriptor vMvConnection) throws IndexOutOfBoundsException {
        _mvConnectionList.add(vMvConnection);
    }

    /**
     * Inserts at index and shifts later entries up by one. On a list of 3, an index of 3 appends,
     * while 4 or -1 makes ArrayList throw IndexOutOfBoundsException.
     */
    public void addMvConnection(final int index, final MvConnectionDescriptor vMvConnection) throws IndexOutOfBoundsException {
        _mvConnectionList.add(index, vMvConnection);
    }

    public void addWebServiceProviderConnection(final WebServiceProviderConnectionDescriptor vWebServiceProviderConnection)
            throws IndexOutOfBoundsException {
        _webServiceProviderConnectionList.add(vWebServiceProviderConnection);
    }

    public void addWebServiceProviderConnection(final int index, final WebServiceProviderConnectionDescriptor vWebServiceProviderConnection)
            throws IndexOutOfBoundsException {
        _webServiceProviderConnectionList.add(index, vWebServiceProviderConnection);
    }

    public void clearMvConnection() {
        _mvConnectionList.clear();
    }

    public void clearWebServiceProviderConnection() {
        _webServiceProviderConnectionList.clear();
    }

    /**
     * Copies the object by an XML round trip. An Unmarshaller set up for this class and its class
     * loader supplies a SAX handler, marshal streams this object into it, and the handler builds a
     * new instance. The copy therefore holds newly built entries rather than shared references,
     * and it carries only what the Castor mapping writes.
     */
    public Object clone() {
        final Unmarshaller unmarshaller = new Unmarshaller(new org.exolab.castor.xml.XMLContext().getInternalContext(), this.getClass(), this.getClass().getClassLoader());
        final UnmarshalHandler handler = unmarshaller.createHandler();
        try {
            this.marshal(handler);
        } catch (final Exception e) {
            Logger.log(e);
            // Any marshalling or validation failure is logged and rethrown unchecked with the
            // original as its cause, so callers of clone handle no checked exception.
            throw new IllegalStateException(e);
        }
        return handler.getObject();
    }

    /**
     * Same round trip as clone(), but the given loader resolves the classes while the copy is
     * built.
     */
    public Object clone(final ClassLoader loader) {
        final Unmarshaller unmarshaller = new Unmarshaller(new org.exolab.castor.xml.XMLContext().getInternalContext(), this.getClass(), loader);
        final UnmarshalHandler handler = unmarshaller.createHandler();
        try {
            this.marshal(handler);
        } catch (final Exception e) {
            Logger.log(e);
            throw new IllegalStateException(e);
        }
        return handler.getObject();
    }

    /**
     * Wraps a live iterator over the list, not a snapshot. Changing the list while enumerating can
     * make ArrayList's iterator throw ConcurrentModificationException.
     */
    public java.util.Enumeration<MvConnectionDescriptor> enumerateMvConnection() {
        return new org.exolab.castor.util.IteratorEnumeration(_mvConnectionList.iterator());
    }

    public java.util.Enumeration<WebServiceProviderConnectionDescriptor> enumerateWebServiceProviderConnection() {
        return new org.exolab.castor.util.IteratorEnumeration(_webServiceProviderConnectionList.iterator());
    }

    /**
     * Two configurations are equal when both lists match element by element in order, using the
     * entries' own equals. Lists [a, b] and [b, a] therefore make two configurations unequal, and
     * null or another type gives false.
     */
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof WebServiceConfig) {
            final WebServiceConfig temp = (WebServiceConfig) obj;
            if (this._mvConnectionList != null) {
                if (temp._mvConnectionList == null) {
                    return false;
                } else if (!(this._mvConnectionList.equals(temp._mvConnectionList))) {
                    return false;
                }
            } else if (temp._mvConnectionList != null) {
                return false;
            }
            if (this._webServiceProviderConnectionList != null) {
                if (temp._webServiceProviderConnectionList == null) {
                    return false;
                } else if (!(this._webServiceProviderConnectionList.equals(temp._webServiceProviderConnectionList))) {
                    return false;
                }
            } else if (temp._webServiceProviderConnectionList != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Any index outside 0 to size-1 ends in IndexOutOfBoundsException: negative or larger ones
     * from the check here, and an index equal to size from ArrayList.get.
     */
    public MvConnectionDescriptor getMvConnection(final int index) throws IndexOutOfBoundsException {
        if (index < 0 || index > _mvConnectionList.size()) {
            throw new IndexOutOfBoundsException();
        }

        return _mvConnectionList.get(index);
    }

    /**
     * Returns a new array filled in list order, so changing the array's slots leaves the list
     * alone, though the elements themselves are shared. An empty list yields a zero-length array,
     * not null.
     */
    public MvConnectionDescriptor[] getMvConnection() {
        final int size = _mvConnectionList.size();
        final MvConnectionDescriptor[] mArray = new MvConnectionDescriptor[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = _mvConnectionList.get(index);
        }
        return mArray;
    }

    public int getMvConnectionCount() {
        return _mvConnectionList.size();
    }

    public WebServiceProviderConnectionDescriptor getWebServiceProviderConnection(final int index) throws IndexOutOfBoundsException {
        if (index < 0 || index > _webServiceProviderConnectionList.size()) {
            throw new IndexOutOfBoundsException();
        }

        return _webServiceProviderConnectionList.get(index);
    }

    public WebServiceProviderConnectionDescriptor[] getWebServiceProviderConnection() {
        final int size = _webServiceProviderConnectionList.size();
        final WebServiceProviderConnectionDescriptor[] mArray = new WebServiceProviderConnectionDescriptor[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = _webServiceProviderConnectionList.get(index);
        }
        return mArray;
    }

    public int getWebServiceProviderConnectionCount() {
        return _webServiceProviderConnectionList.size();
    }

    /**
     * Turns the ValidationException from validate into false, so callers get a yes/no answer
     * without the reason.
     */
    public boolean isValid() {
        try {
            validate();
        } catch (final org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(final Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, out);
    }

    public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, handler);
    }

    /**
     * Removes only the first entry equal to the argument and reports whether one was found. Any
     * later duplicates stay.
     */
    public boolean removeMvConnection(final MvConnectionDescriptor vMvConnection) {
        return _mvConnectionList.remove(vMvConnection);
    }

    public boolean removeWebServiceProviderConnection(final WebServiceProviderConnectionDescriptor vWebServiceProviderConnection) {
        return _webServiceProviderConnectionList.remove(vWebServiceProviderConnection);
    }

    public void setMvConnection(final int index, final MvConnectionDescriptor vMvConnection) throws IndexOutOfBoundsException {
        if (index < 0 || index > _mvConnectionList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _mvConnectionList.set(index, vMvConnection);
    }

    /**
     * Replaces the whole list with the array's entries in array order. The array itself is not
     * kept, so later changes to it do not reach this object.
     */
    public void setMvConnection(final MvConnectionDescriptor[] mvConnectionArray) {
        //-- copy array
        _mvConnectionList.clear();

        // The list is cleared before the array is read, so a null array throws
        // NullPointerException and leaves the list empty.
        for (int i = 0; i < mvConnectionArray.length; i++) {
            _mvConnectionList.add(mvConnectionArray[i]);
        }
    }

    public void setWebServiceProviderConnection(final int index, final WebServiceProviderConnectionDescriptor vWebServiceProviderConnection)
            throws IndexOutOfBoundsException {
        if (index < 0 || index > _webServiceProviderConnectionList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _webServiceProviderConnectionList.set(index, vWebServiceProviderConnection);
    }

    public void setWebServiceProviderConnection(final WebServiceProviderConnectionDescriptor[] webServiceProviderConnectionArray) {
        //-- copy array
        _webServiceProviderConnectionList.clear();

        for (int i = 0; i < webServiceProviderConnectionArray.length; i++) {
            _webServiceProviderConnectionList.add(webServiceProviderConnectionArray[i]);
        }
    }

    /**
     * Parses XML from reader into a new instance via Castor and casts the result. Malformed or
     * invalid input surfaces as MarshalException or ValidationException.
     */
    public static WebServiceConfig unmarshalWebServiceConfig(final Reader reader) throws org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException {
        return (WebServiceConfig) Unmarshaller.unmarshal(WebServiceConfig.class, reader);
    }

    /**
     * Runs Castor's Validator on this object, which applies the field rules Castor has for this
     * class, such as minimum occurrence counts.
     */
    public void validate() throws org.exolab.castor.xml.ValidationException {
        final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }
}

/*
 * Models one web service as a node in a model tree. It holds a name, endpoint and provider name,
 * protocol flags for SOAP, REST and four HTTP methods, two authentication flags, a WSDL-import
 * flag and an ordered list of operations. Every boolean has a companion _has_ flag that its setter
 * turns on, so unset can be told apart from explicitly false. The object goes to and from XML
 * through Castor, and clone copies it by an XML round trip. Through IModelObject, its parent is
 * the attached provider and its children are its operations.
 */
package com.bramemex.discover.dataobjects;

import com.bramemex.discover.util.Logger;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.UnmarshalHandler;
import org.exolab.castor.xml.Unmarshaller;

public class WebServiceDescriptor implements IModelObject, java.io.Serializable {
   private static final long serialVersionUID = 5824092568271684883L;

    /**
     * Back-reference to the owning provider, set with setProvider. equals and hashCode both ignore
     * it.
     */
    private WebServiceProviderDescriptor provider;
     
    /**
     * Ordered operations that also serve as this node's children.
     */
    private java.util.List<WebServiceOperationDescriptor> _webServiceOperationList = new java.util.ArrayList<WebServiceOperationDescriptor>();

    private String _name;

    private String _endPoint;

    private boolean _isSoap;

    /**
     * The _has_ flag stays false until setIsSoap is called, and turns true even when the call
     * passes false. Every boolean field below is paired the same way.
     */
    private boolean _has_isSoap;

    private boolean _isRest;

    private boolean _has_isRest;

    private boolean _isHttpGet;

    private boolean _has_isHttpGet;

    private boolean _isHttpPost;

    private boolean _has_isHttpPost;

    private boolean _isHttpPut;

    private boolean _has_isHttpPut;
    
    private boolean _isHttpDelete;

    private boolean _has_isHttpDelete;

    /**
     * A plain string, separate from the provider reference; nothing here keeps the two in step.
     */
    private String _providerName;

    private boolean _authenticationNamePassword;

    private boolean _has_authenticationNamePassword;

    private boolean _authenticationX509;

    private boolean _has_authenticationX509;

    private boolean _embedWSDLImports;

    private boolean _has_embedWSDLImports;

    public WebServiceDescriptor() {
        super();
    }

    public void addWebServiceOperation(final WebServiceOperationDescriptor vWebServiceOperation) throws IndexOutOfBoundsException {
        _webServiceOperationList.add(vWebServiceOperation);
    }

    /**
     * index may range from 0 to the current size, where size appends. Anything else makes
     * ArrayList throw IndexOutOfBoundsException.
     */
    public void addWebServiceOperation(final int index, final WebServiceOperationDescriptor vWebServiceOperation) throws IndexOutOfBoundsException {
        _webServiceOperationList.add(index, vWebServiceOperation);
    }

    public void clearWebServiceOperation() {
        _webServiceOperationList.clear();
    }

    /**
     * Copies by an XML round trip: this object is marshalled straight into a SAX handler from an
     * Unmarshaller for this class, and the handler builds the new instance. Only what the Castor
     * mapping writes is carried over, so fields it leaves out come back at their defaults.
     */
    @Override
    public Object clone() {
        final Unmarshaller unmarshaller = new Unmarshaller(new org.exolab.castor.xml.XMLContext().getInternalContext(), this.getClass(), this.getClass().getClassLoader());
        final UnmarshalHandler handler = unmarshaller.createHandler();
        try {
            this.marshal(handler);
        } catch (final Exception e) {
            Logger.log(e);
            // Marshal failures are logged and rethrown unchecked, with the cause kept.
            throw new IllegalStateException(e);
        }
        return handler.getObject();
    }

    /**
     * As clone(), except that the given loader resolves classes for the copy.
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
     * Live view over the list, not a copy. Modifying the list while enumerating can make
     * ArrayList's iterator throw ConcurrentModificationException.
     */
    public java.util.Enumeration<WebServiceOperationDescriptor> enumerateWebServiceOperation() {
        return new org.exolab.castor.util.IteratorEnumeration(_webServiceOperationList.iterator());
    }

    /**
     * Compares every stored value except provider: the strings null-safely, each boolean together
     * with its _has_ flag, and the operation list in order. So a descriptor on which
     * setIsSoap(false) was called differs from a fresh one, even though getIsSoap returns false
     * for both.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof WebServiceDescriptor) {
            final WebServiceDescriptor temp = (WebServiceDescriptor) obj;
            if (this._name != null) {
                if (temp._name == null) {
                    return false;
                } else if (!(this._name.equals(temp._name))) {
                    return false;
                }
            } else if (temp._name != null) {
                return false;
            }
            if (this._endPoint != null) {
                if (temp._endPoint == null) {
                    return false;
                } else if (!(this._endPoint.equals(temp._endPoint))) {
                    return false;
                }
            } else if (temp._endPoint != null) {
                return false;
            }
            if (this._isSoap != temp._isSoap) {
                return false;
            }
            if (this._has_isSoap != temp._has_isSoap) {
                return false;
            }
            if (this._isRest != temp._isRest) {
                return false;
            }
            if (this._has_isRest != temp._has_isRest) {
                return false;
            }
            if (this._isHttpGet != temp._isHttpGet) {
                return false;
            }
            if (this._has_isHttpGet != temp._has_isHttpGet) {
                return false;
            }
            if (this._isHttpPost != temp._isHttpPost) {
                return false;
            }
            if (this._has_isHttpPost != temp._has_isHttpPost) {
                return false;
            }
            if (this._isHttpPut != temp._isHttpPut) {
                return false;
            }
            if (this._has_isHttpPut != temp._has_isHttpPut) {
                return false;
            }
            if (this._isHttpDelete != temp._isHttpDelete) {
                return false;
            }
            if (this._has_isHttpDelete != temp._has_isHttpDelete) {
                return false;
            }
            if (this._providerName != null) {
                if (temp._providerName == null) {
                    return false;
                } else if (!(this._providerName.equals(temp._providerName))) {
                    return false;
                }
            } else if (temp._providerName != null) {
                return false;
            }
            if (this._authenticationNamePassword != temp._authenticationNamePassword) {
                return false;
            }
            if (this._has_authenticationNamePassword != temp._has_authenticationNamePassword) {
                return false;
            }
            if (this._authenticationX509 != temp._authenticationX509) {
                return false;
            }
            if (this._has_authenticationX509 != temp._has_authenticationX509) {
                return false;
            }
            if (this._embedWSDLImports != temp._embedWSDLImports) {
                return false;
            }
            if (this._has_embedWSDLImports != temp._has_embedWSDLImports) {
                return false;
            }
            // List equality is order-sensitive: operations [a, b] and [b, a] make two descriptors
            // unequal.
            if (this._webServiceOperationList != null) {
                if (temp._webServiceOperationList == null) {
                    return false;
                } else if (!(this._webServiceOperationList.equals(temp._webServiceOperationList))) {
                    return false;
                }
            } else if (temp._webServiceOperationList != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Only three strings feed the hash, so descriptors that differ only in flags or operations
     * collide, while equal descriptors still hash alike. For example, two fresh descriptors both
     * hash three nulls, which Arrays.hashCode turns into 1*31*31*31 = 29791.
     */
    @Override
    public int hashCode() {
        // from fields that equals compares
        return java.util.Arrays.hashCode(new Object[] { _name, _endPoint, _providerName });
    }

    public boolean getAuthenticationNamePassword() {
        return this._authenticationNamePassword;
    }

    public boolean getAuthenticationX509() {
        return this._authenticationX509;
    }

    public String getEndPoint() {
        return this._endPoint;
    }

    /**
     * This getter and the other boolean getters return false for an unset flag as well; the
     * matching has method tells the two cases apart.
     */
    public boolean getIsHttpGet() {
        return this._isHttpGet;
    }

    public boolean getIsHttpPost() {
        return this._isHttpPost;
    }

    public boolean getIsHttpPut() {
        return this._isHttpPut;
    }

    public boolean getIsHttpDelete() {
        return this._isHttpDelete;
    }

    public boolean getIsSoap() {
        return this._isSoap;
    }

    public boolean getIsRest() {
        return this._isRest;
    }

    public String getName() {
        return this._name;
    }

    public String getProviderName() {
        return this._providerName;
    }

    public boolean getEmbedWSDLImports() {
        return this._embedWSDLImports;
    }

    /**
     * Any index outside 0 to size-1 throws IndexOutOfBoundsException: negative or larger ones from
     * the check here, and an index equal to size from ArrayList.get.
     */
    public WebServiceOperationDescriptor getWebServiceOperation(final int index) throws IndexOutOfBoundsException {
        if (index < 0 || index > _webServiceOperationList.size()) {
            throw new IndexOutOfBoundsException();
        }

        return _webServiceOperationList.get(index);
    }

    /**
     * Builds a new array in list order on every call; getChildren and hasChildren both go through
     * it.
     */
    public WebServiceOperationDescriptor[] getWebServiceOperation() {
        final int size = _webServiceOperationList.size();
        final WebServiceOperationDescriptor[] mArray = new WebServiceOperationDescriptor[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = _webServiceOperationList.get(index);
        }
        return mArray;
    }

    public int getWebServiceOperationCount() {
        return _webServiceOperationList.size();
    }

    /**
     * True once setAuthenticationNamePassword has been called, whatever value it was given; no
     * method here turns it back off.
     */
    public boolean hasAuthenticationNamePassword() {
        return this._has_authenticationNamePassword;
    }

    public boolean hasAuthenticationX509() {
        return this._has_authenticationX509;
    }

    public boolean hasIsHttpGet() {
        return this._has_isHttpGet;
    }

    public boolean hasIsHttpPost() {
        return this._has_isHttpPost;
    }

    public boolean hasIsHttpPut() {
        return this._has_isHttpPut;
    }

    public boolean hasIsHttpDelete() {
        return this._has_isHttpDelete;
    }

    public boolean hasIsSoap() {
        return this._has_isSoap;
    }

    public boolean hasIsRest() {
        return this._has_isRest;
    }

    public boolean hasEmbedWSDLImports() {
        return this._has_embedWSDLImports;
    }

    /**
     * Maps a ValidationException from validate to false and discards the reason.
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

    public boolean removeWebServiceOperation(final WebServiceOperationDescriptor vWebServiceOperation) {
        return _webServiceOperationList.remove(vWebServiceOperation);
    }

    /**
     * Stores the value and marks it present. The other boolean setters, including
     * setEmbedWSDLImports, follow the same two steps.
     */
    public void setAuthenticationNamePassword(final boolean authenticationNamePassword) {
        this._authenticationNamePassword = authenticationNamePassword;
        this._has_authenticationNamePassword = true;
    }

    public void setAuthenticationX509(final boolean authenticationX509) {
        this._authenticationX509 = authenticationX509;
        this._has_authenticationX509 = true;
    }

    /**
     * Strings carry no _has_ flag, so null is their only unset state.
     */
    public void setEndPoint(final String endPoint) {
        this._endPoint = endPoint;
    }

    public void setIsHttpGet(final boolean isHttpGet) {
        this._isHttpGet = isHttpGet;
        this._has_isHttpGet = true;
    }

    public void setIsHttpPost(final boolean isHttpPost) {
        this._isHttpPost = isHttpPost;
        this._has_isHttpPost = true;
    }

    public void setIsHttpPut(final boolean isHttpPut) {
        this._isHttpPut = isHttpPut;
        this._has_isHttpPut = true;
    }

    public void setIsHttpDelete(final boolean isHttpDelete) {
        this._isHttpDelete = isHttpDelete;
        this._has_isHttpDelete = true;
    }

    public void setIsSoap(final boolean isSoap) {
        this._isSoap = isSoap;
        this._has_isSoap = true;
    }

    public void setIsRest(final boolean isRest) {
        this._isRest = isRest;
        this._has_isRest = true;
    }

    public void setName(final String name) {
        this._name = name;
    }

    public void setProviderName(final String providerName) {
        this._providerName = providerName;
    }

    public void setWebServiceOperation(final int index, final WebServiceOperationDescriptor vWebServiceOperation) throws IndexOutOfBoundsException {
        if (index < 0 || index > _webServiceOperationList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _webServiceOperationList.set(index, vWebServiceOperation);
    }

    /**
     * Replaces the operations with the array's entries in array order, without keeping the array.
     */
    public void setWebServiceOperation(final WebServiceOperationDescriptor[] webServiceOperationArray) {
        //-- copy array
        _webServiceOperationList.clear();

        // The list is cleared before the array is read, so a null array throws
        // NullPointerException and leaves no operations.
        for (int i = 0; i < webServiceOperationArray.length; i++) {
            _webServiceOperationList.add(webServiceOperationArray[i]);
        }
    }

    public void setEmbedWSDLImports(final boolean _embedWSDLImports) {
        this._embedWSDLImports = _embedWSDLImports;
        this._has_embedWSDLImports = true;
    }

    /**
     * Parses XML from reader into a new instance via Castor and casts it. The provider reference
     * is not set by this call.
     */
    public static WebServiceDescriptor unmarshalWebServiceDescriptor(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException {
        return (WebServiceDescriptor) Unmarshaller.unmarshal(WebServiceDescriptor.class, reader);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException {
        final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

    /**
     * The parent is the provider reference, so a descriptor not yet attached with setProvider
     * reports a null parent.
     */
    @Override
    public IModelObject getParent() {
        return getProvider();
    }

    public WebServiceProviderDescriptor getProvider() {
        return this.provider;
    }

    public void setProvider(final WebServiceProviderDescriptor parent) {
        this.provider = parent;
    }

    /**
     * Name and endpoint become empty strings rather than null. SOAP is switched on, while REST,
     * the four HTTP methods and both authentication flags are switched off, all with their _has_
     * flags set. Provider name, the WSDL-import flag and the operation list are left as they were.
     */
    public void setDefaultValue() {
    	setName("");
    	setEndPoint("");
    	setIsSoap(true);
    	setIsRest(false);
    	setIsHttpGet(false);
    	setIsHttpPost(false);
    	setIsHttpPut(false);
        setIsHttpDelete(false);
    	setAuthenticationNamePassword(false);
    	setAuthenticationX509(false);
    }

    /**
     * Returns a fresh array of operations on each call, so editing it does not change the tree.
     */
    @Override
    public Object[] getChildren() {
        return getWebServiceOperation();
    }

    /**
     * The label is the name, which stays null until setName or setDefaultValue runs.
     */
    @Override
    public String getText() {
        return getName();
    }

    /**
     * Builds a full array copy only to test its length; the result matches
     * getWebServiceOperationCount() > 0.
     */
    @Override
    public boolean hasChildren() {
        return getWebServiceOperation().length > 0;
    }
}

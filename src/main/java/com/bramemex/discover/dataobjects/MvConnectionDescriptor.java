/*
 * Describes one database server connection and also serves as a tree node for it. Castor binds the
 * persisted settings to XML: name, host, port, database type, user, password, pool sizes, idle
 * timeout, SSL flag and option string. Has flags record which optional values were set. Runtime
 * state sits beside them: a live MVConnection, a connected flag and the loaded Account list, which
 * equals ignores. The IModelObject methods expose the accounts as sorted children, and disconnect
 * closes the live connection and resets that runtime state.
 */
package com.bramemex.discover.dataobjects;

import com.bramemex.discover.util.Logger;
import com.bramemex.mvapi.MVConnection;
import com.bramemex.mvapi.exceptions.MVException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.UnmarshalHandler;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;

public class MvConnectionDescriptor implements java.io.Serializable, IModelObject {
    private static final long serialVersionUID = 4549961684206850813L;
    
    /**
     * Runtime flag changed through setConnected and reset by disconnect.
     */
    private boolean connected;
	/**
	 * Starts empty, is shared by reference through getAccounts and setAccounts, and is cleared on
	 * disconnect.
	 */
	private java.util.List<Account> accounts = new ArrayList<Account>();
	private com.bramemex.mvapi.MVConnection mvConnection;
	private java.lang.String _name;
	private java.lang.String _host;
	private java.lang.String _port;
	
	private com.bramemex.discover.dataobjects.types.MvDatabase _type;
	private java.lang.String _user;
	private java.lang.String _password;
	private int _minConnections;
	/**
	 * Each has flag turns true when its setter runs, so a value set to 0 or false can be told
	 * apart from one never set; equals compares the flags as well as the values.
	 */
	private boolean _has_minConnections;
	private int _maxConnections;
	private boolean _has_maxConnections;
	private int _idleTimeOut;
	private boolean _has_idleTimeOut;
	private boolean _useSSL;
	private boolean _has_useSSL;
	private java.lang.String _connectionOptions;
	private boolean _has_connectionOptions;
	public MvConnectionDescriptor() {
		super();
	}

	/**
	 * Copies by a marshal then unmarshal round trip, so the copy holds only what the XML binding
	 * carries and other fields start at their defaults.
	 */
	public java.lang.Object clone()
	{
		Unmarshaller unmarshaller= new Unmarshaller(new org.exolab.castor.xml.XMLContext().getInternalContext(), this.getClass(), this.getClass().getClassLoader());
		UnmarshalHandler handler =  unmarshaller.createHandler();
		
		try{
			this.marshal(handler);
		}catch(Exception e){
			Logger.log(e);
			throw new IllegalStateException(e);
		}
		return handler.getObject();
	}
	
	public java.lang.Object clone(final java.lang.ClassLoader loader)
	{
		Unmarshaller unmarshaller= new Unmarshaller(new org.exolab.castor.xml.XMLContext().getInternalContext(), this.getClass(), loader);
		UnmarshalHandler handler =  unmarshaller.createHandler();
          
        try{       	
        	this.marshal(handler);
        }catch(Exception e){
        	Logger.log(e);
        	throw new IllegalStateException(e);
        }
        return handler.getObject();
	}

	/**
	 * Compares every persisted setting one by one, including password and each has flag, with
	 * null-safe string checks; _type uses its own equals. Connected, accounts and mvConnection
	 * play no part, so a connected node and a disconnected copy with the same settings are equal.
	 */
	public boolean equals(final java.lang.Object obj)
	{
		if ( this == obj )
			return true;

		if (obj instanceof MvConnectionDescriptor) {
			MvConnectionDescriptor temp = (MvConnectionDescriptor)obj;
			
			if (this._name != null) {
				if (temp._name == null) return false;
				else if (!(this._name.equals(temp._name)))
					return false;
			} else if (temp._name != null) return false;

			if (this._host != null) {
				if (temp._host == null) return false;
				else if (!(this._host.equals(temp._host)))
					return false;
			} else if (temp._host != null) return false;

			if (this._port != null) {
				if (temp._port == null) return false;
				else if (!(this._port.equals(temp._port)))
					return false;
			} else if (temp._port != null) return false;

			if (this._type != null) {
				if (temp._type == null) return false;
				else if (!(this._type.equals(temp._type)))
					return false;
			} else if (temp._type != null) return false;

			if (this._user != null) {
				if (temp._user == null) return false;
				else if (!(this._user.equals(temp._user)))
					return false;
			} else if (temp._user != null) return false;

			if (this._password != null) {
				if (temp._password == null) return false;
				else if (!(this._password.equals(temp._password)))
					return false;
			} else if (temp._password != null) return false;

			if (this._minConnections != temp._minConnections)
				return false;

			if (this._has_minConnections != temp._has_minConnections)
				return false;

			if (this._maxConnections != temp._maxConnections)
				return false;

			if (this._has_maxConnections != temp._has_maxConnections)
				return false;

			if (this._idleTimeOut != temp._idleTimeOut)
				return false;

			if (this._has_idleTimeOut != temp._has_idleTimeOut)
				return false;

			if (this._useSSL != temp._useSSL)
				return false;

			if (this._has_useSSL != temp._has_useSSL)
				return false;

			if (this._connectionOptions != null) {
				if (temp._connectionOptions == null) return false;
				else if (!(this._connectionOptions.equals(temp._connectionOptions)))
					return false;
			} else if (temp._connectionOptions != null) return false;

			if (this._has_connectionOptions != temp._has_connectionOptions)
				return false;

			return true;
		}
		return false;
	}
	
	public java.lang.String getHost()
	{
		return this._host;
	}

	public int getIdleTimeOut()
	{
		return this._idleTimeOut;
	}

	public int getMaxConnections()
	{
		return this._maxConnections;
	}
	
	public int getMinConnections()
	{
		return this._minConnections;
	}

	public java.lang.String getName()
	{
		return this._name;
	}

	public java.lang.String getPassword()
	{
		return this._password;
	}

	public java.lang.String getPort()
	{
		return this._port;
	}
	
	public com.bramemex.discover.dataobjects.types.MvDatabase getType()
	{
		return this._type;
	}

	public java.lang.String getUser()
	{
		return this._user;
	}

	public boolean getUseSSL()
	{
		return this._useSSL;
	}

	/**
	 * Replaces a null option string with an empty one but leaves _has_connectionOptions false.
	 * After this call equals sees an empty string instead of null, so it no longer matches a copy
	 * whose options are still null.
	 */
	public java.lang.String getConnectionOptions(){
		if(_connectionOptions == null){
			_connectionOptions = "";
		}
		return this._connectionOptions;
	}
	
	public boolean hasIdleTimeOut()
	{
		return this._has_idleTimeOut;
	}

	public boolean hasMaxConnections()
	{
		return this._has_maxConnections;
	}
	
	public boolean hasMinConnections()
	{
		return this._has_minConnections;
	}
	
	public boolean hasUseSSL()
	{
		return this._has_useSSL;
	}
	
	public boolean hasConnectionOptions(){
		return this._has_connectionOptions;
	}
	
	public boolean isValid()
	{
		try{
			this.validate();
		}catch(ValidationException e){
			return false;
		}
		return true;
	}

	public void marshal(java.io.Writer out) 
	throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		Marshaller.marshal(this, out);
	}

	public void marshal(org.xml.sax.ContentHandler handler)
	throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		Marshaller.marshal(this, handler);
	}

	public void setHost(java.lang.String _host)
	{
		this._host = _host;
	}
	
	public void setIdleTimeOut(int _idleTimeOut) 
	{
		this._idleTimeOut = _idleTimeOut;
		this._has_idleTimeOut = true;
	}

	public void setMaxConnections (int _maxConnections)
	{
		this._maxConnections = _maxConnections;
		this._has_maxConnections = true;
	}
	
	public void setMinConnections(int _minConnections)
	{
		this._minConnections = _minConnections;
		this._has_minConnections = true;
	}
	
	public void setName(java.lang.String _name)
	{
		this._name = _name;
	}
	
	public void setPassword(java.lang.String _password)
	{
		this._password = _password;
	}
	
	public void setPort(java.lang.String _port)
	{
		this._port = _port;
	}
	
	public void setType(com.bramemex.discover.dataobjects.types.MvDatabase _type)
	{
		this._type = _type;
	}

	public void setUser(java.lang.String _user)
	{
		this._user = _user;
	}
	
	public void setUseSSL(boolean _useSSL)
	{
		this._useSSL = _useSSL;
		this._has_useSSL = true;
	}

	/**
	 * Marks options as present even when given null or an empty string.
	 */
	public void setConnectionOptions(java.lang.String _connectionOptions)
	{
		this._connectionOptions = _connectionOptions;
		this._has_connectionOptions = true;
	}
	
	/**
	 * Builds a descriptor from the XML read from reader through Castor's static unmarshal.
	 */
	public static MvConnectionDescriptor unmarshalMvConnectionDescriptor(final java.io.Reader reader)
	throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		return (MvConnectionDescriptor) Unmarshaller.unmarshal(com.bramemex.discover.dataobjects.MvConnectionDescriptor.class,reader);
	}

	public void validate() throws ValidationException
	{
		Validator validator = new Validator();
		validator.validate(this);
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	/**
	 * Linear search that returns the first account whose name matches exactly, case included, or
	 * null when none does; asking for sales does not find Sales.
	 */
	public Account getAcount(String accountName) {
		
		for (Account account : getAccounts()) {
			
			if (account.getAccountName().equals(accountName)) {
				
				return account;
			}
		}
		return null;
	}

	/**
	 * Returns the live list, so a caller's changes alter this node's children.
	 */
	public java.util.List<Account> getAccounts() {
		return accounts;
	}

	/**
	 * Keeps the given list itself, so changes through either reference are shared, and disconnect
	 * will clear it.
	 */
	public void setAccounts(java.util.List<Account> accounts) {
		this.accounts = accounts;
	}

	/**
	 * Sorts the stored list in place by account name, ignoring case, then returns it as a new
	 * array. For example beta, Alpha, carol becomes Alpha, beta, carol, and that order stays in
	 * accounts after the call.
	 */
	@Override
	public Object[] getChildren() {
		List<Account> accounts = getAccounts();
		
		Collections.sort(accounts, new Comparator <Account>(){
			public int compare(Account acc1, Account acc2){
				return acc1.getAccountName().compareToIgnoreCase(acc2.getAccountName());
				
			}
		});
		return accounts.toArray(new Account[accounts.size()]);
	}

	@Override
	public String getText() {
		return getName();
	}

	/**
	 * Checks the size only and does not reorder the list as getChildren does.
	 */
	@Override
	public boolean hasChildren() {
		return getAccounts().size() > 0;
	}

	/**
	 * Null makes each descriptor a top-level node in the tree.
	 */
	@Override
	public IModelObject getParent() {
		return null;
	}

	public void addAccount(Account account) {
		accounts.add(account);
	}

	/**
	 * Closes the live connection if there is one; an MVException from close is logged and not
	 * rethrown. The finally block always drops the connection reference, marks the node
	 * disconnected and empties the accounts, so the node ends disconnected even when close fails.
	 */
	public void disconnect() {
		MVConnection mvC = getMvConnection();
		
		try {
			
			if (mvC != null) {
				getMvConnection().close();
			}
			
		} catch (MVException e) {
				Logger.log(e);
				
		} finally {
			setMvConnection(null);
			setConnected(false);
			accounts.clear();
		}
	}

	public com.bramemex.mvapi.MVConnection getMvConnection()
	{
		return mvConnection;
	}

	/**
	 * Holds the live connection, which equals does not compare and disconnect sets back to null.
	 */
	public void setMvConnection(com.bramemex.mvapi.MVConnection mvConnection)
	{
		this.mvConnection = mvConnection;
	}
	
	public void setDefaultValue(){
	}
}

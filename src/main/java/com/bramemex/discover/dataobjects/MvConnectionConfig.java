/*
 * Holds the root configuration element: an ordered list of connection descriptors bound to XML
 * through Castor. MvConnectionConfigDescriptor defines the binding. Its field handler reads the
 * list through getMvConnection() and, during unmarshalling, calls addMvConnection once per
 * mv-connection element, so document order becomes list order. Clone copies an instance by feeding
 * its marshalling events into a new unmarshaller, and the static method reads one from a Reader.
 */
package com.bramemex.discover.dataobjects;

import com.bramemex.discover.util.Logger;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.UnmarshalHandler;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

public class MvConnectionConfig implements java.io.Serializable {
	private static final long serialVersionUID = -7299450098146411501L;
	
	/**
	 * The one list every accessor works on; it holds entries in insertion order and allows
	 * duplicates.
	 */
	private java.util.List<MvConnectionDescriptor> _mvConnectionList;
	public MvConnectionConfig() {
		super();
		_mvConnectionList = new java.util.ArrayList<MvConnectionDescriptor>();
	}

	public void addMvConnection(MvConnectionDescriptor vMvConnection)
	throws java.lang.IndexOutOfBoundsException
	{
		_mvConnectionList.add(vMvConnection);
	}

	/**
	 * ArrayList rejects an index below 0 or above the current size with IndexOutOfBoundsException.
	 */
	public void addMvConnection(int index, MvConnectionDescriptor vMvConnection)
	throws java.lang.IndexOutOfBoundsException
	{
		_mvConnectionList.add(index, vMvConnection);
	}

	public void clearMvConnection()
	{
		_mvConnectionList.clear();
	}

	/**
	 * Marshals into an UnmarshalHandler so a new config and new descriptors are built from this
	 * one's events; a failure is logged and rethrown unchecked.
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

	/**
	 * Same copy, with the given loader resolving the classes that are built.
	 */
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

	public java.util.Enumeration<MvConnectionDescriptor> enumerateMvConnection(){
		return new org.exolab.castor.util.IteratorEnumeration(_mvConnectionList.iterator()); 
	}
	
	/**
	 * Order matters: two configs with the same descriptors in different order are not equal.
	 */
	public boolean equals(final java.lang.Object obj)
	{
		if ( this == obj )
			return true;
		
		if (obj instanceof MvConnectionConfig) {
			MvConnectionConfig temp = (MvConnectionConfig)obj;
			if (this._mvConnectionList != null) {
				if (temp._mvConnectionList == null) return false;
				else if (!(this._mvConnectionList.equals(temp._mvConnectionList)))
					return false;				
			}else if (temp._mvConnectionList != null) return false;
				
			return true;
		}
		return false;
	}
	
	/**
	 * An index outside 0 to size - 1 ends in IndexOutOfBoundsException.
	 */
	public MvConnectionDescriptor getMvConnection(int index)
		throws java.lang.IndexOutOfBoundsException
		{
			if (index >= 0 && index <= _mvConnectionList.size()) {
				return _mvConnectionList.get(index);
			}
			throw new IndexOutOfBoundsException();		
		}
	
	/**
	 * The descriptor's getValue uses this copy when writing XML; editing the returned array does
	 * not touch the list.
	 */
	public MvConnectionDescriptor[] getMvConnection()
	{
		int size = _mvConnectionList.size();
		MvConnectionDescriptor[] mvConArray = new MvConnectionDescriptor[size];
		
		for (int i = 0; i < size; i++)
		{
			mvConArray[i] = _mvConnectionList.get(i);				
		}
		
		return mvConArray;
	}
	
	public int getMvConnectionCount()
	{
		return _mvConnectionList.size();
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
	
	
	/**
	 * Matches by descriptor equality, so any entry with identical settings can be removed.
	 */
	public boolean removeMvConnection(MvConnectionDescriptor vMvConnection)
	{
		return _mvConnectionList.remove(vMvConnection);
	}
	
	public void setMvConnection(int index, MvConnectionDescriptor vMvConnection)
		throws java.lang.IndexOutOfBoundsException
		{
			if (index >= 0 && index <= _mvConnectionList.size()) {
				_mvConnectionList.set(index, vMvConnection);
				return;
			}
			throw new IndexOutOfBoundsException();		
		}
	
	/**
	 * Replaces the whole content; a null array fails after the clear, leaving the list empty.
	 */
	public void setMvConnection(MvConnectionDescriptor[] vMvConnectionArray)
	{
		_mvConnectionList.clear();
		
		for (int i = 0; i < vMvConnectionArray.length; i++)
		{
			_mvConnectionList.add(vMvConnectionArray[i]);
		}
	}

	public static MvConnectionConfig unmarshalMvConnectionConfig(final java.io.Reader reader)
	throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException{
		return (MvConnectionConfig) org.exolab.castor.xml.Unmarshaller.unmarshal(com.bramemex.discover.dataobjects.MvConnectionConfig.class, reader);
	}

	/**
	 * Validation follows MvConnectionConfigDescriptor, whose field validator has minOccurs 0, so a
	 * config with no connections passes.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException
	{
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}
	
	/**
	 * Writes the mv-connection-config root element with one mv-connection child per list entry.
	 */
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
}

/*
 * Holds one definition record as plain mutable state: an id, type, attribute number, name, display
 * name, conv, corr, just, length and data type, each with its own getter and setter. String fields
 * start as empty strings and ints as zero, so a new object returns no null until a setter is
 * passed one.
 */
package com.bramemex.discover.dataobjects;

public class MVADIDefinition {

	private String m_id = "";
	private String m_type = "";
	private int m_attribute = 0;
	private String m_name = "";
	private String m_conv = "";
	private String m_corr = "";
	private String m_just = "";
	private int m_len = 0;
	private String m_dataType = "";
	private String m_displayName = "";

	public String getId()
	{
		return m_id;
	}

	public String getType()
	{
		return m_type;
	}

	public int getAttribute()
	{
		return m_attribute;
	}

	public String getName()
	{
		return m_name;
	}

	public String getDisplayName()
	{
		return m_displayName;
	}
	
	public String getConv()
	{
		return m_conv;
	}

	public String getCorr()
	{
		return m_corr;
	}

	public String getJust()
	{
		return m_just;
	}

	public int getLen()
	{
		return m_len;
	}

	public String getDataType()
	{
		return m_dataType;
	}
	
	/**
	 * Named setID while the matching getter is getId.
	 */
	public void setID(String id)
	{
		m_id = id;
	}

	public void setType(String type)
	{
		m_type = type;
	}

	public void setAttribute(int attribute)
	{
		m_attribute = attribute;
	}

	public void setName(String name)
	{
		m_name = name;
	}
	
	public void setDisplayName(String name)
	{
		m_displayName = name;
	}

	public void setConv(String conv)
	{
		m_conv = conv;
	}

	public void setCorr(String corr)
	{
		m_corr = corr;
	}
	
	public void setJust(String just)
	{
		m_just = just;
	}

	public void setLen(int len)
	{
		m_len = len;
	}
	
	public void setDataType(String dataType)
	{
		m_dataType = dataType;
	}

	/**
	 * Writes all ten fields as label and value pairs in declaration order, labelling conv, corr
	 * and just as conversion, correlative and justification; a null string given to a setter
	 * prints as the text null.
	 */
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("ID: ").append(m_id);
		buffer.append(" type: ").append(m_type);
		buffer.append(" attribute: ").append(m_attribute);
		buffer.append(" name: ").append(m_name);
		buffer.append(" conversion: ").append(m_conv);
		buffer.append(" correlative: ").append(m_corr);
		buffer.append(" justification: ").append(m_just);
		buffer.append(" length: ").append(m_len);
		buffer.append(" dataType: ").append(m_dataType);
		buffer.append(" displayName: ").append(m_displayName);
		return buffer.toString();
	}
}

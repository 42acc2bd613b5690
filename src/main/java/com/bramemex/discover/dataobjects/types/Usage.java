/*
 * Holds the three parameter usages as a type-safe enumeration. Each constant pairs an int code
 * with its text, and a static table maps text back to the constant for valueOf.
 */
package com.bramemex.discover.dataobjects.types;

import java.io.Serializable;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

public class Usage implements Serializable 
{
	private static final long serialVersionUID = -45082465477849271L;
	private int type = -1;
	private String stringValue = null;
	
	public static final int VALUE_0_TYPE = 0;
	public static final Usage VALUE_0 = new Usage(VALUE_0_TYPE, "input");
	
	public static final int VALUE_1_TYPE = 1;
	public static final Usage VALUE_1 = new Usage(VALUE_1_TYPE, "output");
	
	public static final int VALUE_2_TYPE = 2;
	public static final Usage VALUE_2 = new Usage(VALUE_2_TYPE, "input/output");
	
	/**
	 * This is placed after the constants because static fields initialize in order, and init needs
	 * them non-null for Hashtable.put.
	 */
	private static Dictionary<String, Usage> _memberTable = init();

	private Usage(int type, String value)
	{
		this.type = type;
		this.stringValue = value;
	}

	public static Enumeration<Usage> enumerate()
	{
		return _memberTable.elements();
	}

	public int getType()
	{
		return type;
	}

	private static Dictionary<String, Usage> init()
	{
		Dictionary<String, Usage> table = new Hashtable<String, Usage>();
		table.put("input", VALUE_0);
		table.put("output", VALUE_1);
		table.put("input/output", VALUE_2);

		return table;
	}

	public String toString()
	{
		return stringValue;
	}

	/**
	 * "input/output" is a single key that gives VALUE_2, and "input" alone gives VALUE_0. Case,
	 * spacing or a null input that does not match exactly throws IllegalArgumentException.
	 */
	public static Usage valueOf(String value)
	{
		Usage obj = null;
		if(value != null)
		{
			obj = _memberTable.get(value);
		}

		if(obj == null) 
		{
			throw new IllegalArgumentException("'" + value + "' is not a valid Usage");	
		}

		return obj;
	}
}

/*
 * Holds the fixed set of binding modes as a type-safe enumeration. Each constant pairs an int code
 * with the string that toString returns, and a static table maps that string back to its constant
 * for valueOf and enumerate.
 */
package com.bramemex.discover.dataobjects.types;

import java.io.Serializable;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

public class BindingMode implements Serializable 
{
	private static final long serialVersionUID = -3739647087987730349L;
	private int type = -1;
	private String stringValue = null;
	
	public static final int VALUE_0_TYPE = 0;
	public static final BindingMode VALUE_0 = new BindingMode(VALUE_0_TYPE, "simple");
	
	public static final int VALUE_1_TYPE = 1;
	public static final BindingMode VALUE_1 = new BindingMode(VALUE_1_TYPE, "dynamic-array");
	
	/**
	 * This must stay below the constants. Static initializers run in textual order, so if it came
	 * earlier, init would see null constants and Hashtable.put would throw NullPointerException.
	 */
	private static Dictionary<String, BindingMode> _memberTable = init();

	private BindingMode(int type, String value)
	{
		this.type = type;
		this.stringValue = value;
	}

	public static Enumeration<BindingMode> enumerate()
	{
		return _memberTable.elements();
	}

	public int getType()
	{
		return type;
	}

	private static Dictionary<String, BindingMode> init()
	{
		Dictionary<String, BindingMode> table = new Hashtable<String, BindingMode>();
		table.put("simple", VALUE_0);
		table.put("dynamic-array", VALUE_1);

		return table;
	}

	public String toString()
	{
		return stringValue;
	}

	/**
	 * The lookup is exact and case-sensitive. For example, "simple" gives VALUE_0, while "Simple"
	 * or null throws IllegalArgumentException.
	 */
	public static BindingMode valueOf(String value)
	{
		BindingMode obj = null;
		if(value != null)
		{
			obj = _memberTable.get(value);
		}

		if(obj == null) 
		{
			throw new IllegalArgumentException("'" + value + "' is not a valid BindingMode");	
		}

		return obj;
	}
}

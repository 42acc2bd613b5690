/*
 * Holds the five value types as a type-safe enumeration. Each constant pairs an int code with a
 * lower-case type name, and a static name table maps text back to the constant.
 */
package com.bramemex.discover.dataobjects.types;

import java.io.Serializable;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

public class Type implements Serializable 
{
	private static final long serialVersionUID = 1478237189219511469L;
	private int type = -1;
	private String stringValue = null;
	
	/**
	 * Codes here run from 2 to 6, so getType never returns 0 or 1 for this class.
	 */
	public static final int VALUE_2_TYPE = 2;
	public static final Type VALUE_2 = new Type(VALUE_2_TYPE, "decimal");
	
	public static final int VALUE_3_TYPE = 3;
	public static final Type VALUE_3 = new Type(VALUE_3_TYPE, "date");
	
	public static final int VALUE_4_TYPE = 4;
	public static final Type VALUE_4 = new Type(VALUE_4_TYPE, "int");
	
	public static final int VALUE_5_TYPE = 5;
	public static final Type VALUE_5 = new Type(VALUE_5_TYPE, "string");
	
	public static final int VALUE_6_TYPE = 6;
	public static final Type VALUE_6 = new Type(VALUE_6_TYPE, "time");
	
	/**
	 * This must follow the five constants, since static initialization runs in textual order and a
	 * null value would make Hashtable.put throw.
	 */
	private static Dictionary<String, Type> _memberTable = init();

	private Type(int type, String value)
	{
		this.type = type;
		this.stringValue = value;
	}

	public static Enumeration<Type> enumerate()
	{
		return _memberTable.elements();
	}

	public int getType()
	{
		return type;
	}

	private static Dictionary<String, Type> init()
	{
		Dictionary<String, Type> table = new Hashtable<String, Type>();
		table.put("decimal", VALUE_2);
		table.put("date", VALUE_3);
		table.put("int", VALUE_4);
		table.put("string", VALUE_5);
		table.put("time", VALUE_6);

		return table;
	}

	public String toString()
	{
		return stringValue;
	}

	/**
	 * The lookup is exact. For example, "int" gives VALUE_4, whose getType is 4, while "Int",
	 * "integer" or null throws IllegalArgumentException.
	 */
	public static Type valueOf(String value)
	{
		Type obj = null;
		if(value != null)
		{
			obj = _memberTable.get(value);
		}

		if(obj == null) 
		{
			throw new IllegalArgumentException("'" + value + "' is not a valid Type");	
		}

		return obj;
	}
}

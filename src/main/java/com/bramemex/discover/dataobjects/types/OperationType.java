/*
 * Holds the three operation kinds as a type-safe enumeration. Each constant pairs an int code with
 * its upper-case name, and a static name-to-constant table serves valueOf and enumerate.
 */
package com.bramemex.discover.dataobjects.types;

import java.io.Serializable;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

public class OperationType implements Serializable 
{
	private static final long serialVersionUID = 5668414028364954514L;
	private int type = -1;
	private String stringValue = null;
	
	public static final int AQL_TYPE = 0;
	public static final OperationType AQL = new OperationType(AQL_TYPE, "AQL");
	
	public static final int SUB_TYPE = 1;
	public static final OperationType SUB = new OperationType(SUB_TYPE, "SUB");
	
	public static final int TCL_TYPE = 2;
	public static final OperationType TCL = new OperationType(TCL_TYPE, "TCL");
	
	/**
	 * This must stay below AQL, SUB and TCL: static fields initialize top to bottom, and a null
	 * value would make Hashtable.put throw.
	 */
	private static Dictionary<String, OperationType> _memberTable = init();

	private OperationType(int type, String value)
	{
		this.type = type;
		this.stringValue = value;
	}

	public static Enumeration<OperationType> enumerate()
	{
		return _memberTable.elements();
	}

	public int getType()
	{
		return type;
	}

	private static Dictionary<String, OperationType> init()
	{
		Dictionary<String, OperationType> table = new Hashtable<String, OperationType>();
		table.put("AQL", AQL);
		table.put("SUB", SUB);
		table.put("TCL", TCL);

		return table;
	}

	public String toString()
	{
		return stringValue;
	}

	/**
	 * The key must match exactly, so "TCL" gives TCL, whose getType is 2, while "tcl", an unknown
	 * name or null throws IllegalArgumentException.
	 */
	public static OperationType valueOf(String value)
	{
		OperationType obj = null;
		if(value != null)
		{
			obj = _memberTable.get(value);
		}

		if(obj == null) 
		{
			throw new IllegalArgumentException("'" + value + "' is not a valid OperationType");	
		}

		return obj;
	}
}

/*
 * Holds the two supported database kinds as a type-safe enumeration. Each constant carries an int
 * code and a display string, and a static table maps that string back to the constant.
 */
package com.bramemex.discover.dataobjects.types;

import java.io.Serializable;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

public class MvDatabase implements Serializable 
{
	private static final long serialVersionUID = 123284140352196654L;
	private int type = -1;
	private String stringValue = null;
	
	public static final int D3_TYPE = 0;
	public static final MvDatabase D3 = new MvDatabase(D3_TYPE, "D3");
	
	public static final int MVBASE_TYPE = 1;
	public static final MvDatabase MVBASE = new MvDatabase(MVBASE_TYPE, "mvBase");
	
	/**
	 * This must come after D3 and MVBASE, because static fields initialize in textual order and
	 * Hashtable rejects null values.
	 */
	private static Dictionary<String, MvDatabase> _memberTable = init();

	private MvDatabase(int type, String value)
	{
		this.type = type;
		this.stringValue = value;
	}

	/**
	 * Elements come in Hashtable order, which need not match the order the constants are declared
	 * in.
	 */
	public static Enumeration<MvDatabase> enumerate()
	{
		return _memberTable.elements();
	}

	public int getType()
	{
		return type;
	}

	private static Dictionary<String, MvDatabase> init()
	{
		Dictionary<String, MvDatabase> table = new Hashtable<String, MvDatabase>();
		table.put("D3", D3);
		table.put("mvBase", MVBASE);

		return table;
	}

	public String toString()
	{
		return stringValue;
	}

	/**
	 * The match is case-sensitive: "mvBase" gives MVBASE, but "MVBASE" or null throws
	 * IllegalArgumentException.
	 */
	public static MvDatabase valueOf(String value)
	{
		MvDatabase obj = null;
		if(value != null)
		{
			obj = _memberTable.get(value);
		}

		if(obj == null) 
		{
			throw new IllegalArgumentException("'" + value + "' is not a valid MvDatabase");	
		}

		return obj;
	}
}

// Stand-in for the JSON library's array value, on org.json.
package com.tigr.util.json;

public class JSONArray extends JSONItem
{
	private final org.json.JSONArray m_array;

	public JSONArray(org.json.JSONArray array)
	{
		super(array);
		m_array = array;
	}

	public int length()
	{
		return m_array.length();
	}

	public JSONItem get(int index)
	{
		return wrap(m_array.opt(index));
	}
}

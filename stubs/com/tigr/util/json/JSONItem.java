// Stand-in for the JSON library's value: wraps an org.json value; an absent value prints as "".
package com.tigr.util.json;

import org.json.JSONObject;

public class JSONItem
{
	private final Object m_value;

	public JSONItem(Object value)
	{
		m_value = value;
	}

	public static JSONItem wrap(Object value)
	{
		if (value instanceof org.json.JSONArray)
		{
			return new JSONArray((org.json.JSONArray) value);
		}
		return new JSONItem(value);
	}

	public JSONItem getProperty(String key)
	{
		return wrap(m_value instanceof JSONObject ? ((JSONObject) m_value).opt(key) : null);
	}

	public boolean isArray()
	{
		return m_value instanceof org.json.JSONArray;
	}

	@Override
	public String toString()
	{
		return m_value == null || JSONObject.NULL.equals(m_value) ? "" : m_value.toString();
	}
}

// Stand-in for the data server's JSON reader of the MV data sources, on org.json.
package com.drabenix.server.datasources.mv;

import com.tigr.util.json.JSONException;
import com.tigr.util.json.JSONItem;

import java.io.Reader;

import org.json.JSONTokener;

public class MVJSON
{
	private final JSONItem m_item;

	public MVJSON(Reader reader) throws JSONException
	{
		try
		{
			m_item = JSONItem.wrap(new JSONTokener(reader).nextValue());
		}
		catch (org.json.JSONException e)
		{
			throw new JSONException(e.getMessage());
		}
	}

	public JSONItem getJSONItem()
	{
		return m_item;
	}
}

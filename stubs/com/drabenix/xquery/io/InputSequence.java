// Stand-in for the data server's sequence of serialized XQuery items given to a function.
package com.drabenix.xquery.io;

import com.drabenix.error.TLException;
import com.drabenix.xml.io.OutputSequenceSerializer;

import java.util.Arrays;
import java.util.List;

public class InputSequence
{
	private final List<String> m_items;

	public InputSequence(String... items)
	{
		m_items = Arrays.asList(items);
	}

	public boolean isEmpty()
	{
		return m_items.isEmpty();
	}

	// writes the items from the given position on
	public void storeAll(OutputSequenceSerializer serializer, int start) throws TLException
	{
		for (String item : m_items.subList(start, m_items.size()))
		{
			serializer.write(item);
		}
	}
}

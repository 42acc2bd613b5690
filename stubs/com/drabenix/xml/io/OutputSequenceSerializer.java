// Stand-in for the data server's serializer of an XQuery result sequence to a stream.
package com.drabenix.xml.io;

import com.drabenix.error.TLException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class OutputSequenceSerializer
{
	private final Writer m_writer;

	private OutputSequenceSerializer(Writer writer)
	{
		m_writer = writer;
	}

	public static OutputSequenceSerializer newInstanceUTF8(OutputStream out)
	{
		return new OutputSequenceSerializer(new OutputStreamWriter(out, StandardCharsets.UTF_8));
	}

	public void write(String item) throws TLException
	{
		try
		{
			m_writer.write(item);
		}
		catch (IOException e)
		{
			throw new TLException("xml-io-00001", e.getMessage(), e);
		}
	}

	public void setComplete() throws TLException
	{
		try
		{
			m_writer.flush();
		}
		catch (IOException e)
		{
			throw new TLException("xml-io-00001", e.getMessage(), e);
		}
	}
}

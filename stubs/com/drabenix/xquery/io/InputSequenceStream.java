// Stand-in for the data server's stream over a serialized input sequence.
package com.drabenix.xquery.io;

import com.drabenix.error.TLException;
import com.drabenix.xml.io.OutputSequenceSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class InputSequenceStream extends ByteArrayInputStream
{
	public InputSequenceStream()
	{
		super(new byte[0]);
	}

	// serializes the whole sequence as the content of this stream
	public void serialize(InputSequence sequence, boolean complete) throws TLException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		OutputSequenceSerializer serializer = OutputSequenceSerializer.newInstanceUTF8(bytes);
		sequence.storeAll(serializer, 0);
		serializer.setComplete();
		buf = bytes.toByteArray();
		pos = 0;
		count = buf.length;
	}
}

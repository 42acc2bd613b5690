// Stand-in for the D3 client API and server: a call of a cataloged D3 BASIC subroutine.
package com.bramemex.mvapi;

import com.bramemex.mvapi.exceptions.MVException;

import java.util.Arrays;

public class MVSubroutine
{
	private final MVConnection m_connection;
	private final String m_name;
	private final String[] m_args;

	MVSubroutine(MVConnection connection, String name, int argCount)
	{
		m_connection = connection;
		m_name = name;
		m_args = new String[argCount];
		Arrays.fill(m_args, "");
	}

	public void setArg(int index, String value)
	{
		m_args[index] = value;
	}

	public String getArg(int index)
	{
		return m_args[index];
	}

	/** fails for a subroutine the current account has not cataloged; no BASIC runs here, so the arguments come back as sent */
	public void mvCall() throws MVException
	{
		m_connection.checkCataloged(m_name);
	}
}

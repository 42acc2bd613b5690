// Stand-in for the D3 client API and server: the connector's account switch, kept in the account's item of MDS,,.
package com.bramemex.mvapi;

import com.bramemex.mvapi.exceptions.MVException;

public class MVConnector
{
	private final D3Server m_server;

	MVConnector(D3Server server)
	{
		m_server = server;
	}

	public void enableAccount(String account) throws MVException
	{
		setAccountItem(account, "D");
	}

	public void disableAccount(String account) throws MVException
	{
		setAccountItem(account, "D" + MVConstants.AM + "DISABLED");
	}

	private void setAccountItem(String account, String item) throws MVException
	{
		synchronized (m_server)
		{
			if (!m_server.m_accounts.containsKey(account))
			{
				throw new MVException("Account '" + account + "' not found");
			}
			m_server.m_mds.m_items.put(account, item);
		}
	}
}

// Stand-in for the D3 client API and server: the in-memory D3 database, one per host:port in this process.
package com.bramemex.mvapi;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

final class D3Server
{
	private static final Map<String, D3Server> SERVERS = new HashMap<String, D3Server>();

	/** the files of each account by name, its MD among them */
	final Map<String, Map<String, MVFile>> m_accounts = new HashMap<String, Map<String, MVFile>>();
	/** MDS,, : one item per account */
	final MVFile m_mds = new MVFile(false);

	static synchronized D3Server get(String host, int port)
	{
		String key = host + ":" + port;
		D3Server server = SERVERS.get(key);
		if (server == null)
		{
			server = new D3Server();
			SERVERS.put(key, server);
		}
		return server;
	}

	/**
	 * The file a path names: "[DICT ]file" in the given account, or "[DICT ]account,file,"
	 * ("account,," being the account's MD, "MDS,," the account list); null when there is none.
	 */
	MVFile find(String account, String path)
	{
		boolean dict = path.startsWith("DICT ");
		String name = dict ? path.substring(5).trim() : path;
		int comma = name.indexOf(',');
		if (comma >= 0)
		{
			account = name.substring(0, comma);
			name = name.substring(comma + 1).replace(",", "");
		}
		MVFile file;
		if (account.equals("MDS") && name.length() == 0)
		{
			file = m_mds;
		}
		else
		{
			Map<String, MVFile> files = m_accounts.get(account);
			file = files == null ? null : files.get(name.length() == 0 ? "MD" : name);
		}
		return file == null || !dict ? file : file.m_dict;
	}

	static final class MVFile
	{
		final Map<String, String> m_items = new TreeMap<String, String>();
		final MVFile m_dict;

		MVFile(boolean withDict)
		{
			m_dict = withDict ? new MVFile(false) : null;
		}

		MVFile copy()
		{
			MVFile copy = new MVFile(m_dict != null);
			copy.m_items.putAll(m_items);
			if (m_dict != null)
			{
				copy.m_dict.m_items.putAll(m_dict.m_items);
			}
			return copy;
		}
	}
}

// Stand-in for the D3 client API and server: a connection to the in-memory D3 of a host:port,
// with file access, select lists, subroutine calls and the TCL verbs the deployment sends.
package com.bramemex.mvapi;

import com.bramemex.mvapi.D3Server.MVFile;
import com.bramemex.mvapi.exceptions.MVException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps all data in a D3Server shared per host and port, and locks that server object while the
 * file calls and execute read or change its account maps. logTo comes first, since file names and
 * the create, compile and copy verbs are resolved in the current account, which is empty until
 * then. The file calls set the status that getFileStatusCode and getFileStatusMessage report: 201
 * for a missing file, 202 for a missing item, otherwise 0. execute clears its buffers, takes the
 * verb, a target, then ids or a parenthesized option, and joins printed lines and message numbers
 * with attribute marks. fileSelect snapshots the item ids that fileReadNext then walks until it
 * sets end of list.
 */
public class MVConnection
{
	private final D3Server m_server;
	private String m_account = "";
	private String m_accountPwd = "";
	private int m_fileStatusCode;
	private String m_fileStatusMessage = "";
	private final StringBuilder m_capturing = new StringBuilder();
	private final StringBuilder m_returning = new StringBuilder();
	private List<String> m_select = new ArrayList<String>();
	private int m_selectIndex;
	private boolean m_eol = true;

	public MVConnection(String host, int port, String user, String password, boolean useSSL, boolean option)
		throws MVException
	{
		m_server = D3Server.get(host, port);
	}

	public String getServerPlatform()
	{
		return "D3";
	}

	public void logTo(String account, String password) throws MVException
	{
		synchronized (m_server)
		{
			if (!m_server.m_accounts.containsKey(account))
			{
				throw new MVException("Account '" + account + "' not found");
			}
		}
		m_account = account;
		m_accountPwd = password;
	}

	public String getCurrentAccount()
	{
		return m_account;
	}

	public String getCurrentAccountPwd()
	{
		return m_accountPwd;
	}

	public String fileRead(String fileName, String id) throws MVException
	{
		synchronized (m_server)
		{
			MVFile file = m_server.find(m_account, fileName);
			String item = file == null ? null : file.m_items.get(id);
			setFileStatus(file, item != null, fileName, id);
			return item == null ? "" : item;
		}
	}

	public void fileWrite(String fileName, String id, String item) throws MVException
	{
		synchronized (m_server)
		{
			MVFile file = m_server.find(m_account, fileName);
			setFileStatus(file, true, fileName, id);
			if (file != null)
			{
				file.m_items.put(id, item);
			}
		}
	}

	public void fileDelete(String fileName, String id) throws MVException
	{
		synchronized (m_server)
		{
			MVFile file = m_server.find(m_account, fileName);
			setFileStatus(file, file != null && file.m_items.remove(id) != null, fileName, id);
		}
	}

	public int getFileStatusCode()
	{
		return m_fileStatusCode;
	}

	public String getFileStatusMessage()
	{
		return m_fileStatusMessage;
	}

	/** makes the item ids of the file the select list that fileReadNext walks */
	public void fileSelect(String fileName) throws MVException
	{
		MVFile file;
		synchronized (m_server)
		{
			file = m_server.find(m_account, fileName);
			setFileStatus(file, true, fileName, "");
			m_select = file == null ? new ArrayList<String>() : new ArrayList<String>(file.m_items.keySet());
		}
		m_selectIndex = 0;
		m_eol = file == null;
	}

	/** the next id of the select list; "" and end of list once it is exhausted */
	public String fileReadNext() throws MVException
	{
		if (m_selectIndex < m_select.size())
		{
			return m_select.get(m_selectIndex++);
		}
		m_eol = true;
		return "";
	}

	public boolean getEol()
	{
		return m_eol;
	}

	public void execute(String command) throws MVException
	{
		execute(command, "");
	}

	/** runs a TCL command; data answers its prompt */
	public void execute(String command, String data) throws MVException
	{
		m_capturing.setLength(0);
		m_returning.setLength(0);
		String[] words = command.trim().split("\\s+");
		String verb = words[0].toUpperCase();
		String target = words.length > 1 ? words[1] : "";
		List<String> ids = new ArrayList<String>();
		String options = "";
		for (int i = 2; i < words.length; i++)
		{
			if (words[i].startsWith("("))
			{
				options = words[i].toUpperCase();
			}
			else
			{
				ids.add(words[i]);
			}
		}
		synchronized (m_server)
		{
			if (verb.equals("WHICH"))
			{
				capture("D3 " + System.getProperty("os.name").toUpperCase());
			}
			else if (verb.equals("CREATE-ACCOUNT"))
			{
				createAccount(target);
			}
			else if (verb.equals("CREATE-FILE"))
			{
				createFile(target);
			}
			else if (verb.equals("COMPILE") || verb.equals("CATALOG"))
			{
				compile(verb.equals("CATALOG"), target, ids);
			}
			else if (verb.equals("COPY"))
			{
				copy(target, ids, options, data.startsWith("(") ? data.substring(1).trim() : data);
			}
			else if (verb.equals("MOVE-FILE") || verb.equals("COPY-FILE"))
			{
				copyAccount(ids.isEmpty() ? "" : ids.get(0), data.trim(), verb.equals("MOVE-FILE"));
			}
			else
			{
				capture(verb + " ?");
			}
		}
	}

	/** the lines the last command printed, separated by attribute marks */
	public String getExecuteCapturing()
	{
		return m_capturing.toString();
	}

	/** the message numbers of the last command, separated by attribute marks */
	public String getExecuteReturning()
	{
		return m_returning.toString();
	}

	public MVSubroutine mvSub(String name, int argCount)
	{
		return new MVSubroutine(this, name, argCount);
	}

	public MVConnector getConnector()
	{
		return new MVConnector(m_server);
	}

	public void close() throws MVException
	{
		m_account = "";
		m_select = new ArrayList<String>();
		m_eol = true;
	}

	/** a subroutine runs from a catalog pointer in the current account's MD */
	void checkCataloged(String name) throws MVException
	{
		synchronized (m_server)
		{
			MVFile md = m_server.find(m_account, "MD");
			String pointer = md == null ? null : md.m_items.get(name);
			if (pointer == null || !pointer.startsWith("V"))
			{
				throw new MVException("Subroutine '" + name + "' is not cataloged in account '" + m_account + "'");
			}
		}
	}

	private void setFileStatus(MVFile file, boolean found, String fileName, String id)
	{
		m_fileStatusCode = file == null ? 201 : found ? 0 : 202;
		m_fileStatusMessage = file == null ? "[201] '" + fileName + "' is not a file name."
			: found ? "" : "[202] '" + id + "' not on file.";
	}

	private void capture(String line)
	{
		if (m_capturing.length() > 0)
		{
			m_capturing.append(MVConstants.AM);
		}
		m_capturing.append(line);
	}

	private void message(int number, String text)
	{
		capture("[" + number + "] " + text);
		if (m_returning.length() > 0)
		{
			m_returning.append(MVConstants.AM);
		}
		m_returning.append(number);
	}

	private void createAccount(String name)
	{
		if (m_server.m_accounts.containsKey(name))
		{
			capture("Account '" + name + "' already exists.");
			return;
		}
		Map<String, MVFile> files = new TreeMap<String, MVFile>();
		files.put("MD", new MVFile(false));
		m_server.m_accounts.put(name, files);
		m_server.m_mds.m_items.put(name, "D");
		capture("Account '" + name + "' created.");
	}

	/** CREATE-FILE in the current account: the file, its DICT with the pointer to the data, its pointer in MD */
	private void createFile(String name)
	{
		Map<String, MVFile> files = m_server.m_accounts.get(m_account);
		if (files.containsKey(name))
		{
			capture("File '" + name + "' already exists.");
			return;
		}
		MVFile file = new MVFile(true);
		file.m_dict.m_items.put(name, "D");
		files.put(name, file);
		files.get("MD").m_items.put(name, "D");
		capture("File '" + name + "' created.");
	}

	/** COMPILE puts object code in the file's DICT; CATALOG puts a pointer in the current account's MD */
	private void compile(boolean catalog, String fileName, List<String> ids)
	{
		MVFile file = m_server.find(m_account, fileName);
		if (file == null || file.m_dict == null)
		{
			message(201, "'" + fileName + "' is not a file name.");
			return;
		}
		for (String id : ids.isEmpty() ? new ArrayList<String>(file.m_items.keySet()) : ids)
		{
			String source = file.m_items.get(id);
			if (source == null)
			{
				message(202, "'" + id + "' not on file.");
			}
			else if (catalog)
			{
				m_server.find(m_account, "MD").m_items.put(id, "V" + MVConstants.AM + fileName);
				message(244, "'" + id + "' cataloged.");
			}
			else
			{
				file.m_dict.m_items.put(id, "CC" + MVConstants.AM + source.split(MVConstants.AM, -1).length);
				message(241, "Successful compile! '" + id + "'");
			}
		}
	}

	/** COPY of the listed items (all when none) to the file the TO: answer names; (O overwrites */
	private void copy(String source, List<String> ids, String options, String to)
	{
		MVFile from = m_server.find(m_account, source);
		MVFile into = m_server.find(m_account, to);
		if (from == null || into == null)
		{
			message(201, "'" + (from == null ? source : to) + "' is not a file name.");
			return;
		}
		int count = 0;
		for (String id : ids.isEmpty() ? new ArrayList<String>(from.m_items.keySet()) : ids)
		{
			if (!from.m_items.containsKey(id))
			{
				message(202, "'" + id + "' not on file.");
			}
			else if (into.m_items.containsKey(id) && options.indexOf('O') < 0)
			{
				capture("'" + id + "' exists on file.");
			}
			else
			{
				into.m_items.put(id, from.m_items.get(id));
				count++;
			}
		}
		capture(count + " items copied.");
	}

	/** MOVE-FILE / COPY-FILE of an account of the account list to the name the TO: answer gives */
	private void copyAccount(String name, String newName, boolean move)
	{
		Map<String, MVFile> files = m_server.m_accounts.get(name);
		if (files == null)
		{
			message(202, "'" + name + "' not on file.");
			return;
		}
		if (m_server.m_accounts.containsKey(newName))
		{
			capture("Account '" + newName + "' already exists.");
			return;
		}
		Map<String, MVFile> copy = files;
		if (!move)
		{
			copy = new TreeMap<String, MVFile>();
			for (Map.Entry<String, MVFile> file : files.entrySet())
			{
				copy.put(file.getKey(), file.getValue().copy());
			}
		}
		m_server.m_accounts.put(newName, copy);
		m_server.m_mds.m_items.put(newName, m_server.m_mds.m_items.get(name));
		if (move)
		{
			m_server.m_accounts.remove(name);
			m_server.m_mds.m_items.remove(name);
		}
		capture("Account '" + name + "' " + (move ? "moved" : "copied") + " to '" + newName + "'.");
	}
}

// Stand-in for the data server's file-system part of a session, opened on behalf of an owner.
package com.drabenix.server.datasources.file.manage;

public class FileSystemLocalSession
{
	public FileSystemLocalSession(Object owner)
	{
	}
}

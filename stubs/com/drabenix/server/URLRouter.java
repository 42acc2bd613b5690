// Stand-in for the data server's URL router: where the server keeps its collections.
package com.drabenix.server;

import java.io.File;
import java.io.FileFilter;

public class URLRouter
{
	public static final String ALL_COLLECTIONS_PATH = System.getProperty("tigerlogic.home")
			+ File.separator + "collections";

	// files whose name has no extension
	public static final FileFilter NOEXT_FILTER = new FileFilter()
	{
		public boolean accept(File file)
		{
			return file.isFile() && file.getName().indexOf('.') < 0;
		}
	};
}

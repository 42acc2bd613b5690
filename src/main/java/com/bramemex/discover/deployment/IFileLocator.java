/*
 * Maps a string id to a file and offers a no-argument `clean`. The constants name account and
 * version ids for three database kinds, plus a temp directory name. `locate` reports failure as an
 * `IOException`.
 */
package com.bramemex.discover.deployment;

import java.io.File;
import java.io.IOException;

public interface IFileLocator {
	
	public final static String UNIDATA_ACCOUNT = "UNIDATA_ACCOUNT";	

	public final static String UNIVERSE_ACCOUNT = "UNIVERSE_ACCOUNT";
	
	public final static String UNIDATA_VERSION = "UNIDATA_VERSION";	

	public final static String UNIVERSE_VERSION = "UNIVERSE_VERSION";
	
	public final static String D3_ACCOUNT = "D3_ACCOUNT";
	
	public final static String D3_VERSION = "D3_VERSION";
	
	//directory name to store temp files
	public final static String DISCOVER_TEMP_DIR = "Discover_temp";
	
	public File locate(String id) throws IOException;
	
	public void clean();
	
}

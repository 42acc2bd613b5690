package com.bramemex.discover.deployment;

import com.bramemex.mvapi.MVConnection;
import com.bramemex.mvapi.MVConstants;
import com.bramemex.mvapi.MVSubroutine;
import com.bramemex.mvapi.exceptions.MVException;
import com.bramemex.mvapi.utility.MVString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

/**
 * Transfers a local folder structure to a D3 or mvBase server.
 * The structure is a hierarchy of folders with item files.
 * A folder holding an MD folder is treated as an account:
 * 
 *	 <path>/<AccountFolder>/
 *	 	MD/
 *	 		[ items written to the account's MD ]
 *	 	<folder>/
 *	   	 [ items written to the file named after the folder ]
 *	 		DICT/
 *	 			[ items written to the folder's DICT ]
 *	 		DICT_OBJECT_D3/ or DICT_OBJECT_MVBASE/
 *	 			[ object code passed to the object writer ]
 *	 	 ...
 */
public class DiscoverD3DeployerTransfer  {

	/* Transfer type */
	public static final int XFER_TYPE_FOLDER=1;
	public static final int XFER_TYPE_ACCOUNT=2;
	public static final int XFER_TYPE_UNKNOWN=-1;
	
	public static final int CHUNK_SIZE = 57;
	
	protected static final String COMPILE_SUCCESS_MSG="241";
	protected static final String CATALOG_SUCCESS_MSG="244";
	
	protected static final int NO_MD_FOUND = 10000;
	
	
	protected MVConnection mvConnection;
	protected String srcPath; // local source path
	protected String destDirParentPath;
	protected int bufsiz = 544768; //default buffer size
	protected int transferType = XFER_TYPE_UNKNOWN;
	protected boolean doCallNOCONVERT = true;
	protected boolean doSwapBytes = false;
	protected boolean isD3 = true; // false for mvbase
	protected boolean isWindows = true;
	protected String object_source_dir;
	protected String object_writer_id;
	protected String object_writer;
	protected String create_acct_cmd;
	// Deployment settings, including the name of the transfer account
	private final DeploymentConfiguration m_deployerConfiguration;
	
	/* optional logger; nothing is logged when it is null */
	private IDeployableLogger logger;
	private StringBuilder m_stringBuilder;
	private MVSubroutine m_objectWriterSub;

	private static final String OBJECT_CODE_DIR = "DICT_OBJECT";
	private static final String PROGRAM_FILE = "BP";
	
	//
	// Object writer subroutine for D3 systems
	//
	private static final String D3_OBJECT_SOURCE_DIR="DICT_OBJECT_D3";
	private static final String D3_OBJECT_WRITER_ID = "D3MVNQ.OBJECT.WRITER";
	private static final String D3_OBJECT_WRITER = 
"SUBROUTINE D3MVNQ.OBJECT.WRITER(FILE.NAME, ITEM.ID, ITEM, STATUS)\n"+
"******************************************************************\n"+
"* Copyright (C) Example Vendor Ltd or its affiliates 1982-2016\n"+
"* All Rights Reserved\n"+
"******************************************************************\n"+
"*\n"+
"INCLUDE DM,BP,INCLUDES SYSID.INC\n"+
"INCLUDE DM,BP,UNIX.H, FCNTL.H\n"+
"*\n"+
"STATUS = ''\n"+
"IS.WINDOWS = SYSTEM(38)<SYS$IMP> = SYS$WIN\n"+
"*\n"+
"IF IS.WINDOWS THEN\n"+
"  HOST.FILE.NAME = 'FSI:DM,HOSTS,'\n"+
"END ELSE\n"+
"  HOST.FILE.NAME = 'DM,HOSTS,'\n"+
"END\n"+
"OPEN HOST.FILE.NAME TO HOST.FILE ELSE\n"+
" STATUS = 'UNABLE TO OPEN DM,HOSTS,'\n"+
" RETURN\n"+
"END\n"+
"*\n"+
"HOST.ID = 'MVNQ.BINX'\n"+
"HOST.ITEM = ''\n"+
"HOST.ITEM<1> = '102'\n"+
"HOST.ITEM<3> = 'X'\n"+
"WRITE HOST.ITEM ON HOST.FILE, HOST.ID\n"+
"IF IS.WINDOWS THEN\n"+
"  OPEN 'VME:DM,HOSTS,' TO VME.HOST.FILE THEN\n"+
"   WRITE HOST.ITEM ON VME.HOST.FILE, HOST.ID\n"+
"  END\n"+
"END\n"+
"*\n"+
"OPEN 'DICT','MVNQ.BINX:':FILE.NAME TO DICT.FILE ELSE\n"+
" STATUS = 'UNABLE TO OPEN DICT MVNQ.BINX:':FILE.NAME\n"+
" RETURN\n"+
"END\n"+
"*\n"+
"WRITE ITEM ON DICT.FILE, ITEM.ID\n"+
"EXECUTE 'CATALOG ':FILE.NAME:' ':ITEM.ID\n"+
"FILE.NAME=0;ITEM.ID=0;ITEM=0\n"+
"RETURN";

	//
	// Object writer subroutine for MVBase systems
	//
	private static final String MVBASE_OBJECT_SOURCE_DIR="DICT_OBJECT_MVBASE";
	private static final String MVBASE_OBJECT_WRITER_ID = "MVMVNQ.OBJECT.WRITER";
	/**
	 * This writer reads ITEM as pairs of hex digits and writes one byte per pair, so object code
	 * for this platform must be hex text of even length.
	 */
	private static final String MVBASE_OBJECT_WRITER = 
"SUBROUTINE MVMVNQ.OBJECT.WRITER(FILE.NAME, ITEM.ID, ITEM, STATUS)             \n"+
"******************************************************************\t\t\t\t \n"+
"* Copyright (C) Example Vendor Ltd or its affiliates 1982-2014\t\t\t\t \n"+
"******************************************************************\t\t\t     \n"+
" STATUS = ''                                                                    \n"+
" OPEN 'DICT', FILE.NAME TO DICT.FILE ELSE                                       \n"+
"  STATUS = 'UNABLE TO OPEN DICT ':FILE.NAME                                     \n"+
"  RETURN                                                                        \n"+
" END                                                                            \n"+
" LEN.ITEM = LEN(ITEM)                                                           \n"+
" O = 0                                                                          \n"+
" FOR I = 1 TO LEN.ITEM STEP 2                                                   \n"+
"  O = O + 1                                                                     \n"+
"  WRITEB ICONV(ITEM[I,2], 'MX') ON DICT.FILE, ITEM.ID, O, 1                     \n"+
" NEXT I                                                                         \n"+
" * avoid unnecessary MVSP marshalling back of arguments                         \n"+
" FILE.NAME=0;ITEM.ID=0;ITEM=0                                                   \n"+
" RETURN";
	//
	// Generic account maintenance program
	//
	private static final String MVMVNQ_ACCOUNT_MAINT_ID = "MVMVNQ.ACCOUNT.MAINT";
	private static final String MVMVNQ_ACCOUNT_MAINT_CODE = 
			 "******************************************************************\n"
			+"* Copyright (C) Example Vendor Ltd or its affiliates 1982-2014\n"
			+"* All Rights Reserved.\n"
			+"******************************************************************\n"
			+"TCL = SENTENCE()\n"
			+"COMMAND = FIELD(TCL, ' ', 2)\n"
			+"ACCOUNT = FIELD(TCL, ' ', 3)\n"
			+"PASSWORD = FIELD(TCL, ' ',4)\n"
			+"OPEN 'MD' TO MD ELSE STOP 201, 'MD'\n"
			+"WRITE 'Q':@AM:'SYSPROG' ON MD, 'SYSPROG' \n"
			+"WRITE 'Q':@AM:'SYSPROG':@AM:'SYSPROG-PL' ON MD, 'SYSPROG-PL' \n"
			+"WRITE 'Q':@AM:'SYSPROG':@AM:'NEWAC' ON MD, 'NEWAC'\n"
			+"WRITE 'Q':@AM:'SYSTEM' ON MD, 'SYSTEM'\n"
			+"OPEN 'SYSTEM' TO SYSTEM ELSE\n"
			+"  STOP 201,'SYSTEM'\n"
			+"END\n"
			+"DATA '(MD'\n"
			+"EXECUTE 'COPY SYSPROG CREATE-ACCOUNT DELETE-ACCOUNT (O'\n"
			+"BEGIN CASE\n"
			+"  CASE COMMAND = 'CREATE-ACCOUNT'\n"
			+"    DATA '' ; * L/RET\n"
			+"    DATA '' ; * L/UPD\n"
			+"    DATA 'SYS3' ; * PRIV\n"
			+"    DATA '31'   ; * MODULO\n"
			+"    DATA PASSWORD\n"
			+"    IF PASSWORD = '' THEN\n"
			+"      DATA 'Y'    ; *  CONFIRM NO PASSWORD\n"
			+"    END\n"
			+"    EXECUTE 'CREATE-ACCOUNT ':ACCOUNT\n"
			+"    READ ACCT.ITEM FROM SYSTEM, ACCOUNT THEN\n"
			+"     CRT 'ACCOUNT CREATED'\n"
			+"    END ELSE\n"
			+"     CRT 'ERROR: FAILED TO CREATE ACCOUNT ':ACCOUNT\n"
			+"    END\n"
			+"  CASE COMMAND = 'DELETE-ACCOUNT'\n"
			+"    EXECUTE 'DELETE-FILE (M/DICT ':ACCOUNT:')'\n"
			+"    READ ACCT.ITEM FROM SYSTEM, ACCOUNT THEN\n"
			+"     CRT 'ERROR: FAILED TO DELETE ACCOUNT ':ACCOUNT\n"
			+"    END ELSE\n"
			+"     CRT 'ACCOUNT DELETED'\n"
			+"    END\n"
			+"  CASE 1\n"
			+"    CRT 'UNKNOWN COMMAND ':TCL\n"
			+"END CASE\n";
	

	
	
	//
	// Files and objects to exclude on transfer to the server
	//
	private static List<String> M_EXCLUDED_OBJECT = 
	      Arrays.asList(new String[] {
	    	"MVNQ.LISTFILES",
	    	"MVNQ.MAKE.SBDICT",
	    	"MVNQ.OE.DICT",
	    	"MVNQ.EVAL.EXP",
	    	"UNIT.TEST.MVNQ",
	    	"MVNQ.TLDB",
	    	"MVNQ.STACK.PROG",
	    	"MVNQ.STACK.EXP",
	    	"MVNQ.ECL",
	    	"MVNQ.DCL",
	    	"MVNQ.PRESERVE.ALL.COM",
	    	"MVNQ.CONV.GLOBAL",
	    	"TEST.GETDEFN",
	    	"TEST.GETMETA",
	    	"TEST.RUNDEFN",
	    	"TEST.SETMETA"
	      });
	private static List<String> M_EXCLUDED_FILE =
		  Arrays.asList(new String[] {
				  "MVNQ.TLDB.RESULTS"
		  });

	
	//
	// Constructors
	//
	public DiscoverD3DeployerTransfer(MVConnection mvc, String srcPath, String destDirParentPath, DeploymentConfiguration deployerConfiguration) throws MVException {
		this.mvConnection = mvc;
		this.srcPath = srcPath;
		this.destDirParentPath = destDirParentPath;
		this.m_deployerConfiguration = deployerConfiguration;
		this.m_stringBuilder = new StringBuilder();
		configureConnectionProperties();
		// configureConnectionProperties must run first, since it sets object_writer_id for this
		// handle.
		m_objectWriterSub = mvc.mvSub(object_writer_id,4);
			// 4 args - filename, itemname, object code, errmsg
	}
	

	protected DiscoverD3DeployerTransfer(MVConnection mvc, String srcPath, String destDirParentPath, boolean doCallNOCONVERT, DeploymentConfiguration deployerConfiguration) throws MVException {
		this(mvc, srcPath, destDirParentPath, deployerConfiguration);
		// The flag is set after the delegated constructor, so platform setup has already run with
		// the default.
		this.doCallNOCONVERT = doCallNOCONVERT;
	}
	
	public void cleanup() {
		try {
			// The object writer lives in BP of the transfer account, so cleanup logs there before
			// deleting it; errors are only printed and logged.
			logTo(m_deployerConfiguration.getAccountName(), "");
			// remove the object writer program
			mvConnection.fileDelete("BP", object_writer_id);

		} catch (MVException e) {
			e.printStackTrace();
			log(Level.SEVERE, "Exception while performing post transfer cleanup "+e.getErrorMessage());
		} 
	}
	
	/*
	 * Determine if this a account, folder (dir), file --> dispatch to the correct method 
	 */
	public void transfer() throws MVException {
		
		File f = new File(srcPath);
		if (!f.exists()) {
			throw new MVException(f.getAbsolutePath() + " " + "ERROR: UNABLE TO OPEN");
		}
		if (f.isFile()) {
			transferFile();
		}
		else if (f.isDirectory()){			
			try {
				transferAccount(f);
			} catch (MVException e) {
				// A directory is tried as an account first; only the NO_MD_FOUND code from the
				// missing-MD check turns into a plain folder transfer, and every other failure
				// propagates.
				if( e.getErrorCode() == NO_MD_FOUND) {
					transferFolder();
				}
				else
					throw e;
			}
		}
	}
	
	
	/*
	 * Initiate transfer of an account. 
	 */
	public void transferAccount() throws MVException {
		File f = new File(srcPath);
		if (f.isDirectory()) {
			/* Transfer Account */
			transferAccount(f);
		}
	} 

	
	
	/*
	 * Transfer the account name
	 */
	public void transferAccount(final File acctDir) throws MVException {
		
		transferAccount(acctDir, "MD");
	}
	
	/*
	 * Transfer the account name
	 */
	public void transferAccount(final File acctDir, String MDDirId) throws MVException {		
		// This check runs before anything touches the server, so falling back to a folder transfer
		// leaves no half-created account.
		if (!(new File(acctDir, MDDirId)).exists()) {
			throw new MVException(MDDirId + " " + acctDir.getName(), NO_MD_FOUND);
		}
		log(Level.INFO, "Transferring "+acctDir.getName());
		try {
			createAccount(acctDir);
			transferFolderContents(acctDir);
			log(Level.INFO, "Transfer complete "+acctDir.getName());
		}
		catch (MVException e2) {
			log(Level.SEVERE, "Exception while transferring "+acctDir.getName()+" "+e2.getErrorMessage());
			throw e2;
		}
		// The transfer type is set only when the whole account transferred without an exception.
		transferType = XFER_TYPE_ACCOUNT;
	}
	
	/*
	 * Initiate transfer of a subfolder folder
	 */
	public void transferFolder() throws MVException{		
		File f = new File(srcPath);
		/* Transfer Roadmap subfolder */
		transferFolder(f);
		
	}
	
	/*
	 * Create the remote file for the folder and transfer its contents
	 */
	public void transferFolder(File srcFile) throws MVException {
		if( !M_EXCLUDED_FILE.contains( srcFile.getName() ) ) {
			if (!srcFile.isDirectory()) {
				throw new MVException("TransferFolder failed because " + srcFile.getPath() + " is not a directory");
			}
			log(Level.FINE, "Creating "+srcFile.getName());
			// Children are handed this folder's path as their destination directory.
			destDirParentPath = createFile(srcFile);
			transferFolderContents(srcFile);
			// An excluded folder is skipped silently and leaves the transfer type unchanged.
			transferType = XFER_TYPE_FOLDER;
		}
	}

	/*
	 * Transfer subfolder / file
	 * Call transfer() for each entry of the folder
	 */
	public void transferFolderContents(File srcFile) throws MVException {
		transferFolderContents(srcFile, Arrays.asList(srcFile.list()));
	}	
	
	/*
	 * Transfer subfolder / file
	 * Call transfer() for each entry of the folder
	 */
	public void transferFolderContents(File srcFile, List<String> folderContents) throws MVException {
		transferFolderContents(srcFile, destDirParentPath, folderContents);
	}

	/*
	 * Transfer subfolder / file
	 * Call transfer() for each entry of the folder
	 */
	public void transferFolderContents(File srcFile, String destDir, List<String> folderContents) throws MVException {
		DiscoverD3DeployerTransfer transfer = null;
		// A null or empty listing transfers nothing and raises no error.
		if (folderContents != null && folderContents.size()>0) {
			log(Level.FINE, "Transferring "+srcFile.getName());
			for (String item: folderContents) {
				log(Level.FINE, "Transferring "+item);
				// Each entry gets its own transfer object, so each one re-reads the platform, runs
				// WHICH and builds its own object writer handle before dispatching on file or
				// folder.
				transfer = new DiscoverD3DeployerTransfer(mvConnection, srcFile.getPath()+ File.separator + item, destDir, m_deployerConfiguration);
				transfer.setLogger(getLogger());
				transfer.transfer();
				// The child's NOCONVERT flag is copied back so the last entry's value is the one
				// this instance keeps.
				doCallNOCONVERT = transfer.doCallNOCONVERT;
				log(Level.FINE, "Transfer complete "+item);
			}
		}
	}
	
	/*
	 * Initiate transfer of the file
	 */
	public void transferFile() throws MVException{		
		File f = new File(srcPath);
		transferFile(f);
		
	}
	
	/*
	 * Read a local item file and write it to the matching remote file,
	 * or pass object code to the object writer subroutine.
	 */
	public void transferFile(File srcFile) throws MVException{
		File f = srcFile.getParentFile();
		String account = f.getName();
		String password = "";
		String targetFile = "";
		String itemName = "";
		boolean shouldWriteItem = true;
		// Items in a folder whose parent is named in M_EXCLUDED_FILE are skipped without reading,
		// for example acct/MVNQ.TLDB.RESULTS/item.
		try {			
			/* check if {dir,folder/Item} is excluded */
			if( M_EXCLUDED_FILE.contains( f.getParentFile().getName() ) )
				shouldWriteItem = false;
			else {
				if (!srcFile.isFile()) {
					throw new MVException("transferFile error: srcFile is not a file " + srcFile.getName());
				}
				// The builder is shared across calls, so it must be cleared before each file is
				// read.
				m_stringBuilder.setLength(0);
				FileInputStream fin = new FileInputStream(srcFile);
				byte[] readbuf = new byte[getBufsiz()];
				int readcount = 0;
				// Reads stop when available() reports zero. The buffer holds at most getBufsiz()
				// bytes and is cut down to the remainder for the last chunk.
				while (fin.available() > 0) {
					if (fin.available() < getBufsiz())
						readbuf = new byte[fin.available()];
					if ((readcount = fin.read(readbuf, 0 , fin.available()<getBufsiz()?fin.available():getBufsiz())) > 0) {
						// Each chunk is decoded on its own with MVString.ENCODING and appended to
						// the item text.
						m_stringBuilder.append(new String(readbuf, 0, readcount, MVString.ENCODING));
					}
				}
				fin.close();
				// Account and target file come from the folder layout. For example, acct/BP/PROG
				// writes PROG to BP in acct; acct/CUST/DICT/NAME writes to "DICT CUST" in acct;
				// acct/MD/X writes to MD in acct.
				itemName = srcFile.getName();
				//
				// Determine writing parameters (account, file) from parent folder
				//
				if (f.getName().equalsIgnoreCase("MD")) {
					//
					// MD file - write from parent file name and 'MD'
					//
					account = f.getParentFile().getName();
					targetFile = "MD";
				}
				else if (f.getName().equalsIgnoreCase("DICT")) {
					//
					// DICT file
					//
					account = f.getParentFile().getParentFile().getName();
					targetFile = "DICT " + f.getParentFile().getName();
				}
				else if (f.getName().startsWith(object_source_dir)) {
					/*
					 * Treat as OCODE payload
					 */
					shouldWriteItem = false;
					// Listed object items are dropped silently, and for object folders the item is
					// never written through fileWrite.
					if( !M_EXCLUDED_OBJECT.contains( itemName ) ) {
						
						account = f.getParentFile().getParentFile().getName();
						targetFile = f.getParentFile().getName();
	
						// Call the object writer subroutine
						logTo(account, password);
						// Argument order follows the writer subroutine: file name, item id, object
						// code, then status returned in slot 3.
						m_objectWriterSub.setArg(0, targetFile);
						m_objectWriterSub.setArg(1, itemName);
						m_objectWriterSub.setArg(2, m_stringBuilder.toString());
						m_objectWriterSub.mvCall();
						String errorMsg = m_objectWriterSub.getArg(3);
						// The subroutine reports failure only through a non-empty status string.
						if(errorMsg.length() != 0 ) {
							errorMsg = "Unable to write object code for " + itemName + " error: " + errorMsg;
							log(Level.SEVERE, errorMsg);
							throw new MVException(errorMsg);
						}
					}
				}
				else if (f.getName().startsWith(OBJECT_CODE_DIR)) {
					/*
					 * Skip object code for other platforms
					 */
						log(Level.FINER, "D3DeployTransferToD3Server_transferFile skipping " + srcFile);
						shouldWriteItem = false;
				}
				else {
					//
					//  Any other physical file locations (XLATE, BP, etc)
					//
					account = f.getParentFile().getName();
					targetFile = f.getName();
				}

			}
			
			//
			//  Write the data out to the remote account
			//
			if (shouldWriteItem) {	
				
				logTo(account, "");
				
				// Only CRLF pairs become attribute marks; a file with bare LF line ends is written
				// with them unchanged.
				mvConnection.fileWrite(targetFile, itemName, m_stringBuilder.toString().replace("\r\n", MVConstants.AM));

				// fileWrite reports failure through the file status code, so it has to be checked
				// after every write.
				if(mvConnection.getFileStatusCode() != 0 ) {					
					throw new MVException("Failed to write item "+itemName+" to "+targetFile+" error: "+mvConnection.getFileStatusCode()+"  "+mvConnection.getFileStatusMessage());
				}
				
			} 
			
		} catch (FileNotFoundException e) {
			throw new MVException(e);
		} catch (IOException e) {
			throw new MVException(e);
		} 
		
	} //eof transferFile

	/*
	 * Create an account on the server
	 *
	 */
	private void createAccount(File srcDir) throws MVException {
		log(Level.FINE, "Creating account on server: "+srcDir.getPath());
		String server_account = srcDir.getName();
		String password = "";
		
		if (isD3) {
			createAccountD3(server_account, password);
		}
		else {
			createAccountMVBase(server_account, password);
		}

		// Failure to disable is ignored, and account creation carries on.
		disableAccount(server_account);
		//
		// Setup for importing as the new account
		//
		logTo(server_account, password);

		//
		// Create the object writer on the transfer account
		//
		if (server_account.equalsIgnoreCase(m_deployerConfiguration.getAccountName())) {
			createObjectWriter(server_account, password);
		}
		log(Level.FINER, "DiscoverD3DeployerTransfer_createAccount: SystemReturnCode = "+mvConnection.getExecuteReturning());
		log(Level.FINER, "DiscoverD3DeployerTransfer_createAccount: response is: \"" + mvConnection.getExecuteCapturing()+"\"");

	}
	
	/**
	 * Create <accountName> via CREATE-ACCOUNT
	 * @param accountName
	 * @param password
	 * @throws MVException
	 */
	private void createAccountD3(String accountName, String password) throws MVException {
		log(Level.FINE, "DiscoverD3DeployerTransfer_createAccountD3: "+accountName);
		String cmd = "CREATE-ACCOUNT "+accountName;
		// The second argument is the response chosen in configureConnectionProperties; it differs
		// between Windows and other D3 hosts and is null on mvBase.
		mvConnection.execute(cmd, create_acct_cmd);
	}
	
	/**
	 * Create <accountName> via CREATE-ACCOUNT
	 * @param accountName
	 * @param password
	 * @throws MVException
	 */
	private void createAccountMVBase(String accountName, String password) throws MVException {
		log(Level.FINE, "DiscoverD3DeployerTransfer_createAccountMVBase: Creating account on server: "+accountName);
		//
		// Write the account maintenance program to the target system
		//
		String userName = mvConnection.getCurrentAccount();
		String userPwd = mvConnection.getCurrentAccountPwd();
		// The maintenance program is written to BP of the account currently logged to, not the new
		// account.
		uploadServerObject(userName, userPwd, "BP", MVMVNQ_ACCOUNT_MAINT_ID, MVMVNQ_ACCOUNT_MAINT_CODE);
		//
		// Execute the account maintenance program to create the new account.
		//
		mvConnection.execute(MVMVNQ_ACCOUNT_MAINT_ID + " CREATE-ACCOUNT" + " " + accountName + " " + password);
		String executeCapturing = mvConnection.getExecuteCapturing();
		log(Level.FINE, "Execute capturing after CREATE-ACCOUNT: " + executeCapturing.replace(MVConstants.AM, "\r\n"));	
		// Failure is detected only by this text in the captured output; the execute call itself is
		// not checked.
		if (executeCapturing.contains("FAILED TO CREATE ACCOUNT")) {
			throw new MVException("Failed to create account " + accountName + " error: " + executeCapturing);
		}
	}
	
	
	
	/*
	 * Disable the account through the connector
	 */
	private void disableAccount(String account) {
		try {
			mvConnection.getConnector().disableAccount(account);
		} catch (MVException e) {
			//not fatal
		}
	}

	/**
	 * Create file via CREATE-FILE unless the folder is MD, DICT or object code
	 * @param folder
	 * @return the folder path
	 * @throws MVException
	 */
	private String createFile(File folder) throws MVException {
		
		log(Level.FINE, "DiscoverD3DeployerTransfer_createFile: Creating file: "+folder.getName());
		String fileName = folder.getName();

		if (fileName.equalsIgnoreCase("MD") || fileName.equalsIgnoreCase("DICT")) {
			//
			// We don't want to create the MD or DICT file
			//
		}
		else if (fileName.startsWith(OBJECT_CODE_DIR)) {
			//
			// Object code folders get no file of their own
			//
		}
		else {
			String account = folder.getParentFile().getName();
			//
			// Skip DICT, MD, and OCODE
			//
			createFile(account, "", fileName, 11);
		}

		return folder.getPath();
	} 
	
	/*
	 * Create a target file via CREATE-FILE and check that its DICT can be read
	 */
	private void createFile(String target_account, String target_password, String file_name, int type)
			throws MVException {

		logTo(target_account, target_password);

		mvConnection.execute("CREATE-FILE "+file_name+" 1 "+type);
		// CREATE-FILE output is not checked; the file counts as created when the item named after
		// it can be read from its DICT, so an already existing file also passes.
		mvConnection.fileRead("DICT "+file_name, file_name);
		if( mvConnection.getFileStatusCode() != 0 ) {
			throw new MVException("Unable to create file "+target_account+","+file_name);
		}

	}

	/*
	 * Logto account with password
	 */
	private void logTo(String account, String pwd) throws MVException {
		// A null or empty account means stay logged to the current account.
		if(account==null || account.length()==0)
			return;
		try {
			// A thrown logTo is only logged; the account check below decides success.
			mvConnection.logTo(account, pwd);
		} catch (MVException e) {
			// only log this exception; the account check below decides
			log(Level.SEVERE, "DiscoverD3DeployerTransfer_logTo: " + e.getErrorMessage()); 
		}	
		
		// The comparison is case-sensitive, so an account the server reports in another case fails
		// here.
		if (!mvConnection.getCurrentAccount().equals(account)){
			throw new MVException("Failed to logto account "+account);
		}
	}


	protected boolean useBase64() {
		return false;
	}

	/**
	 * Describe a decoding status code
	 * @param statusCode
	 * @return
	 */
	protected String getStatusCodeDetails(String statusCode) {
		String decodeStatus = null;
		if (statusCode.equals("1")) {
			decodeStatus = "Requested decoding alogrithm is not supported.";
		}
		else if (statusCode.equals("2")) {
			decodeStatus = "ENCODE called with invalid parameter values.";
		}
		else if (statusCode.equals("3")) {
			decodeStatus = "Encoded data cannot be read for decoding.";
		}
		else if (statusCode.equals("4")) {
			decodeStatus = "Encoded data format cannot be decoded.";
		}
		else {
			decodeStatus = "Unrecognized status code: " + statusCode + ".  Please see the UniBASIC documentation for details on this status code while decoding.";
		}
		return decodeStatus;
	}

	protected boolean doSwapBytes() {
		return doSwapBytes;
	}
	
	protected void setSwapBytes(boolean swapBytes) {
		this.doSwapBytes = swapBytes;
	}
	
	public IDeployableLogger getLogger() {
		return logger;
	}


	public void setLogger(IDeployableLogger log) {
		this.logger = log;
	}


	public boolean isLogging() {
		return ( logger!= null );
	}


	public void log(Level level, String msg) {
		if( isLogging() ) {
			logger.log(level, "Transfer", msg);
		}
	}


	public int getTransferType() {
		return transferType;
	}

	public int getBufsiz() {
		// Rounding happens only when useBase64() is overridden to return true. Example: 544768 %
		// 57 = 19, so 38 is added, giving 544806 = 57 × 9558.
		if (useBase64() && bufsiz % CHUNK_SIZE != 0) {
			log(Level.FINER, "Bumping up transfer buffer size to a multiple of " + CHUNK_SIZE + " since NLS is on.  Original=" + bufsiz);
			// Buffer size must be a multiple of 57 if encode/decode is going on
			// Bump up buffer size to a larger multiple of 57
			bufsiz += CHUNK_SIZE - (bufsiz % CHUNK_SIZE);
			log(Level.FINER, "New transfer buffer size=" + bufsiz);
		}
		return bufsiz;
	}
	
	/*
	 * force buffer size
	 */
	public void setBufsiz(int bufsiz) {
		this.bufsiz = bufsiz;
	}
	
	/*
	 * Create the object writer program on the remote system
	 */
	private void createObjectWriter(String account_name, String password) throws MVException {
		uploadServerObject(account_name, password, PROGRAM_FILE, object_writer_id, object_writer);
	}
	
	private void uploadServerObject(String account_name, String password, String file_name, String item_id, String code) throws MVException {
		//
		// Write, compile and catalog the program on the target system
		//
		logTo(account_name, password);
		createFile(account_name, password, file_name, 3);
		// Program text uses LF line ends, each turned into an attribute mark before writing.
		mvConnection.fileWrite(file_name, item_id, code.replace("\n", MVConstants.AM));
		if( mvConnection.getFileStatusCode() != 0 ) {
			throw new MVException("Write failed on " + file_name +" " + item_id +", error: "+mvConnection.getFileStatusCode());
		}
		mvConnection.execute("COMPILE "+file_name+" "+item_id+" (O)");
		String resultCode = mvConnection.getExecuteReturning();
		// The execute result must equal the compile constant exactly; any other value stops the
		// upload before cataloging.
		if( ! resultCode.equals(COMPILE_SUCCESS_MSG)) {
			throw new MVException("Compiled failed on "+file_name+" "+item_id+", error: "+resultCode);
		}
		mvConnection.execute("CATALOG "+file_name+" "+item_id);
		resultCode = mvConnection.getExecuteReturning();
		if( ! resultCode.equals(CATALOG_SUCCESS_MSG)) {
			throw new MVException("Catalog failed on "+file_name+" "+item_id+", error: "+resultCode);
		}
	}
	
	private void configureConnectionProperties() throws MVException {
		try {
			// Only the exact name D3 in any case counts as D3; every other platform uses the
			// mvBase writer.
			isD3 = mvConnection.getServerPlatform().equalsIgnoreCase("D3");
			mvConnection.execute("WHICH");
			String response = mvConnection.getExecuteCapturing();
			// Windows is detected by the substring WINDOWS anywhere in the WHICH output.
			isWindows = response.indexOf("WINDOWS") != -1;
			if (isD3){
				object_source_dir = D3_OBJECT_SOURCE_DIR;
				object_writer_id = D3_OBJECT_WRITER_ID;
				object_writer = D3_OBJECT_WRITER;
				if (isWindows) {
					create_acct_cmd = "m'R'mxf";
				}
				else {
					create_acct_cmd = "m'D'mxf";
				}
			}
			else {
				object_source_dir = MVBASE_OBJECT_SOURCE_DIR;
				object_writer_id = MVBASE_OBJECT_WRITER_ID;
				object_writer = MVBASE_OBJECT_WRITER;
			}
		} catch (MVException e) {
			e.printStackTrace();
			// without the platform the transfer has no object writer
			throw e;
		}
	}
}

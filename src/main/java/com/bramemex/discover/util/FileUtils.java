/*
 * Static helpers for files and streams: temporary files, file-name parsing and extension handling,
 * copying files, trees, streams and readers, zip and unzip, byte comparison and common parent
 * folders. The stream copy loops poll a CancelHandle before each read, and overloads without one
 * pass CancelHandle.DUMMY_HANDLE, which never cancels. Closing goes through the NoEx helpers,
 * which log an IOException instead of throwing, so a failed close in a finally block does not
 * replace the exception already in flight. unzip optionally routes each entry through an
 * IContentProcessor and checks every target path against the output folder before writing.
 */
package com.bramemex.discover.util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtils {

	/**
	 * Message of the ZipException unzip throws when the stream yields no entry at all.
	 */
	private static final String NOT_ZIP_FILE = "Not ZIP file:";

	/**
	 * 16 * 1024 = 16384, the size of every byte and char buffer here.
	 */
	private static final int BUFFER_SIZE = 16 * 1024;

	/**
	 * Suffix counter for getTempFileName; that method is synchronized and resets it to 0 on each
	 * call.
	 */
	private static int m_iCounter;

	/**
	 * Creates an empty file in the system temp folder with prefix "qbi" and suffix ".tmp", deleted
	 * at JVM exit. On IOException it logs and returns null, so callers must check.
	 */
	public static File getTempFile() {
		final String filePrefix = "qbi";
		final String fileExtension = ".tmp";
		try {
			final File tempFile = File.createTempFile(filePrefix,
					fileExtension);
			tempFile.deleteOnExit();
			return tempFile;
		} catch (IOException e) {
			Logger.log(e);
			return null;
		}
	}

	/**
	 * Builds names of the form path + prefix + "-" + 17-digit timestamp + "-" + counter +
	 * extension, e.g. "/out/rep-<timestamp>-1.csv". It raises the counter past names that already
	 * exist. The chosen file is created empty on disk, so the returned path is reserved before the
	 * caller writes to it.
	 */
	public static synchronized String getTempFileName(final String filePath,
			String fileExtension, final String filePrefix) throws IOException {

		m_iCounter = 0;
		String strNewFile = null;
		File newFile;
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;

		String path = filePath;
		// Makes "dir" and "dir/" give the same result.
		if (!path.endsWith(File.separator)) {
			path += File.separator;
		}

		// Both "csv" and ".csv" become ".csv".
		if (!fileExtension.startsWith(".")) {
			fileExtension = "." + fileExtension;
		}

		final String strDate = new SimpleDateFormat("yyyyMMddHHmmssSSS")
				.format(new Date());

		final String strPrefix = filePrefix + "-" + strDate + "-";

		while (fos == null) {

			m_iCounter++;

			strNewFile = strPrefix + Integer.toString(m_iCounter)
					+ fileExtension;

			strNewFile = path + strNewFile;

			newFile = new File(strNewFile);

			// An existing name is skipped without opening it; the loop only ends once a stream is
			// open.
			if (!newFile.exists()) {

				try {
					fos = new FileOutputStream(newFile);
				} catch (IOException ex) {
					// the folder is missing or not writable: no other name does better
					throw ex;
				}
			}
		}

		osw = new OutputStreamWriter(fos);

		// Closing the writer also closes fos, leaving a zero-length file behind.
		osw.close();

		return strNewFile;

	}

	/**
	 * Keeps letters and digits and turns each run of other characters into one underscore. For
	 * example "a b--c" gives "a_b_c" and " x" gives "_x", since the flag starts true. An empty
	 * input gives "".
	 */
	public static String buildValidFileNameFrom(final String fileName) {
		final int length = fileName.length();
		final StringBuffer stringbuffer = new StringBuffer(length * 2);
		boolean flag = true;
		for (int index = 0; index < length; index++) {
			final char c = fileName.charAt(index);
			if (Character.isLetterOrDigit(c)) {
				stringbuffer.append(c);
				flag = true;
			} else if (flag) {
				flag = false;
				stringbuffer
						.append("_");
				// Else => One or more characters are ignored
			}
		}
		return stringbuffer.toString();
	}

	/**
	 * Splits at the last '/' or '\\' and keeps that separator, so "a/b\\c.txt" gives "a/b\\"; a
	 * name with no separator gives "".
	 */
	public static String getFilePathWithoutName(final String filePath) {
		final int index = Math.max(filePath.lastIndexOf('/'), filePath
				.lastIndexOf('\\'));
		if (index == -1) {
			return "";
		} else {
			return filePath.substring(0, index + 1);
		}
	}

	/**
	 * Accepts only a bare name with no parent part whose canonical file keeps exactly that name.
	 * "a/b" fails the parent check, and ".." fails the name comparison. An IOException is logged
	 * and the name is treated as invalid.
	 */
	public static boolean isFileNameValid(final String fileName) {
		if ((fileName == null) || (fileName.trim().length() == 0)) {
			return false;
		} else {
			final File file = new File(fileName);
			if (file.getParent() != null) {
				return false;
			}
			try {
				return file.getCanonicalFile().getName().equals(fileName);
			} catch (final IOException ex) {
				Logger.log(LoggerCategories.EXCEPTIONS, LogLevel.ERROR, ex);
			}
		}
		return false;
	}

	/**
	 * Text after the last '/' or '\\': "dir/a.txt" gives "a.txt", and a trailing separator gives
	 * "".
	 */
	public static String getFileNameWithoutPath(final String fileName) {
		final int index = Math.max(fileName.lastIndexOf('/'), fileName
				.lastIndexOf('\\'));
		if (index == -1) {
			return fileName;
		} else {
			return fileName.substring(index + 1);
		}
	}

	/**
	 * Overwrites out. The nested try blocks close the input even when opening the output throws.
	 */
	public static final void copy(File in, File out) throws IOException {
		FileInputStream fis = new FileInputStream(in);
		try {
			FileOutputStream fos = new FileOutputStream(out);
			try {
				byte[] buf = new byte[BUFFER_SIZE];
				int i = 0;
				while ((i = fis.read(buf)) >= 0) {
					if (i > 0) {
						fos.write(buf, 0, i);
					}
				}
				fos.flush();
			} finally {
				closeStreamNoEx(fos);
			}
		} finally {
			closeStreamNoEx(fis);
		}
	}

	public static final boolean copyDirectory(File srcPath, File dstPath)
			throws IOException {
		return copyDirectory(srcPath, dstPath, null);

	}

	/**
	 * Returns false and does nothing when the source is missing or not a directory. The filter is
	 * applied at every level, so a subdirectory it rejects is skipped with all its contents.
	 */
	public static final boolean copyDirectory(File srcPath, File dstPath,
			FileFilter filter) throws IOException {
		if (srcPath.exists() && srcPath.isDirectory()) {
			if (!dstPath.exists()) {
				dstPath.mkdirs();
			}
			File[] files = filter != null ? srcPath.listFiles(filter) : srcPath
					.listFiles();

			for (int i = 0; i < files.length; i++) {
				File curDstFile = new File(dstPath.getPath() + File.separator
						+ files[i].getName());
				if (!files[i].isDirectory()) {
					curDstFile.createNewFile();
					FileUtils.copy(files[i], curDstFile);
				} else {
					curDstFile.mkdir();
					copyDirectory(files[i], curDstFile, filter); // Recursion
				}
			}
			return true;
		}
		return false;
	}

	public static final int copy(InputStream in, OutputStream out,
			boolean isClose) throws IOException {
		return copy(in, out, isClose, CancelHandle.DUMMY_HANDLE);
	}

	/**
	 * Copies until end of stream or until the handle reports a cancel; the check runs only between
	 * reads, so a blocked read is not interrupted. It flushes in both cases and returns the bytes
	 * copied. With isClose both streams are closed, even when an exception escapes.
	 */
	public static final int copy(InputStream in, OutputStream out,
			boolean isClose, CancelHandle cancelHandle) throws IOException {
		int totalBytesRead = 0;
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			int bytesRead = 0;

			while (!cancelHandle.isCanceled()
					&& (bytesRead = in.read(buffer)) >= 0) {
				if (bytesRead > 0) {
					totalBytesRead += bytesRead;
					out.write(buffer, 0, bytesRead);
				}
			}
			out.flush();
			return totalBytesRead;
		} finally {
			if (isClose) {
				closeStreamNoEx(in);
				closeStreamNoEx(out);
			}
		}
	}

	public static final int copy(Reader in, Writer out, boolean isClose)
			throws IOException {
		return copy(in, out, isClose, CancelHandle.DUMMY_HANDLE);
	}

	/**
	 * The character version of the stream copy; the return value counts chars, not bytes.
	 */
	public static final int copy(Reader in, Writer out, boolean isClose,
			CancelHandle cancelHandle) throws IOException {
		int totalBytesRead = 0;
		try {
			char[] buffer = new char[BUFFER_SIZE];
			int bytesRead = 0;

			while (!cancelHandle.isCanceled()
					&& (bytesRead = in.read(buffer)) >= 0) {
				if (bytesRead > 0) {
					totalBytesRead += bytesRead;
					out.write(buffer, 0, bytesRead);
				}
			}
			out.flush();
			return totalBytesRead;
		} finally {
			if (isClose) {
				closeReaderNoEx(in);
				closeWriterNoEx(out);
			}
		}
	}

	public static void closeStream(InputStream in) throws IOException {
		if (in != null) {
			in.close();
		}
	}

	public static void closeStream(OutputStream out) throws IOException {
		if (out != null) {
			out.close();
		}
	}

	public static void closeWriter(Writer out) throws IOException {
		if (out != null) {
			out.close();
		}
	}

	public static void closeReader(Reader in) throws IOException {
		if (in != null) {
			in.close();
		}
	}

	/**
	 * Null-safe close that logs an IOException instead of throwing; the three siblings below
	 * behave the same for their types.
	 */
	public static void closeStreamNoEx(InputStream in) {
		try {
			closeStream(in);
		} catch (IOException ioE) {
			Logger.log(LoggerCategories.EXCEPTIONS, LogLevel.ERROR, ioE);
		}
	}

	public static void closeStreamNoEx(OutputStream out) {
		try {
			closeStream(out);
		} catch (IOException ioE) {
			Logger.log(LoggerCategories.EXCEPTIONS, LogLevel.ERROR, ioE);
		}
	}

	public static void closeWriterNoEx(Writer out) {
		try {
			closeWriter(out);
		} catch (IOException ioE) {
			Logger.log(LoggerCategories.EXCEPTIONS, LogLevel.ERROR, ioE);
		}
	}

	public static void closeReaderNoEx(Reader in) {
		try {
			closeReader(in);
		} catch (IOException ioE) {
			Logger.log(LoggerCategories.EXCEPTIONS, LogLevel.ERROR, ioE);
		}
	}

	/**
	 * An absolute fileName wins; otherwise it is resolved under parent. For example "/data" with
	 * "x.txt" gives "/data/x.txt", and "/tmp/x.txt" is returned as is.
	 */
	public static File getFile(File parent, String fileName) {
		File child = new File(fileName);
		if (child.isAbsolute()) {
			return child;
		} else {
			return new File(parent, fileName);
		}
	}

	public static File getFile(String parentName, String fileName) {
		File child = new File(fileName);
		if (child.isAbsolute()) {
			return child;
		} else {
			return new File(parentName, fileName);
		}
	}

	/**
	 * Replaces any existing content of file with data.
	 */
	public static void writeTo(File file, byte[] data) throws IOException {
		FileOutputStream fos = new FileOutputStream(file);
		try {
			fos.write(data);
			fos.flush();
		} finally {
			closeStreamNoEx(fos);
		}
	}

	/**
	 * Returns {extension, name, directory} in that order, the reverse of path order. "/a/b.tar.gz"
	 * gives {"gz", "b.tar", "/a/"}, and ".cfg" gives name "" and extension "cfg". The directory is
	 * cut off first, so dots in folder names are ignored. Null or empty input gives three empty
	 * strings.
	 */
	public static final String[] parseFileName(String fileName) {

		String dirName = "";
		String onlyName = "";
		String extension = "";

		if (fileName != null && fileName.length() > 0) {

			int indexOf = Math.max(fileName.lastIndexOf('/'), fileName
					.lastIndexOf('\\'));

			if (indexOf >= 0) {
				dirName = fileName.substring(0, indexOf + 1);
				fileName = fileName.substring(indexOf + 1);
			}

			indexOf = fileName.lastIndexOf('.');

			if (indexOf >= 0) {
				onlyName = fileName.substring(0, indexOf);
				extension = fileName.substring(indexOf + 1);
			} else {
				onlyName = fileName;
			}

		}

		return new String[] { extension, onlyName, dirName };

	}

	/**
	 * Deletes depth-first and returns false at the first failure, leaving the remaining entries in
	 * place. A plain file is simply deleted.
	 */
	public static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					boolean success = deleteDir(new File(dir, children[i]));
					if (!success) {
						return false;
					}
				}
			}
		}
		return dir.delete();
	}

	/**
	 * Returns name unchanged when its last extension already matches, ignoring case, so
	 * "report.TXT" with "txt" stays. Otherwise it appends: "report.csv" with ".txt" gives
	 * "report.csv.txt".
	 */
	public static String appendExtensionIfNotExists(final String name,
			String extension) {
		if (extension == null) {
			return name;
		}
		if (extension.startsWith(".")) {
			extension = extension.substring(1);
		}
		final String[] fileNameParts = parseFileName(name);
		if (fileNameParts[0] == null || fileNameParts[0].length() == 0
				|| !fileNameParts[0].equalsIgnoreCase(extension)) {
			return name + '.' + extension;
		} else {
			return name;
		}
	}

	/**
	 * Replaces the last extension: "dir/a.csv" with "txt" gives "dir/a.txt", and "a" gives
	 * "a.txt". A matching extension, ignoring case, returns name untouched.
	 */
	public static String appendOrChangeExtension(final String name,
			String extension) {
		if (extension == null) {
			return name;
		}
		if (extension.startsWith(".")) {
			extension = extension.substring(1);
		}
		final String[] fileNameParts = parseFileName(name);
		if (extension.equalsIgnoreCase(fileNameParts[0])) {
			return name;
		} else if (fileNameParts[2] == null || fileNameParts[2].length() == 0) {
			return fileNameParts[1] + '.' + extension;
		}
		return fileNameParts[2] + fileNameParts[1] + '.' + extension;
	}

	/**
	 * Rebuilds the name from its parsed parts and then adds the extension, so "a.csv" gives
	 * "a.csv.txt". Because an empty extension is dropped, "a." gives "a.txt", whereas
	 * appendExtensionIfNotExists gives "a..txt".
	 */
	public static String appendExtensionIfOther(final String name,
			String extension) {
		if (extension == null) {
			return name;
		}
		if (extension.startsWith(".")) {
			extension = extension.substring(1);
		}
		final String[] fileNameParts = parseFileName(name);
		if (fileNameParts[0] != null && fileNameParts[0].equalsIgnoreCase(extension)) {
			return name;
		}
		StringBuffer strBuf = new StringBuffer();
		if (fileNameParts[2]!=null && fileNameParts[2].length()!=0) {
			strBuf.append(fileNameParts[2]);
		}
		strBuf.append(fileNameParts[1]);
		if (fileNameParts[0]!=null && fileNameParts[0].length()!=0) {
			strBuf.append('.');
			strBuf.append(fileNameParts[0]);
		}
		strBuf.append('.');
		strBuf.append(extension);
		return strBuf.toString();
	}

	/**
	 * A null zipFile becomes an archive in the working directory named after the source, with no
	 * ".zip" added. The offset is how many leading characters are cut from each file path to form
	 * its entry name.
	 */
	public static void zip(File file, File zipFile, boolean zipRoot)
			throws IOException {
		if (zipFile == null) {
			zipFile = new File(file.getName());
		}
		File zipDir = zipFile.getParentFile();
		if (zipDir != null && !zipDir.exists()) {
			zipDir.mkdirs();
		}
		FileOutputStream fos = new FileOutputStream(zipFile);
		try {
			ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(
					fos));
			try {
				zos.setLevel(Deflater.BEST_COMPRESSION);
				int offset;
				// For "/d/sub/x", zipping "/d" without zipRoot gives offset 3 and the entry
				// "sub/x". Otherwise the offset is taken from the parent, so the entry becomes
				// "d/sub/x".
				if (!zipRoot && file.isDirectory()) {
					offset = file.getPath().length() + 1;
				} else {
					File parent = file.getParentFile();
					if (parent != null) {
						String path = parent.getPath();
						// A parent that already ends in a separator, such as a filesystem root,
						// needs no extra character skipped.
						offset = path.endsWith(File.separator) ? path.length()
								: path.length() + 1;
					} else {
						offset = 0;
					}
				}
				zipFileInternal(zos, file, offset);
			} finally {
				zos.close();
			}
		} finally {
			fos.close();
		}
	}

	/**
	 * Only files become entries, so an empty directory adds nothing to the archive.
	 */
	private static void zipFileInternal(ZipOutputStream zos, File file,
			int offset) throws IOException {
		if (file.isDirectory()) {
			File files[] = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				zipFileInternal(zos, files[i], offset);
			}
		} else {
			String path = file.getPath();
			String name = path.substring(offset);
			// Zip entry names use '/', so backslash paths are converted when the platform
			// separator matches StringConstCore.BACKSLASH.
			if (File.separator.equals(StringConstCore.BACKSLASH)) {
				name = name.replace('\\', '/');
			}
			ZipEntry entry = new ZipEntry(name);
			zos.putNextEntry(entry);
			FileInputStream fis = new FileInputStream(path);
			try {
				// isClose is false so zos stays open for the next entry.
				copy(fis, zos, false);
			} finally {
				fis.close();
			}
		}
	}

	/**
	 * The stream opened here is closed by the finally block of the overload it calls.
	 */
	public static void unzip(File zipF, File outDir) throws IOException {
		FileInputStream fis = new FileInputStream(zipF);
		unzip(fis, outDir);
	}

	public static void unzip(InputStream zipStream, File outDir)
			throws IOException {
		unzip(zipStream, outDir, null);
	}

	/**
	 * With a processor, each file entry is read fully into memory, renamed from its content, and
	 * written as processContent's result. Without one, entries are streamed straight to disk. Both
	 * zipIn and the caller's zipStream are closed on exit.
	 */
	public static void unzip(InputStream zipStream, File outDir,
			IContentProcessor cp) throws IOException {

		ZipInputStream zipIn = null;
		// The dummy handle never cancels, so each entry is always read to its end.
		CancelHandle mCancelHandle = CancelHandle.DUMMY_HANDLE;
		boolean isZipFile = false;
		
		try {

			zipIn = new ZipInputStream(zipStream);

			String name;
			byte[] buffer = null;
			ZipEntry ze = null;
			while ((ze = zipIn.getNextEntry()) != null) {
				isZipFile = true;
				name = ze.getName();
				buffer = null;
				if (cp != null && !ze.isDirectory()) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] bb = new byte[BUFFER_SIZE];
					int n = 0;
					while (!mCancelHandle.isCanceled()
							&& (n = zipIn.read(bb)) >= 0) {
						if (n > 0) {
							baos.write(bb, 0, n);
						}
					}
					baos.flush();
					buffer = baos.toByteArray();
					name = cp.processName(buffer, name);
				}
				File zf = new File(outDir, name);
				// Runs after processName, so a renamed entry is checked too; an entry such as
				// "../x" stops the whole extraction with a ZipException.
				if (!isWithinDirectory(outDir, zf)) {
					throw new ZipException("Entry outside target directory: "
							+ name);
				}
				if (ze.isDirectory()) {
					zf.mkdirs();
				} else {
					File parent = zf.getParentFile();
					if (parent != null) {
						parent.mkdirs();
					}
					FileOutputStream fos = new FileOutputStream(zf);
					try {
						BufferedOutputStream out = new BufferedOutputStream(
								fos);
						if (cp == null) {
							// isClose is false so zipIn stays open for the next getNextEntry.
							copy(zipIn, out, false);
						} else {
							out.write(cp.processContent(buffer));
							out.flush();
						}
						out.close();
					} finally {
						fos.close();
					}
				}
			}

		} finally {
			closeStreamNoEx(zipIn);
			closeStreamNoEx(zipStream);
		}

		// Thrown only after the streams are closed; input with no entries, including an empty or
		// non-zip stream, ends up here.
		if (!isZipFile) {
			throw new ZipException(NOT_ZIP_FILE);
		}

	}

	/**
	 * Compares canonical paths, so ".." segments and links are resolved first. A null dir means
	 * the current directory. The separator added to the prefix stops "/out2/x" from matching the
	 * base "/out"; the base itself counts as inside.
	 */
	private static boolean isWithinDirectory(File dir, File file)
			throws IOException {
		String basePath = (dir != null ? dir : new File(""))
				.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		if (filePath.equals(basePath)) {
			return true;
		}
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		return filePath.startsWith(prefix);
	}

	/**
	 * Buffers the rest of the entry in memory, writes the processor's output for it and returns
	 * the raw byte count read, not the count written.
	 */
	private static int copy(ZipInputStream in, BufferedOutputStream out,
			boolean isClose, CancelHandle cancelHandle, IContentProcessor cp)
			throws IOException {
		int totalBytesRead = 0;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			int bytesRead = 0;

			while (!cancelHandle.isCanceled()
					&& (bytesRead = in.read(buffer)) >= 0) {
				if (bytesRead > 0) {
					totalBytesRead += bytesRead;
					baos.write(buffer, 0, bytesRead);
				}
			}
			baos.flush();
			out.write(cp.processContent(baos.toByteArray()));
			out.flush();
			return totalBytesRead;
		} finally {
			if (isClose) {
				closeStreamNoEx(in);
				closeStreamNoEx(out);
			}
		}
	}

	/**
	 * Reads both files in steps and stops at the first step where the lengths or any byte differ.
	 * It returns true only when both streams end on the same step, as with two empty files.
	 */
	public static boolean compareContent(File f1, File f2) throws IOException {
		InputStream in1 = null;
		InputStream in2 = null;
		try {
			in1 = new FileInputStream(f1);
			in2 = new FileInputStream(f2);
			byte[] b1 = new byte[BUFFER_SIZE];
			byte[] b2 = new byte[BUFFER_SIZE];
			int l1;
			int l2;
			while (true) {
				l1 = in1.read(b1);
				l2 = in2.read(b2);
				if (l1 < 0 && l2 < 0) {
					return true;
				}
				if (l1 != l2) {
					return false;
				}
				for (int i = 0; i < l1; i++) {
					if (b1[i] != b2[i]) {
						return false;
					}
				}
			}
		} finally {
			closeStreamNoEx(in1);
			closeStreamNoEx(in2);
		}
	}

	/**
	 * A null encoding falls back to FileReader and the platform default charset. The whole file is
	 * read into one string.
	 */
	public static String loadFileAsString(File fileToLoad, String fileEncoding)
			throws IOException {
		Reader in = null;
		try {
			in = (fileEncoding == null) ? new FileReader(fileToLoad)
					: new InputStreamReader(new FileInputStream(fileToLoad),
							fileEncoding);
			StringBuffer sbuf = new StringBuffer();
			char[] cbuf = new char[BUFFER_SIZE];
			int count;
			while ((count = in.read(cbuf, 0, BUFFER_SIZE)) >= 0) {
				sbuf.append(cbuf, 0, count);
			}
			return sbuf.toString();
		} finally {
			closeReaderNoEx(in);
		}
	}

	/**
	 * Canonical ancestors, nearest first: "/a/b/c.txt" gives [/a/b, /a, /]. A root gives an empty
	 * list.
	 */
	public static List<File> getAllParents(File file) throws IOException {
		List<File> result = new ArrayList<File>();
		File parent = file.getCanonicalFile().getParentFile();
		while (parent != null) {
			result.add(parent);
			parent = parent.getCanonicalFile().getParentFile();
		}
		return result;
	}

	/**
	 * retainAll keeps the first file's nearest-first order, so element 0 is the deepest shared
	 * folder: "/a/b/x" and "/a/c/y" give "/a". It returns null for an empty array or when nothing
	 * is shared.
	 */
	public static File findCommonParent(File[] files) throws IOException {
		List<File> result = null;
		for (File file : files) {
			List<File> parents = getAllParents(file);
			if (result == null) {
				result = new ArrayList<File>();
				result.addAll(parents);
			} else {
				result.retainAll(parents);
			}
		}
		if (result != null && !result.isEmpty()) {
			return result.get(0);
		}
		return null;
	}

}

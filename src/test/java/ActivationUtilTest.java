/*
 * Test helpers that the other activation tests rely on: finding the build folder, preparing a test
 * home whose user.home holds an activation cache file, and loading that cache as properties. The
 * one test here runs ActivationUtil's main in separate JVMs to show that values are cached only
 * when the cache file already exists.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.junit.Test;

public class ActivationUtilTest {

	// The build folder, that holds the test homes
	static File buildDir() throws Exception {
		// The code-source location of the test classes; its parent folder is used as the build
		// folder.
		return new File(ActivationUtilTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
	}

	// Points user.home at a test home whose activation cache exists, so that the activation code in this JVM caches there
	static File useTestHome() throws Exception {
		File home = new File(buildDir(), "test-home");
		home.mkdirs();
		File cache = new File(home, "tlactivation.cache");
		// createNewFile leaves an existing file alone, so keys cached earlier in the same build
		// stay.
		cache.createNewFile();
		// Changes user.home for this whole JVM, including for tests of other classes that run
		// later.
		System.setProperty("user.home", home.getPath());
		return cache;
	}

	static Properties cached(File cache) throws IOException {
		Properties props = new Properties();
		InputStream in = new FileInputStream(cache);
		try {
			props.load(in);
		} finally {
			in.close();
		}
		return props;
	}

	// Runs ActivationUtil's main in its own JVM with the given home, and gives what it printed
	private static String runMain(File home) throws Exception {
		String classes = new File(ActivationUtil.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// Uses the java of the running runtime and passes its own user.home, so this JVM's home is
		// not involved.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home.getPath(),
				"-cp", classes, "ActivationUtil").redirectErrorStream(true).start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Reads until end of stream; stderr is merged into this stream, so errors appear in the
		// returned text.
		for (int n; (n = p.getInputStream().read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		assertEquals(0, p.waitFor());
		// Carriage returns are dropped so the expected "\n" text matches on every platform.
		return out.toString().replace("\r", "");
	}

	@Test
	public void mainCachesOnlyWhenTheCacheFileExists() throws Exception {
		File home = new File(buildDir(), "test-home-main");
		home.mkdirs();
		File cache = new File(home, "tlactivation.cache");
		cache.delete();

		// With no cache file, both values print as null and the file is not created.
		assertEquals("null\nnull\n", runMain(home));
		assertFalse(cache.exists());

		cache.createNewFile();
		assertEquals("null\nnull\n", runMain(home));
		// The run after creating the file writes the two placeholder values into it.
		assertEquals("<PRODUCT_KEY>", cached(cache).getProperty("product.key"));
		assertEquals("<ACTIVATION_KEY>", cached(cache).getProperty("activation.key"));
		// A third run reads the cached placeholders back.
		assertEquals("<PRODUCT_KEY>\n<ACTIVATION_KEY>\n", runMain(home));
	}
}

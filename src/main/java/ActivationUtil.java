/*
 * Lazily created singleton that keeps activation properties loaded from tlactivation.cache in the
 * user's home directory. The constructor sets isCached only when that file opens and parses
 * without error. When it is false, getProperty returns null and setProperty and cacheProperties do
 * nothing, so this class never creates the file. Callers read a key, set a new value, then call
 * cacheProperties to rewrite the whole file.
 */
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Simple way to manage activation properties.  Wraps a java properties file cached in the
 * user's home directory; properties are only read and stored when that file already exists.
 * 
 */
public class ActivationUtil {
	
	/**
	 * Created on the first getInstance call.
	 */
	private static ActivationUtil activationUtil = null;
	/**
	 * Static, so the single instance and any code in this class share the same set.
	 */
	private static Properties m_props = new Properties();
	private final String CACHE_FILE = System.getProperty("user.home") + "/tlactivation.cache";
	/**
	 * Gates every read and write below.
	 */
	private boolean isCached = false;

	private ActivationUtil() {
		InputStream input = null;
		// Load cached properties
		try {
			// A missing file throws FileNotFoundException, which leaves isCached false without
			// printing anything.
			input = new FileInputStream(CACHE_FILE);
			m_props.load(input);
			isCached = true;
		} catch (FileNotFoundException e1) {
			// Cache does not exist
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				// Input is still null when opening the file failed.
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The file is read only once, on first use, so later changes to it on disk are not seen.
	 */
	public static ActivationUtil getInstance() {
		if (activationUtil == null) {
			activationUtil = new ActivationUtil();
		}
		return activationUtil;
	}
	
	/**
	 * Returns null both when nothing was loaded and when the key is absent.
	 */
	public String getProperty(String key) {
		if (isCached) {
			return m_props.getProperty(key);
		} else {
			return null;
		}
	}
	
	public void setProperty(String key, String value) {
		if (isCached) {
			m_props.setProperty(key, value);
		}
	}
	
	/**
	 * Overwrites the file with every property currently held, not only the ones changed.
	 */
	public void cacheProperties() {
		if (isCached) {
			FileOutputStream output = null;
			try {
				output = new FileOutputStream(CACHE_FILE);
				m_props.store(output, null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (output != null) {
						output.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
    // simple main method to test functionality
    public static void main( String[] args )
    {
    	// Prints the cached keys, then stores placeholder values; the writes happen only if the
    	// cache file already exists.
    	System.out.println(ActivationUtil.getInstance().getProperty("product.key"));
    	System.out.println(ActivationUtil.getInstance().getProperty("activation.key"));
    	
    	ActivationUtil.getInstance().setProperty("product.key", "<PRODUCT_KEY>");
    	ActivationUtil.getInstance().setProperty("activation.key", "<ACTIVATION_KEY>");
    	ActivationUtil.getInstance().cacheProperties();
	}
}

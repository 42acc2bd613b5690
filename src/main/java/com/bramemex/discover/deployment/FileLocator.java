/*
 * Turns two fixed ids into local files by copying or unpacking, from the paths in a
 * DeploymentConfiguration, into new random directories under java.io.tmpdir. Each directory is
 * recorded so that clean, called after the files are no longer needed, can hand them to
 * DelayedFileCleaner.
 */
package com.bramemex.discover.deployment;

import com.bramemex.discover.util.DelayedFileCleaner;
import com.bramemex.discover.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class FileLocator implements IFileLocator
{
    static final String MVNQ_ACCOUNT = "MVNQ";
    static final String VERSION_FILE = "version.txt";

    public static final String ACCOUNT_RESOURCE = MVNQ_ACCOUNT + "_D3.zip";
    public static final String VERSION_RESOURCE = VERSION_FILE;
    /**
     * Only the D3_VERSION entry is looked up by locate, where it supplies the copied file's name.
     */
    private static final Map<String, String> ID_TO_RESOURCE = new HashMap<String, String>()
    {
        {
            put("D3_ACCOUNT", ACCOUNT_RESOURCE);
            put("D3_VERSION", VERSION_RESOURCE);
        }
    };
    private final Set<String> m_temporaryFiles = new HashSet<String>();
    private final DeploymentConfiguration m_deploymentConfiguration;

    public FileLocator(final DeploymentConfiguration deploymentConfiguration)
    {
        m_deploymentConfiguration = deploymentConfiguration;
    }

    public File locate(final String id) throws IOException
    {
        if ("D3_ACCOUNT".equals(id))
        {
            // This nests two random directories, tmpdir/Discover_temp<uuid>/<uuid>, and unpacks
            // the zip into the inner one. The returned path is inner/MVNQ_<platform>, for example
            // MVNQ_D3, and its existence is not checked.
            final File tempDir = new File(new File(getTempDirectory(), "Discover_temp" + UUID.randomUUID().toString()), UUID.randomUUID().toString());
            tempDir.mkdirs();
            FileUtils.unzip(new FileInputStream(m_deploymentConfiguration.getAccountFilePath()), tempDir);
            File file = new File(tempDir, MVNQ_ACCOUNT + "_" + m_deploymentConfiguration.getPlatform());
            // the folder made for the zip, with all that it holds
            m_temporaryFiles.add(tempDir.getParentFile().getAbsolutePath());
            return file;
        }

        if ("D3_VERSION".equals(id))
        {
            final File tempDir = new File(getTempDirectory(), "Discover_temp" + UUID.randomUUID().toString());
            tempDir.mkdirs();
            FileInputStream versionFileStream = new FileInputStream(m_deploymentConfiguration.getVersionFilePath());
            // The copy is always named version.txt, whatever the source file is called.
            String fileName = resolveResource(id);
            File file = new File(tempDir, fileName);
            FileOutputStream fos = new FileOutputStream(file);
            FileUtils.copy(versionFileStream, fos, true);
            m_temporaryFiles.add(tempDir.getAbsolutePath());
            return file;
        }

        // Any other id, including null, throws IllegalStateException.
        throw new IllegalStateException(id);
    }

    private static String resolveResource(String id)
    {
        final String resourceName = ID_TO_RESOURCE.get(id);
        if (resourceName == null)
        {
            throw new IllegalStateException(id);
        }
        return resourceName;
    }

    public void clean()
    {
        // The set is not emptied, so calling clean again passes the same directories once more.
        for (String file : m_temporaryFiles)
        {
            DelayedFileCleaner.delete(new File(file));
        }
    }

    private String getTempDirectory()
    {
        return System.getProperty("java.io.tmpdir");
    }
}

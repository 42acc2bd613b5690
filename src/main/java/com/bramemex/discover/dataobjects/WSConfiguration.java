package com.bramemex.discover.dataobjects;

import com.drabenix.error.TLException;
import com.drabenix.server.admin.AdminFacade;
import com.drabenix.server.common.RequestStateManager;
import com.drabenix.server.dataobjects.mv.MVDynamicArrayDescriptor;
import com.drabenix.server.datasources.file.manage.FileSystemLocalSession;
import com.drabenix.server.session.Session;
import com.drabenix.server.session.SessionFactory;
import com.drabenix.server.xquery.ServerRuntime;
import com.drabenix.webservice.DefaultWebserverContext;
import com.drabenix.webservice.HttpConfiguration;
import com.drabenix.webservice.WebserverSystemContext;
import com.bramemex.discover.admin.DiscoverUser;
import com.bramemex.discover.util.Logger;
import com.bramemex.discover.util.MVUtil;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.xml.xquery.XQConnection;
import javax.xml.xquery.XQException;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * This abstracts the web services provider configuration file. It provides
 * methods to list/add/remove and update configuration data.
 */
public class WSConfiguration {

    /**
     * Set by load() or by the no-argument constructor; every method relies on it being set.
     */
    private WebServiceConfig m_config = null;
    /**
     * Null for an in-memory configuration, in which case save() writes nothing.
     */
    private final String m_fileName;
    private static final MVUtil m_MVUtil = MVUtil.getInstance();

    /**
     * This constructor obtains an instance of this wrapper.
     *
     * @param fileName The location of the configuration file.
     */
    public WSConfiguration(String fileName) {
        m_fileName = fileName;
        this.load();
    }

    /**
     * In-memory configuration with no backing file; changes are never persisted.
     */
    public WSConfiguration()
    {
    	
        m_config = new WebServiceConfig();
        m_fileName = null;
    	
    }

    
    
    /**
     * Gets the name of the configuration file.
     * @return The configuration file name, including qualified path names.
     */
    public String getFileName() {
        return m_fileName;
    }

    /**
     * Obtains a connection to the database.
     *
     * @return The database connection.
     * @throws Exception Thrown when carrying out the operation has failed.
     */
    public XQConnection connect() throws Exception {
        // create the configuration user if it is not present yet
        createUser();
        // Server name, port and SSL come from the running web server's own connection-manager
        // settings, so the connection goes back to this server as the configuration user.
        HttpConfiguration cfg = DefaultWebserverContext.getInstance(
                ServerRuntime.getInstance().getXQueryEngine().getExecutionContext()).getConfig();

        String server = cfg.getServerName();
        String port = String.valueOf(cfg.getConnectionManagerPrimaryPort());
        boolean ssl = cfg.getConnectionManagerPrimaryIsSSL();

        return MVUtil.getTLConnection(server, port, DiscoverUser.getUserId(), DiscoverUser.getPassword(), ssl);
    }

    /**
     * Works in system mode on a system session; the finally block always returns to user mode and
     * releases the session, also when creation fails or the user already exists.
     */
    private void createUser() throws Exception {
        Session session = null;
        try {
            session = SessionFactory.createSystemSession();
            RequestStateManager.setSession(session);

            session.enterSystemMode();

            // initialize for the local session
            session.registerLocalSession(new FileSystemLocalSession(this));

            AdminFacade.getAdministrative().createUser(new WebserverSystemContext(), DiscoverUser.getUserId(), DiscoverUser.getName(), DiscoverUser.getPassword(), true, "", false, "", DiscoverUser.getGroups());
        } catch (TLException e) {
            if (e.getCode().equals("server-user-00007")) {
                // Suppress "User exists" exception, because that is what we expected
                return;
            }
            // Other TLExceptions are wrapped here; any other exception type passes through
            // unchanged.
            throw new Exception(e);
        } finally {
            if (session != null) {
                session.returnToUserMode();
                session.flagForTermination();
                session.release();
            }
        }
    }

    /**
     * Enumerates the web services providers.
     *
     * @return The list of web services providers.
     * @throws Exception Thrown when carrying out the operation has failed.
     */
    public Enumeration<WebServiceProviderDescriptor> enumerateWebServiceProvider() throws Exception {
        // Every config entry yields one provider descriptor; an entry is never dropped, even when
        // its provider cannot be read.
        Enumeration e = m_config.enumerateWebServiceProviderConnection();
        List<WebServiceProviderDescriptor> list = new ArrayList<WebServiceProviderDescriptor>();

        while (e.hasMoreElements()) {
            WebServiceProviderConnectionDescriptor connDesc = (WebServiceProviderConnectionDescriptor)e.nextElement();
            WebServiceProviderDescriptor providerDesc = null;
            try {
                providerDesc = m_MVUtil.readProvider(connDesc);
            }
            catch(Exception ex) {
               // On a read failure, a placeholder built from the config entry stands in, flagged
               // as not connected, with an empty web server host, port "0" and zero sizes.
               providerDesc = setDefaultProvider(connDesc);
               providerDesc.setConnected(false);
            }

            if (providerDesc == null)
            {
                // When reading succeeds but returns nothing, the placeholder gets fallback web
                // server values instead: localhost, port 8181, cache size and max connections 50.
                // The connected flag is left as it is.
                providerDesc = setDefaultProvider(connDesc);
                providerDesc.setWshost("localhost");
                providerDesc.setWsport("8181");
                providerDesc.setCacheSize(50);
                providerDesc.setMaxConnections(50);
            }
            // The config entry's name overrides whatever name was read from the provider.
            providerDesc.setName(connDesc.getName());

            list.add(providerDesc);
        }
        return Collections.enumeration(list);
    }

    /**
     * Enumerates the TL connections.
     *
     * @return The list of TL connections.
     */
    public Enumeration<MvConnectionDescriptor> enumerateMvConnection() {
        return m_config.enumerateMvConnection();
    }

    /**
     * Adds a web services provider.
     *
     * @param connection The connection to the TL database.
     * @param descriptor The descriptor to add.
     * @throws Exception Thrown when carrying out the operation has failed.
     */
    public void addWebServiceProvider(XQConnection connection,WebServiceProviderDescriptor descriptor, boolean create) throws Exception {
        // The config entry keeps only connection settings; web server host, port and sizes are not
        // written to the file.
        WebServiceProviderConnectionDescriptor providerConnDescriptor = new WebServiceProviderConnectionDescriptor();

        providerConnDescriptor.setName(descriptor.getName());
        providerConnDescriptor.setHost(descriptor.getHost());
        providerConnDescriptor.setPort(descriptor.getPort());
        providerConnDescriptor.setUser(descriptor.getUser());
        providerConnDescriptor.setPassword(descriptor.getPassword());
        providerConnDescriptor.setSSL(descriptor.getSSL());
        // Names are not checked for duplicates here, and name lookups elsewhere take the first
        // case-insensitive match.
        m_config.addWebServiceProviderConnection(providerConnDescriptor);

        // The entry is saved before the provider is touched, so it stays in the file even if the
        // later steps fail.
        save();
        try {
           if (create && m_MVUtil.readProvider(connection) == null) // suppress "unable to connect" error
               updateProvider(descriptor, connection);
        }
        catch(XQException e) {
           // create web service provider registry if it is missing
           try {
               updateProvider(descriptor, connection);
           }
           catch(XQException ee) {} // suppress "unable to create" error
        }
    }

    /**
     * Removes a web services provider.
     *
     * @param providerName A provider name.
     * @param removeWebServices true if associated web service definitions must also be removed
     * @throws Exception Thrown when carrying out the operation has failed.
     */
    public void removeWebServiceProvider(String providerName, boolean removeWebServices) throws Exception {
        // Dropping services is best effort: an XQException ends the loop and is ignored, and the
        // file entry is still removed.
        try {
            if (removeWebServices) {
                // first drop the web services of the provider
               WebServiceProviderDescriptor providerDescriptor = this.getProvider(providerName);
               if (providerDescriptor != null) {
                    for (Enumeration services = providerDescriptor.enumerateWebService(); services.hasMoreElements(); ) {
                       WebServiceDescriptor serviceDescriptor = (WebServiceDescriptor)services.nextElement();
                       m_MVUtil.dropWebService(providerDescriptor, serviceDescriptor);
                    }
                }
            }


        }
        catch(XQException e) {
             //suppress MV errors in case server cannot be reached at this time
        }

        // drop the MV side first
        try{
            m_MVUtil.dropProvider(getProvider(providerName));
        }catch(XQException e){
            //Suppress if exceptions are found.
        }




        // now remove every entry with this name from the TL config file
        Enumeration e = m_config.enumerateWebServiceProviderConnection();
        ArrayList<WebServiceProviderConnectionDescriptor> list = new ArrayList<WebServiceProviderConnectionDescriptor>();

        while (e.hasMoreElements()) {
            WebServiceProviderConnectionDescriptor connDesc = (WebServiceProviderConnectionDescriptor)e.nextElement();
            // Names match case-insensitively, so entries named "Orders" and "ORDERS" are both
            // removed.
            if(connDesc.getName().equalsIgnoreCase(providerName)) {
               list.add(connDesc);
            }
        }

        if (list != null) {
            for (WebServiceProviderConnectionDescriptor connDesc: list) {
                  // remove provider descriptor from TL
                m_config.removeWebServiceProviderConnection(connDesc);
            }
            save();
        }
    }

    /**
     * Updates a web services provider.
     *
     * @param providerDescriptor The provider to modify.
     * @throws Exception Thrown when carrying out the operation has failed.
     */
    public void updateWebServiceProvider(WebServiceProviderDescriptor providerDescriptor) throws Exception {
        String providerName = providerDescriptor.getName();
        // Given a descriptor, getProvider first copies its connection settings into the matching
        // config entry, then reads the provider with them. If no entry matches, the given
        // descriptor comes back as is, the loop below finds nothing, and nothing is saved.
        WebServiceProviderDescriptor foundDescriptor = getProvider(providerName,providerDescriptor);

        if (foundDescriptor != null) {
            Enumeration e = m_config.enumerateWebServiceProviderConnection();
            WebServiceProviderConnectionDescriptor connDesc = null;
            WebServiceProviderConnectionDescriptor tmp;

            // get the first entry in the config file where the name matches
            while (e.hasMoreElements() && (tmp = (WebServiceProviderConnectionDescriptor)e.nextElement()) != null) {
                if(tmp.getName().equalsIgnoreCase(providerName)) {
                    connDesc = tmp;
                    break;
                }
            }
            if (connDesc != null) {
                // update connection descriptor
                connDesc.setName(providerDescriptor.getName());
                connDesc.setHost(providerDescriptor.getHost());
                connDesc.setPort(providerDescriptor.getPort());
                connDesc.setSSL(providerDescriptor.getSSL());
                connDesc.setUser(providerDescriptor.getUser());
                connDesc.setPassword(providerDescriptor.getPassword());

                foundDescriptor.setName(providerName);

                // copy the connection and web server settings to the loaded provider
                foundDescriptor.setHost(providerDescriptor.getHost());
                foundDescriptor.setPort(providerDescriptor.getPort());
                foundDescriptor.setSSL(providerDescriptor.getSSL());
                foundDescriptor.setUser(providerDescriptor.getUser());
                foundDescriptor.setPassword(providerDescriptor.getPassword());
                foundDescriptor.setWshost(providerDescriptor.getWshost());
                foundDescriptor.setWsport(providerDescriptor.getWsport());
                foundDescriptor.setCacheSize(providerDescriptor.getCacheSize());
                foundDescriptor.setMaxConnections(providerDescriptor.getMaxConnections());

                // first save changes in the config file
                save();

                // then update provider descriptor in in-memory objects
                updateProvider(foundDescriptor);
            }
        }
    }

    /**
     * Adds a web services provider.
     *
     * @param connection The connection to the TL database.
     * @param providerDescriptor The web services provider descriptor to update.
     * @param serviceDescriptor The web service descriptor to add.
     * @return The implied web service provider.
     * @throws Exception Thrown when carrying out the operation has failed.
     */
    public WebServiceProviderDescriptor addWebService(XQConnection connection,
                                                      WebServiceProviderDescriptor providerDescriptor,
                                                      WebServiceDescriptor serviceDescriptor) throws Exception {
        // The service records its provider's name before anything is created.
        serviceDescriptor.setProviderName(providerDescriptor.getName());

        // if the service is already defined, remove it first
        // we do this here so that we can make sure we don't leave orphaned data on the server
        removeWebService(connection, providerDescriptor, serviceDescriptor.getName());

        // add the service definition to the cache and the server side cache
        m_MVUtil.createWebService(providerDescriptor, serviceDescriptor, connection);

        // Added to the in-memory provider only after the server side has succeeded; this method
        // does not call updateProvider.
        providerDescriptor.addWebService(serviceDescriptor);

        return providerDescriptor;
    }

    /**
     * Modifies a web service.
     *
     * @param providerName The web service provider name.
     * @param serviceName The service name to alter.
     * @param serviceDescriptor The service descriptor to which the service is to be altered.
     * @throws Exception Thrown when carrying out the operation has failed.
     */
    public void alterWebService(String providerName, String serviceName, WebServiceDescriptor serviceDescriptor) throws Exception {
        // A connection is opened only when the provider exists, and it is always closed; an
        // unknown provider is skipped silently.
        XQConnection connection = null;

        try {
            WebServiceProviderDescriptor providerDescriptor = getProvider(providerName);

            if (providerDescriptor != null) {
                connection = m_MVUtil.openConnection(providerDescriptor);
                m_MVUtil.alterWebService(connection, serviceName, serviceDescriptor);
            }
        } finally {
            if (connection != null) {
                m_MVUtil.closeConnection(connection);
            }
        }

   }
    /**
     * Removes a web service.
     *
     * @param connection The connection to the TL database.
     * @param providerDescriptor The web services provider descriptor to update.
     * @param serviceName The name of the service.
     * @throws Exception Thrown when carrying out the operation has failed.
     */
    public void removeWebService(XQConnection connection, WebServiceProviderDescriptor providerDescriptor,
                                String serviceName) throws Exception {
        // Unlike the name-based overload, this passes false to dropWebService, does not refresh
        // the provider, and leaves the caller's connection open. An unknown service name does
        // nothing.
        WebServiceDescriptor serviceDescriptor = getService(providerDescriptor, serviceName);


        if (serviceDescriptor != null) {
            providerDescriptor.removeWebService(serviceDescriptor);
            m_MVUtil.dropWebService(providerDescriptor, serviceDescriptor, connection, false);
        }
    }

    /**
     * Removes a web service.
     *
     * @param providerName The web service provider name.
     * @param serviceName The service name to remove.
     * @throws Exception Thrown when carrying out the operation has failed.
     */
    public void removeWebService(String providerName, String serviceName) throws Exception {
        // Opens its own connection only when the service exists, passes true to dropWebService and
        // refreshes the provider before closing.
        WebServiceProviderDescriptor providerDescriptor = getProvider(providerName);
        WebServiceDescriptor serviceDescriptor = getService(providerDescriptor, serviceName);
        XQConnection connection = null;

        try {
            if (serviceDescriptor != null) {
                connection = m_MVUtil.openConnection(providerDescriptor);
                providerDescriptor.removeWebService(serviceDescriptor);
                m_MVUtil.dropWebService(providerDescriptor, serviceDescriptor, connection, true);
                updateProvider(providerDescriptor, connection);
            }
        } finally {
            if (connection != null) {
                m_MVUtil.closeConnection(connection);
            }
        }
    }

    /**
     * Adds an operations to a web service.
     *
     * @param providerName The web service provider name.
     * @param serviceName The service name.
     * @param operationDescriptor The operation to add.
     * @param mvDynamicArraysDesc If non-null list of dynamic array descriptors to generate
     * @param checkConnection set to true if the provider's connection to the MV server
     *                  must be tested before the operation is created.
     * @throws Exception Thrown when carrying out the operation has failed.
     */
    public void addWebServiceOperation(String providerName,
                                       String serviceName,
                                       WebServiceOperationDescriptor operationDescriptor,
                                       Collection<MVDynamicArrayDescriptor> mvDynamicArraysDesc,
                                       boolean checkConnection) throws Exception {
        // No caller connection is passed, so one is opened and closed for this call alone.
        addWebServiceOperation(providerName, serviceName, operationDescriptor, mvDynamicArraysDesc, null, checkConnection);
    }

    /**
     * Adds an operations to a web service.
     *
     * @param operationDescriptor The operation to add.
     * @param mvDynamicArraysDesc If non-null list of dynamic array descriptors to generate
     * @param checkConnection set to true if the provider's connection to the MV server
     *                  must be tested before the operation is created.
     * @throws Exception Thrown when carrying out the operation has failed.
     */
    public void addWebServiceOperation(WebServiceOperationDescriptor operationDescriptor,
                                       Collection<MVDynamicArrayDescriptor> mvDynamicArraysDesc,
                                       boolean checkConnection) throws Exception {
        addWebServiceOperation(operationDescriptor.getProviderName(), operationDescriptor.getServiceName(), operationDescriptor, mvDynamicArraysDesc, null, checkConnection);
    }

    /**
     * Adds an operations to a web service.
     *
     * @param providerName The web service provider name.
     * @param serviceName The service name.
     * @param operationDescriptor The operation to add.
     * @param mvDynamicArraysDesc If non-null list of dynamic array descriptors to generate
     * @param connection Optional open connection to the Web Service Provider
     * @param checkConnection set to true if the provider's connection to the MV server
     *                  must be tested before the operation is created.
     * @throws Exception Thrown when carrying out the operation has failed.
     */
    public void addWebServiceOperation(String providerName,
                                       String serviceName,
                                       WebServiceOperationDescriptor operationDescriptor,
                                       Collection<MVDynamicArrayDescriptor> mvDynamicArraysDesc,
                                       XQConnection connection,
                                       boolean checkConnection) throws Exception {

        // if the operation is already defined, remove it first
        // we do this here so that we can make sure we don't leave orphaned data on the server
        removeWebServiceOperation(providerName, serviceName, operationDescriptor.getName(), connection, false);

        // Looked up after the removal above, so it reflects any update that removal made.
        WebServiceProviderDescriptor providerDescriptor = getProvider(providerName);
        WebServiceDescriptor serviceDescriptor = getService(providerDescriptor, serviceName);

        XQConnection conn = null;

        try {
            // A caller-supplied connection is reused and left open; the finally block closes only
            // a connection opened here.
            if (connection != null)
                conn = connection;
            else
            	conn = m_MVUtil.openConnection(providerDescriptor);

            // before continuing, check if requested whether the connection is valid...
            if (checkConnection && !m_MVUtil.testConnection(providerDescriptor, operationDescriptor.getMvConnection(), operationDescriptor))
                throw new Exception("Web service provider " + providerDescriptor.getName() + " is unable to connect to MV server " + operationDescriptor.getMvConnection().getName() + " " + operationDescriptor.getMvAccount() + " account");

            // now create the operation definition with the server
            m_MVUtil.createWebServiceOperation(providerDescriptor, serviceDescriptor, operationDescriptor, mvDynamicArraysDesc, conn, true, true);

            // add the operation to the cache
            serviceDescriptor.addWebServiceOperation(operationDescriptor);

            updateProvider(providerDescriptor, conn);
        }
        finally {
        	if(null==connection && null!=conn){
        		m_MVUtil.closeConnection(conn);
        	}
        }

    }

    /**
     * Adds operations to a web service of a provider.
     *
     * @param connection The connection to the TL database.
     * @param providerDescriptor The web services provider descriptor to update.
     * @param serviceName The name of the web service to add the operations to.
     * @param operationDescriptors The operations to add.
     * @exception Exception Thrown when carrying out the operation has failed.
     */
    public void addWebServiceOperations(XQConnection connection,
                                        WebServiceProviderDescriptor providerDescriptor,
                                        String serviceName,
                                        WebServiceOperationDescriptor[] operationDescriptors) throws Exception {

        WebServiceDescriptor serviceDescriptor = getService(providerDescriptor, serviceName);

        // Operations are created one at a time. If one fails, the earlier ones stay on the server
        // and in serviceDescriptor, and updateProvider is not reached.
        int numOperations = operationDescriptors.length;

        for (int i = 0; i < numOperations; i++) {
            WebServiceOperationDescriptor operation = operationDescriptors[i];
            // Unlike the single-operation add, no dynamic arrays are generated and both flags are
            // false.
            m_MVUtil.createWebServiceOperation(providerDescriptor, serviceDescriptor, operation, null, connection, false, false);
            serviceDescriptor.addWebServiceOperation(operation);
        }
        updateProvider(providerDescriptor, connection);
    }

    /**
     * Removes an operation from a service within a provider.
     *
     * @param providerName The name of the provider to access.
     * @param serviceName The name of the service to remove the operation from.
     * @param operationName The name of the operation to remove.
     * @throws Exception Thrown when carrying out the operation has failed.
     */
    public void removeWebServiceOperation(String providerName, String serviceName, String operationName, XQConnection connection, Boolean serverOp) throws Exception {
       // first update registry data locally
       WebServiceProviderDescriptor providerDescriptor = getProvider(providerName);
       // An unknown provider, service or operation does nothing, and no connection is opened.
       WebServiceDescriptor serviceDescriptor = getService(providerDescriptor, serviceName);

       XQConnection conn = null;
       try {
           if (serviceDescriptor != null) {
               WebServiceOperationDescriptor operationDescriptor = this.getOperation(serviceDescriptor, operationName);
               if (operationDescriptor != null) {
                   // The operation is removed locally before the server drop.
                   serviceDescriptor.removeWebServiceOperation(operationDescriptor);
                   // drop operation definition on the server
                   if(null==connection)
                	   conn = m_MVUtil.openConnection(providerDescriptor);
                   else
                	   conn = connection;
                   m_MVUtil.dropWebServiceOperation(providerDescriptor, serviceDescriptor, operationDescriptor, conn, serverOp);
                   updateProvider(providerDescriptor, conn);
               }
           }
       }
       finally {
           if (null==connection && conn != null) {
               m_MVUtil.closeConnection(conn);
           }
       }
    }

    /**
     * Adds an MV connection.
     *
     * @param connectionDescriptor The connection to add.
     * @throws Exception Thrown when carrying out the operation has failed.
     */
    public void addMvConnection(MvConnectionDescriptor connectionDescriptor) throws Exception {
        // Appends the descriptor and rewrites the whole file; with no file name, only memory
        // changes.
        m_config.addMvConnection(connectionDescriptor);
        save();
    }

    /**
     * Removes an MV connection.
     *
     * @param connectionDescriptor The TL connection to remove.
     * @throws Exception Thrown when carrying out the operation has failed.
     */
    public void removeMvConnection(MvConnectionDescriptor connectionDescriptor) throws Exception {
        // Removal relies on MvConnectionDescriptor.equals, which compares persisted settings, so
        // an equal copy removes the first matching entry. The file is saved even if nothing was
        // removed.
        m_config.removeMvConnection(connectionDescriptor);
        save();
    }

    /**
     * Checks whether a service exists.
     *
     * @param providerName The name of a provider.
     * @param serviceName The name of a service.
     * @return true if the service exists, else false.
     * @throws Exception Thrown when carrying out the operation has failed.
     */
    public boolean serviceExists(String providerName, String serviceName) throws Exception {
        // getService returns null for a null provider, so an unknown provider yields false.
        return (this.getService(this.getProvider(providerName), serviceName) != null);
    }

    /**
     * Checks if an operation exists for a service exists.
     *
     * @param providerName The name of a provider.
     * @param serviceName The name of a service.
     * @param operationName The name to check.
     * @return true if the operation was found, else false.
     * @throws Exception Thrown when carrying out the operation has failed.
     */
    public boolean operationExists(String providerName, String serviceName, String operationName)
        throws Exception {
        // Each lookup returns null for a null parent, so an unknown provider or service yields
        // false instead of throwing.
        return (getOperation(getService(getProvider(providerName), serviceName), operationName) != null);
    }

    /**
     * List account names.
     *
     * @param connectionDescriptor A connection to the underlying MV server.
     * @return The list of account names.
     * @throws Exception Thrown when carrying out the operation has failed.
     */
    public String[] listAccounts(MvConnectionDescriptor connectionDescriptor) throws Exception {
        return m_MVUtil.listAccounts(connectionDescriptor);
    }

    /**
     * List files.
     *
     * @param connectionDescriptor A connection to the underlying MV server.
     * @param accountName The name of an account.
     * @param fileFilter An optional file filter.
     * @return The list of file names.
     * @throws Exception Thrown when carrying out the operation has failed.
     */
    public String[] listFiles(MvConnectionDescriptor connectionDescriptor, String accountName, String fileFilter)
        throws Exception {
        return m_MVUtil.listFiles(connectionDescriptor, accountName, fileFilter);
    }

    /**
     * List subroutines.
     *
     * @param connectionDescriptor A connection to the underlying MV server.
     * @param accountName The name of an account.
     * @param subroutineFilter An optional subroutine name filter.
     * @return The list of subroutine names.
     * @throws Exception Thrown when carrying out the operation has failed.
     */
    public String[] listSubroutines(MvConnectionDescriptor connectionDescriptor, String accountName,
                                    String subroutineFilter) throws Exception {
        return m_MVUtil.listSubroutines(connectionDescriptor, accountName, subroutineFilter, null, false);
    }

    /**
     * Returns the underlying document type.
     *
     * @return The underlying config file.
     */
    public WebServiceConfig getConfig() {
        return m_config;
    }

    /**
     * Updates the default HTTP security settings.
     *
     * @param username The default username.
     * @param password The default password.
     * @param realm The default realm.
     * @param authgroup The default authorization group.
     * @throws Exception Thrown when carrying out the operation has failed.
     */
    public void configureDefaultHTTPSecurity(String username, String password, String realm, String authgroup)
        throws Exception {

        // Uses the configuration user's connection, creating that user first if needed; the
        // connection is closed even when configuring fails.
        XQConnection conn = null;
        try {
            conn = this.connect();

            m_MVUtil.configureDefaultHTTPSecurity(conn, username, password, realm, authgroup);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    /**
     * Loads the configuration.
     */
    private void load() {
        // A missing file starts an empty configuration without notice. An unreadable or invalid
        // file is logged and also falls back to empty, so the next save overwrites it.
        File file = new File(m_fileName);

        if (file.exists()) {
            try {
                FileReader reader = new FileReader(file);
                try {
                    m_config = (WebServiceConfig)Unmarshaller.unmarshal(WebServiceConfig.class,
                                                                        reader);
                } finally {
                    reader.close();
                }
            } catch (Exception e) {
                Logger.log(e);
                // fall back to an empty configuration
                m_config = new WebServiceConfig();
            }
        } else {
            m_config = new WebServiceConfig();
        }
    }

    /**
     * Obtains a web service provider based on its name.
     * The first entry in the config file whose name matches is used.
     * @param providerName The name to search for.
     * @return The web services provider descriptor, null if not found.
     * @throws Exception Thrown when carrying out the operation has failed.
     */
    private WebServiceProviderDescriptor getProvider(String providerName) throws Exception {
    	return getProvider(providerName,null);
    }
    /**
     * Obtains a web service provider based on its name, first copying the connection
     * settings of the given descriptor (if any) to the matching config entry.
     * Returns the given descriptor when no entry matches.
     */
    private WebServiceProviderDescriptor getProvider(String providerName,WebServiceProviderDescriptor providerDescriptor) throws Exception {
        // locate associated connection
        Enumeration e = m_config.enumerateWebServiceProviderConnection();
        WebServiceProviderConnectionDescriptor connDesc = null;
        while (e.hasMoreElements()) {
            WebServiceProviderConnectionDescriptor tmp =
                (WebServiceProviderConnectionDescriptor)e.nextElement();
            if (tmp.getName().equalsIgnoreCase(providerName)) {
                connDesc = tmp;
                break;
            }
        }

        // Side effect: the given descriptor's connection settings overwrite the entry in memory
        // and reach the file only on the next save.
        if (connDesc != null) {
            if(providerDescriptor != null){
            	connDesc.setHost(providerDescriptor.getHost());
            	connDesc.setPort(providerDescriptor.getPort());
            	connDesc.setUser(providerDescriptor.getUser());
            	connDesc.setPassword(providerDescriptor.getPassword());
            	connDesc.setSSL(providerDescriptor.getSSL());
            }
            // The result is whatever readProvider returns, possibly null, and it replaces the
            // given descriptor.
            providerDescriptor = m_MVUtil.readProvider(connDesc);
        }
        return providerDescriptor;
    }

    /**
     * Obtains a web service based on its name.
     *
     * @param providerDescriptor The web services provider.
     * @param serviceName The name of the web service to locate.
     * @return The web service, null if not found.
     */
    private WebServiceDescriptor getService(WebServiceProviderDescriptor providerDescriptor, String serviceName) {
        if (providerDescriptor == null) {
            return null;
        }
        Enumeration e = providerDescriptor.enumerateWebService();
        WebServiceDescriptor serviceDescriptor = null;
        while (e.hasMoreElements()) {
            WebServiceDescriptor tmp =
                (WebServiceDescriptor)e.nextElement();
            // Case-insensitive match; a null serviceName never matches, because
            // equalsIgnoreCase(null) is false.
            if (tmp.getName().equalsIgnoreCase(serviceName)) {
                serviceDescriptor = tmp;
                break;
            }
        }
        return serviceDescriptor;
    }

    /**
     * Obtains an operation based on its name.
     *
     * @param serviceDescriptor A service.
     * @param operationName The name of the operation.
     * @return The operation, null if not found.
     */
    private WebServiceOperationDescriptor getOperation(WebServiceDescriptor serviceDescriptor, String operationName) {
        if (serviceDescriptor == null) {
            return null;
        }
        Enumeration e = serviceDescriptor.enumerateWebServiceOperation();
        WebServiceOperationDescriptor operationDescriptor = null;
        while (e.hasMoreElements()) {
            WebServiceOperationDescriptor tmp =
                (WebServiceOperationDescriptor)e.nextElement();
            // Case-insensitive match; a null operationName never matches.
            if (tmp.getName().equalsIgnoreCase(operationName)) {
                operationDescriptor = tmp;
                break;
            }
        }
        return operationDescriptor;
    }


    /**
     * Saves the web service configuration.
     * @throws Exception Thrown when carrying out the operation has failed.
     */
    private void save() throws Exception {
        // Without a file name, nothing is written and no error is raised.
        if(m_fileName != null)
        {
            // FileWriter truncates the file before marshalling starts, so a marshalling failure
            // leaves it partly written.
            FileWriter writer = new FileWriter(m_fileName);
            try {
                Marshaller marshaller = new Marshaller(writer);
                // Binds the mvtk prefix to this namespace in the written XML.
                marshaller.setNamespaceMapping("mvtk", "http://www.vendor.example/namespaces/ws");
                marshaller.marshal(m_config);
            } finally {
                writer.close();
            }
        }
    }

    /**
     * Updates the web services provider descriptor in in-memory objects to its actual current persisted value.
     * @param providerDescriptor The provider descriptor.
     * @throws Exception Thrown when carrying out the operation has failed.
     */
    private void updateProvider(WebServiceProviderDescriptor providerDescriptor) throws Exception {
      m_MVUtil.updateProvider(providerDescriptor);
    }
    /**
     * Updates the web services provider descriptor in in-memory objects and server data to its actual current persisted value.
     * @param providerDescriptor The provider descriptor.
     * @param connection The active connection to the server.
     * @throws Exception Thrown when carrying out the operation has failed.
     */
    private void updateProvider(WebServiceProviderDescriptor providerDescriptor, XQConnection connection) throws Exception {
      m_MVUtil.updateProvider(providerDescriptor, connection);
    }

    /**
     * Placeholder that carries only the config entry's connection settings, with an empty web
     * server host, port "0" and zero sizes; callers override these as needed.
     */
    private WebServiceProviderDescriptor setDefaultProvider(WebServiceProviderConnectionDescriptor connDesc)
    {
        WebServiceProviderDescriptor providerDescriptor = new WebServiceProviderDescriptor();
        providerDescriptor.setName(connDesc.getName());
        providerDescriptor.setHost(connDesc.getHost());
        providerDescriptor.setPort(connDesc.getPort());
        providerDescriptor.setSSL(connDesc.getSSL());
        providerDescriptor.setUser(connDesc.getUser());
        providerDescriptor.setPassword(connDesc.getPassword());
        providerDescriptor.setWshost("");
        providerDescriptor.setWsport("0");
        providerDescriptor.setCacheSize(0);
        providerDescriptor.setMaxConnections(0);

        return providerDescriptor;
    }
}

/*
 * Deploys an MV account and its web services to the server described by a datasource, and can
 * later remove those services. deploy opens a connection and compares the version in a local
 * version file with the version the server's MVNQ.MAIN subroutine reports. If the control item in
 * MVNQ.CONTROL allows it, deploy renames the existing account out of the way, transfers the
 * account directory, copies three control files from the old account and compiles MVNQ.BP. deploy
 * then always imports the web services read from the service definition file, whether or not the
 * account itself was redeployed. All logging goes through m_logger, so setLogger must be called
 * before any method that logs.
 */
package com.bramemex.discover.deployment;

import com.drabenix.error.discover.DiscoverWebserviceImportConfigurationException;
import com.drabenix.server.dataobjects.DatasourceDescriptor;
import com.drabenix.server.dataobjects.mv.MVDataSourceInstanceData;
import com.drabenix.server.dataobjects.mv.MVDynamicArrayDescriptor;
import com.drabenix.server.datasources.mv.util.MVEncryption;
import com.bramemex.discover.admin.MVDataSourceParameters;
import com.bramemex.discover.dataobjects.MvConnectionDescriptor;
import com.bramemex.discover.dataobjects.WSConfiguration;
import com.bramemex.discover.dataobjects.WebServiceDescriptor;
import com.bramemex.discover.dataobjects.WebServiceOperationDescriptor;
import com.bramemex.discover.dataobjects.WebServiceProviderDescriptor;
import com.bramemex.discover.util.MVUtil;
import com.bramemex.mvapi.MVConnection;
import com.bramemex.mvapi.MVConstants;
import com.bramemex.mvapi.MVSubroutine;
import com.bramemex.mvapi.exceptions.MVException;
import com.bramemex.mvapi.utility.MVString;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xquery.XQConnection;
import javax.xml.xquery.XQException;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Each instance is bound to one deployment configuration and one datasource, both fixed at
 * construction, and keeps no connection between calls.
 */
public class DiscoverD3Deployer
    implements IDiscoverDeployer
{
    public static final String MVNQ_ACCOUNT = "MVNQ_D3";
    public static final String DISCOVER_SERVICE = "discover";

    /**
     * Supplies the account name, the service definition file path and the file locations used by
     * every step.
     */
    private final DeploymentConfiguration m_deploymentConfiguration;
    private final DatasourceDescriptor m_datasource;
    /**
     * Host, port, user, stored password and SSL flag from this object are used both to open
     * connections and to fill the MV connection of each imported operation.
     */
    private final MVDataSourceInstanceData m_datasourceConfig;
    /**
     * The constructor leaves this null. deploy, remove and the version and account helpers call it
     * without a null check, so setLogger must run first.
     */
    private IDeployableLogger m_logger;

    public DiscoverD3Deployer( DeploymentConfiguration deploymentConfiguration, DatasourceDescriptor datasourceDesc )
    {
        m_deploymentConfiguration = deploymentConfiguration;
        m_datasource = datasourceDesc;
        // The cast requires the datasource's instance data to be MV instance data. Any other type
        // fails here with a ClassCastException.
        m_datasourceConfig = (MVDataSourceInstanceData) m_datasource.getInstanceData();
        m_logger = null;
        DiscoverD3Deployer.Logger = m_logger;
    }

    @Override
    public void deploy( MVDataSourceParameters params ) throws Exception
    {
        MVConnection con = null;
        try
        {
            System.out.println( m_deploymentConfiguration );

            // Both the version file and the account directory are resolved through the same
            // locator, so they come from the same deployment configuration.
            FileLocator locator = new FileLocator( m_deploymentConfiguration );
            File local_version_file = locator.locate( "D3_VERSION" );

            // The connection is opened before the version check because mustDeploy reads the
            // server version and update setting through it.
            con = getConnection();
            // When the versions match, or the server setting forbids the change, the transfer,
            // upgrade and compile steps are skipped, but the service import below still runs.
            if ( mustDeploy( local_version_file, con ) )
            {
                // Resolved only on the deploy path, so a missing account directory matters only
                // when a deploy is actually needed.
                String root_dir = locator.locate( "D3_ACCOUNT" ).getCanonicalPath();
                String previousAccount = "";
                // see if account must be removed, renamed
                con.fileRead( "MDS,,", m_deploymentConfiguration.getAccountName() );
                // A status code of 0 after reading the account name from MDS,, is taken to mean an
                // account of that name already exists. Any other status leaves previousAccount
                // empty and skips the rename.
                if ( con.getFileStatusCode() == 0 )
                {
                    // The existing account is disabled and renamed to the account name plus a dot
                    // and the current millisecond count. That new name is kept so its control
                    // files can be copied back after the transfer.
                    previousAccount = removeAccount( con );
                    // The connection used for the rename is closed and a new one is opened before
                    // the transfer begins.
                    releaseConnection( con );
                    con = getConnection();
                }
                System.out.println( "Starting transfer " + System.currentTimeMillis() );
                // The account name serves as the server path, so the new account takes the name
                // the old one just gave up.
                DiscoverD3DeployerTransfer transfer =
                    new DiscoverD3DeployerTransfer( con, root_dir, getDeployableServerPath(),
                                                    m_deploymentConfiguration );
                transfer.setLogger( m_logger );
                transfer.transfer();
                System.out.println( "Completed transfer " + System.currentTimeMillis() );
                transfer.cleanup();
                // This must run after the transfer, so the new account exists to receive the
                // copies. It must run before compiling, so the copied MVNQ.CONTROL is in place.
                // Its failures are printed rather than thrown, so the deploy still continues.
                upgradeAccount( con, previousAccount, m_deploymentConfiguration.getAccountName() );
                System.out.println( "Starting compile " + System.currentTimeMillis() );
                // Compiling also enables the account, which renameAccount disabled under the same
                // name.
                compileRoutines( con );
                System.out.println( "Completed compile " + System.currentTimeMillis() );
            }
            // This runs outside the version check, so services are re-imported on every deploy,
            // even when the account was left untouched.
            importServices();
        }
        finally
        {
            // This also covers the connection reopened after the rename. releaseConnection ignores
            // null, so an early failure before connecting is handled.
            releaseConnection( con );
        }
    }

    /**
     * Removes from the server provider every web service, or part of a service, whose operations
     * point at this datasource. It scans the text form of each service's operations for namespace
     * URIs that start with "data-sources:<datasource>:mv".
     */
    @Override
    public void remove() throws Exception
    {
        MVUtil mvUtil = MVUtil.getInstance();

        // get webservice provider information from config file
        WebServiceProviderDescriptor provider = getProvider();

        XQConnection xqc = null;
        try
        {
            // The provider from the definition file is used only as a fallback template inside
            // getCurrentProvider.
            xqc = new WSConfiguration().connect();

            WebServiceProviderDescriptor currentProvider = getCurrentProvider( xqc, provider );

            // Example: a datasource named "sales" gives "data-sources:sales:mv". This matches a
            // URI such as "data-sources:sales:mv:DSS:DD" through contains().
            String prefix = "data-sources:" + m_datasource.getName() + ":mv";

            List<String> ds_operations = new ArrayList<String>();
            List<String> services = mvUtil.listWebServices( currentProvider, xqc );
            // For each service, the list of matching operation names and the delete flag are
            // reset. They then build up over all operation strings of that service.
            for ( String service : services )
            {
                ds_operations.clear();
                boolean delete_service = true;
                List<String> ops = mvUtil.listWebServiceOperationDescriptors( currentProvider, service, xqc );

                // see if service references this data source
                for ( String op : ops )
                {
                    System.out.println( op );
                    int index = 0;
                    // Each pass finds the next "webservice-operation" text from the current index,
                    // cuts it off at the next "/>", and continues from that end. So several
                    // operations in one string are each read once.
                    while ( index != -1 )
                    {
                        index = op.indexOf( "webservice-operation", index );
                        if ( index > -1 )
                        {
                            int end = op.indexOf( "/>", index );
                            String operation = op.substring( index, end );
                            System.out.println( operation );
                            // Attributes are taken from the raw text by getAttribute, not by an
                            // XML parser. Escaped characters inside values are returned as they
                            // appear.
                            String name = getAttribute( "name", operation );
                            String uri = getAttribute( "name-space-uri", operation );
                            System.out.println( "name = " + name + " uri " + uri );
                            // Only operations in this datasource's namespace are queued for
                            // dropping. A single operation from any other namespace keeps the
                            // whole service alive.
                            if ( uri.contains( prefix ) )
                            {
                                ds_operations.add( name );
                            }
                            else
                            {
                                // Once false, this stays false for the rest of this service. From
                                // then on only the queued operations are dropped.
                                delete_service = false;
                            }
                            index = end;
                        }
                    }

                    // if delete service is true, then this service is only referenced by this data source so
                    // delete service
                    if ( delete_service )
                    {
                        // The whole service is dropped from the server, removed from the in-memory
                        // provider, and the provider is written back. The loop breaks right away
                        // because removeWebService shifts the indexes.
                        for ( int i = 0; i < currentProvider.getWebServiceCount(); i++ )
                        {
                            WebServiceDescriptor svc = currentProvider.getWebService( i );
                            if ( svc.getName().equals( service ) )
                            {
                                mvUtil.dropWebService( currentProvider, svc, xqc, false );
                                currentProvider.removeWebService( svc );
                                mvUtil.updateProvider( currentProvider, xqc );
                                break;
                            }
                        }
                    }
                    else
                    {
                        // remove this data source's operations
                        for ( int i = 0; i < currentProvider.getWebServiceCount(); i++ )
                        {
                            // Only the service whose name matches is edited. Each queued name is
                            // matched against every operation of that service, and every match is
                            // dropped on the server.
                            WebServiceDescriptor svc = currentProvider.getWebService( i );
                            if ( svc.getName().equals( service ) )
                            {
                                // Matched operations are collected first and removed from the
                                // descriptor after the scan. This keeps the indexed loop over
                                // getWebServiceOperation stable while the list is read.
                                List<WebServiceOperationDescriptor> dropOps =
                                    new ArrayList<WebServiceOperationDescriptor>();
                                for ( String name : ds_operations )
                                {
                                    for ( int j = 0; j < svc.getWebServiceOperationCount(); j++ )
                                    {
                                        WebServiceOperationDescriptor svco = svc.getWebServiceOperation( j );
                                        if ( svco.getName().equals( name ) )
                                        {
                                            mvUtil.dropWebServiceOperation( currentProvider, svc, svco, xqc,
                                                                            Boolean.valueOf( false ) );
                                            dropOps.add( svco );
                                        }
                                    }
                                }
                                // The provider is written back only if at least one operation was
                                // removed.
                                if ( dropOps.size() > 0 )
                                {
                                    for ( WebServiceOperationDescriptor op1 : dropOps )
                                    {
                                        svc.removeWebServiceOperation( op1 );
                                    }
                                    mvUtil.updateProvider( currentProvider, xqc );
                                }
                            }
                        }
                    }
                }
            }
        }
        finally
        {
            // An XQException while closing is printed and swallowed, so it cannot hide an
            // exception from the try block.
            try
            {
                if ( xqc != null )
                {
                    xqc.close();
                }
            }
            catch ( XQException e )
            {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void setLogger( IDeployableLogger logger )
    {
        m_logger = logger;
    }


    /**
     * Logs the connection into the given account, then calls MVNQ.MAIN with five arguments and
     * "VERSION" in argument 0. Example: argument 3 holding attributes 5 and 2 gives "5.2". Unlike
     * getServerVersion, MV errors here are thrown to the caller.
     */
    public String getServerMVNQVersion( MVConnection con, String server, String logName ) throws MVException
    {
        String result = "";

        // The call runs in whatever account logTo selects, so the reported version belongs to that
        // account.
        con.logTo( server, logName );
        MVSubroutine sub = con.mvSub( "MVNQ.MAIN", 5 );
        sub.setArg( 0, "VERSION" );
        sub.mvCall();

        // the version is returned in argument 3 as major and minor attributes
        result = sub.getArg( 3 );
        // MVString.extract takes attributes by 1-based position. If argument 3 is empty, the
        // result is ".", not "".
        String result1 = MVString.extract( result, 1 );
        String result2 = MVString.extract( result, 2 );
        result = result1 + "." + result2;

        return result;
    }

    /**
     * Returns the ACCOUNT.UPDATE item of MVNQ.CONTROL in the deployment account. mustDeploy treats
     * this as the upgrade or downgrade policy. Any MVException is logged, and the empty string is
     * returned.
     */
    public String getServerMVNQUpdateConfig( MVConnection con ) throws MVException
    {
        String result = "";

        String server = m_deploymentConfiguration.getAccountName();
        String logName = "";
        try
        {
            con.logTo( server, logName );

            // An empty result, whether from a missing item or from the catch below, is treated by
            // mustDeploy as permission to upgrade but not to downgrade.
            result = con.fileRead( "MVNQ.CONTROL", "ACCOUNT.UPDATE" );
        }
        catch ( MVException e )
        {
            e.printStackTrace();
            m_logger.log( Level.SEVERE, "DiscoverD3Deployer.getServerMVNQUpdateConfig", e.getMessage() );
        }
        return result;
    }

    private String getDeployableServerPath()
    {
        return m_deploymentConfiguration.getAccountName();
    }

    /**
     * Passing an empty name makes renameAccount build a timestamped name. So removal here means
     * moving the account aside under a new name.
     */
    protected String removeAccount( MVConnection con ) throws MVException
    {
        return renameAccount( con, "" );
    }

    /**
     * Returns the name the account was moved to. Example: account "ACCT" with an empty newName
     * becomes "ACCT." followed by the current millisecond count, so repeated removals do not
     * collide.
     */
    protected String renameAccount( MVConnection con, String newName ) throws MVException
    {
        String deployedTo = m_deploymentConfiguration.getAccountName();

        String renamedTo = "";
        try
        {
            try
            {
                m_logger.log( Level.FINE, "DiscoverD3Deployer.removeAccount", "Disabling " + deployedTo );
                // A failure to disable the account is logged and ignored, so the rename is still
                // attempted.
                con.getConnector().disableAccount( m_deploymentConfiguration.getAccountName() );
            }
            catch ( MVException e )
            {
                m_logger.log( Level.FINE, "DiscoverD3Deployer.removeAccount", e.getLocalizedMessage() );
            }

            // A null or empty newName falls through to the timestamp rule below.
            if ( newName != null && newName.length() != 0 )
            {
                renamedTo = newName;
            }
            else
            {
                renamedTo = deployedTo + "." + String.valueOf( System.currentTimeMillis() );
            }
            m_logger.log( Level.FINE, "DiscoverD3Deployer.removeAccount", "Renaming old account to " + renamedTo );
            // The platform string decides the command. "MVBASE" in any case uses COPY-FILE from
            // SYSTEM. Every other platform uses MOVE-FILE from MDS,,. Both pass the new name as
            // the second execute argument.
            if ( con.getServerPlatform().equalsIgnoreCase( "MVBASE" ) )
            {
                con.execute( "COPY-FILE SYSTEM " + deployedTo, renamedTo );
                m_logger.log( Level.FINE, "DiscoverD3Deployer.removeAccount", con.getExecuteCapturing() );
            }
            else
            {
                con.execute( "MOVE-FILE MDS,, " + deployedTo, renamedTo );
                m_logger.log( Level.FINE, "DiscoverD3Deployer.removeAccount", con.getExecuteCapturing() );
            }
        }
        catch ( MVException ex )
        {
            m_logger.log( Level.FINE, "DiscoverD3Deployer.removeAccount", ex.getLocalizedMessage() );
            // the old account is still in place: no deployment over it
            throw ex;
        }
        return renamedTo;
    }

    /**
     * Opens a new connection from the datasource settings each time, decrypting the stored
     * password. Callers own the result and must hand it to releaseConnection.
     */
    protected MVConnection getConnection() throws Exception
    {
        return new MVConnection( m_datasourceConfig.getDatabaseHost(), m_datasourceConfig.getDatabasePort(),
                                 m_datasourceConfig.getUserName(),
                                 MVEncryption.decrypt( m_datasourceConfig.getPassword() ),
                                 m_datasourceConfig.getUseSsl(), false );
    }

    /**
     * Null is accepted so callers can release in a finally block without checking. Close failures
     * are printed and not rethrown.
     */
    protected void releaseConnection( MVConnection con )
    {
        if ( con != null )
        {
            try
            {
                con.close();
            }
            catch ( MVException e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies every service from the definition file into the server's provider, renamed per
     * datasource, and points each operation at this datasource's MV connection. Without a
     * definition file path, getProvider returns null and nothing is imported.
     */
    protected void importServices() throws Exception
    {

        // get webservice provider information from config file
        WebServiceProviderDescriptor provider = getProvider();

        if ( provider != null )
        {
            System.out.println( "DiscoverD3Deployer.importServices started " + System.currentTimeMillis() );
            XQConnection xqc = null;
            try
            {
                WSConfiguration wsconfig = new WSConfiguration();
                xqc = wsconfig.connect();

                WebServiceProviderDescriptor currentProvider = getCurrentProvider( xqc, provider );
                // The server provider is registered before any service is added, so each
                // addWebService call has an existing provider to attach to.
                wsconfig.addWebServiceProvider( xqc, currentProvider, false );

                // use the server provider's name for the provider read from the definition file
                provider.setName( currentProvider.getName() );

                // now add services and operations
                for ( int i = 0; i < provider.getWebServiceCount(); i++ )
                {
                    // A clone is added with its operations cleared. The operations are sent
                    // separately by addWebServiceOperations below, against the renamed service.
                    WebServiceDescriptor webServiceDescriptor = (WebServiceDescriptor) provider.getWebService( i ).clone();

                    // delete any reference that may exist to operations in new web service
                    webServiceDescriptor.clearWebServiceOperation();
                    System.out.println( webServiceDescriptor.getName() );

                    String name = webServiceDescriptor.getName();
                    String servicename;
                    String endpoint;

                    // The literal "discover" matches DISCOVER_SERVICE. Example: a service "Query"
                    // with datasource "sales" becomes service "Query_sales" at endpoint
                    // "Query/sales". The datasource "discover" uses "discover" for both, so every
                    // file service maps to that one name.
                    if ( m_datasource.getName().equals( "discover" ) )
                    {
                        servicename = m_datasource.getName();
                        endpoint = m_datasource.getName();
                    }
                    else
                    {
                        servicename = name + "_" + m_datasource.getName();
                        endpoint = name + "/" + m_datasource.getName();
                    }

                    webServiceDescriptor.setName( servicename );
                    webServiceDescriptor.setEndPoint( endpoint );

                    // set the provider for this new descriptor to the server provider definition
                    webServiceDescriptor.setProvider( currentProvider );
                    webServiceDescriptor.setProviderName( currentProvider.getName() );

                    // addWebService returns the updated provider, and it replaces currentProvider
                    // so later services and operations attach to the latest copy.
                    currentProvider = wsconfig.addWebService( xqc, currentProvider, webServiceDescriptor );
                    // Operations are read from the file's own descriptor, not the clone, because
                    // the clone's operation list was cleared above.
                    WebServiceDescriptor sd = provider.getWebService( i );

                    int opCount = sd.getWebServiceOperationCount();
                    for ( int j = 0; j < opCount; j++ )
                    {
                        WebServiceOperationDescriptor wsod = sd.getWebServiceOperation( j );
                        // The file's operation descriptors are changed in place to belong to the
                        // renamed service and the server provider.
                        wsod.setService( webServiceDescriptor );

                        wsod.setServiceName( servicename );
                        wsod.setProvider( currentProvider );
                        wsod.setProviderName( currentProvider.getName() );

                        // getMvConnection is dereferenced without a check, so each operation in
                        // the definition file must carry an MV connection element.
                        MvConnectionDescriptor con = wsod.getMvConnection();

                        con.setName( m_datasource.getName() );
                        con.setHost( m_datasourceConfig.getDatabaseHost() );
                        con.setPort( String.valueOf( m_datasourceConfig.getDatabasePort() ) );
                        con.setUser( m_datasourceConfig.getUserName() );
                        // This is the stored password value from the datasource config, not the
                        // decrypted one that getConnection passes to MVConnection.
                        con.setPassword( m_datasourceConfig.getPassword() );
                        con.setUseSSL( m_datasourceConfig.getUseSsl() );

                        System.out.println( j + " " + wsod.getName() );
                    }

                    // All operations of the service are added in one call, using the renamed
                    // service name.
                    wsconfig.addWebServiceOperations( xqc, currentProvider, servicename,
                                                      sd.getWebServiceOperation() );
                }
            }
            finally
            {
                // This closes only when the connect call succeeded. An XQException from close
                // propagates from this method.
                if ( xqc != null )
                {
                    xqc.close();
                }
            }
        }
        System.out.println( "DiscoverD3Deployer.importServices completed " + System.currentTimeMillis() );
    }

    /**
     * Prefers the provider already stored on the server. Only when none exists does it build one
     * from the file provider's name, host, port, user, password and SSL flag, without its
     * services.
     */
    protected WebServiceProviderDescriptor getCurrentProvider( XQConnection xqc, WebServiceProviderDescriptor provider ) throws Exception
    {
        // The file provider is used only in the null branch, so it may be null when the server
        // already has a provider.
        WebServiceProviderDescriptor currentProvider = MVUtil.getInstance().readProvider( xqc );
        // provider is null if it does not exist on the server
        if ( currentProvider == null )
        {
            currentProvider = new WebServiceProviderDescriptor();
            currentProvider.setName( provider.getName() );
            currentProvider.setHost( provider.getHost() );
            currentProvider.setPort( provider.getPort() );
            currentProvider.setUser( provider.getUser() );
            currentProvider.setPassword( provider.getPassword() );
            currentProvider.setSSL( provider.getSSL() );
        }
        return currentProvider;
    }

    /**
     * Parses the service definition file. It unmarshals the provider descriptor that follows the
     * export tag, then walks every dynamic-array element after it. Returns null when no file path
     * is configured. Every structural or read problem becomes a
     * DiscoverWebserviceImportConfigurationException.
     */
    protected WebServiceProviderDescriptor getProvider() throws DiscoverWebserviceImportConfigurationException
    {
        String file_name = m_deploymentConfiguration.getServiceDefinitionFilePath();

        Exception exceptionFound = null;
        WebServiceProviderDescriptor webServiceProviderDescriptor = null;

        // A null path is not an error here. It yields null, which importServices treats as having
        // nothing to import.
        if ( file_name != null )
        {
            FileReader reader = null;
            try
            {
                StringBuilder sb = new StringBuilder();
                // The whole file is read into memory in 4096-character chunks before any searching
                // begins.
                reader = new FileReader( file_name );
                char[] cbuf = new char[4096];
                int len;
                while ( ( len = reader.read( cbuf, 0, cbuf.length ) ) != -1 )
                {
                    sb.append( cbuf, 0, len );
                }

                String config = sb.toString();

                // The export tag must appear before anything else is looked for. Each later search
                // starts from the previous match, so elements before the tag are ignored.
                int m = config.indexOf( DiscoverD3Deployer.MVTOOL_EXPORT_TAG );
                if ( m == -1 )
                {
                    throw new DiscoverWebserviceImportConfigurationException();
                }

                // Extract the <web-service-provider-descriptor> element from the master file
                int begin =
                    config.indexOf( DiscoverD3Deployer.WEB_SERVICE_PROVIDER_BEG, m );

                // Only the first provider element after the export tag is used. The substring runs
                // up to and including its closing tag.
                if ( begin == -1 )
                {
                    throw new DiscoverWebserviceImportConfigurationException();
                }

                int end = config.indexOf( DiscoverD3Deployer.WEB_SERVICE_PROVIDER_END, begin );
                if ( end == -1 )
                {
                    throw new DiscoverWebserviceImportConfigurationException();
                }

                // Example: begin at 100 and the end tag found at 900 give a substring from 100 to
                // 900 plus the end tag's 34 characters.
                String wspd = config.substring( begin,
                                                end + DiscoverD3Deployer.WEB_SERVICE_PROVIDER_END.length() );
                webServiceProviderDescriptor =
                        WebServiceProviderDescriptor.unmarshalWebServiceProviderDescriptor( new StringReader( wspd ) );

                // search file for dynamic array definitions
                int k = end;
                begin = 0;
                end = 0;
                // Scanning continues from the end of the provider element. Each dynamic-array
                // found moves k to its closing tag, so every array is visited once and in order.
                while ( ( begin = config.indexOf( DiscoverD3Deployer.ARRAY_BEG, k ) ) != -1 )
                {
                    end = config.indexOf( DiscoverD3Deployer.ARRAY_END, begin );
                    if ( end == -1 )
                    {
                        throw new DiscoverWebserviceImportConfigurationException();
                    }
                    // k points at the closing tag itself rather than past it. The next search for
                    // the opening tag still cannot match there, because the two tags differ.
                    k = end;
                    String arrayData = config.substring( begin, end + DiscoverD3Deployer.ARRAY_END.length() );
                    String service = "";
                    String operation = "";

                    DocumentBuilder db = null;
                    try
                    {
                        // A new DOM parser is made for each array element. A parser setup failure
                        // becomes the same import configuration exception.
                        db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    }
                    catch ( ParserConfigurationException pce )
                    {
                        db = null;
                        throw new DiscoverWebserviceImportConfigurationException();
                    }

                    // now parse MvDynamicArrayDescriptor data for service and operation name
                    InputSource arrayDataSource = new InputSource( new StringReader( arrayData ) );

                    // Parse the dynamic array element from arrayData
                    Document document = null;
                    try
                    {
                        // Only SAXException is converted here. An IOException from parse is caught
                        // by the outer handler, which also maps it to the import exception.
                        document = db.parse( arrayDataSource );
                    }
                    catch ( SAXException saxe )
                    {
                        document = null;
                        throw new DiscoverWebserviceImportConfigurationException();
                    }

                    Node rootNode;
                    // The first dynamic-array element must carry both service and operation
                    // attributes, or the whole file is rejected.
                    NodeList nList = document.getElementsByTagName( "dynamic-array" );
                    if ( nList != null )
                    {
                        rootNode = nList.item( 0 );
                        if ( rootNode != null )
                        {

                            NamedNodeMap attrs = rootNode.getAttributes();
                            if ( attrs != null )
                            {
                                Node value = attrs.getNamedItem( "service" );
                                if ( value != null )
                                {
                                    service = value.getNodeValue();
                                }
                                else
                                {
                                    throw new DiscoverWebserviceImportConfigurationException();
                                }

                                value = attrs.getNamedItem( "operation" );
                                if ( value != null )
                                {
                                    operation = value.getNodeValue();
                                }
                                else
                                {
                                    throw new DiscoverWebserviceImportConfigurationException();
                                }
                            }
                            else
                            {
                                throw new DiscoverWebserviceImportConfigurationException();
                            }
                        }
                        else
                        {
                            throw new DiscoverWebserviceImportConfigurationException();
                        }
                    }
                    else
                    {
                        throw new DiscoverWebserviceImportConfigurationException();
                    }

                    // extract MvDynamicArrayDescriptor from arrayData
                    begin = arrayData.indexOf( DiscoverD3Deployer.DARRAY_BEG );
                    // The descriptor inside the array is found by plain text search, separately
                    // from the DOM parse above.
                    if ( begin == -1 )
                    {
                        throw new DiscoverWebserviceImportConfigurationException();
                    }

                    // Both a closing tag and a self-closing form are accepted. The first "/>"
                    // after the opening tag is taken as the end of the self-closing form.
                    end = arrayData.indexOf( DiscoverD3Deployer.DARRAY_END, begin );
                    String dArrayDescriptor;
                    if ( end != -1 )
                    {
                        // end tag for dynamic array descriptor used
                        dArrayDescriptor =
                            arrayData.substring( begin, end + DiscoverD3Deployer.DARRAY_END.length() );
                    }
                    else
                    {
                        // <MVDynamic-array-descriptor> used for self closing element so handle it
                        end = arrayData.indexOf( "/>", begin );
                        // Example: a self-closing descriptor starting at 20 with "/>" at 60 gives
                        // the substring from 20 to 62.
                        if ( end != -1 )
                        {
                            dArrayDescriptor = arrayData.substring( begin, end + 2 );
                        }
                        else
                        {
                            throw new DiscoverWebserviceImportConfigurationException();
                        }
                    }

                    // Unmarshalling checks that each descriptor is well formed. Castor failures
                    // are mapped to the import exception by the handlers below.
                    MVDynamicArrayDescriptor descriptor =
                            MVDynamicArrayDescriptor.unmarshalMVDynamicArrayDescriptor( new StringReader( dArrayDescriptor ) );
                }
            }
            catch ( FileNotFoundException e )
            {
                exceptionFound = e;
            }
            catch ( IOException e )
            {
                exceptionFound = e;
            }
            catch ( MarshalException e )
            {
                exceptionFound = e;
            }
            catch ( ValidationException e )
            {
                exceptionFound = e;
            }
            finally
            {
                if ( reader != null )
                {
                    try
                    {
                        reader.close();
                    }
                    catch ( IOException e )
                    {
                        e.printStackTrace();
                    }
                }
            }
            // File, read and unmarshal failures are recorded and rethrown only after the reader is
            // closed. The original cause is not passed on.
            if ( exceptionFound != null )
            {
                throw new DiscoverWebserviceImportConfigurationException();
            }
        }

        // This is null only when no file path was configured. Every other path either returns a
        // descriptor or throws.
        return webServiceProviderDescriptor;
    }

    protected void checkDeployResult()
    {
        // Intentionally empty.
    }

    /**
     * Enables the deployment account and logs into it. Only on a D3 server does it compile MVNQ.BP
     * with the (OW) options. Other platforms return after the enable and logTo.
     */
    protected void compileRoutines( MVConnection mvc ) throws MVException
    {

        String server = m_deploymentConfiguration.getAccountName();
        // Enabling comes first because renameAccount disabled this name before the transfer.
        mvc.getConnector().enableAccount( server );
        String logName = "";
        mvc.logTo( server, logName );

        // The platform check is case-insensitive. Any other platform skips the compile entirely.
        if ( mvc.getServerPlatform().equalsIgnoreCase( "D3" ) )
        {
            try
            {
                m_logger.log( Level.FINE, "DiscoverD3Deployer.compileRoutines", "Compile CORVU2.BP" );
                mvc.execute( MessageFormat.format( "COMPILE {0} (OW)", "MVNQ.BP" ) );
            }
            finally
            {
                // Runs in a finally block, so the compile's returning and capturing output are
                // logged even when execute throws.
                m_logger.log( Level.FINE,
                              "DiscoverD3Deployer.compileRoutines",
                              MessageFormat.format( "Compile MVNQ.BP Returning: {0}", mvc.getExecuteReturning() ) );
                String cap = mvc.getExecuteCapturing();
                if ( cap != null )
                {
                    // Replacing attribute marks with CRLF lets the log show the compiler output
                    // one line per attribute.
                    cap = cap.replace( MVConstants.AM, "\r\n" );
                    m_logger.log( Level.FINE,
                                  "DiscoverD3Deployer.compileRoutines",
                                  MessageFormat.format( "Compile MVNQ.BP Capturing: {0}", cap ) );
                }
            }
        }
    }

    /*
     * Given input like <webservice-operation ... name="QUERY" ... name-space-uri="data-sources:bad:mv:DSS:DD" ...>
     * and asking for name, returns QUERY
     */
    private String getAttribute( String token, String data )
    {
        // currently does not handle the special character (&lt; type data and it needs to
        String retval = "";
        // The leading space keeps a token from matching the end of a longer attribute. Example:
        // "name" does not match inside "name-space-uri=". The value is assumed to be double-quoted
        // right after the equals sign.
        int index = data.indexOf( " " + token + "=" );
        int endIndex = -1;
        if ( index != -1 )
        {
            // The offset skips the space, the token, "=" and the opening quote. For `
            // name="QUERY"`, that is 4 plus 3 characters, so the value starts at Q and stops at
            // the next quote. A missing attribute or closing quote returns "".
            endIndex = data.indexOf( "\"", index + token.length() + 3 );
            if ( endIndex != -1 )
            {
                retval = data.substring( index + token.length() + 3, endIndex );
            }
        }
        return retval;
    }

    /**
     * Decides whether to redeploy the account from the local and server versions and the server's
     * ACCOUNT.UPDATE setting. Any file or MV error is logged and the result is false, so deploy
     * skips straight to the service import.
     */
    private boolean mustDeploy( File versionFile, MVConnection mvc )
    {
        boolean mustUpdate = false;

        try
        {
            // AccountVersion.create parses both version strings. An empty server version from a
            // failed read is passed in as is.
            AccountVersion deployerVersion = AccountVersion.create( getDeployerVersion( versionFile ) );
            AccountVersion serverVersion = AccountVersion.create( getServerVersion( mvc ) );

            // Equal versions never deploy, and the update setting is read only when they differ.
            if ( deployerVersion.compareTo( serverVersion ) == 0 )
            {
                mustUpdate = false;
            }
            else
            {
                // "N" in the server update configuration disallows deployment.
                // versionConfig can be the empty string in some cases.
                String versionConfig = getServerMVNQUpdateConfig( mvc );

                // The comparison ignores case. "N" blocks both upgrade and downgrade.
                if ( versionConfig.equalsIgnoreCase( "N" ) )
                {
                    mustUpdate = false;
                }
                else if ( deployerVersion.compareTo( serverVersion ) > 0 )
                {
                    // deployerVersion has a higher version number than the server
                    // upgrade...make sure that it is allowed
                    if ( ( versionConfig.length() == 0 ) || versionConfig.equalsIgnoreCase( "Y" )
                        || versionConfig.equalsIgnoreCase( "A" ) )
                    {
                        // An upgrade is allowed when the setting is empty, "Y" or "A". Example:
                        // deployer 2.1 against server 2.0 with setting "Y" deploys.
                        mustUpdate = true;
                    }
                    else
                    {
                        mustUpdate = false;
                    }
                }
                else if ( deployerVersion.compareTo( serverVersion ) < 0 )
                {
                    // deployerVersion has a lower version number than the server
                    // downgrade...make sure that it is allowed
                    if ( versionConfig.equalsIgnoreCase( "D" )
                        || versionConfig.equalsIgnoreCase( "A" ) )
                    {
                        // A downgrade needs "D" or "A". With an empty setting or "Y", a deployer
                        // 2.0 against server 2.1 stays false.
                        mustUpdate = true;
                    }
                    else
                    {
                        mustUpdate = false;
                    }
                }
                else
                {
                    mustUpdate = false;
                }
            }
        }
        catch ( FileNotFoundException e )
        {
            m_logger.log( Level.SEVERE, "DiscoverD3Deployer", "version file not found " + e.getMessage() );
            e.printStackTrace();
        }
        catch ( IOException e )
        {
            m_logger.log( Level.SEVERE, "DiscoverD3Deployer", "I/O error " + e.getMessage() );
            e.printStackTrace();
        }
        catch ( MVException e )
        {
            m_logger.log( Level.SEVERE, "DiscoverD3Deployer", "Error connecting to server " +
                                                              e.getErrorMessage() );
            e.printStackTrace();
        }
        // Any other setting value, or a comparison that fits none of the cases, leaves the initial
        // false.
        return mustUpdate;
    }

    /**
     * Compares the deployer and server version strings by exact text, without AccountVersion
     * parsing. Read errors are logged and give false.
     */
    private boolean deployerAndServerVersionsMatch( File versionFile, MVConnection mvc )
    {
        boolean versionsMatch = false;

        try
        {
            // Text equality means "5.2" and "5.2.0" count as different here.
            versionsMatch = getDeployerVersion( versionFile ).equals( getServerVersion( mvc ) );
        }
        catch ( FileNotFoundException e )
        {
            m_logger.log( Level.SEVERE, "DiscoverD3Deployer", "version file not found " + e.getMessage() );
            e.printStackTrace();
        }
        catch ( IOException e )
        {
            m_logger.log( Level.SEVERE, "DiscoverD3Deployer", "I/O error " + e.getMessage() );
            e.printStackTrace();
        }
        catch ( MVException e )
        {
            m_logger.log( Level.SEVERE, "DiscoverD3Deployer", "Error connecting to server " +
                                                              e.getErrorMessage() );
            e.printStackTrace();
        }
        return versionsMatch;
    }

    /**
     * Reads the MVNQ version from the deployment account. MV errors are logged and replaced by "",
     * so callers get an empty string instead of an exception.
     */
    private String getServerVersion( MVConnection mvc ) throws MVException
    {
        String serverVersion = "";

        String server = m_deploymentConfiguration.getAccountName();
        String logName = "";
        try
        {
            // The empty log name is passed through to logTo unchanged.
            serverVersion = getServerMVNQVersion( mvc, server, logName );
        }
        catch ( MVException e )
        {
            e.printStackTrace();
            m_logger.log( Level.SEVERE, "DiscoverD3Deployer.getServerVersion", e.getMessage() );
        }

        m_logger.log( Level.INFO, "DiscoverD3Deployer", "server version : " + serverVersion );
        // The logged value is "" when the subroutine call failed above.
        return serverVersion;
    }

    /**
     * Reads the whole version file and keeps the text before the first carriage return. Example:
     * "3.4\r\n" gives "3.4". Text with no carriage return is returned whole, including any line
     * feed.
     */
    private String getDeployerVersion( File version_file ) throws FileNotFoundException, IOException
    {
        String deployerVersion = "";

        char[] cbuf = new char[1024];

        // read in the current version of mvnq.bp
        FileReader ver_reader = new FileReader( version_file );
        StringBuilder sb = new StringBuilder();
        int len;
        try
        {
            // Reading stops on a read of 0 or fewer characters, and the reader is closed even if a
            // read throws.
            while ( ( len = ver_reader.read( cbuf ) ) > 0 )
            {
                sb.append( cbuf, 0, len );
            }
        }
        finally
        {
            ver_reader.close();
        }

        String versionData = sb.toString();
        // A carriage return at position 0 does not pass the check below, so the whole text is
        // kept.
        int version_end = versionData.indexOf( "\r" );
        // Only a carriage return after at least one character cuts the text.
        if ( version_end > 0 )
        {
            deployerVersion = versionData.substring( 0, version_end );
        }
        else
        {
            deployerVersion = versionData;
        }

        m_logger.log( Level.INFO, "DiscoverD3Deployer", "deployer versionData : " + versionData +
                                                        " deployerVersion : " + deployerVersion );

        return deployerVersion;
    }

    /**
     * Copies the MVNQ.META.DEFN, MVNQ.CONTROL and MVSECURITY files from the moved-aside account
     * into the new one, so settings survive a redeploy. The first MVException stops the remaining
     * copies and is only printed.
     */
    private void upgradeAccount( MVConnection con, String old_acct, String new_acct )
    {

        try
        {
            // The "(" before the target is the MV COPY syntax for naming a destination file, given
            // here as account,file.
            con.execute( "COPY " + old_acct + ",MVNQ.META.DEFN,", "(" + new_acct + ",MVNQ.META.DEFN," );
            con.execute( "COPY " + old_acct + ",MVNQ.CONTROL,", "(" + new_acct + ",MVNQ.CONTROL," );
            con.execute( "COPY " + old_acct + ",MVSECURITY,", "(" + new_acct + ",MVSECURITY," );
        }
        catch ( MVException e )
        {
            e.printStackTrace();
        }

    }

    /**
     * Marks where the export content starts in the definition file. getProvider rejects files
     * without it.
     */
    private static final String MVTOOL_EXPORT_TAG = "<MVToolExport>";
    /**
     * The opening tag has no closing ">", so it still matches when the element carries attributes.
     */
    private static final String WEB_SERVICE_PROVIDER_BEG = "<web-service-provider-descriptor";
    private static final String WEB_SERVICE_PROVIDER_END = "</web-service-provider-descriptor>";
    // this is the beginning of the array descriptor
    private static final String ARRAY_BEG = "<dynamic-array";
    /**
     * Every dynamic-array opening tag after the provider element needs this closing tag, or the
     * file is rejected.
     */
    private static final String ARRAY_END = "</dynamic-array>";

    /**
     * The descriptor may end with this closing tag or be self-closing. getProvider handles both
     * forms.
     */
    private static final String DARRAY_BEG = "<MVDynamic-array-descriptor";
    private static final String DARRAY_END = "</MVDynamic-array-descriptor>";

    /**
     * A static field that the constructor sets from m_logger, which is null at that point.
     */
    private static IDeployableLogger Logger;
}

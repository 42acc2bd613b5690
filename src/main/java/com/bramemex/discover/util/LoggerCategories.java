/*
 * Declares the application's fixed set of logging categories as static constants that form a tree.
 * Each one is a LoggerCategory built from a name and a parent, with the "log" category at the
 * root. Java runs these static initializers in the order they are written, and it rejects a
 * forward reference by simple name here, so every parent must be declared above its children.
 * Several categories sit three levels below the root.
 */
package com.bramemex.discover.util;

/**
 * The class holds all the categories used by the logger all over
 * the application. All categories are static and predefined in this class.
 * Each category names a particular area of the application and may have a parent category.
 * <br>
 * For a full list of levels see LogLevel.
 * @see com.bramemex.discover.util.Logger
 */
final public class LoggerCategories {

	/**
	 * The root category: the one-argument constructor makes it its own parent, so the top of the
	 * tree is marked by a category whose parent is itself, not by a null parent.
	 */
	public static final LoggerCategory ALL				= new LoggerCategory("log");
	public static final LoggerCategory API				= new LoggerCategory("api", ALL);
	public static final LoggerCategory QMFWIN_API		= new LoggerCategory("qmfwin", API);
	/**
	 * The database category is the parent of every entry from here down to DRDA, so each of those
	 * must stay below this line.
	 */
	public static final LoggerCategory DATABASE_ACCESS	= new LoggerCategory("database", ALL);
	public static final LoggerCategory JDBC_DRIVER		= new LoggerCategory("driver", DATABASE_ACCESS);
	public static final LoggerCategory CONNECTIONS		= new LoggerCategory("connections", DATABASE_ACCESS);
	public static final LoggerCategory CONNECTION_POOL_EX = new LoggerCategory("connection_pool_ex", DATABASE_ACCESS);
	public static final LoggerCategory JDBC_QUERY_EXEC	= new LoggerCategory("jdbc", DATABASE_ACCESS);
	public static final LoggerCategory SQLJ_QUERY_EXEC	= new LoggerCategory("sqlj", DATABASE_ACCESS);
	public static final LoggerCategory DRIVER_CLASSLOADER = new LoggerCategory("driverloader", DATABASE_ACCESS);
	public static final LoggerCategory DBIO_ERRORS		= new LoggerCategory("common_errors", DATABASE_ACCESS); 
	public static final LoggerCategory SERVER_INFO 		= new LoggerCategory("descriptors", DATABASE_ACCESS);
	public static final LoggerCategory DBIO_EDIT 		= new LoggerCategory("edit", DATABASE_ACCESS);
	public static final LoggerCategory DRDA 			= new LoggerCategory("drda", DATABASE_ACCESS);
	/**
	 * Entries need not be grouped by parent, only placed after it: CUSTOMIZER is a child of
	 * INSTALLATION but comes after the unrelated JOB_SCHEDULER.
	 */
	public static final LoggerCategory INSTALLATION		= new LoggerCategory("install", ALL);
	public static final LoggerCategory JOB_SCHEDULER	= new LoggerCategory("job_scheduler", ALL);
	public static final LoggerCategory CUSTOMIZER		= new LoggerCategory("customizer", INSTALLATION);
	public static final LoggerCategory EXCEPTIONS		= new LoggerCategory("exception", ALL);
	public static final LoggerCategory ENVIRONMENT		= new LoggerCategory("environment", ALL);
	public static final LoggerCategory CONFIG			= new LoggerCategory("config", ALL);
	public static final LoggerCategory IMPORTER			= new LoggerCategory("importer", ALL);
	public static final LoggerCategory SERVICES			= new LoggerCategory("service", ALL);
	public static final LoggerCategory QMF				= new LoggerCategory("qmf", ALL);
	/**
	 * The command processor hangs under QMF, a direct child of the root, not under QMFWIN_API,
	 * which sits beneath API.
	 */
	public static final LoggerCategory COMMAND_PROCESSOR= new LoggerCategory("command_processor", QMF);
	public static final LoggerCategory RUNTIME	    	= new LoggerCategory("runtime", ALL);
	public static final LoggerCategory REPORTER	    	= new LoggerCategory("reporter", ALL);
	public static final LoggerCategory SHOW_MESSAGE		= new LoggerCategory("show_message", ALL);
	public static final LoggerCategory REPORTER_QUERIES	= new LoggerCategory("reporter_queries", REPORTER);
	public static final LoggerCategory REPORTER_SCENE_VIEW 		= new LoggerCategory("reporter_scene_views", REPORTER);
	public static final LoggerCategory REPORTER_RUNTIME 		= new LoggerCategory("reporter_runtime", REPORTER);
	public static final LoggerCategory REPORTER_DATA_CACHE 		= new LoggerCategory("reporter_data_cache", REPORTER);
	/**
	 * Three levels deep: reporter_canvas, then reporter_runtime, then reporter, then log;
	 * REPORTER_RUNTIME must stay declared above this line.
	 */
	public static final LoggerCategory REPORTER_CANVAS_RUNTIME 	= new LoggerCategory("reporter_canvas", REPORTER_RUNTIME);
	public static final LoggerCategory REPORTER_FLASH_VIEWER 	= new LoggerCategory("reporter_flash_viewer", REPORTER);
	public static final LoggerCategory REPORTER_MAPS 			= new LoggerCategory("reporter_maps", REPORTER);
	public static final LoggerCategory REPORTER_QUERIES_THREAD_MANAGER = new LoggerCategory("reporter_queries_thread_manager", REPORTER_RUNTIME);
	public static final LoggerCategory CALCULATOR				= new LoggerCategory("calculator", ALL);
	public static final LoggerCategory VALUE					= new LoggerCategory("value", ALL);
	/**
	 * Category names are free text and may hold spaces, as here and in "report designer", or a
	 * dot, as in "web.ide".
	 */
	public static final LoggerCategory LEGACY_CONVERTER			= new LoggerCategory("legacy converter", ALL);
	public static final LoggerCategory GRID						= new LoggerCategory("grid", ALL);
	public static final LoggerCategory REPORT_DESIGNER			= new LoggerCategory("report designer", ALL);
	public static final LoggerCategory CACHE					= new LoggerCategory("cache", ALL);
	public static final LoggerCategory RESOURCE_LIMITS			= new LoggerCategory("limits", ALL);
	public static final LoggerCategory RESOURCE_LIMITS_EDITOR 	= new LoggerCategory("editor",RESOURCE_LIMITS);
	public static final LoggerCategory OBJECT_TRACKING			= new LoggerCategory("tracking", ALL);
	public static final LoggerCategory QUERY_ENGINE				= new LoggerCategory("queryEngine", ALL);
	public static final LoggerCategory LOCAL_QUERY_ENGINE		= new LoggerCategory("localQueryEngine", QUERY_ENGINE);
	public static final LoggerCategory LOCAL_QE_WARNINGS		= new LoggerCategory("localQEWarnings", LOCAL_QUERY_ENGINE);
	public static final LoggerCategory REMOTE_QE_SERVER			= new LoggerCategory("remoteQEServer", QUERY_ENGINE);
	/**
	 * Another three-level chain: QERequestResponseServer, then remoteQEServer, then queryEngine,
	 * then log.
	 */
	public static final LoggerCategory QE_RQUEST_RESPONCE_SERVER= new LoggerCategory("QERequestResponseServer", REMOTE_QE_SERVER);
	public static final LoggerCategory STORED_PROCEDURES		= new LoggerCategory("storedProcedures", LOCAL_QUERY_ENGINE);
	public static final LoggerCategory STATISTICS				= new LoggerCategory("statistics", ALL);	
	/**
	 * This reuses the name "queryEngine" from QUERY_ENGINE, but it is a separate object whose
	 * parent is statistics rather than the root, so only the object or its parent tells the two
	 * apart.
	 */
	public static final LoggerCategory STATISTICS_QUERY_ENGINE  = new LoggerCategory("queryEngine", STATISTICS);
	public static final LoggerCategory REPOSITORY	    		= new LoggerCategory("repository", ALL);
	public static final LoggerCategory SECURITY		    		= new LoggerCategory("security", ALL);
	public static final LoggerCategory CONTEXT_SERVICE			= new LoggerCategory("context_service", ALL);
	public static final LoggerCategory MESSAGES					= new LoggerCategory("messages", ALL);
	public static final LoggerCategory WEB_IDE					= new LoggerCategory("web.ide", ALL);
	public static final LoggerCategory LICENSE					= new LoggerCategory("license", ALL);
	public static final LoggerCategory UI						= new LoggerCategory("ui", ALL);
	public static final LoggerCategory METADATALAYER			= new LoggerCategory("metadatalayer", ALL);
	public static final LoggerCategory EXPORT					= new LoggerCategory("export", ALL);
	public static final LoggerCategory METADATALAYER_OPTIMIZATION = new LoggerCategory("optimize", METADATALAYER);
	public static final LoggerCategory METADATALAYER_SCHEDULING   = new LoggerCategory("scheduling", METADATALAYER);
	public static final LoggerCategory MAILER					= new LoggerCategory("mailer", ALL);
	public static final LoggerCategory PROCEDURE_DESIGNER		= new LoggerCategory("procedureDesigner", ALL);
	public static final LoggerCategory JS						= new LoggerCategory("js", ALL);
	/**
	 * MV_ROUTINES at the end of this group also has JS as its parent, even though its name has no
	 * js prefix.
	 */
	public static final LoggerCategory JS_MODULES 	 			= new LoggerCategory("js_modules", JS);
	public static final LoggerCategory JS_MODULES_QUERIES		= new LoggerCategory("js_modules_queries", JS);
	public static final LoggerCategory JS_PROCEDURES  			= new LoggerCategory("js_procedures", JS);
	public static final LoggerCategory MV_ROUTINES  			= new LoggerCategory("mv_routines", JS);
}

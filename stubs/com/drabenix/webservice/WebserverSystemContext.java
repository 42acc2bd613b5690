// Stand-in for the data server's context of administrative calls made on behalf of the web server.
package com.drabenix.webservice;

public class WebserverSystemContext
{
}

// Stand-in for the data server's base of the handlers of HTTP requests.
package com.drabenix.webservice.handlers;

public abstract class HTTPHandler
{
}

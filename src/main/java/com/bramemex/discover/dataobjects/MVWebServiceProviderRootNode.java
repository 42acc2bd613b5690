/*
 * Declares an empty class that has no fields, methods or behavior.
 */
package com.bramemex.discover.dataobjects;

public class MVWebServiceProviderRootNode
{
}

// Stand-in for the data server's base of the type-specific settings of a data source.
package com.drabenix.server.dataobjects;

public abstract class DataSourceInstanceData
{
}

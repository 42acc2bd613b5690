package com.bramemex.discover.util;

import java.util.ArrayList;

public class URIAccessControl {
	/**
	 *  The URI being access-controlled
	 */
	private String URI;
	/**
	 * HTTP method: GET
	 */
	private boolean HTTP_Get;
	/**
	 * HTTP method: PUT
	 */
	private boolean HTTP_Put;
	/**
	 * HTTP method: POST
	 */
	private boolean HTTP_Post;
	/**
	 * HTTP method: DELETE
	 */
	private boolean HTTP_Delete;
	/**
	 * An array of groups  
	 */
	private ArrayList<String> groups;
	
	/**
	 * Copy Constructor
	 * @param uriac URIAccessControl
	 */
	public URIAccessControl(URIAccessControl uriac){
		// The defaults are set first, so a null source yields an empty URI, no methods and an
		// empty group list.
		this();
		if (uriac == null) return;
		URI = uriac.getURI();
		HTTP_Get = uriac.isHTTP_Get();
		HTTP_Put = uriac.isHTTP_Put();
		HTTP_Post = uriac.isHTTP_Post();
		HTTP_Delete = uriac.isHTTP_Delete();
		// The groups are copied, so the two objects never share a list.
		setGroups(uriac.getGroups());
	}
	
	public URIAccessControl(){
		groups = new ArrayList<String>();
		URI = "";
		HTTP_Get = false;
		HTTP_Put = false;
		HTTP_Post = false;
		HTTP_Delete = false;
	}

	/**
	 * @return the URI
	 */
	public String getURI() {
		return URI;
	}

	/**
	 * @param URI the URI to set
	 */
	public void setURI(String URI) {
		this.URI = URI;
	}

	/**
	 * @return the hTTP_Get
	 */
	public boolean isHTTP_Get() {
		return HTTP_Get;
	}

	/**
	 * @param http_Get the hTTP_Get to set
	 */
	public void setHTTP_Get(boolean http_Get) {
		HTTP_Get = http_Get;
	}

	/**
	 * @return the hTTP_Put
	 */
	public boolean isHTTP_Put() {
		return HTTP_Put;
	}

	/**
	 * @param http_Put the hTTP_Put to set
	 */
	public void setHTTP_Put(boolean http_Put) {
		HTTP_Put = http_Put;
	}

	/**
	 * @return the hTTP_Post
	 */
	public boolean isHTTP_Post() {
		return HTTP_Post;
	}

	/**
	 * @param http_Post the hTTP_Post to set
	 */
	public void setHTTP_Post(boolean http_Post) {
		HTTP_Post = http_Post;
	}

	/**
	 * @return the hTTP_Delete
	 */
	public boolean isHTTP_Delete() {
		return HTTP_Delete;
	}

	/**
	 * @param http_Delete the hTTP_Delete to set
	 */
	public void setHTTP_Delete(boolean http_Delete) {
		HTTP_Delete = http_Delete;
	}

	/**
	 * @return the array list of groups
	 */
	public ArrayList<String> getGroups() {
		// This is the live list. Changes made through it bypass the duplicate check in addGroup.
		return groups;
	}

	/**
	 * @param Groups - array list groups to copy
	 */
	public void setGroups(ArrayList<String> Groups) {
		// Always a fresh list, so later changes to the argument do not affect this object. A null
		// argument throws NullPointerException, and duplicates in the argument are kept.
		this.groups = new ArrayList<String>();
		for (String group: Groups){
			this.groups.add(group);
		}
	
	}
	
	/**
	 * add group to group ArrayList
	 * @param group - group to add
	 */
	public void addGroup(String group){
		// Keeps the list free of duplicates when groups are added one at a time.
		if (!groups.contains(group)) groups.add(group);
		return;
	}
	
	
	/**
	 * remove group from the groups ArrayList
	 * @param group - group to remove
	 */
	public void removeGroup(String group){
		// ArrayList.remove(Object) removes only the first match.
		if (groups.contains(group)) groups.remove(group);
		return;
	}
	
	public void clearGroups() {
		groups.clear();
	}
	
	public String getHTTPMethods() {
		StringBuilder HTTPMethods = new StringBuilder();
		HTTPMethods.append(HTTP_Get?"GET ":"");
		HTTPMethods.append(HTTP_Post?"POST ":"");
		HTTPMethods.append(HTTP_Put?"PUT ":"");
		HTTPMethods.append(HTTP_Delete?"DELETE ":"");
		// The order is always GET, POST, PUT, DELETE. With GET and DELETE set, "GET DELETE "
		// becomes "GET, DELETE". With none set, the result is "".
		return HTTPMethods.toString().trim().replace(" ", ", ");
	}
}

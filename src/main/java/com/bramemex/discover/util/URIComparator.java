package com.bramemex.discover.util;

import java.util.Comparator;

/**
 * A raw comparator: any argument that is not a URIAccessControl throws ClassCastException.
 */
class URIComparator implements Comparator {

	/**Compares its two arguments for order by their URIs. 
	 * Returns a negative integer, zero, or a positive integer 
	 * as the first argument is less than, equal to, or greater than the second. 
	 * @param   o1 the first object to be compared.
     * @param   o2 the second object to be compared.
     * @return a negative integer, zero, or a positive integer as the
     * 	       first argument is less than, equal to, or greater than the second.
	 */
	@Override
	public int compare(Object o1, Object o2) {
		URIAccessControl arg0 = (URIAccessControl)o1;
		URIAccessControl arg1 = (URIAccessControl)o2;
		
		// Case-sensitive String.compareTo. A null URI throws NullPointerException, and entries
		// with equal URIs compare as 0.
		return arg0.getURI().compareTo(arg1.getURI());
	}

}

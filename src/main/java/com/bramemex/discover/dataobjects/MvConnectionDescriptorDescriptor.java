/*
 * Maps MvConnectionDescriptor to the element mv-connection-descriptor, keeping the seven listed
 * properties, such as connected and accounts, out of the XML.
 */
package com.bramemex.discover.dataobjects;

/**
 * Castor class descriptor of MvConnectionDescriptor.
 */
public class MvConnectionDescriptorDescriptor extends ModelObjectClassDescriptor {

    public MvConnectionDescriptorDescriptor() {
        super(MvConnectionDescriptor.class, "mv-connection-descriptor",
                "connected", "accounts", "mvConnection", "parent", "children", "text", "valid");
    }
}

/*
 * Maps WebServiceProviderDescriptor to web-service-provider-descriptor, so the connected flag that
 * readProvider sets, the tree-node getters and webServiceCount are never stored.
 */
package com.bramemex.discover.dataobjects;

/**
 * Castor class descriptor of WebServiceProviderDescriptor.
 */
public class WebServiceProviderDescriptorDescriptor extends ModelObjectClassDescriptor {

    public WebServiceProviderDescriptorDescriptor() {
        super(WebServiceProviderDescriptor.class, "web-service-provider-descriptor",
                "connected", "parent", "children", "text", "valid", "webServiceCount");
    }
}

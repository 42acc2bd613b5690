/*
 * Maps WebServiceDescriptor to web-service-descriptor; its provider link, tree-node getters and
 * webServiceOperationCount stay out of the XML.
 */
package com.bramemex.discover.dataobjects;

/**
 * Castor class descriptor of WebServiceDescriptor.
 */
public class WebServiceDescriptorDescriptor extends ModelObjectClassDescriptor {

    public WebServiceDescriptorDescriptor() {
        super(WebServiceDescriptor.class, "web-service-descriptor",
                "provider", "parent", "children", "text", "valid", "webServiceOperationCount");
    }
}

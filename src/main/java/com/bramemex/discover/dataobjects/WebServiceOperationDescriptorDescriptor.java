/*
 * Maps WebServiceOperationDescriptor to web-service-operation-descriptor; provider and service are
 * excluded so that readProvider can set them after unmarshalling.
 */
package com.bramemex.discover.dataobjects;

/**
 * Castor class descriptor of WebServiceOperationDescriptor.
 */
public class WebServiceOperationDescriptorDescriptor extends ModelObjectClassDescriptor {

    public WebServiceOperationDescriptorDescriptor() {
        super(WebServiceOperationDescriptor.class, "web-service-operation-descriptor",
                "provider", "service", "parent", "children", "text", "valid");
    }
}

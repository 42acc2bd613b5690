/*
 * Wraps an MVDynamicArrayDescriptor as a leaf node of the model tree. The node is labelled with
 * the wrapped descriptor's name and hangs under the WebServiceOperationDescriptor passed to the
 * constructor.
 */
package com.bramemex.discover.dataobjects;

import com.drabenix.server.dataobjects.mv.MVDynamicArrayDescriptor;

import java.io.Serializable;

/**
 * Instances of this class represent Dynamic Arrays in the database.
 */
public class DynamicArrayDescriptor implements IModelObject, Serializable {

    private static final long serialVersionUID = 5782683532093435622L;

    private MVDynamicArrayDescriptor descriptor;

    /**
     * The same owning operation is returned by both getOperation and getParent.
     */
    private WebServiceOperationDescriptor parent;

    public DynamicArrayDescriptor(MVDynamicArrayDescriptor descriptor,
            WebServiceOperationDescriptor parent) {
        this.descriptor = descriptor;
        this.parent = parent;
    }

    /**
     * @return the operation that owns this dynamic array
     */
    public WebServiceOperationDescriptor getOperation() {
        return this.parent;
    }

    public MVDynamicArrayDescriptor getDynamicArrayDescriptor() {
        return this.descriptor;
    }

    /**
     * {@inheritDoc}
     */
    public Object[] getChildren() {
        // Returns null rather than an empty array, and hasChildren always reports false, so
        // callers should test that first.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public String getText() {
        // Requires a non-null wrapped descriptor; otherwise this throws NullPointerException.
        return descriptor.getName();
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasChildren() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public IModelObject getParent() {
        return this.parent;
    }

}

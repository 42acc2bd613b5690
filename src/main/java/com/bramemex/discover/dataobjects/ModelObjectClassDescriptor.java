package com.bramemex.discover.dataobjects;

import java.util.Arrays;
import java.util.List;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.XMLClassDescriptor;
import org.exolab.castor.xml.XMLContext;
import org.exolab.castor.xml.XMLFieldDescriptor;

/**
 * Castor class descriptor of a data object that is also a tree node: the fields Castor's
 * introspection finds, less the given ones (back-references to the parent, the tree view's
 * and other read-only members), so that marshalling neither follows nor writes them.
 */
class ModelObjectClassDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    /**
     * transientFields are matched against Castor field names; a name that matches no field is
     * ignored.
     */
    ModelObjectClassDescriptor(final Class<?> type, final String xmlName, final String... transientFields) {
        super(type, xmlName);
        final List<String> skipped = Arrays.asList(transientFields);
        final XMLClassDescriptor introspected;
        try {
            // Each construction introspects afresh on a new context; a MarshalException is
            // rethrown unchecked as IllegalStateException.
            introspected = new XMLContext().getInternalContext().getIntrospector().generateClassDescriptor(type);
        } catch (final MarshalException e) {
            throw new IllegalStateException(e);
        }
        // Attributes are added before elements, and within each group Castor's introspected order
        // is kept.
        for (final XMLFieldDescriptor desc : introspected.getAttributeDescriptors()) {
            if (!skipped.contains(desc.getFieldName())) {
                addFieldDescriptor(desc);
            }
        }
        for (final XMLFieldDescriptor desc : introspected.getElementDescriptors()) {
            if (!skipped.contains(desc.getFieldName())) {
                addFieldDescriptor(desc);
            }
        }
    }
}

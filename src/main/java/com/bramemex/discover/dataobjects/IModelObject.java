package com.bramemex.discover.dataobjects;

/**
 * Defines the common methods that all the model object must implement in order to be used as nodes in the the treeview.
 */
public interface IModelObject {

    /**
     * Returns all the children of the current model object.
     * 
     * @return array containing the children model objects.
     */
    public Object[] getChildren();

    /**
     * Returns the text displayed by the treeview for the current node
     * 
     * @return the text dispayed by this node in treeview
     */
    public String getText();

    /**
     * Checks if the current node has any children
     * 
     * @return boolean <code>true</code> if node has childre otherwise returns <code>false</code>
     */
    public boolean hasChildren();

    /**
     * Returns the parent model object for the current node
     * 
     * @return model object that is the parent of the current node
     */
    public IModelObject getParent();
}

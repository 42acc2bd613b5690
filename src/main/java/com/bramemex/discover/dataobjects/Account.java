package com.bramemex.discover.dataobjects;

/**
 *  Bean containing information about an account of an MV server
 */
public class Account implements IModelObject {
    /**
     * Returned by getParent, so an account with no server set has no parent in the tree.
     */
    private MvConnectionDescriptor server;

    private String accountName;

    public Account() {
        super();
    }

    /**
     * @return name of the account
     */
    public String getAccountName() {
        return accountName;
    }

    /**
     * Sets the account name
     * @param accountName
     */
    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * @return the MV server holding the account
     */
    public MvConnectionDescriptor getServer() {
        return server;
    }

    /**
     * Sets the MV server holding the account
     * @param server
     */
    public void setServer(MvConnectionDescriptor server) {
        this.server = server;
    }

    /**
     * {@inheritDoc}
     */
    public Object[] getChildren() {
        // Accounts are leaves: always an empty array, never null.
        return new Object[0];
    }

    /**
     * {@inheritDoc}
     */
    public String getText() {
        // Null until setAccountName is called.
        return getAccountName();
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
        return getServer();
    }
}

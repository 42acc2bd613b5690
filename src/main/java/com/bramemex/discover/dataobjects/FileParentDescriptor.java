package com.bramemex.discover.dataobjects;

import java.util.ArrayList;
import java.util.List;

/**
 *   Bean containing information about account file folder
 */
public class FileParentDescriptor implements IModelObject {

    private Account account;

    /**
     * Starts as an empty list, so getChildren and hasChildren work before any file is added.
     */
    private List<FileDescriptor> accountFiles = new ArrayList<FileDescriptor>();

    public FileParentDescriptor(Account account) {
        super();
        setAccount(account);
    }

    /**
     * Adds the file to the list of files for this account
     * @param file the file to add
     */
    public void addAccountfile(FileDescriptor file) {
        accountFiles.add(file);
    }

    /**
     * @return the account
     */
    public Account getAccount() {
        return account;
    }

    /**
     * @param account the account to set
     */
    public void setAccount(Account account) {
        this.account = account;
    }

    /**
     * @return the list of loaded files
     */
    public List<FileDescriptor> getAccountFiles() {
        // Returns the live list, so changes made by a caller show up as this node's children.
        return accountFiles;
    }

    /**
     * Sets the list of loaded files
     * @param accountFiles
     */
    public void setAccountFiles(List<FileDescriptor> accountFiles) {
        // Keeps the given list itself, without copying it. Passing null makes getChildren and
        // hasChildren throw.
        this.accountFiles = accountFiles;
    }

    /**
     * {@inheritDoc}
     */
    public Object[] getChildren() {
        return getAccountFiles().toArray();
    }

    /**
     * {@inheritDoc}
     */
    public String getText() {
        // A fixed label shown in place of a name.
        return "Files";
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasChildren() {
        // Only reports children once at least one file has been added.
        return getAccountFiles().size() > 0;
    }

    /**
     * {@inheritDoc}
     */
    public IModelObject getParent() {
        return getAccount();
    }
}

/*
 * Represents one file of an account as a node of the model tree, below a FileParentDescriptor. Its
 * children are not stored. Each getChildren call opens a new MVConnection to the account's server,
 * selects the file's records and wraps each record in a FileRecordDescriptor whose parent is this
 * file, then closes the connection in a finally block.
 */
package com.bramemex.discover.dataobjects;

import com.bramemex.discover.util.Logger;
import com.bramemex.mvapi.MVConnection;
import com.bramemex.mvapi.exceptions.MVException;

import java.util.ArrayList;
import java.util.List;

/**
 *  Bean containing information about account file
 */
public class FileDescriptor implements IModelObject {
    private FileParentDescriptor parent;

    private String name;

    public FileDescriptor(FileParentDescriptor parent) {
        super();
        setParent(parent);
    }

    /**
     * @return parent files folder
     */
    public FileParentDescriptor getParent() {
        return parent;
    }

    /**
     * Sets the parent files folder
     * @param parent
     */
    public void setParent(FileParentDescriptor parent) {
        this.parent = parent;
    }

    /**
     * @return name of the file
     */
    public String getName() {
        return name;
    }

    /**
     * Set the file name
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * {@inheritDoc}
     */
    public Object[] getChildren() {
        List<FileRecordDescriptor> list = new ArrayList<FileRecordDescriptor>();
        MVConnection conn = null;
        // The parent and its account are read outside the try block, so a null parent or account
        // throws out of getChildren instead of being logged.
        Account acc = getParent().getAccount();
        MvConnectionDescriptor server = acc.getServer(); 
        try {
            // Connect to the account's server and list the file's records
            conn = new MVConnection(server.getHost(), Integer.parseInt(server.getPort()),
                    server.getUser(), server.getPassword(), server.getUseSSL(), false);
            // The selection string joins the account name and the file name with commas and adds a
            // trailing comma, so account SALES and file ORDERS give "SALES,ORDERS,".
            conn.fileSelect(acc.getAccountName() + "," + getName() + ",");
            while (!conn.getEol()) {
                String record = conn.fileReadNext();
                // Once a read has hit the end of the list, getEol is true and that read's result
                // is dropped rather than added as a record.
                if (!conn.getEol()) {
                    FileRecordDescriptor desc = new FileRecordDescriptor();
                    desc.setName(record);
                    desc.setParent(this);
                    list.add(desc);
                }
            }
        }
        catch (Exception e1) {
            Logger.log(e1);
        }
        finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (MVException e) {
                    Logger.log(e);
                }
            }
        }
        return list.toArray(new FileRecordDescriptor[list.size()]);
    }

    /**
     * {@inheritDoc}
     */
    public String getText() {
        return getName();
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasChildren() {
        return false;
    }
}

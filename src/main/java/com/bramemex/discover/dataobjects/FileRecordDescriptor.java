package com.bramemex.discover.dataobjects;

/**
 *  Bean containing information about a record of an account file
 */
public class FileRecordDescriptor {
    /**
     * A plain back reference: setParent does not add this record to the file's own data.
     */
    private FileDescriptor parent;

    private String name;

    public FileRecordDescriptor() {
        super();
    }

    /**
     * @return file holding the record
     */
    public FileDescriptor getParent() {
        return parent;
    }

    /**
     * Sets the file holding the record
     * @param parent
     */
    public void setParent(FileDescriptor parent) {
        this.parent = parent;
    }

    /**
     * @return name (item id) of the record
     */
    public String getName() {
        // Null until setName is called.
        return name;
    }

    /**
     * Set the record name
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }
}

package com.bramemex.discover.dataobjects;

import com.bramemex.mvapi.utility.MVString;

/**
 * 
 *   This class holds definition of standard Advanced Data Item.
 */
public class MVADI {
    // ADI Name
    private String m_name;

    // Field number
    private int m_field;

    // Data type
    private String m_type;

    // Justification Code
    private String m_code;

    // Field length
    private int m_length;

    // Indicates if the field is case sensitive
    private boolean m_isCaseSensitive;

    // Indicates if the field is Read-Only, or is writable
    private boolean m_isReadOnly;

    // Indicates if the field is Indexed
    private boolean m_isIndexed;

    // Indicates if the field is Index Case Sensitive
    private boolean m_isIndexCaseSensitive;

    // Indicates if this is the default ADI for this field
    private boolean m_isDefaultADI;

    /**
     * Constructor. Creates an ADI object and sets all its fields from the
     * supplied string
     * 
     * <pre>
     * 1 ADIName
     * 2 FieldNumber
     * 3 DataType
     * 4 isReadOnly
     * 5 Justification Code
     * 6 Length
     * 7 CaseSensitiveData
     * 8 isIndexed
     * 9 isIndex and Data Case Sensitive
     * 10 isDefaultADI
     * </pre>
     * 
     * @param dynamicArray
     *            dynamic array representation of the ADI object
     */
    public MVADI(String dynamicArray) {
        // Reads attributes 1 to 10 of the dynamic array in the order listed in the javadoc above.
        setADIName(MVString.extract(dynamicArray, 1));
        // Integer.parseInt throws NumberFormatException when attribute 2 is empty or not a decimal
        // integer, so the whole object fails to construct.
        setFieldNumber(Integer.parseInt(MVString.extract(dynamicArray, 2)));
        setDataType(MVString.extract(dynamicArray, 3));
        // This flag is read the opposite way from flags 7 to 10. Any value other than "0",
        // including an empty one, means read-only. For example, "2" gives read-only true, while
        // the same "2" in attribute 8 gives indexed false.
        setIsReadOnly(!MVString.extract(dynamicArray, 4).equals("0"));
        setJustification(MVString.extract(dynamicArray, 5));
        // As with the field number, a length that is empty or not an integer makes construction
        // throw.
        setLength(Integer.parseInt(MVString.extract(dynamicArray, 6)));
        // Flags 7 to 10 are true only for exactly "1".
        setCaseSensitive(MVString.extract(dynamicArray, 7).equals("1"));
        setIsIndexed(MVString.extract(dynamicArray, 8).equals("1"));
        setIsIndexCaseSensitive(MVString.extract(dynamicArray, 9).equals("1"));
        setIsDefaultADI(MVString.extract(dynamicArray, 10).equals("1"));
    }

    /**
     * Overrides Object.toString
     * 
     * @return A string listing all the ADI's fields
     */
    public String toString() {
        // Lists the fields in constructor order, for logging and debugging.
        StringBuilder sb = new StringBuilder();
        sb.append("ADIName: ").append(getADIName());
        sb.append(" FieldNumber: ").append(getFieldNumber());
        sb.append(" DataType: ").append(getDataTye());
        sb.append(" isReadOnly: ").append(getIsReadOnly());
        sb.append(" Justification: ").append(getJustification());
        sb.append(" Length: ").append(getLength());
        sb.append(" CaseSensitive: ").append(getCaseSensitive());
        sb.append(" IsIndexed: ").append(getIsIndexed());
        sb.append(" IsIndexCaseSensitive: ").append(getIsIndexCaseSensitive());
        sb.append(" IsDefaultADI: ").append(getIsDefaultADI());
        return sb.toString();
    }

    /**
     * setADIName
     * 
     * @param name Sets the ADIName
     */
    public void setADIName(String name) {
        m_name = name;
    }

    /**
     * setFieldNumber
     * 
     * @param field Sets the FieldNumber
     */
    public void setFieldNumber(int field) {
        m_field = field;
    }

    /**
     * setDataType
     * 
     * @param type Sets the DataType
     */
    public void setDataType(String type) {
        m_type = type;
    }

    /**
     * setJustification
     * 
     * @param code Sets the Justification
     */
    public void setJustification(String code) {
        m_code = code;
    }

    /**
     * setLength
     * 
     * @param length Sets the Length
     */
    public void setLength(int length) {
        m_length = length;
    }

    /**
     * setCaseSensitive
     * 
     * @param isCaseSensitive Sets whether the field is case sensitive or not
     */
    public void setCaseSensitive(boolean isCaseSensitive) {
        m_isCaseSensitive = isCaseSensitive;
    }

    /**
     * setIsReadOnly
     * 
     * @param isReadOnly Sets whether the field is Read-Only or not
     */
    public void setIsReadOnly(boolean isReadOnly) {
        m_isReadOnly = isReadOnly;
    }

    /**
     * setIsIndexed
     * 
     * @param isIndexed Sets whether the field is indexed or not
     */
    public void setIsIndexed(boolean isIndexed) {
        m_isIndexed = isIndexed;
    }

    /**
     * setIsIndexCaseSensitive
     * 
     * @param isIndexCaseSensitive Sets whether the field is Index case sensitive or not
     */
    public void setIsIndexCaseSensitive(boolean isIndexCaseSensitive) {
        m_isIndexCaseSensitive = isIndexCaseSensitive;
    }

    /**
     * setIsDefaultADI
     * 
     * @param isDefaultADI Sets whether the field is default or not
     */
    public void setIsDefaultADI(boolean isDefaultADI) {
        m_isDefaultADI = isDefaultADI;
    }

    /**
     * Get the ADI's name
     * 
     * @return String
     */
    public String getADIName() {
        return m_name;
    }

    /**
     * Get field number
     * 
     * @return int
     */
    public int getFieldNumber() {
        return m_field;
    }

    /**
     * Get Datatype of the ADI
     * 
     * @return String
     */
    public String getDataTye() {
        return m_type;
    }

    /**
     * Get text justification code
     * 
     * @return String
     */
    public String getJustification() {
        return m_code;
    }

    /**
     * Get fields length
     * 
     * @return int
     */
    public int getLength() {
        return m_length;
    }

    /**
     * Get if the field is case sensitive
     * 
     * @return boolean
     */
    public boolean getCaseSensitive() {
        return m_isCaseSensitive;
    }

    /**
     * Get if the field is writable or read-only
     * 
     * @return boolean
     */
    public boolean getIsReadOnly() {
        return m_isReadOnly;
    }

    /**
     * Get if the field is indexed or not
     * 
     * @return boolean
     */
    public boolean getIsIndexed() {
        return m_isIndexed;
    }

    /**
     * Get if the Index is case sensitive or Not
     * 
     * @return boolean
     */
    public boolean getIsIndexCaseSensitive() {
        return m_isIndexCaseSensitive;
    }

    /**
     * Get if this is the default ADI for this field
     * 
     * @return boolean
     */
    public boolean getIsDefaultADI() {
        return m_isDefaultADI;
    }
}

/*
 * Shared constants for argument binding: modes, value types, usage directions, type and prompt
 * labels, and table column headers. ARG_DEFAULTS and the *_INDEX values are positions in the
 * string arrays below.
 */
package com.bramemex.discover.util;

public class ApplicationConstants {
    public static final int MAX_ARGUMENTS = 10;
    public static final int DEFAULT_BINDING_MODE_INDEX = 0;
    /**
     * Position in ARG_TYPES_SIMPLE of the default value type, used as the third entry of
     * ARG_DEFAULTS.
     */
    public static final int DEFAULT_BINDING_TYPE_INDEX = 5;
    public static final int USAGE_INPUT_INDEX = 0;
    public static final int USAGE_OUTPUT_INDEX = 1;
    /**
     * Used to pick the second element, as opposed to index 0, where an element binding's type is
     * read.
     */
    public static final int ELEMENT_BINDING_TYPE_INDEX = 1;
    public static final String AQL_TYPE = "AQL Statement";
    public static final String SUB_TYPE = "Cataloged Subroutine";
    public static final String TCL_TYPE = "TCL Command";
    public static final String AQL_PROMPT = "AQL Statement";
    public static final String SUB_PROMPT = "Subroutine List";
    public static final String TCL_PROMPT = "TCL Command";
    public static final String MODE_SIMPLE = "simple";
    public static final String MODE_MVSIMPLE = "multivalue-simple";
    public static final String TYPE_DEC = "decimal";
    public static final String TYPE_DATE = "date";
    public static final String TYPE_INT = "int";
    public static final String TYPE_STR = "string";
    public static final String TYPE_TIME = "time";
    public static final String USAGE_INPUT = "input";
    public static final String USAGE_OUTPUT = "output";
    public static final String USAGE_INPUT_OUTPUT = "input/output";
    public static final String[] ARG_USAGE = {USAGE_INPUT, USAGE_OUTPUT, USAGE_INPUT_OUTPUT};
    public static final String[] ARG_MODES = {MODE_SIMPLE, MODE_MVSIMPLE};
    public static final String[] ARG_TYPES_SIMPLE = {TYPE_DEC, TYPE_DATE, TYPE_INT, TYPE_STR, TYPE_TIME};
    /**
     * Default indexes in the order mode, usage, type; the first two select "simple" from ARG_MODES
     * and "input" from ARG_USAGE.
     */
    public static final int[] ARG_DEFAULTS = {DEFAULT_BINDING_MODE_INDEX, USAGE_INPUT_INDEX, DEFAULT_BINDING_TYPE_INDEX};
    public static String[] OPERATION_COLUMN_NAMES = {"Name", "Namespace", "Type", "Value"};
    public static String[] URL_COLUMN_NAMES = {"Parameter", "Value"};
}

/*
 * Holds shared punctuation, whitespace and symbol constants in both String and char forms, so
 * callers can compare and join text without repeating literals.
 */
package com.bramemex.discover.util;

/**
 * The class holds common string and character constants used by different classes.
 */
public class StringConstCore {
	
	/**
	 * The //$NON-NLS-1$ markers tell Eclipse's externalization tooling that these literals are not
	 * text to translate.
	 */
	public static final String EMPTY			    = ""; //$NON-NLS-1$
	public static final String POINT				= "."; //$NON-NLS-1$
	public static final String COMMA				= ","; //$NON-NLS-1$
	public static final String SPACE				= " "; //$NON-NLS-1$
	public static final String COLON				= ":"; //$NON-NLS-1$
	public static final String SEMICOLON			= ";"; //$NON-NLS-1$
	public static final String QUOTE				= "\""; //$NON-NLS-1$
	public static final String NEW_LINE				= "\n"; //$NON-NLS-1$
	public static final String CRLF					= "\r\n"; //$NON-NLS-1$
	public static final String PERCENT_SIGN			= "%"; //$NON-NLS-1$
	public static final String MINUS				= "-"; //$NON-NLS-1$
	public static final String AMPERSAND			= "&"; //$NON-NLS-1$
	
	public static final char POINT_CHAR				= '.';
	public static final char COMMA_CHAR 			= ',';
	public static final char SEMICOLON_CHAR			= ';';
	public static final char SPACE_CHAR 			= ' ';
	public static final char MINUS_CHAR				= '-';
	public static final char PLUS_CHAR				= '+';
	public static final char AMPERSAND_CHAR			= '&';
	public static final char OPEN_MATCH_CHAR		= '(';
	public static final char CLOSE_MATCH_CHAR		= ')';
	
	public static final char SLASH_CHAR				= '/';
	public static final char BACKSLASH_CHAR			= '\\';
	
	/**
	 * Character.toString is a method call, so this is not a compile-time constant; it is set when
	 * the class initializes and cannot be used as a switch case label.
	 */
	public static final String SLASH					= Character.toString(SLASH_CHAR);
	public static final String BACKSLASH				= Character.toString(BACKSLASH_CHAR);
	
	public static final char TAB_CHAR				= '\t';
	public static final String TAB					= Character.toString(TAB_CHAR);
	
	/**
	 * The full-width yen sign U+FFE5 and the half-width yen sign U+00A5 are each given as both a
	 * char and a one-character String.
	 */
	public static final char IDEOGRAPHIC_SPACE_CHR  = '\u3000';
	public static final char FULLWIDTH_YEN_SIGN_CHR  = (char)0xFFE5;
	public static final char HALFWIDTH_YEN_SIGN_CHR  = (char)0x00A5;
	public static final String FULLWIDTH_YEN_SIGN_STR = "\uffe5"; //$NON-NLS-1$
	public static final String HALFWIDTH_YEN_SIGN_STR = "\u00a5"; //$NON-NLS-1$
	
	/**
	 * These hold the lowercase strings "true" and "false".
	 */
	public static final String TRUE 			= Boolean.TRUE.toString();
	public static final String FALSE 			= Boolean.FALSE.toString();
}

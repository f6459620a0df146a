package ibus.jcon.util;

import java.util.StringTokenizer;

/**
 *
 * This class provides formatting
 * services for view, parse, and conversion for numbers.
 *
 */

public class Formatter {

    // -------------------------------------------------------------------------
    // Constants
    //
    // These are to be used with the setFormat() function

    /**
     *  Indicates TEXT formatting style
     */
    public static final int TEXT = 0;

    /**
     *  Indicates NUMBER formatting style
     */
    public static final int NUMBER = 1;

    /**
     *  Indicates CURRENCY formatting style
     */
    public static final int CURRENCY = 2;

    // Number of digits to show after the decimal point.  -1 means all.
    private int fractionLevel = -1;

    /**
     * A backslash. It is also used whenever setCurrencySymbol is given a digit, sign, comma or
     * period.
     */
    private final static char defaultCurrencySymbol = '\\';

    // To be used with CURRENCY
    private char currencySymbol = defaultCurrencySymbol;

    /**
     * Not range-checked. A value other than TEXT, NUMBER or CURRENCY skips the switch, and
     * format() returns "".
     */
    private int format;

    // -------------------------------------------------------------------------
    // Constructor
    /**
     *	Constructor for Formatter.  Sets the formatting to NUMBER style.
     */
    public Formatter() {
		this( NUMBER );
    }

    /**
     *	Constructor for Formatter that requires the style used for formatting.
     *
     *	@param format The style of formatting
     *  @see #TEXT, #NUMBER, #CURRENCY
     */
    public Formatter(int format) {
		setFormat( format );
    }


	/**
	 *	Takes the string and returns it formatted
	 *
	 *	@param originalText The pre-formatted text
	 *	@return The formatted text
	 */
    public  String format( String originalText ) {
		return format( originalText, getFormat() );
	}

	/**
	 *	Takes the string and returns it formatted
	 *
	 *	@param originalText The pre-formatted text
	 *	@param format The style of formatting 
     *  @see #TEXT, #NUMBER, #CURRENCY
	 *	@return The formatted text
	 */
    public String format( String originalText, int format ) {

		try {
			// TEXT returns the input untouched, including null.
			if( format == TEXT )
				return originalText;


		    StringBuffer resultBuffer = new StringBuffer(32);

		    String fractionString = "";


		    switch( format ) {
		    case NUMBER :
		    case CURRENCY :

				// Check that the text is a number
				try {
		    		// This only validates the text and discards the parsed value. Non-numeric text
		    		// gives "ERROR", while null ends in "FORMATTING ERROR".
		    		new Double(originalText);
				}
				catch( NumberFormatException nfe ) {
				    return "ERROR";
				}

				if( format == CURRENCY )
		        	resultBuffer.append( getCurrencySymbol() );


		    	// Keep an explicit sign in front of the number
		    	if (originalText.charAt(0) == '+') {
				    // The sign goes after the currency symbol, so CURRENCY "-1234" becomes
				    // "\-1,234".
				    resultBuffer.append('+');
				    originalText = originalText.substring(1, originalText.length());
		    	}

		    	if (originalText.charAt(0) == '-') {
				    resultBuffer.append('-');
				    originalText = originalText.substring(1, originalText.length());
		    	}


		    	// Get the x.y value
		    	int fractionPartStart = (originalText.indexOf('.')) + 1 ;
		    	String integerString = "";

		    	if (fractionPartStart != 0) {	// The string has a .xyz

				    fractionString = originalText.substring(fractionPartStart, originalText.length());

					try {
				    	StringBuffer integerValue = new StringBuffer(originalText.substring(0 ,fractionPartStart-1));
                        integerString = integerValue.toString(); 
				    }
					catch( NumberFormatException nfe ) {
				    	System.out.println("Formatter Internal Error " + nfe);
				    }
		    	}
		    	else {	// No fractions
					try {
			    		StringBuffer integerValue = new StringBuffer(originalText);
                        integerString = integerValue.toString(); 
				    }
					catch( NumberFormatException nfe ) {
				    	System.out.println("Formatter Internal Error " + nfe);
				    }

				}

		    	// Check if we need a comma between groups of three digits
				int prefixIndex = integerString.length() % 3;

				if (prefixIndex != 0)   // Start at prefixindex
		    		for (int i=0; i<prefixIndex; i++)
						resultBuffer.append( integerString.charAt(i) );


				for(int i=prefixIndex; i < integerString.length(); i += 3) {

					if (prefixIndex != 0)
			    		resultBuffer.append(',');
					else
						prefixIndex = 4; // A non zero value

			    	// The remaining length is a multiple of 3, so i+1 and i+2 stay in range.
			    	resultBuffer.append(integerString.charAt(i));
			    	resultBuffer.append(integerString.charAt(i+1));
			    	resultBuffer.append(integerString.charAt(i+2));

				}


				// Get the first fractionLevel chars of the fraction part
				if ((fractionString.length() > getFractionLevel()) && (getFractionLevel()>-1))
					fractionString = fractionString.substring(0, getFractionLevel());

				// Add it to the result
				if (fractionPartStart != 0) {
			    	// A trailing '.' in the input is kept, so "5." stays "5.".
			    	resultBuffer.append('.');
			    	resultBuffer.append(fractionString);
				}
				else if (getFractionLevel() > 0) {
			    	// The padding zeros below need a '.' when the input has none.
			    	resultBuffer.append('.');
				}

				// Add trailing 0 digits if fractionString is less then the fractionLevel
				for (int i=0;i<(getFractionLevel()-fractionString.length());i++)
					resultBuffer.append('0');

		    	break;


		    }	// bottom of switch...
		    return resultBuffer.toString();

		}
		catch (Throwable t) {
		}

		// Any exception thrown while formatting ends here, which keeps it distinct from "ERROR"
		// for non-numeric text.
		return "FORMATTING ERROR"; 
    }

	/**
	 * 
	 *	@return The currency symbol
	 */
    public char getCurrencySymbol() {
		return currencySymbol;
    }

	/**
	 * 
	 *	@return The style of formatting 
     *  @see #TEXT, #NUMBER, #CURRENCY
	 */
    public int getFormat() {
		return format;
    }

	/**
	 * 
	 *	@return The number of digits displayed in the fraction part of decimal numbers
	 */
    public int getFractionLevel() {
		return fractionLevel;
    }


	/**
	 *	Takes the string and parses off the formatting
	 *
	 *	@param originalText The formatted text
	 *	@return The pre-formatted text
	 */
    public String parse( String originalText ) {
    	// Only commas, and in CURRENCY the symbol, are removed. For example, "\-1,234.5" becomes
    	// "-1234.5".
    	String delimeter = ",";

    	// Strip the grouping commas, and the currency symbol for CURRENCY
		if (getFormat() == CURRENCY)
		    delimeter += getCurrencySymbol();

		StringTokenizer tokenizer = new StringTokenizer( originalText, delimeter, false);

		StringBuffer buffer = new StringBuffer();
		while( tokenizer.hasMoreTokens() )
		    buffer.append( tokenizer.nextToken() );

		return buffer.toString();
    }

	/**
	 *	Sets the character used to display the currency
	 *
	 *	@param c The currency symbol
	 */
    public void setCurrencySymbol( char c ) {
    	// Check this character for invalid values
    	// Make sure that it is not a 0-9, . or , or '+' or '-'
    	if (c  == '.' || c == ',' ||
	    	c =='+' || c =='-' ||
	    	c =='1' || c =='2' || c =='3' ||
	    	c =='4' || c =='5' || c =='6' ||
	    	c =='7' || c =='8' || c =='9' ||
	    	c =='0' )

			currencySymbol = defaultCurrencySymbol;

    	else
			currencySymbol = c;

    }

	/**
	 *	Sets the style of formatting
	 *
	 *	@param format The style of formatting 
     *  @see #TEXT, #NUMBER, #CURRENCY
	 * 
	 */
    public void setFormat( int format ) {
		this.format = format;
    }

	/**
	 * 	Sets the number of digits displayed in the fraction part of decimal numbers
	 *
	 * 	@param level The fraction level
	 */
    public void setFractionLevel( int level ) {
		// Every negative level collapses to -1, meaning all fraction digits are shown.
		if( level < 0 )
	    	fractionLevel = -1;
		else
	    	fractionLevel = level;
    }
}

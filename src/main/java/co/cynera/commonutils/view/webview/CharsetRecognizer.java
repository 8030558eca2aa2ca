package co.cynera.commonutils.view.webview;

import com.ibm.icu.text.CharsetDetector;
import com.ibm.icu.text.CharsetMatch;

/**
 * Base for recognizers that test the input held by a CharsetDetector; subclasses supply the name
 * and the matching.
 */
abstract class CharsetRecognizer {
	/**
	 * Get the IANA name of this charset.
	 * @return the charset name.
	 */
	abstract String getName();

	/**
	 * Get the ISO language code for this charset.
	 * @return the language code, or <code>null</code> if the language cannot be determined.
	 */
	public String getLanguage() {
		// Default when no language can be tied to the charset; subclasses override this to report
		// one.
		return null;
	}

	/**
	* Test the match of this charset with the input text data
	* which is obtained via the CharsetDetector object.
	*
	* @param det  The CharsetDetector, which contains the input text
	*             to be checked for being in this charset.
	* @return     A CharsetMatch object containing details of match
	*             with this charset, or null if there was no match.
	*/
	abstract CharsetMatch match(CharsetDetector det);

}

// Stand-in for the maker's com.ixvirix.util library, which can't be had: only the members that
// this project calls.
package com.ixvirix.util.stax;

import javax.xml.stream.XMLStreamException;

public final class StaxUtils {

	private StaxUtils() {
	}

	/**
	 * Reads from an element's START_ELEMENT to its END_ELEMENT, where the reader is left, and
	 * returns all the text within.
	 */
	public static String getText(ExtendedXMLStreamReader in) throws XMLStreamException {
		StringBuilder text = new StringBuilder();
		int depth = in.getDepth();
		while (in.next() != ExtendedXMLStreamReader.END_ELEMENT || in.getDepth() >= depth) {
			if (in.isCharacters() || in.getEventType() == ExtendedXMLStreamReader.CDATA) {
				text.append(in.getText());
			}
		}
		return text.toString();
	}
}

// Stand-in for the maker's com.ixvirix.xmf library, which can't be had: only the members that
// this project calls.
package com.ixvirix.xmf.xml;

import com.ixvirix.util.stax.ExtendedXMLStreamWriter;
import com.ixvirix.xmf.MarshalContext;
import com.ixvirix.xmf.MarshalException;

import javax.xml.stream.XMLStreamException;

/**
 * Writes one object as XML.
 */
public abstract class XmlFormatter {

	public abstract Object format(MarshalContext ctx, Object object, ExtendedXMLStreamWriter writer)
			throws MarshalException, XMLStreamException;
}

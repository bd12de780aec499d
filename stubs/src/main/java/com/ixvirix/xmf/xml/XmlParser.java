// Stand-in for the maker's com.ixvirix.xmf library, which can't be had: only the members that
// this project calls.
package com.ixvirix.xmf.xml;

import com.ixvirix.util.stax.ExtendedXMLStreamReader;
import com.ixvirix.xmf.MarshalContext;
import com.ixvirix.xmf.MarshalException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;

/**
 * Reads one element. It is called on the element's START_ELEMENT and returns on its END_ELEMENT.
 * Child elements go to the child parsers registered with parser(); where two match one name, the
 * later registration wins.
 */
public abstract class XmlParser {
	private final List<XmlParserFinder> parsers = new ArrayList<XmlParserFinder>();

	public abstract Object parse(MarshalContext ctx, ExtendedXMLStreamReader in, Object out)
			throws MarshalException, XMLStreamException;

	public XmlParserFinder parser(XmlParser parser) {
		XmlParserFinder finder = new XmlParserFinder(parser);
		parsers.add(finder);
		return finder;
	}

	/**
	 * On a START_ELEMENT, the child parser for its name parses it or, with none, the element is
	 * skipped to its END_ELEMENT. On any other event the reader steps once.
	 */
	public Object parseOrConsume(MarshalContext ctx, ExtendedXMLStreamReader in, Object out)
			throws MarshalException, XMLStreamException {
		if (!in.isStartElement()) {
			in.next();
			return out;
		}
		XmlParserFinder finder = XmlParserFinder.find(parsers, in.getName());
		if (finder != null) {
			return finder.getParser().parse(ctx, in, out);
		}
		int depth = in.getDepth();
		while (in.next() != ExtendedXMLStreamReader.END_ELEMENT || in.getDepth() >= depth) {
		}
		return out;
	}

	/**
	 * Called after the parser's own in.next(): hands each child element to parseOrConsume and
	 * returns on the element's END_ELEMENT.
	 */
	public Object parseCurrentLevel(MarshalContext ctx, ExtendedXMLStreamReader in, Object out)
			throws MarshalException, XMLStreamException {
		int depth = in.isStartElement() ? in.getDepth() - 1 : in.isEndElement() ? in.getDepth() + 1 : in.getDepth();
		while (!in.isEndElement() || in.getDepth() >= depth) {
			parseOrConsume(ctx, in, out);
		}
		return out;
	}
}

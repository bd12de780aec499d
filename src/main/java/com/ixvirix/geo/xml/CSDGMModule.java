/*
 * Turns CSDGM XML into JTS geometry and back by registering parsers and a formatter with the XML
 * module configuration. A bounding element becomes a JTS Envelope built from its four edge values.
 * A dsgpoly element feeds a geometry builder, whose rings are read from comma-separated g-ring
 * text or from one element per point. Envelopes, Polygons and MultiPolygons are written back
 * through DsgPolyFormatter. The parsers pass child values through the MarshalContext: names given
 * to variable(...) are read back with ctx.getProperty in endTag.
 */
package com.ixvirix.geo.xml;

import com.ixvirix.geo.stream.GeometryBuilder;
import com.ixvirix.geo.stream.PrimitiveType;
import com.ixvirix.util.Coerce;
import com.ixvirix.util.stax.ExtendedXMLStreamReader;
import com.ixvirix.util.stax.StaxUtils;
import com.ixvirix.xmf.Configuration;
import com.ixvirix.xmf.MarshalContext;
import com.ixvirix.xmf.MarshalException;
import com.ixvirix.xmf.util.Datatype;
import com.ixvirix.xmf.xml.ElementParser;
import com.ixvirix.xmf.xml.XmlModule;
import com.ixvirix.xmf.xml.XmlParser;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import java.util.Map;

import javax.xml.stream.XMLStreamException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CSDGMModule extends XmlModule {

	@Override
	public void configure(Configuration cfg) {
		super.configure(cfg);
		// Calls super.configure first so the base module's setup is in place before these
		// registrations are added.
		this.parser(new BoundingParser()).localPart("bounding");
		this.parser(new PolyParser()).localPart("dsgpoly");
		this.formatter(new DsgPolyFormatter())
				.in(Envelope.class, com.ixvirix.jts.Envelope.class,
						Polygon.class, MultiPolygon.class);
	}

	class BoundingParser extends ElementParser {
		Logger logger = LoggerFactory.getLogger(getClass());

		public BoundingParser() {
			this.type(EnvelopeBuilder.class);
			// West and east edges become the x range and south and north become the y range;
			// endTag reads these four property names back.
			this.elem("westbc").text().variable("minx");
			this.elem("eastbc").text().variable("maxx");
			this.elem("northbc").text().variable("maxy");
			this.elem("southbc").text().variable("miny");
		}

		@Override
		protected Object endTag(MarshalContext ctx, ExtendedXMLStreamReader in,
				Object out, Object value) throws MarshalException,
				XMLStreamException {
			// If any edge is absent or does not coerce to a number, the error is logged and null
			// is returned instead of throwing. Example: westbc -120, eastbc -110, southbc 30,
			// northbc 40 gives new Envelope(-120, -110, 30, 40).
			Envelope result = null;
			Double minx = Datatype.Double.coerce(ctx.getProperty("minx"));
			Double maxx = Datatype.Double.coerce(ctx.getProperty("maxx"));
			Double miny = Datatype.Double.coerce(ctx.getProperty("miny"));
			Double maxy = Datatype.Double.coerce(ctx.getProperty("maxy"));
			if (minx == null || maxx == null || miny == null || maxy == null) {
				logger.error("Error parsing " + in.getName());
			} else {
				result = new Envelope(minx, maxx, miny, maxy);
			}
			return result;
		}

	}

	/**
	 * Serves as the declared type of BoundingParser; the envelope itself is built in endTag from
	 * context properties, not through this setter.
	 */
	class EnvelopeBuilder {
		public void setMinx(double minx) {

		}
	}

	public class PolyParser extends GeometryBuilderParser {
		Logger logger = LoggerFactory.getLogger(getClass());

		public PolyParser() {
			// Maps element names to primitive types: dsgpoly starts a Polygon, while the outer
			// ring (dsgpolyo) and each inner ring (dsgpolyx) is a LinearRing.
			Map<String, PrimitiveType> primitives = this.getPrimitives();
			primitives.put(CSDGM.DSG_POLY, PrimitiveType.Polygon);
			primitives.put(CSDGM.DSG_POLY_O, PrimitiveType.LinearRing);
			primitives.put(CSDGM.DSG_POLY_X, PrimitiveType.LinearRing);
			this.parser(new GRingParser()).localPart(CSDGM.G_RING);
			// Both spellings of the point element go to the same parser.
			this.parser(new GRingPointParser()).localPart(CSDGM.G_RING_POIN,
					CSDGM.G_RNG_POIN);
		}

	}

	/**
	 * Parser for G_RING elements
	 * 
	 */
	class GRingParser extends XmlParser {
		Logger logger = LoggerFactory.getLogger(getClass());

		@SuppressWarnings("unchecked")
		@Override
		public Object parse(MarshalContext ctx, ExtendedXMLStreamReader in,
				Object out) throws MarshalException, XMLStreamException {
			GeometryBuilder<Geometry> builder = (GeometryBuilder<Geometry>) out;
			String text = StaxUtils.getText(in);
			// Values alternate x, y, so "-120,30,-110,30,-110,40" gives six values and three
			// coordinates. An odd count cannot be paired and is rejected before any coordinate is
			// added.
			String[] values = text.split(",");
			if (values.length % 2 != 0)
				throw new MarshalException("Invalid g-ring: odd number of values");
			for (int j = 0; j < values.length; j += 2) {
				double cx = Coerce.toDouble(values[j]);
				double cy = Coerce.toDouble(values[j + 1]);
				builder.addCoordinate(cx, cy);
			}
			return out;
		}

	}

	/**
	 * Parser for G_RING point elements
	 * 
	 */
	class GRingPointParser extends ElementParser {
		Logger logger = LoggerFactory.getLogger(getClass());

		public GRingPointParser() {
			// Latitude and longitude are stored as separate properties; endTag pairs them.
			this.elem("gringlat").variable("lat");
			this.elem("gringlon").variable("lon");
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object endTag(MarshalContext ctx, ExtendedXMLStreamReader in,
				Object out, Object value) throws MarshalException,
				XMLStreamException {
			GeometryBuilder<Geometry> builder = (GeometryBuilder<Geometry>) out;
			// Longitude is x and latitude is y, matching the x,y order of g-ring text. If either
			// is missing, the point is logged and skipped, and parsing goes on.
			Double x = Datatype.Double.coerce(ctx.getProperty("lon"));
			Double y = Datatype.Double.coerce(ctx.getProperty("lat"));
			if (x == null || y == null) {
				logger.error("Error parsing " + in.getName());
			} else {
				builder.addCoordinate(x, y);
			}
			return out;
		}
	}

}

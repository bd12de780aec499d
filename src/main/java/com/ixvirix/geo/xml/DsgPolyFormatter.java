/*
 * Writes JTS geometry as CSDGM elements. An Envelope, or the ixvirix Envelope via
 * getEnvelopeInternal, becomes a bounding element with four edge children. A Polygon becomes
 * dsgpoly, holding a dsgpolyo for the exterior ring and one dsgpolyx per interior ring, each
 * carrying g-ring text. A MultiPolygon writes one dsgpoly per member, one after another. Any other
 * object writes nothing, and the writer is returned in every case.
 */
package com.ixvirix.geo.xml;

import com.ixvirix.util.Coerce;
import com.ixvirix.util.stax.ExtendedXMLStreamWriter;
import com.ixvirix.xmf.MarshalContext;
import com.ixvirix.xmf.MarshalException;
import com.ixvirix.xmf.xml.XmlFormatter;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import javax.xml.stream.XMLStreamException;

/**
 * Formats jts Geometries as CSDGM dsgpoly elements.
 *
 */
class DsgPolyFormatter extends XmlFormatter {
	/**
	 * When true, the CSDGM namespace is set as the default before anything is written.
	 */
	private boolean useNamespaces = false;

	public DsgPolyFormatter() {
		this(false);
	}

	/**
	 * @param useNamespaces
	 */
	public DsgPolyFormatter(boolean useNamespaces) {
		super();
		this.useNamespaces = useNamespaces;
	}

	@Override
	public Object format(MarshalContext ctx, Object object,
			ExtendedXMLStreamWriter writer) throws MarshalException,
			XMLStreamException {
		if (useNamespaces) {
			writer.setDefaultNamespace(CSDGM.NAMESPACE);
		}
		if (object instanceof Envelope) {
			Envelope env = (Envelope) object;
			marshalBounding(env, writer);
		} else if (object instanceof com.ixvirix.jts.Envelope) {
			Envelope env = (((com.ixvirix.jts.Envelope) object)
					.getEnvelopeInternal());
			marshalBounding(env, writer);
		} else if (object instanceof Polygon) {
			Polygon poly = (Polygon) object;
			marshalPolygon(poly,writer);
		} else if (object instanceof MultiPolygon) {
			MultiPolygon polygons = (MultiPolygon) object;
			for (int i = 0; i < polygons.getNumGeometries(); i++) {
				// Each member of a JTS MultiPolygon is a Polygon, so the cast matches the geometry
				// type.
				Polygon poly = (Polygon) polygons.getGeometryN(i);
				marshalPolygon(poly,writer);
			}
		}
		return writer;
	}

	/**
	 * @param env
	 * @param writer
	 * @throws XMLStreamException
	 */
	protected void marshalBounding(Envelope env,
			ExtendedXMLStreamWriter writer) throws XMLStreamException {
		// Child names match the ones BoundingParser reads, so the output can be parsed back.
		writer.element(CSDGM.BOUNDING);
		writer.element("westbc", env.getMinX());
		writer.element("eastbc", env.getMaxX());
		writer.element("southbc", env.getMinY());
		writer.element("northbc", env.getMaxY());
		writer.end();
	}

	/**
	 * @param poly
	 * @param writer
	 * @throws XMLStreamException 
	 */
	protected void marshalPolygon(Polygon poly,
			ExtendedXMLStreamWriter writer) throws XMLStreamException {
		// Each element call is paired with an end call; the outer dsgpoly is closed only after all
		// the rings.
		writer.element(CSDGM.DSG_POLY);
		writer.element(CSDGM.DSG_POLY_O);
		marshalRing(poly.getExteriorRing(), writer);
		writer.end();
		
		for (int i = 0; i < poly.getNumInteriorRing(); i++) {
			writer.element( CSDGM.DSG_POLY_X);
			marshalRing(poly.getInteriorRingN(i), writer);
			writer.end();
		}
		writer.end();
	}

	/**
	 * @param ring
	 * @param writer
	 * @throws XMLStreamException 
	 */
	protected void marshalRing(LineString ring, ExtendedXMLStreamWriter writer) throws XMLStreamException {
		// Builds a flat x,y,x,y list joined by commas, the format GRingParser splits. A four-point
		// ring yields eight numbers, and a ring with no points yields empty text.
		String gringTxt = "";
		for (int i = 0; i < ring.getNumPoints(); i++) {
			Coordinate point = ring.getCoordinateN(i);
			if (i > 0) {
				gringTxt += ",";
			}
			gringTxt += Coerce.toString(point.x) + "," + Coerce.toString(point.y);
		}
		writer.element( CSDGM.G_RING, gringTxt);
	}

}

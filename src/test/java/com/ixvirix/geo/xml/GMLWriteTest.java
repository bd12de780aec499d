/*
 * Writes geometries, envelopes and circles through a Configuration with GMLStaxModule and checks
 * the result. Most geometries are checked by reading the output back with the same module and
 * comparing with equalsExact, and envelopes by their exact XML text. Context properties choose the
 * output form: GML.GML_OUTPUT_FORMAT with GML.GML_SRS_NAME turns a Box into a GML3 Envelope with
 * srsName, and a "gml2" flag switches the multipolygon element names.
 */
package com.ixvirix.geo.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvirix.jts.Circle;
import com.ixvirix.jts.GeoGeometryFactory;
import com.ixvirix.util.stax.ExtendedXMLStreamWriter;
import com.ixvirix.xmf.Configuration;
import com.ixvirix.xmf.MarshalContext;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKTReader;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.stream.XMLOutputFactory;

import org.junit.Test;

public class GMLWriteTest {
	/**
	 * Double quotes, because the envelope test compares the written text character for character.
	 */
	static final String XMLNS = "xmlns:gml=\"http://www.opengis.net/gml\"";

	/**
	 * Builds a new Configuration on each call, so only the caller's ctx carries anything between
	 * writes.
	 */
	static String write(MarshalContext ctx, Object object) throws Exception {
		Configuration cfg = new Configuration();
		cfg.require(GMLStaxModule.class);
		StringWriter out = new StringWriter();
		cfg.format(ctx, object, out);
		return out.toString();
	}

	@Test
	public void geometriesReadBackEqual() throws Exception {
		Configuration cfg = new Configuration();
		cfg.require(GMLStaxModule.class);
		String[] wkts = { "POINT (1 2)", "LINESTRING (1 2, 3 4)",
				"POLYGON ((0 0, 10 0, 10 10, 0 10, 0 0), (1 1, 2 1, 2 2, 1 1))", "MULTIPOINT ((1 2), (3 4))",
				"MULTILINESTRING ((1 2, 3 4), (5 6, 7 8))",
				"MULTIPOLYGON (((0 0, 10 0, 10 10, 0 0)), ((20 20, 30 20, 30 30, 20 20)))",
				"GEOMETRYCOLLECTION (POINT (1 2), LINESTRING (1 2, 3 4), POLYGON ((0 0, 10 0, 10 10, 0 0)))" };
		for (String wkt : wkts) {
			Geometry geometry = new WKTReader().read(wkt);
			String xml = write(new MarshalContext(), geometry);
			// Reading back with a fresh, empty context means the default output must round-trip
			// vertex for vertex.
			Object back = cfg.parse(new MarshalContext(), new StringReader(xml));
			assertTrue(xml, geometry.equalsExact((Geometry) back));
		}
		GeoGeometryFactory factory = new GeoGeometryFactory();
		Circle circle = factory.createCircle(factory.createPoint(new Coordinate(1, 2)), 5);
		// The radius is asserted separately below, on top of equalsExact.
		Circle back = (Circle) cfg.parse(new MarshalContext(), new StringReader(write(new MarshalContext(), circle)));
		assertTrue(circle.equalsExact(back));
		assertEquals(5.0, back.getRadius(), 0);
		// A writer that doesn't repair namespaces needs the LineString to declare its own prefix.
		StringWriter plain = new StringWriter();
		Geometry line = new WKTReader().read("LINESTRING (1 2, 3 4)");
		// Calls GMLStaxFormatter directly on a writer from a default XMLOutputFactory, bypassing
		// Configuration.format.
		new GMLStaxFormatter().format(new MarshalContext(), line,
				new ExtendedXMLStreamWriter(XMLOutputFactory.newInstance().createXMLStreamWriter(plain)));
		assertTrue(line.equalsExact((Geometry) cfg.parse(new MarshalContext(), new StringReader(plain.toString()))));
	}

	@Test
	public void envelopesAsBoxOrGml3Envelope() throws Exception {
		// JTS takes x1, x2, y1, y2, so this box spans x 0 to 10 and y 5 to 15, and it is written
		// as the corners 0.0,5.0 and 10.0,15.0 in x,y order.
		Envelope envelope = new Envelope(0, 10, 5, 15);
		String box = "<gml:Box " + XMLNS + "><gml:coordinates>0.0,5.0 10.0,15.0</gml:coordinates></gml:Box>";
		assertEquals(box, write(new MarshalContext(), envelope));
		com.ixvirix.jts.Envelope geometry = new GeoGeometryFactory().createEnvelope(new Coordinate(0, 5),
				new Coordinate(10, 15));
		// A box geometry built from the same two corners is expected to produce the identical Box
		// text.
		assertEquals(box, write(new MarshalContext(), geometry));
		MarshalContext ctx = new MarshalContext();
		ctx.setProperty(GML.GML_OUTPUT_FORMAT, "gml3");
		ctx.setProperty(GML.GML_SRS_NAME, "EPSG:4326");
		// The GML3 form writes the corners in x y order even with srsName EPSG:4326, whereas
		// reading swaps pos under that name.
		assertEquals("<gml:Envelope " + XMLNS + " srsName=\"EPSG:4326\"><gml:lowerCorner>0.0 5.0</gml:lowerCorner>"
				+ "<gml:upperCorner>10.0 15.0</gml:upperCorner></gml:Envelope>", write(ctx, envelope));
	}

	@Test
	public void multiPolygonNamesFollowGml2() throws Exception {
		Geometry polygons = new WKTReader().read("MULTIPOLYGON (((0 0, 10 0, 10 10, 0 0)))");
		Configuration cfg = new Configuration();
		cfg.require(GMLStaxModule.class);
		MarshalContext ctx = new MarshalContext();
		// The first pass has an empty context and expects the MultiSurface names. The gml2 flag
		// set at the end of that pass makes the second pass expect the MultiPolygon names, and
		// both must still read back equal.
		for (String names : new String[] { "MultiSurface surfaceMember", "MultiPolygon polygonMember" }) {
			String xml = write(ctx, polygons);
			for (String name : names.split(" ")) {
				assertTrue(xml, xml.contains(name));
			}
			// Reading uses the same context, so in the second pass the reader also sees the gml2
			// flag.
			assertTrue(xml, polygons.equalsExact((Geometry) cfg.parse(ctx, new StringReader(xml))));
			ctx.setProperty("gml2", true);
		}
	}
}

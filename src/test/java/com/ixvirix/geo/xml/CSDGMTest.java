/*
 * Round-trips CSDGM metadata XML through an xmf Configuration that requires CSDGMModule. A
 * bounding element maps to a JTS Envelope, and a dsgpoly to a Polygon with dsgpolyo as its outer
 * ring and dsgpolyx as holes. Rings parse from a comma-separated gring of x,y pairs or from points
 * with gringlat and gringlon. Written output uses the gring form.
 */
package com.ixvirix.geo.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvirix.jts.GeoGeometryFactory;
import com.ixvirix.xmf.Configuration;
import com.ixvirix.xmf.MarshalContext;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKTReader;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class CSDGMTest {
	static final String POLYGON = "POLYGON ((0 0, 10 0, 10 10, 0 10, 0 0), (1 1, 2 1, 2 2, 1 1))";

	/**
	 * A new Configuration for each parse or format, so no call shares configuration state with
	 * another.
	 */
	static Configuration cfg() {
		Configuration cfg = new Configuration();
		cfg.require(CSDGMModule.class);
		return cfg;
	}

	static Object read(String xml) throws Exception {
		return cfg().parse(new MarshalContext(), new StringReader(xml));
	}

	static String write(Object object) throws Exception {
		StringWriter out = new StringWriter();
		cfg().format(new MarshalContext(), object, out);
		return out.toString();
	}

	/**
	 * A null lat leaves out gringlat, giving a point that lacks its latitude.
	 */
	static String point(String lat, String lon) {
		return "<gringpoin>" + (lat == null ? "" : "<gringlat>" + lat + "</gringlat>") + "<gringlon>" + lon
				+ "</gringlon></gringpoin>";
	}

	@Test
	public void readsBoundingAndDsgpoly() throws Exception {
		// westbc and eastbc become x, southbc and northbc become y. Element order does not matter,
		// since northbc comes before southbc here.
		assertEquals(new Envelope(-10, 20, 30, 40), read("<bounding><westbc>-10</westbc><eastbc>20</eastbc>"
				+ "<northbc>40</northbc><southbc>30</southbc></bounding>"));
		Geometry polygon = new WKTReader().read(POLYGON);
		assertTrue(polygon.equalsExact((Geometry) read("<dsgpoly><dsgpolyo><gring>0,0,10,0,10,10,0,10,0,0</gring>"
				+ "</dsgpolyo><dsgpolyx><gring>1,1,2,1,2,2,1,1</gring></dsgpolyx></dsgpoly>")));
		// Points give lat then lon, but the ring takes lon as x: point("0", "10") becomes 10 0.
		// The third point, named grngpoin, reads the same as gringpoin.
		assertTrue(polygon.equalsExact((Geometry) read("<dsgpoly><dsgpolyo>" + point("0", "0") + point("0", "10")
				+ "<grngpoin><gringlat>10</gringlat><gringlon>10</gringlon></grngpoin>" + point("10", "0")
				+ point("0", "0") + "</dsgpolyo><dsgpolyx>" + point("1", "1") + point("1", "2") + point("2", "2")
				+ point("1", "1") + "</dsgpolyx></dsgpoly>")));
	}

	@Test
	public void missingValuesAreSkipped() throws Exception {
		// A bounding without southbc, or with a non-numeric eastbc, reads as null instead of
		// throwing.
		assertNull(read("<bounding><westbc>-10</westbc><eastbc>20</eastbc><northbc>40</northbc></bounding>"));
		assertNull(read("<bounding><westbc>-10</westbc><eastbc>x</eastbc><northbc>40</northbc><southbc>30</southbc>"
				+ "</bounding>"));
		// The point without a latitude is dropped, leaving the four-point ring 0 0, 10 0, 10 10, 0
		// 0.
		Geometry ring = (Geometry) read("<dsgpoly><dsgpolyo>" + point("0", "0") + point("0", "10") + point(null, "5")
				+ point("10", "10") + point("0", "0") + "</dsgpolyo></dsgpoly>");
		assertEquals("POLYGON ((0 0, 10 0, 10 10, 0 0))", ring.toText());
	}

	@Test
	public void writesWhatReadsBack() throws Exception {
		// Written elements come in west, east, south, north order, with doubles formatted like
		// 10.0.
		String bounding = "<bounding><westbc>-10.0</westbc><eastbc>20.0</eastbc><southbc>30.0</southbc>"
				+ "<northbc>40.0</northbc></bounding>";
		assertEquals(bounding, write(new Envelope(-10, 20, 30, 40)));
		// An envelope geometry from GeoGeometryFactory writes the same as the plain Envelope.
		assertEquals(bounding, write(new GeoGeometryFactory().createEnvelope(new Coordinate(-10, 30),
				new Coordinate(20, 40))));
		Geometry polygon = new WKTReader().read(POLYGON);
		String dsgpoly = write(polygon);
		assertEquals("<dsgpoly><dsgpolyo><gring>0.0,0.0,10.0,0.0,10.0,10.0,0.0,10.0,0.0,0.0</gring></dsgpolyo>"
				+ "<dsgpolyx><gring>1.0,1.0,2.0,1.0,2.0,2.0,1.0,1.0</gring></dsgpolyx></dsgpoly>", dsgpoly);
		assertTrue(polygon.equalsExact((Geometry) read(dsgpoly)));
		// A MultiPolygon writes as its polygons' dsgpoly elements one after another, with no
		// wrapper element.
		assertEquals(dsgpoly + dsgpoly, write(polygon.getFactory().createMultiPolygon(
				new com.vividsolutions.jts.geom.Polygon[] { (com.vividsolutions.jts.geom.Polygon) polygon,
						(com.vividsolutions.jts.geom.Polygon) polygon })));
	}
}

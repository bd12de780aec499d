package com.ixvirix.geo.xml;

/**
 * Federal Geographic Data Committee (FGDC) content standard for digital geospatial
 * metadata. (CSDGM) This interface contains the symbolic constants for the
 * supported namespaces.
 * 
 */
public interface CSDGM {
	/**
	 * The location (URI) for CSDGM namespace
	 */
	public static final String NAMESPACE = "http://www.opengis.net/cat/csw/csdgm";

	/**
	 * Preferred prefix for the CSDGM namespace when it is written with a prefix.
	 */
	public static final String PREFIX = "fgdc";

	/**
	 * Lat/Lon element name for representing a bounding area
	 */
	static final String BOUNDING = "bounding";

	/**
	 * Lat/Lon element names for representing polygons
	 */
	static final String DSG_POLY = "dsgpoly";
	/**
	 * Outer ring of a dsgpoly; the formatter writes the exterior ring here.
	 */
	static final String DSG_POLY_O = "dsgpolyo";
	/**
	 * Inner ring of a dsgpoly; the formatter writes one of these per interior ring.
	 */
	static final String DSG_POLY_X = "dsgpolyx";

	static final String G_RING = "gring";
	/**
	 * Both spellings of the ring point element are accepted by PolyParser.
	 */
	static final String G_RING_POIN = "gringpoin";
	static final String G_RNG_POIN = "grngpoin";
}

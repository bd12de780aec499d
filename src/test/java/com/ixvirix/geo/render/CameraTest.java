/*
 * Checks Camera against hand-worked numbers: the projection round trip, pan and zoom arithmetic,
 * and the pixel transform. JUnit builds a new instance per test, so each test's camera starts on
 * the whole world.
 */
package com.ixvirix.geo.render;

import static org.junit.Assert.assertEquals;

import com.vividsolutions.jts.geom.Envelope;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import org.junit.Test;

public class CameraTest {
  Camera camera = new Camera();

  @Test
  public void projectsAndUnprojects() {
    Point2D.Double p = new Point2D.Double();
    // At longitude 180 and MAX_LAT both axes reach half the circumference, pi times R, about
    // 20037508.34 m.
    camera.project(180, Camera.MAX_LAT, p);
    assertEquals(20037508.34, p.x, 0.01);
    assertEquals(20037508.34, p.y, 0.01);
    camera.project(12.5, -33.25, p);
    camera.unproject(p, p);
    assertEquals(12.5, p.x, 1e-9);
    assertEquals(-33.25, p.y, 1e-9);
  }

  @Test
  public void pansAndZooms() {
    Dimension window = new Dimension(256, 256);
    assertEquals(0, camera.getZoomLevel(window), 1e-9);
    camera.translate(1000, -500);
    // zoomIn halves the box about its moved centre (1000, -500), from 2·HALF_WORLD to HALF_WORLD
    // wide, so the same window now sits one zoom level higher.
    camera.zoomIn();
    Envelope box = camera.getBoundingBox();
    assertEquals(Camera.HALF_WORLD, box.getWidth(), 1e-6);
    assertEquals(1000, box.centre().x, 1e-6);
    assertEquals(-500, box.centre().y, 1e-6);
    assertEquals(1, camera.getZoomLevel(window), 1e-9);
    camera.zoomOut();
    assertEquals(2 * Camera.HALF_WORLD, camera.getBoundingBox().getWidth(), 1e-6);
  }

  @Test
  public void transformKeepsAspectNorthUpCentred() {
    // In a 400x200 window the scale is min(400, 200) / (2·HALF_WORLD), so the world is 200 px
    // square and centred. Its north-west corner lands at x 100, y 0, and the window spans twice
    // the world's width.
    AffineTransform tx = camera.getTransform(400, 200);
    Point2D p = tx.transform(new Point2D.Double(-Camera.HALF_WORLD, Camera.HALF_WORLD), null);
    assertEquals(new Point2D.Double(100, 0), p);
    Envelope extent = camera.computeExtent(tx, 400, 200);
    assertEquals(4 * Camera.HALF_WORLD, extent.getWidth(), 1e-6);
    assertEquals(2 * Camera.HALF_WORLD, extent.getHeight(), 1e-6);
  }
}

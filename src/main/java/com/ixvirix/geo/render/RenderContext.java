package com.ixvirix.geo.render;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * What a Renderable draws with: the graphics, the camera, the window, the component drawn on and
 * the transform from projection space to pixels.
 */
public interface RenderContext {
  Graphics2D getGraphics();

  AffineTransform getTransform();

  Camera getCamera();

  Dimension getWindow();

  Component getComponent();
}

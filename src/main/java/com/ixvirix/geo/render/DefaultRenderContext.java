package com.ixvirix.geo.render;

import com.ixvirix.geo.style.StyleEngine;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * The transform is the camera's for the window size. No renderer reads the style engine or the
 * srs yet, so they are not kept.
 */
public class DefaultRenderContext implements RenderContext {
  private final Graphics2D graphics;
  private final Dimension window;
  private final Camera camera;
  private final AffineTransform transform;
  private final Component component;

  public DefaultRenderContext(Graphics2D graphics, Dimension window, StyleEngine styleEngine,
      String srs, Camera camera, Component component) {
    this.graphics = graphics;
    this.window = window;
    this.camera = camera;
    this.transform = camera.getTransform(window.width, window.height);
    this.component = component;
  }

  public Graphics2D getGraphics() {
    return graphics;
  }

  public AffineTransform getTransform() {
    return transform;
  }

  public Camera getCamera() {
    return camera;
  }

  public Dimension getWindow() {
    return window;
  }

  public Component getComponent() {
    return component;
  }
}

package com.ixvirix.geo.render;

/**
 * Something that draws itself through a RenderContext.
 */
public interface Renderable {
  void render(RenderContext context);
}

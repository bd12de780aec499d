package com.ixvirix.geo.render;

import java.util.ArrayList;
import java.util.List;

/**
 * The nodes a Viewer draws, in order.
 */
public class Scene {
  private final List<Renderable> nodes = new ArrayList<>();

  public List<Renderable> getNodes() {
    return nodes;
  }
}

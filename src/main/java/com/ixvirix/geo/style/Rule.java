/*
 * Holds one style rule: selector expressions and the symbolizers that StyleEngine returns when any
 * of those selectors matches, plus a name, a description and scale bounds.
 */
package com.ixvirix.geo.style;

import com.ixvirix.functor.Expression;

import java.util.ArrayList;
import java.util.List;

public class Rule {
  private List<Expression> selectors;
  private List<Symbolizer> symbolizers;
  private String name;
  private String description;
  private double minScale;
  private double maxScale;

  public Rule() {
    symbolizers = new ArrayList<Symbolizer>();
    selectors = new ArrayList<Expression>();
  }

  /**
   * Returns the live list rather than a copy, so changes made through it alter this rule.
   */
  public List<Expression> getSelectors() {
    return selectors;
  }

  public String getDescription() {
    return description;
  }

  public double getMaxScale() {
    return maxScale;
  }

  public double getMinScale() {
    return minScale;
  }

  public String getName() {
    return name;
  }

  public List<Symbolizer> getSymbolizers() {
    return symbolizers;
  }

  /**
   * Replaces the list outright; StyleEngine iterates it, so null here makes selectStyle throw.
   */
  public void setSelectors(List<Expression> selectors) {
    this.selectors = selectors;
  }

  @Override
  public String toString() {
    return selectors + " " + symbolizers;
  }

}

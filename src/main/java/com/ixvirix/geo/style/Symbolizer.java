/*
 * Holds a symbolizer's named properties in a map, together with the expression that picks its
 * geometry. Typed getters read a raw property and hand it to Coerce along with the caller's
 * default value.
 */
package com.ixvirix.geo.style;

import com.ixvirix.functor.Expression;
import com.ixvirix.util.Coerce;

import java.util.HashMap;
import java.util.Map;

public class Symbolizer {
  /**
   * Values stay untyped until a typed getter converts them.
   */
  private Map<String, Object> properties;
  private Expression geometryExpression;

  public Symbolizer() {
    properties = new HashMap<String, Object>();
  }

  public Object get(String name) {
    return properties.get(name);
  }

  /**
   * A missing key and a key stored with a null value both return the default, because HashMap.get
   * gives null for each.
   */
  public Object get(String name, Object defaultValue) {
    Object result = get(name);
    if (result == null) {
      result = defaultValue;
    }
    return result;
  }

  public String getString(String name, String defaultValue) {
    return Coerce.toString(get(name), defaultValue);
  }

  public int getInt(String name, int defaultValue) {
    return Coerce.toInteger(get(name), defaultValue);
  }

  public double getDouble(String name, double defaultValue) {
    return Coerce.toDouble(get(name), defaultValue);
  }

  public float getFloat(String name, float defaultValue) {
    return Coerce.toFloat(get(name), defaultValue);
  }

  /**
   * Storing null under a name makes get(name, default) return the default for that name.
   */
  public void put(String name, Object value) {
    properties.put(name, value);
  }

  public Expression getGeometryExpression() {
    return geometryExpression;
  }

  public void setGeometryExpression(Expression geometryExpression) {
    this.geometryExpression = geometryExpression;
  }

  @Override
  public String toString() {
    return properties.toString();
  }
}

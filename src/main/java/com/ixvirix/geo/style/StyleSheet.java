package com.ixvirix.geo.style;

import com.ixvirix.functor.Expression;
import com.ixvirix.functor.FunctorContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StyleSheet {
  /**
   * Public and mutable, so addRule and direct access share this list.
   */
  public List<Rule> rules;

  public StyleSheet() {
    rules = new ArrayList<Rule>();
  }

  public void addRule(Rule rule) {
    rules.add(rule);
  }

  public List<Rule> getRules() {
    return rules;
  }

  /**
   * Searches the style sheet for style rules that apply to this context.
   * 
   * @param context
   * @param results receives the matching rules
   */
  public void findRules(FunctorContext context, List<Rule> results) {
    // Each rule is added at most once, in sheet order. A selector that throws counts as no match,
    // and the rule's remaining selectors are still tried.
    for (Iterator<Rule> i = rules.iterator(); i.hasNext();) {
      Rule rule = i.next();
      List<Expression> selectors = rule.getSelectors();
      for (Expression selector : selectors) {
        try {
          if (selector.test(context)) {
            results.add(rule);
            break;
          }
        } catch (Exception e) {
          // ignore
        }
      }
    }
  }

  @Override
  public String toString() {
    return rules.toString();
  }

}

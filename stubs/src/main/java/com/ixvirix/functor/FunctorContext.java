// Stand-in for the maker's com.ixvirix.functor library, which can't be had: only the members that
// this project calls.
package com.ixvirix.functor;

/**
 * What an Expression is evaluated in: its variables and its functions.
 */
public class FunctorContext {
	private final FunctionResolver functionResolver = new FunctionResolver();
	private final VariableResolver variableResolver = new VariableResolver();

	public FunctionResolver getFunctionResolver() {
		return functionResolver;
	}

	public VariableResolver getVariableResolver() {
		return variableResolver;
	}
}

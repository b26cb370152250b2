/*
 * resolveLOVs takes a DOM node of external LOVs and may throw any Exception.
 */
package com.altarix.gdpdu.config.interfaces;

import org.w3c.dom.Node;

public interface IExternalLOVResolver {
	public abstract void resolveLOVs(Node externalLOVs) throws Exception;
}

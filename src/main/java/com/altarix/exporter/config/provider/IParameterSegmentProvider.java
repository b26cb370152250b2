package com.altarix.exporter.config.provider;

import org.w3c.dom.NodeList;

/**
 * Contributes GlobalInformation, GlobalParameter and LOV nodes to the main configuration. Each
 * list may be null.
 */
public interface IParameterSegmentProvider {

	public abstract NodeList getGlobalParameters();

	public abstract NodeList getGlobalInformations();

	public abstract NodeList getLOVs();
}

package com.altarix.exporter.config;

import com.altarix.exporter.config.provider.IParameterSegmentProvider;

import org.w3c.dom.NodeList;

/**
 * Holds the segment lists; they stay null unless a subclass fills them.
 */
public abstract class ParameterSegmentProvider implements IParameterSegmentProvider {

	protected NodeList globalParameters;

	protected NodeList globalInformations;

	protected NodeList lovs;

	@Override
	public NodeList getGlobalParameters() {
		return globalParameters;
	}

	@Override
	public NodeList getGlobalInformations() {
		return globalInformations;
	}

	@Override
	public NodeList getLOVs() {
		return lovs;
	}
}

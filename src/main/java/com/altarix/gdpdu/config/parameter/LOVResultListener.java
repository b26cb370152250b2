package com.altarix.gdpdu.config.parameter;

/**
 * implemente dieses Interface, wenn du ein <code>LOV</code> {@linkplain LOV über das Ergebnis der Onlineabfrage informiert werden willst.}
 */
public interface LOVResultListener {
/**
 * This callback is called by the LOV to inform the client about new results for the LOV.
 * @param result
 */
	void singleResult(Object result);

	/**
	 * This callback is called by the LOV to inform the client about a updated LOV (either by query of parameter)
	 */
	void updatedLOV();

}

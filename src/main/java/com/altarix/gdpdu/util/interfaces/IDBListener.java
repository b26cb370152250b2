package com.altarix.gdpdu.util.interfaces;

/**
 * The listener interface for getting key DB action
 * events. The class that is interested in processing a key DB
 * event implements this interface, and the object created with
 * that class is registered with a component using the component's
 * addDBListener method. When the key DB event occurs, that object's appropriate
 * method is invoked.
 */
public interface IDBListener {
	/**
	 * Receives the provider that reports the change, so one listener registered with several
	 * providers can tell them apart.
	 */
	void updateDBConnection(IDBProvider dbProvider, IDBProvider.DbConnectionProperties connState);
}

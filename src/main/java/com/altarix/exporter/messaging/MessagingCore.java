/*
 * Holds the names used for message types and message properties: each enum constant is mapped
 * once, at class initialization, to a string, and the two static getters look it up. Example:
 * starting the JVM with -DHEADER=X makes getMessageTypeName(HEADER) return "X", while STEP without
 * such a property yields "PEM_STEP".
 */
package com.altarix.exporter.messaging;

import java.util.HashMap;

import lombok.Data;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Data
public class MessagingCore {

	public static enum MESSAGE_TYPES {
		HEADER,
		LINE,
		STEP,
		EOE,
		EOEXPORT
	}
	
	public static enum MESSAGE_PROPERTIES {
		TASK,
		TOTAL,
		COLUMN_ORDER
	}

/*
 * Logging ----------------------
 */

private static final Logger log = LogManager.getLogger( MessagingCore.class );	
	
	/**
	 * Filled only in the static block below, with one entry per constant, so the getters return
	 * null only for a null argument.
	 */
	private static HashMap<MESSAGE_TYPES,String> messageTypeNames = new HashMap<MESSAGE_TYPES,String>();
	private static HashMap<MESSAGE_PROPERTIES,String> messagePropertyNames = new HashMap<MESSAGE_PROPERTIES,String>();
	
	
	// names can be overridden by system properties, default is "PEM_" + constant name
	static
	{
		for ( MESSAGE_TYPES t : MESSAGE_TYPES.values() ) {
			String name = System.getProperty( t.toString() );
			messageTypeNames.put( t, name == null ? "PEM_" + t.toString() : name ) ;
		}
		log.trace( "MessageType Names:{}", messageTypeNames ); 

		for ( MESSAGE_PROPERTIES p : MESSAGE_PROPERTIES.values() ) {
			String name = System.getProperty( p.toString() );
			messagePropertyNames.put( p, name == null ? "PEM_" + p.toString() : name ) ;
		}
		log.trace( "MessageProperty Names:{}", messagePropertyNames ); 
		
		
	}
	
	public static String getMessageTypeName( MESSAGE_TYPES type ) {
		return messageTypeNames.get( type );
	}
	
	public static String getMessagePropertyName( MESSAGE_PROPERTIES property ) {
		return messagePropertyNames.get( property );
	}
			
 }

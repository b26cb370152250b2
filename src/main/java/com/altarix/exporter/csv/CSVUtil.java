/*
 * Turns JDBC result rows into CSV-ready string arrays and joins CSV part files into one temporary
 * file. Header names go through the localization repository. Row values are formatted by column
 * type, using a date format and a decimal format built from the global configuration parameters,
 * and then pass through optional text replacements. Both formatters are rebuilt on each getColumns
 * call. mergeCSVFiles keeps the header line of the first usable part that has a line, plus the
 * data lines of every usable part.
 */
package com.altarix.exporter.csv;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.gui.messagehandler.Message;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.localization.LocalizationRepository;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CSVUtil {

	static Logger log = LogManager.getLogger( CSVUtil.class );

	/**
	 * Column names are looked up by JDBC's 1-based index, so slot i holds the localized header of
	 * column i + 1.
	 */
	public static String[] getHeaderColumns( ResultSet result ) throws SQLException {
		ResultSetMetaData rsmd = result.getMetaData();

		String[] columns = new String[rsmd.getColumnCount() ];

		for ( int i = 0 ; i < columns.length ; i++ ) {
			columns[i] = LocalizationRepository.getCSVHeader(rsmd.getColumnName( i + 1 ));
		}
		return columns;
	}

	public static DateFormat getDateFormatter() {
		
		return new SimpleDateFormat(dateFormatConversion( ConfigFactory.getInstance().getGlobalInformation().getParamValue( ConfigFactory.REQUIRED_GLOBAL_INFORMATION.DateFormat.name() ).toString() ));

	}
	
	public static String[] getColumns( ResultSet result, HashMap<String,String> replacements ) throws SQLException {

		DateFormat dateFormatter = getDateFormatter();
		DecimalFormat decimalFormatter = getDecimalFormatter();

		String[] columns = new String[result.getMetaData().getColumnCount() ];

		// Regex mode is the default; only the system property replace_regexp set to exactly
		// "disable" switches to literal replacement.
		boolean enableRegExp = !"disable".equals( System.getProperty("replace_regexp" ) ) ;
		
		for ( int i = 0 ; i < columns.length ; i++ ) {
			columns[i] = result.getString( i + 1 );
			ResultSetMetaData rsmd = result.getMetaData();
			// A DATE column is rendered with the configured pattern, and a SQL NULL stays null, so
			// the replacement step below skips it.
			if ( "DATE".equals( rsmd.getColumnTypeName( i + 1 ) ) ) {
				Date date = result.getDate( i + 1 ) ;
				if ( date != null ) {
					columns[i] = dateFormatter.format( date );
				} else {
					columns[i] = null;
				}
			}else if ( "NUMBER".equals( rsmd.getColumnTypeName( i + 1 ) ) ) {
				
				// getDouble returns 0 for SQL NULL, so a null NUMBER becomes a formatted zero.
				columns[i] = decimalFormatter.format( result.getDouble( i + 1 ) );
				
			} else {
				columns[i] = result.getString( i + 1 );
			}

			if ( replacements != null && columns[i] != null ) {
				for ( String key : replacements.keySet() ) {
					// With regexp disabled, a key is applied only when it occurs literally in the
					// value, and is replaced literally; otherwise every key is tried as a pattern.
					if ( enableRegExp ) {
						// Backslashes in the key are doubled so they match literally inside the
						// pattern, while $ and \ in the value keep their regex-replacement
						// meaning; keys apply in map iteration order, each to the previous result.
						columns[i] = columns[i].replaceAll(  key.replace("\\", "\\\\"), replacements.get(key) );
					} else if ( columns[i].contains( key ) ) {
						columns[i] = columns[i].replace( key, replacements.get(key) );
					}
				}
			}
		}
		return columns;
	}

	public static String dateFormatConversion( String input ) {
		
		// Only uppercase D and Y are lowered, so "DD.MM.YYYY" becomes "dd.MM.yyyy"; M stays
		// uppercase, which SimpleDateFormat reads as month.
		String newFormat = input.replace("D", "d");
		newFormat = newFormat.replace("Y", "y");
		return newFormat;
	}
	
	public static DecimalFormat getDecimalFormatter() {
		
		DecimalFormat rv = new DecimalFormat();

		Object groupingSymbol =  ConfigFactory.getInstance().getGlobalInformation().getParamValue( ConfigFactory.REQUIRED_GLOBAL_INFORMATION.DigitGroupingSymbol.name() );
		// A grouping symbol of null, "0" or "" turns grouping off; otherwise its first character
		// is the separator.
		if ( groupingSymbol != null && ! "0".equals( groupingSymbol ) && ! "".equals( groupingSymbol ) ) {
			rv.getDecimalFormatSymbols().setGroupingSeparator(groupingSymbol.toString().charAt(0));
		} else {
			rv.setGroupingUsed( false );
		}
		
		
		Object accuracyO = ConfigFactory.getInstance().getGlobalInformation().getParamValue( "p_accuracy" );
		
		// Two decimals unless p_accuracy is set; a non-numeric value makes parseInt throw
		// NumberFormatException.
		Integer accuracy = 2;
		if ( accuracyO != null ) {
			accuracy = Integer.parseInt(accuracyO.toString());
		}
		
		Object decimalSymbol = ConfigFactory.getInstance().getGlobalInformation().getParamValue( "DecimalSymbol" );
		
		// DecimalSymbol must be set and non-empty, since toString and charAt(0) are called on it.
		rv.getDecimalFormatSymbols().setDecimalSeparator(decimalSymbol.toString().charAt(0));
		
		String format = "###" + groupingSymbol + "###" + decimalSymbol;
		for ( int i = 0 ; i < accuracy ; i++ ) {
			format += "0";
		}
		
		// Example: decimal ",", grouping off and accuracy 2 format 1234.5 as "1234,50".
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator(decimalSymbol.toString().charAt(0));
		if ( groupingSymbol != null && ! groupingSymbol.toString().isEmpty() ) {
			dfs.setGroupingSeparator(groupingSymbol.toString().charAt(0));
		}
		rv.setDecimalFormatSymbols(dfs);
		// As the pattern above says: exactly p_accuracy decimals.
		rv.setMinimumFractionDigits(accuracy);
		rv.setMaximumFractionDigits(accuracy);
		
		return rv;
	}
	
	public static File mergeCSVFiles( String prefix, String suffix, String[] outputFiles, Charset cs ) {

		File rv = null;

		try {

			rv = File.createTempFile( prefix , suffix	);
			BufferedWriter  bw = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( rv ), cs ) );
			boolean first = true;

			for( String outputFile : outputFiles ) {
				File inputFile = new File( outputFile );

				// Paths that do not exist or are not writable are skipped without any message.
				if ( inputFile.exists() && inputFile.canWrite() ) {

					BufferedReader br = new BufferedReader( new InputStreamReader( new FileInputStream( inputFile ), cs ) );					String line=null;
					// first is cleared after the first line written from any part, so if the first
					// usable part is empty, the next part's header is kept instead.
					boolean header = true  ;

					// the header line is only taken over from the first file
					while ( ( line = br.readLine() ) != null ) {
						if ( ! header ) {
							bw.write(line);
							bw.newLine();
						} else if ( first ) {
							bw.write(line);
							bw.newLine();
						}
						header = false;
						first = false;
					}

					br.close();
				}


			}

			bw.close();
			// The merged file is removed when the JVM exits.
			rv.deleteOnExit();
			log.info( "Created merged File:" + rv );
		} catch (IOException e) {
			
			// The error is reported and the method still returns: null if the temp file could not
			// be created, otherwise the file as far as it was written.
			MessageManager.getInstance().registerError( new Message( "Unexpected Error", "Unexpected Error", e, Message.Level.ERROR  ) );
			e.printStackTrace();
		}

		return rv;

	}


}

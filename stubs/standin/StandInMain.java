// Starts the program with its stand-ins: registers the Oracle database stand-in and publishes the
// report server stand-in, then calls com.altarix.exporter.swing.Main.main(args) unchanged.
package standin;

import com.altarix.exporter.swing.Main;

public class StandInMain {

	public static void main(String[] args) throws Exception {
		OracleStandIn.register();
		ReportServerStandIn.start();
		Main.main(args);
	}
}

// Starts the program with its stand-ins: registers the Oracle database stand-in and publishes the
// report server stand-in, then calls com.altarix.exporter.swing.Main.main(args) unchanged. A start that fails
// prints its exception and exits with 1, as the plain start does (the stand-in's HTTP thread would keep it alive).
package standin;

import com.altarix.exporter.swing.Main;

public class StandInMain {

	public static void main(String[] args) throws Exception {
		OracleStandIn.register();
		ReportServerStandIn.start();
		try {
			Main.main(args);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
}

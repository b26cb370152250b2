// Stands in for the Oracle (E-Business Suite) database the program reads over JDBC: a java.sql.Driver
// for jdbc:oracle:thin: URLs on host localhost that hands the work to an in-memory H2 database in
// Oracle mode (one per SID or service name), seeded once from examples/seed.sql. Its result sets report
// Oracle type names, and its prepared statements implement oracle.jdbc.OraclePreparedStatement with
// :name and :1 placeholders bound by name. URLs for any other host are left to the real ojdbc driver.
package standin;

import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jdbc.OraclePreparedStatement;

import org.h2.tools.RunScript;

public class OracleStandIn implements Driver {

	/** jdbc:oracle:thin:@localhost:port:SID, @//localhost:port/SERVICE or @localhost:port/SERVICE */
	private static final Pattern URL = Pattern.compile("jdbc:oracle:thin:@(?://)?localhost:\\d+[:/](\\w+)");

	static final String SEED = "examples/seed.sql";

	private static final Set<String> seeded = new HashSet<String>();

	private static OracleStandIn instance;

	/**
	 * Registers the stand-in ahead of ojdbc's OracleDriver, so DriverManager.getDriver (used by DBCP)
	 * picks it for localhost URLs.
	 */
	public static synchronized void register() throws SQLException {
		if (instance != null) {
			return;
		}
		instance = new OracleStandIn();
		// getDrivers loads the drivers named by the jars' service files, ojdbc's among them
		List<Driver> ahead = new ArrayList<Driver>();
		for (Driver d : Collections.list(DriverManager.getDrivers())) {
			if (d.acceptsURL("jdbc:oracle:thin:@localhost:1521:EBS")) {
				ahead.add(d);
				DriverManager.deregisterDriver(d);
			}
		}
		DriverManager.registerDriver(instance);
		for (Driver d : ahead) {
			DriverManager.registerDriver(d);
		}
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && URL.matcher(url.trim()).matches();
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		Matcher m = URL.matcher(url.trim());
		m.matches();
		String h2Url = "jdbc:h2:mem:" + m.group(1).toUpperCase() + ";MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1";
		seed(h2Url);
		// H2 checks user and password against the users the seed created
		Connection conn = org.h2.Driver.load().connect(h2Url, info);
		return (Connection) wrap(Connection.class, conn, null, null);
	}

	private static synchronized void seed(String h2Url) throws SQLException {
		if (seeded.contains(h2Url)) {
			return;
		}
		Properties admin = new Properties();
		admin.setProperty("user", "sa");
		admin.setProperty("password", "");
		try (Connection conn = org.h2.Driver.load().connect(h2Url, admin); Reader seed = new FileReader(SEED, java.nio.charset.StandardCharsets.UTF_8)) {
			RunScript.execute(conn, seed);
		} catch (java.io.IOException e) {
			throw new SQLException("Cannot read " + SEED, e);
		}
		seeded.add(h2Url);
	}

	/**
	 * Replaces :name and :1 placeholders outside literals, quoted names and comments with '?' and
	 * collects the names in order.
	 */
	static String translate(String sql, List<String> names) {
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < sql.length()) {
			char c = sql.charAt(i);
			int end = i + 1;
			if (c == '\'' || c == '"') {
				end = after(sql, sql.indexOf(c, i + 1), 1);
			} else if (sql.startsWith("--", i)) {
				end = after(sql, sql.indexOf('\n', i), 1);
			} else if (sql.startsWith("/*", i)) {
				end = after(sql, sql.indexOf("*/", i + 2), 2);
			} else if (c == ':' && i + 1 < sql.length() && Character.isLetterOrDigit(sql.charAt(i + 1))) {
				while (end < sql.length() && (Character.isLetterOrDigit(sql.charAt(end)) || "_$#".indexOf(sql.charAt(end)) >= 0)) {
					end++;
				}
				names.add(sql.substring(i + 1, end));
				// a bind named like the column it makes (SELECT :A A ...) is typed in Oracle by its value, H2 needs a type
				boolean selected = Pattern.compile("\\s+" + Pattern.quote(sql.substring(i + 1, end)) + "\\b", Pattern.CASE_INSENSITIVE)
						.matcher(sql).region(end, sql.length()).lookingAt();
				out.append(selected ? "CAST(? AS VARCHAR2(4000))" : "?");
				i = end;
				continue;
			}
			out.append(sql, i, end);
			i = end;
		}
		return out.toString();
	}

	/** The position after a closing mark found at index, or the end of the text if there is none. */
	private static int after(String sql, int index, int length) {
		return index < 0 ? sql.length() : index + length;
	}

	/** The Oracle name of a column type as the thin driver reports it. */
	static String oracleTypeName(ResultSetMetaData md, int column) throws SQLException {
		switch (md.getColumnType(column)) {
		case Types.CHAR:
		case Types.NCHAR:
			return "CHAR";
		case Types.VARCHAR:
		case Types.NVARCHAR:
		case Types.LONGVARCHAR:
		case Types.LONGNVARCHAR:
			return "VARCHAR2";
		case Types.NUMERIC:
		case Types.DECIMAL:
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.REAL:
		case Types.FLOAT:
		case Types.DOUBLE:
			return "NUMBER";
		case Types.DATE:
		case Types.TIMESTAMP:
			return "DATE";
		default:
			return md.getColumnTypeName(column);
		}
	}

	private static Object wrap(Class<?> type, Object target, Object parent, List<String> names) {
		return Proxy.newProxyInstance(OracleStandIn.class.getClassLoader(), new Class<?>[] { type }, new Handler(target, parent, names));
	}

	/**
	 * Hands every call to the H2 object, and wraps what comes back so statements, result sets and
	 * their metadata keep behaving like Oracle's.
	 */
	private static final class Handler implements InvocationHandler {
		private final Object target;
		/** the proxy that made this one: the connection of a statement, the statement of a result set */
		private final Object parent;
		/** the bind names of a prepared statement, by position */
		private final List<String> names;

		Handler(Object target, Object parent, List<String> names) {
			this.target = target;
			this.parent = parent;
			this.names = names;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			String name = method.getName();
			if (name.equals("equals")) {
				return proxy == args[0];
			} else if (name.equals("hashCode")) {
				return System.identityHashCode(proxy);
			} else if (name.endsWith("AtName") && names != null) {
				bindByName(name.substring(0, name.length() - 6), method, args);
				return null;
			} else if (target instanceof ResultSetMetaData && name.equals("getColumnTypeName")) {
				return oracleTypeName((ResultSetMetaData) target, (Integer) args[0]);
			} else if (target instanceof ResultSetMetaData && name.equals("getColumnClassName")) {
				String type = oracleTypeName((ResultSetMetaData) target, (Integer) args[0]);
				return type.equals("NUMBER") ? "java.math.BigDecimal" : type.equals("DATE") ? "java.sql.Timestamp"
						: ((ResultSetMetaData) target).getColumnClassName((Integer) args[0]);
			} else if (target instanceof ResultSetMetaData && name.equals("getColumnType")) {
				String type = oracleTypeName((ResultSetMetaData) target, (Integer) args[0]);
				return type.equals("NUMBER") ? Types.NUMERIC : type.equals("DATE") ? Types.TIMESTAMP
						: ((ResultSetMetaData) target).getColumnType((Integer) args[0]);
			} else if ((target instanceof Statement && name.equals("getConnection"))
					|| (target instanceof ResultSet && name.equals("getStatement"))) {
				return parent;
			} else if (!method.getDeclaringClass().isInstance(target)) {
				throw new SQLFeatureNotSupportedException(name + " is not supported by the Oracle stand-in");
			}
			List<String> bindNames = null;
			if (target instanceof Connection && name.equals("prepareStatement")) {
				bindNames = new ArrayList<String>();
				args[0] = translate((String) args[0], bindNames);
			}
			Object result;
			try {
				result = method.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			if (bindNames != null) {
				return wrap(OraclePreparedStatement.class, result, proxy, bindNames);
			} else if (target instanceof Connection && name.equals("createStatement")) {
				return wrap(Statement.class, result, proxy, null);
			} else if (result instanceof ResultSet && target instanceof Statement) {
				return wrap(ResultSet.class, result, proxy, null);
			} else if (result instanceof ResultSetMetaData) {
				return wrap(ResultSetMetaData.class, result, proxy, null);
			}
			return result;
		}

		/** setStringAtName(name, x) becomes setString(i, x) for every position i the name holds. */
		private void bindByName(String setter, Method method, Object[] args) throws Throwable {
			Class<?>[] types = method.getParameterTypes().clone();
			types[0] = int.class;
			Method positional = PreparedStatement.class.getMethod(setter, types);
			boolean found = false;
			for (int i = 0; i < names.size(); i++) {
				if (names.get(i).equalsIgnoreCase((String) args[0])) {
					Object[] positionalArgs = args.clone();
					positionalArgs[0] = i + 1;
					try {
						positional.invoke(target, positionalArgs);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					found = true;
				}
			}
			if (!found) {
				throw new SQLException("ORA-17147: Attempt to set a parameter name that does not occur in the SQL: " + args[0]);
			}
		}
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 23;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}

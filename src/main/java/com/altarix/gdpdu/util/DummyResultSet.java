/*
 * Implements the JDBC ResultSet contract as an empty, forward-only, read-only cursor with zero
 * columns, so code that loops on next() ends at once without a special case. Every getter for a
 * column value, by index or by label, throws SQLException with the same "no current row" text,
 * because next() never places the cursor on a row. Every update, insert, delete, refresh and
 * moveToInsertRow throws SQLFeatureNotSupportedException, so a refused write can be told from a
 * read error by its type. The only mutable state is the closed flag, which close sets and isClosed
 * reports; all other methods ignore it and answer the same way after close. Metadata comes from
 * one shared zero-column object.
 */
package com.altarix.gdpdu.util;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * A read-only result set without rows and without columns, returned by DummyDBProvider. next() is
 * always false; reading a value throws because there is no current row.
 */
public class DummyResultSet implements ResultSet {

	/**
	 * Metadata of zero columns.
	 */
	private static final ResultSetMetaData META_DATA = new ResultSetMetaData() {
		// Besides isWrapperFor, the only metadata query that succeeds; a loop from 1 to this count
		// never runs, so callers that respect it never reach the throwing methods below.
		@Override public int getColumnCount() throws SQLException { return 0; }
		// With zero columns every index is invalid, whether 0, 1 or any other, so each per-column
		// method down to getColumnClassName throws and puts the index in the text, e.g.
		// isAutoIncrement(1) fails with "no column 1".
		@Override public boolean isAutoIncrement(int a) throws SQLException { throw new SQLException("no column " + a); }
		@Override public boolean isCaseSensitive(int a) throws SQLException { throw new SQLException("no column " + a); }
		@Override public boolean isSearchable(int a) throws SQLException { throw new SQLException("no column " + a); }
		@Override public boolean isCurrency(int a) throws SQLException { throw new SQLException("no column " + a); }
		@Override public int isNullable(int a) throws SQLException { throw new SQLException("no column " + a); }
		@Override public boolean isSigned(int a) throws SQLException { throw new SQLException("no column " + a); }
		@Override public int getColumnDisplaySize(int a) throws SQLException { throw new SQLException("no column " + a); }
		@Override public String getColumnLabel(int a) throws SQLException { throw new SQLException("no column " + a); }
		@Override public String getColumnName(int a) throws SQLException { throw new SQLException("no column " + a); }
		@Override public String getSchemaName(int a) throws SQLException { throw new SQLException("no column " + a); }
		@Override public int getPrecision(int a) throws SQLException { throw new SQLException("no column " + a); }
		@Override public int getScale(int a) throws SQLException { throw new SQLException("no column " + a); }
		@Override public String getTableName(int a) throws SQLException { throw new SQLException("no column " + a); }
		@Override public String getCatalogName(int a) throws SQLException { throw new SQLException("no column " + a); }
		@Override public int getColumnType(int a) throws SQLException { throw new SQLException("no column " + a); }
		@Override public String getColumnTypeName(int a) throws SQLException { throw new SQLException("no column " + a); }
		@Override public boolean isReadOnly(int a) throws SQLException { throw new SQLException("no column " + a); }
		@Override public boolean isWritable(int a) throws SQLException { throw new SQLException("no column " + a); }
		@Override public boolean isDefinitelyWritable(int a) throws SQLException { throw new SQLException("no column " + a); }
		@Override public String getColumnClassName(int a) throws SQLException { throw new SQLException("no column " + a); }
		// Nothing is wrapped, so unwrap fails for every class and isWrapperFor answers false to
		// match.
		@Override public <T> T unwrap(Class<T> a) throws SQLException { throw new SQLException("not a wrapper"); }
		@Override public boolean isWrapperFor(Class<?> a) throws SQLException { return false; }
	};

	/**
	 * Set only by close and read only by isClosed; it starts false, and a second close leaves it
	 * true.
	 */
	private boolean closed = false;

	/**
	 * Always false, on the first call and every later one, so a while (rs.next()) loop runs zero
	 * times; since the cursor never reaches a row, every value getter throws.
	 */
	@Override public boolean next() throws SQLException { return false; }
	/**
	 * Only records the state; nothing is held that would need releasing, so calling it more than
	 * once does not throw.
	 */
	@Override public void close() throws SQLException { closed = true; }
	/**
	 * False because no value was ever read: every getter throws before it could leave a null state
	 * behind.
	 */
	@Override public boolean wasNull() throws SQLException { return false; }
	/**
	 * Throws for any index, valid or not, because without a current row there is no value to
	 * return; every getter below, by index or by label, uses the same message.
	 */
	@Override public String getString(int a) throws SQLException { throw new SQLException("no current row"); }
	@Override public boolean getBoolean(int a) throws SQLException { throw new SQLException("no current row"); }
	/**
	 * Primitive getters cannot signal a missing value by returning zero or false here, so they
	 * throw like the object getters.
	 */
	@Override public byte getByte(int a) throws SQLException { throw new SQLException("no current row"); }
	@Override public short getShort(int a) throws SQLException { throw new SQLException("no current row"); }
	@Override public int getInt(int a) throws SQLException { throw new SQLException("no current row"); }
	@Override public long getLong(int a) throws SQLException { throw new SQLException("no current row"); }
	@Override public float getFloat(int a) throws SQLException { throw new SQLException("no current row"); }
	@Override public double getDouble(int a) throws SQLException { throw new SQLException("no current row"); }
	/**
	 * The older getBigDecimal with a scale fails the same way; the scale argument is never looked
	 * at.
	 */
	@Override public BigDecimal getBigDecimal(int a, int b) throws SQLException { throw new SQLException("no current row"); }
	@Override public byte[] getBytes(int a) throws SQLException { throw new SQLException("no current row"); }
	@Override public Date getDate(int a) throws SQLException { throw new SQLException("no current row"); }
	@Override public Time getTime(int a) throws SQLException { throw new SQLException("no current row"); }
	@Override public Timestamp getTimestamp(int a) throws SQLException { throw new SQLException("no current row"); }
	/**
	 * Stream getters throw instead of returning an empty stream, so callers never receive a stream
	 * to close.
	 */
	@Override public InputStream getAsciiStream(int a) throws SQLException { throw new SQLException("no current row"); }
	@Override public InputStream getUnicodeStream(int a) throws SQLException { throw new SQLException("no current row"); }
	@Override public InputStream getBinaryStream(int a) throws SQLException { throw new SQLException("no current row"); }
	/**
	 * Label lookups report the missing row, not an unknown label, although with zero columns no
	 * label exists; getString("X") and getString(1) fail with the same text.
	 */
	@Override public String getString(String a) throws SQLException { throw new SQLException("no current row"); }
	@Override public boolean getBoolean(String a) throws SQLException { throw new SQLException("no current row"); }
	@Override public byte getByte(String a) throws SQLException { throw new SQLException("no current row"); }
	@Override public short getShort(String a) throws SQLException { throw new SQLException("no current row"); }
	@Override public int getInt(String a) throws SQLException { throw new SQLException("no current row"); }
	@Override public long getLong(String a) throws SQLException { throw new SQLException("no current row"); }
	@Override public float getFloat(String a) throws SQLException { throw new SQLException("no current row"); }
	@Override public double getDouble(String a) throws SQLException { throw new SQLException("no current row"); }
	@Override public BigDecimal getBigDecimal(String a, int b) throws SQLException { throw new SQLException("no current row"); }
	@Override public byte[] getBytes(String a) throws SQLException { throw new SQLException("no current row"); }
	@Override public Date getDate(String a) throws SQLException { throw new SQLException("no current row"); }
	@Override public Time getTime(String a) throws SQLException { throw new SQLException("no current row"); }
	@Override public Timestamp getTimestamp(String a) throws SQLException { throw new SQLException("no current row"); }
	@Override public InputStream getAsciiStream(String a) throws SQLException { throw new SQLException("no current row"); }
	@Override public InputStream getUnicodeStream(String a) throws SQLException { throw new SQLException("no current row"); }
	@Override public InputStream getBinaryStream(String a) throws SQLException { throw new SQLException("no current row"); }
	/**
	 * No warning is ever recorded, so null stands for an empty warning chain.
	 */
	@Override public SQLWarning getWarnings() throws SQLException { return null; }
	/**
	 * Nothing to clear; getWarnings keeps returning null.
	 */
	@Override public void clearWarnings() throws SQLException { }
	/**
	 * Treated like a value read: the call throws the row error instead of returning null.
	 */
	@Override public String getCursorName() throws SQLException { throw new SQLException("no current row"); }
	/**
	 * Returns the same shared instance on every call, from every DummyResultSet and also after
	 * close; it holds no state that one result set could change for another.
	 */
	@Override public ResultSetMetaData getMetaData() throws SQLException { return META_DATA; }
	@Override public Object getObject(int a) throws SQLException { throw new SQLException("no current row"); }
	@Override public Object getObject(String a) throws SQLException { throw new SQLException("no current row"); }
	/**
	 * No label can be resolved with zero columns, yet the message is the row error rather than a
	 * column one, so callers matching on the text see "no current row".
	 */
	@Override public int findColumn(String a) throws SQLException { throw new SQLException("no current row"); }
	@Override public Reader getCharacterStream(int a) throws SQLException { throw new SQLException("no current row"); }
	@Override public Reader getCharacterStream(String a) throws SQLException { throw new SQLException("no current row"); }
	@Override public BigDecimal getBigDecimal(int a) throws SQLException { throw new SQLException("no current row"); }
	@Override public BigDecimal getBigDecimal(String a) throws SQLException { throw new SQLException("no current row"); }
	/**
	 * False because an empty result set has no position before a first row, as JDBC specifies for
	 * a result set without rows.
	 */
	@Override public boolean isBeforeFirst() throws SQLException { return false; }
	/**
	 * Also false: with no rows the cursor is never after a last row, even after next() has
	 * returned false.
	 */
	@Override public boolean isAfterLast() throws SQLException { return false; }
	/**
	 * Neither first nor last, since there is no row to be either.
	 */
	@Override public boolean isFirst() throws SQLException { return false; }
	@Override public boolean isLast() throws SQLException { return false; }
	/**
	 * Cursor moves are accepted and ignored instead of throwing, although getType reports
	 * forward-only; there is no position to change.
	 */
	@Override public void beforeFirst() throws SQLException { }
	@Override public void afterLast() throws SQLException { }
	/**
	 * No row can be reached, so false, as absolute, relative, last and previous also answer; none
	 * of these moves changes any state.
	 */
	@Override public boolean first() throws SQLException { return false; }
	@Override public boolean last() throws SQLException { return false; }
	/**
	 * Zero means no current row, which stays true for the whole life of this object.
	 */
	@Override public int getRow() throws SQLException { return 0; }
	@Override public boolean absolute(int a) throws SQLException { return false; }
	/**
	 * The offset is never read: relative(-1) and relative(5) both give false.
	 */
	@Override public boolean relative(int a) throws SQLException { return false; }
	@Override public boolean previous() throws SQLException { return false; }
	@Override public void setFetchDirection(int a) throws SQLException { }
	/**
	 * Set calls are ignored, so the direction stays FETCH_FORWARD:
	 * setFetchDirection(FETCH_REVERSE) followed by this call still returns FETCH_FORWARD.
	 */
	@Override public int getFetchDirection() throws SQLException { return FETCH_FORWARD; }
	/**
	 * The size hint is dropped, and getFetchSize keeps returning zero whatever was passed.
	 */
	@Override public void setFetchSize(int a) throws SQLException { }
	@Override public int getFetchSize() throws SQLException { return 0; }
	/**
	 * Forward-only and read-only describe the cursor for callers that branch on these values, even
	 * though beforeFirst and afterLast do not throw.
	 */
	@Override public int getType() throws SQLException { return TYPE_FORWARD_ONLY; }
	@Override public int getConcurrency() throws SQLException { return CONCUR_READ_ONLY; }
	/**
	 * No row was ever changed, so all three row-state checks answer false.
	 */
	@Override public boolean rowUpdated() throws SQLException { return false; }
	@Override public boolean rowInserted() throws SQLException { return false; }
	@Override public boolean rowDeleted() throws SQLException { return false; }
	/**
	 * Writes throw SQLFeatureNotSupportedException, a subclass of SQLException, so callers
	 * catching SQLException still see them; the arguments are never examined, e.g. updateNull(1)
	 * throws before any range check.
	 */
	@Override public void updateNull(int a) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateBoolean(int a, boolean b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateByte(int a, byte b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateShort(int a, short b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateInt(int a, int b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateLong(int a, long b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateFloat(int a, float b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateDouble(int a, double b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateBigDecimal(int a, BigDecimal b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateString(int a, String b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateBytes(int a, byte[] b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateDate(int a, Date b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateTime(int a, Time b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateTimestamp(int a, Timestamp b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	/**
	 * Stream arguments to updates are never read, so the caller's stream stays at the position it
	 * was in.
	 */
	@Override public void updateAsciiStream(int a, InputStream b, int c) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateBinaryStream(int a, InputStream b, int c) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateCharacterStream(int a, Reader b, int c) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	/**
	 * Both updateObject overloads by index, with or without a scale or length, are refused the
	 * same way.
	 */
	@Override public void updateObject(int a, Object b, int c) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateObject(int a, Object b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	/**
	 * The label-based writes mirror the index-based ones above and throw the same read-only error
	 * for any label.
	 */
	@Override public void updateNull(String a) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateBoolean(String a, boolean b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateByte(String a, byte b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateShort(String a, short b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateInt(String a, int b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateLong(String a, long b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateFloat(String a, float b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateDouble(String a, double b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateBigDecimal(String a, BigDecimal b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	/**
	 * updateString by label throws even for a null value; there is no path that stores anything.
	 */
	@Override public void updateString(String a, String b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateBytes(String a, byte[] b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateDate(String a, Date b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateTime(String a, Time b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateTimestamp(String a, Timestamp b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateAsciiStream(String a, InputStream b, int c) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateBinaryStream(String a, InputStream b, int c) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateCharacterStream(String a, Reader b, int c) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateObject(String a, Object b, int c) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateObject(String a, Object b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	/**
	 * Row-level operations are refused like the column writes, from insertRow through
	 * cancelRowUpdates, even where nothing is pending.
	 */
	@Override public void insertRow() throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateRow() throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void deleteRow() throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	/**
	 * refreshRow only re-reads the current row, yet it is refused with the same read-only error.
	 */
	@Override public void refreshRow() throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void cancelRowUpdates() throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	/**
	 * Entering the insert row is refused, while moveToCurrentRow below is a no-op, so leaving a
	 * state never entered does not fail.
	 */
	@Override public void moveToInsertRow() throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void moveToCurrentRow() throws SQLException { }
	/**
	 * No creating Statement exists, so null comes back; callers that walk from the result set to
	 * its statement must handle null.
	 */
	@Override public Statement getStatement() throws SQLException { return null; }
	/**
	 * The type map is never read: this getObject throws the row error like the plain overload.
	 */
	@Override public Object getObject(int a, Map<String, Class<?>> b) throws SQLException { throw new SQLException("no current row"); }
	/**
	 * Ref, Blob, Clob and Array reads follow the same row rule and never return a locator object.
	 */
	@Override public Ref getRef(int a) throws SQLException { throw new SQLException("no current row"); }
	@Override public Blob getBlob(int a) throws SQLException { throw new SQLException("no current row"); }
	@Override public Clob getClob(int a) throws SQLException { throw new SQLException("no current row"); }
	@Override public Array getArray(int a) throws SQLException { throw new SQLException("no current row"); }
	@Override public Object getObject(String a, Map<String, Class<?>> b) throws SQLException { throw new SQLException("no current row"); }
	@Override public Ref getRef(String a) throws SQLException { throw new SQLException("no current row"); }
	@Override public Blob getBlob(String a) throws SQLException { throw new SQLException("no current row"); }
	@Override public Clob getClob(String a) throws SQLException { throw new SQLException("no current row"); }
	@Override public Array getArray(String a) throws SQLException { throw new SQLException("no current row"); }
	@Override public Date getDate(int a, Calendar b) throws SQLException { throw new SQLException("no current row"); }
	@Override public Date getDate(String a, Calendar b) throws SQLException { throw new SQLException("no current row"); }
	@Override public Time getTime(int a, Calendar b) throws SQLException { throw new SQLException("no current row"); }
	@Override public Time getTime(String a, Calendar b) throws SQLException { throw new SQLException("no current row"); }
	@Override public Timestamp getTimestamp(int a, Calendar b) throws SQLException { throw new SQLException("no current row"); }
	@Override public Timestamp getTimestamp(String a, Calendar b) throws SQLException { throw new SQLException("no current row"); }
	/**
	 * URL getters throw the row error before any conversion of the value could be tried.
	 */
	@Override public URL getURL(int a) throws SQLException { throw new SQLException("no current row"); }
	@Override public URL getURL(String a) throws SQLException { throw new SQLException("no current row"); }
	/**
	 * Locator updates are refused as read only, whether the locator comes by index or by label.
	 */
	@Override public void updateRef(int a, Ref b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateRef(String a, Ref b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateBlob(int a, Blob b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateBlob(String a, Blob b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateClob(int a, Clob b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateClob(String a, Clob b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateArray(int a, Array b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateArray(String a, Array b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	/**
	 * Row id reads fail because no current row exists to identify.
	 */
	@Override public RowId getRowId(int a) throws SQLException { throw new SQLException("no current row"); }
	@Override public RowId getRowId(String a) throws SQLException { throw new SQLException("no current row"); }
	@Override public void updateRowId(int a, RowId b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateRowId(String a, RowId b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	/**
	 * Reports HOLD_CURSORS_OVER_COMMIT as a fixed answer; nothing in the class depends on it.
	 */
	@Override public int getHoldability() throws SQLException { return HOLD_CURSORS_OVER_COMMIT; }
	/**
	 * Reflects only close(): false until close is first called, true from then on.
	 */
	@Override public boolean isClosed() throws SQLException { return closed; }
	/**
	 * National-character writes are refused like all other updates.
	 */
	@Override public void updateNString(int a, String b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateNString(String a, String b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateNClob(int a, NClob b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateNClob(String a, NClob b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	/**
	 * National-character and XML reads follow the same row rule as the other getters.
	 */
	@Override public NClob getNClob(int a) throws SQLException { throw new SQLException("no current row"); }
	@Override public NClob getNClob(String a) throws SQLException { throw new SQLException("no current row"); }
	@Override public SQLXML getSQLXML(int a) throws SQLException { throw new SQLException("no current row"); }
	@Override public SQLXML getSQLXML(String a) throws SQLException { throw new SQLException("no current row"); }
	@Override public void updateSQLXML(int a, SQLXML b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateSQLXML(String a, SQLXML b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public String getNString(int a) throws SQLException { throw new SQLException("no current row"); }
	@Override public String getNString(String a) throws SQLException { throw new SQLException("no current row"); }
	@Override public Reader getNCharacterStream(int a) throws SQLException { throw new SQLException("no current row"); }
	@Override public Reader getNCharacterStream(String a) throws SQLException { throw new SQLException("no current row"); }
	/**
	 * Writes with a long length, and the later ones without a length, throw the same read-only
	 * error without reading from the passed stream or reader.
	 */
	@Override public void updateNCharacterStream(int a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateNCharacterStream(String a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateAsciiStream(int a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateBinaryStream(int a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateCharacterStream(int a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateAsciiStream(String a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateBinaryStream(String a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateCharacterStream(String a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	/**
	 * Blob, clob and nclob updates from a stream or reader are refused without consuming the
	 * input.
	 */
	@Override public void updateBlob(int a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateBlob(String a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateClob(int a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateClob(String a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateNClob(int a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateNClob(String a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateNCharacterStream(int a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateNCharacterStream(String a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	/**
	 * The length-free stream overloads are refused like the ones with a length, so no overload of
	 * a write can slip through.
	 */
	@Override public void updateAsciiStream(int a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateBinaryStream(int a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateCharacterStream(int a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateAsciiStream(String a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateBinaryStream(String a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateCharacterStream(String a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateBlob(int a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateBlob(String a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateClob(int a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateClob(String a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateNClob(int a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	@Override public void updateNClob(String a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException("read only"); }
	/**
	 * The typed getObject overloads also throw the row error, whatever target class is given.
	 */
	@Override public <T> T getObject(int a, Class<T> b) throws SQLException { throw new SQLException("no current row"); }
	@Override public <T> T getObject(String a, Class<T> b) throws SQLException { throw new SQLException("no current row"); }
	/**
	 * Not a wrapper: unwrap fails for every class, including ResultSet itself.
	 */
	@Override public <T> T unwrap(Class<T> a) throws SQLException { throw new SQLException("not a wrapper"); }
	/**
	 * False for every class, so a caller that checks isWrapperFor first never reaches the throwing
	 * unwrap above.
	 */
	@Override public boolean isWrapperFor(Class<?> a) throws SQLException { return false; }
}

/*
 * Wraps another `DatabaseAccess` and forwards every call to it, logging the SQL of `execSQL` and
 * the table and values of `insert` when extra logging is enabled. The static `getDbPath` builds a
 * database file path under the runtime storage path. The file suffix depends on the requested
 * encryption and on a manifest meta-data flag, which is read once and cached in a static field.
 */
package com.qiyukf;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;

import com.qiyukf.nimlib.NimRuntime;

public class DatabaseWrapper extends DatabaseAccess {
	private final DatabaseAccess delegate;

	/**
	 * Cached manifest flag; null means it has not been read yet, and once it is set, even to false
	 * after a failure, it is never read again.
	 */
	private static Boolean legacyEncrypt;

	public DatabaseWrapper(DatabaseAccess underDb) {
		delegate = underDb;
	}

	@Override
	public boolean openDatabase(Context context, String cacheDir, String dbName, DbArg[] migrateArgs, int migratePrios) {
		return delegate.openDatabase(context, cacheDir, dbName, migrateArgs, migratePrios);
	}

	@Override
	public Cursor rawQuery(String sql) {
		return delegate.rawQuery(sql);
	}

	@Override
	public void beginTransaction() {
		delegate.beginTransaction();
	}

	@Override
	public void setTransactionSuccessful() {
		delegate.setTransactionSuccessful();
	}

	@Override
	public void endTransaction() {
		delegate.endTransaction();
	}

	@Override
	public boolean isOpen() {
		return delegate.isOpen();
	}

	@Override
	public boolean isReadOnly() {
		return delegate.isReadOnly();
	}

	@Override
	public void close() {
		delegate.close();
	}

	@Override
	public boolean isClosed() {
		return delegate.isClosed();
	}

	@Override
	public void execSQL(String sql) {

		// The statement is logged before delegating, so it appears in the log even if it then
		// fails.
		if(NimRuntime.getOptions().isOpenMoreLog) {
			DebugLogger.log("DataBaseWrapper", "exeSQL : " + sql);
		}

		delegate.execSQL(sql);
	}

	@Override
	public long replace(String table, String nulColumnHack, ContentValues values) {
		return delegate.replace(table, nulColumnHack, values);
	}

	@Override
	public void clear() {
		delegate.clear();
	}

	@Override
	public int delete(String table, String whereClause) {
		return delegate.delete(table, whereClause);
	}

	@Override
	public long insert(String table, String nullColumnHack, ContentValues values) {

		if(NimRuntime.getOptions().isOpenMoreLog) {
			DebugLogger.log("DataBaseWrapper", "insert : " + table + " values : " + values);
		}

		return delegate.insert(table, nullColumnHack, values);
	}

	@Override
	public void release() {
		delegate.release();
	}

	/**
	 * The suffix combines the legacy flag `leg` with `enc`. With `leg` false, `enc` true gives
	 * "<storage>/<homeDir>/<prefix>.enc" and `enc` false gives no suffix. With `leg` true, `enc`
	 * false gives ".plain" and `enc` true gives no suffix.
	 */
	public static String getDbPath(Context context, String homeDir, String prefix, boolean enc) {
		String dbPath = NimRuntime.getStoragePath() + "/" + homeDir;
		boolean leg;
		if (legacyEncrypt != null) {
			leg = legacyEncrypt.booleanValue();
		} else {
			try {
				Bundle metaData = context.getPackageManager().getApplicationInfo(
						context.getPackageName(), PackageManager.GET_META_DATA).metaData;
				// With no meta-data bundle, or no such key (`getBoolean` defaults to false), the
				// flag is false.
				if (metaData != null) {
					leg = metaData.getBoolean("com.qiyukf.nim.database.encrypt.legacy");
					legacyEncrypt = leg;
				} else {
					leg = false;
					legacyEncrypt = leg;
				}
			} catch (Throwable e) {
				DebugLogger.log("DataBaseWrapper", "isSf catch Throwable", e);
				leg = false;
				legacyEncrypt = Boolean.FALSE;
			}
		}

		String extSuffix;
		if (leg) {
			extSuffix = (enc ? "" : ".plain");
		} else {
			extSuffix = (enc ? ".enc" : "");
		}
		return String.format("%s/%s%s", dbPath, prefix, extSuffix);
	}
}

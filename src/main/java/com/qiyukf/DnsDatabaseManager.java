/*
 * Stores resolved DNS results in the SQLite table dns_server, with one row per network type. One
 * eagerly created instance receives its database through setDatabase. Each operation first checks
 * that the database is open and otherwise does nothing or returns null. SQL errors are logged and
 * never thrown. saveServer performs an upsert: isExist decides between update and insert, and
 * queryServer reads a row back through parseCursor.
 */
package com.qiyukf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DnsDatabaseManager {
    private static DnsDatabaseManager INSTANCE = new DnsDatabaseManager();
    private SQLiteDatabase database;

    public static DnsDatabaseManager getInstance() {
        return INSTANCE;
    }

    private DnsDatabaseManager() {
    }

    private boolean isDatabaseOpen() {
        return database != null && database.isOpen();
    }

    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Deletes every row; it is silently skipped when the database is missing or closed.
     */
    public void clearTable() {
        if (!isDatabaseOpen()) {
            return;
        }
        try {
            database.execSQL("DELETE FROM dns_server");
        } catch (Throwable thr) {
            Log.e("NLogger", "[DNSServerManager]clearTable, error: ", thr);
        }
    }

    public void saveServer(DnsResult server) {
        if (isDatabaseOpen()) {
            // If the existence check fails with an error it returns false, so the save falls
            // through to an insert.
            boolean isExist = isExist(server.getNetworkType());
            if (isExist) {
                update(server);
            } else {
                insert(server);
            }
        }
    }

    private void insert(final DnsResult server) {
        if (isDatabaseOpen()) {
            try {
                // The values are positional, so the table's column order must be network_type,
                // network_environment, use_environment, content_json, created_at.
                database.execSQL("INSERT INTO dns_server VALUES(?, ?, ?, ?, ?)", new Object[]{
                        server.getNetworkType(),
                        server.getNetworkEnvironment().getCode(),
                        server.getUseEnvironment().getCode(),
                        server.getContentJson(),
                        server.getCreatedAt()
                });
            } catch (Throwable e) {
                Log.e("NLogger", "[DNSServerDatabaseManager]save error: " + e.getMessage());
            }
        }
    }

    private void update(final DnsResult server) {
        if (isDatabaseOpen()) {
            try {
                // The update leaves created_at unchanged, so an existing row keeps the timestamp
                // of its first insert.
                database.execSQL("UPDATE dns_server " +
                                "SET content_json = ? ," +
                                "network_environment = ? ," +
                                "use_environment = ?  " +
                                "WHERE network_type = ?",
                        new Object[]{
                                server.getContentJson(),
                                server.getNetworkEnvironment().getCode(),
                                server.getUseEnvironment().getCode(),
                                server.getNetworkType()
                        });
            } catch (Throwable thr) {
                Log.e("NLogger", "[DNSServerDatabaseManager]save error: ", thr);
            }
        }
    }

    private boolean isExist(String netType) {
        if (isDatabaseOpen()) {
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("SELECT * FROM dns_server where network_type= ? ", new String[]{netType});
                // Any matching row is enough; the row's contents are not read.
                if (cursor.moveToFirst()) {
                    return true;
                }
            } catch (Throwable thr) {
                Log.e("NLogger", "[DNSServerManager]isExist, error: ", thr);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    public DnsResult queryServer(String netType) {
        if (!isDatabaseOpen()) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM dns_server WHERE network_type = ?", new String[]{netType});
            DnsResult result = null;
            // If several rows share the network type, each one is parsed and the last one read is
            // returned; null means there was no row, no open database, or an error.
            while (cursor.moveToNext()) {
                result = parseCursor(cursor);
            }
            return result;
        } catch (Throwable thr) {
            Log.e("NLogger", "[DNSServerDatabaseManager]queryAll, error: ", thr);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private DnsResult parseCursor(Cursor cursor) {
        DnsResult server = new DnsResult(null, null, null, null);
        server.setNetworkType(cursor.getString(cursor.getColumnIndex("network_type")));
        server.setContentJson(cursor.getString(cursor.getColumnIndex("content_json")));
        // The environment columns hold integer codes that IpType.fromCode maps back, mirroring
        // getCode() in insert and update.
        server.setNetworkEnvironment(IpType.fromCode(cursor.getInt(cursor.getColumnIndex("network_environment"))));
        server.setUseEnvironment(IpType.fromCode(cursor.getInt(cursor.getColumnIndex("use_environment"))));
        server.setCreatedAt(cursor.getLong(cursor.getColumnIndex("created_at")));
        return server;
    }

}

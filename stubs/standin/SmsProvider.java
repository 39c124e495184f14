// Stand-in for Android's system SMS provider (authority "sms"): content://sms and content://sms/<id> over an
// in-memory SQLite table holding the Telephony.Sms columns the app reads and writes. Registered by the tests and the start.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.Telephony;

public class SmsProvider extends ContentProvider {
    private SQLiteOpenHelper db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                database.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, date INTEGER, read INTEGER DEFAULT 0, type INTEGER, body TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** content://sms/<id> narrows the selection to that message. */
    private static String where(Uri uri, String selection) {
        return uri.getPathSegments().isEmpty() ? selection : DatabaseUtils.concatenateWhere(Telephony.Sms._ID + " = ?", selection);
    }

    private static String[] args(Uri uri, String[] args) {
        return uri.getPathSegments().isEmpty() ? args : DatabaseUtils.appendSelectionArgs(new String[]{String.valueOf(ContentUris.parseId(uri))}, args == null ? new String[0] : args);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.getReadableDatabase().query("sms", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!uri.getPathSegments().isEmpty()) throw new IllegalArgumentException("Unknown URL " + uri);
        // Values are stored as given: no date is filled in and there is no thread_id column, both
        // of which Android's provider sets.
        return ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, db.getWritableDatabase().insertOrThrow("sms", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.getWritableDatabase().update("sms", values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.getWritableDatabase().delete("sms", where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPathSegments().isEmpty() ? "vnd.android.cursor.dir/sms" : "vnd.android.cursor.item/sms";
    }
}

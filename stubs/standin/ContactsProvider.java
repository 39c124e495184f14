// Stand-in for Android's contacts provider (authority "com.android.contacts") as far as the app reads it: phone lookup,
// phone rows (data/phones) and a contact's photo (contacts/<id>/photo), over an in-memory SQLite database.
// Contacts are added as on Android: insert a raw contact (its id is also its contact's id), then data rows with
// raw_contact_id and mimetype: StructuredName (data1 = name), Phone (data1 = number), Photo (data15 = image bytes).
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;

public class ContactsProvider extends ContentProvider {
    private static final int LOOKUP = 0, PHONES = 1, PHOTO = 2, RAW = 3, DATA = 4;
    private static final String[] TYPES = {PhoneLookup.CONTENT_TYPE, Phone.CONTENT_TYPE, Photo.CONTENT_ITEM_TYPE, RawContacts.CONTENT_TYPE, Data.CONTENT_TYPE};
    private static final String[] TABLES = {null, null, null, "raw_contacts", "data"};
    private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        URIS.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", LOOKUP);
        URIS.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        URIS.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", PHOTO);
        URIS.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW);
        URIS.addURI(ContactsContract.AUTHORITY, "data", DATA);
    }
    private SQLiteOpenHelper db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                database.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
                database.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data15 BLOB, min_match TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** A number's last seven digits: a lookup finds the phone rows that end in the same digits, as Android's "min match". */
    private static String minMatch(String number) {
        String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
        return digits.substring(Math.max(0, digits.length() - 7));
    }

    /** The phone rows with their contact's name; id is what answers as _id. Binds the name and phone mimetypes first. */
    private static String phoneRows(String id) {
        // A raw contact with two name rows gives each of its phones twice here, once per name,
        // where Android gives one row with one display name.
        return "(SELECT " + id + " AS _id, p.raw_contact_id AS contact_id, p.data1 AS data1, p.data1 AS number, p.min_match AS min_match, n.data1 AS display_name"
                + " FROM data p LEFT JOIN data n ON n.raw_contact_id = p.raw_contact_id AND n.mimetype = ? WHERE p.mimetype = ?)";
    }

    private static String table(Uri uri) {
        int match = URIS.match(uri);
        if (match < 0 || TABLES[match] == null) throw new IllegalArgumentException("Unknown URL " + uri);
        return TABLES[match];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table;
        String[] args = {StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE};
        switch (URIS.match(uri)) {
            case LOOKUP:
                table = phoneRows("p.raw_contact_id");
                selection = DatabaseUtils.concatenateWhere("min_match = ?", selection);
                // Only the last seven digits are compared, so 555-1234 and +1 202 555 1234 both
                // match; Android also compares the whole numbers.
                args = new String[]{args[0], args[1], minMatch(uri.getLastPathSegment())};
                break;
            case PHONES:
                table = phoneRows("p._id");
                break;
            case PHOTO:
                table = "data";
                selection = DatabaseUtils.concatenateWhere(Data.RAW_CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?", selection);
                // Every photo row of the raw contact answers here; Android answers with the one
                // row the contact's photo_id names.
                args = new String[]{uri.getPathSegments().get(1), Photo.CONTENT_ITEM_TYPE};
                break;
            default:
                table = table(uri);
                args = null;
        }
        return db.getReadableDatabase().query(table, projection, selection, selectionArgs == null ? args : DatabaseUtils.appendSelectionArgs(args, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        ContentValues row = new ContentValues();
        // Values sent to raw_contacts are dropped, so a raw contact is only its _id; Android keeps
        // its account and other columns.
        if (table.equals("data")) {
            row.putAll(values);
            if (Phone.CONTENT_ITEM_TYPE.equals(values.getAsString(Data.MIMETYPE))) row.put("min_match", minMatch(values.getAsString(Phone.NUMBER)));
        }
        return ContentUris.withAppendedId(uri, db.getWritableDatabase().insertOrThrow(table, "_id", row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the app never changes contacts; insert new rows instead");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only the one table is touched: a deleted raw contact's data rows stay and still answer
        // lookups, which Android hides.
        return db.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        int match = URIS.match(uri);
        return match < 0 ? null : TYPES[match];
    }
}

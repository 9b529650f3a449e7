/*
 * Exposes a message table through a ContentProvider that accepts two URI shapes: the table path
 * and the table path followed by a numeric id. onCreate builds the shared UriMatcher and the
 * PushDbHelper, and insert and query both depend on them. Every operation matches the URI first
 * and throws IllegalArgumentException for any other shape. insert stores the "time" and "content"
 * values through the helper, and query runs directly against the helper's database on "MSGTABLE".
 */
package vstc.CSAIR.push;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import vstc.CSAIR.push.data.PushDbHelper;

public class PushContenProvider extends ContentProvider {
	//必须初始化数据库帮助器
	static final String PROVIDER_NAME ="vstc.CSAIR.push.PushContenProvider";
	static final String _ID = "_id";
	static final String MSG_ORDER = "order";
	private PushDbHelper dbHelper;
	static final int MSG = 0;
	static final int MSGS = 1;
	static final Uri CONTENT_URI = Uri.parse("content://"+PROVIDER_NAME+"/MSGTABLE");

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		switch (uriMatcher.match(uri)){
		case MSGS:
			count = 0;
			break;
		case MSG:
			break;
		default:
			throw new IllegalArgumentException
			("Unknown URI " + uri);
		}
		// Observers of the exact URI passed in are notified, not observers of CONTENT_URI in
		// general.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	
	
	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)){
		case MSGS:
			return "";
		case MSG:
			return "";
		default:
			throw new IllegalArgumentException("Unsupported URI: "+uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		long row = -1;
		long _id = -1;
		String lastTime = "time";
        String  msgCnEvent ="content";
        int msgType = 4;
        String msgDate = null;
		switch (uriMatcher.match(uri)){
		case MSGS:
		case MSG:
			// The variables first hold the key names and are then overwritten with the stored
			// values; a key that is absent from values yields null.
			lastTime = values.getAsString(lastTime);
			msgCnEvent = values.getAsString(msgCnEvent);
			// The message type is fixed at 4 for every inserted row, and msgDate stays null.
			row = dbHelper.inset(lastTime, msgCnEvent, msgType, 0, msgDate);
			_id = row;
			// The helper's return value becomes the appended id, so a returned 12 on the table URI
			// gives .../MSGTABLE/12.
			Uri uri1 = ContentUris.withAppendedId(uri, _id);
			return uri1;
		default:
			throw new IllegalArgumentException("unknown uri"+ uri.toString());
		}		
	}
	@Override
	public boolean onCreate() {
		Context context = getContext();
		initUriMatcher();
		dbHelper = new PushDbHelper(context);
		// A constructor never yields null, so this reports success unless PushDbHelper throws.
		return dbHelper!=null;
	}
	/**
	 * Static and built in onCreate, so every URI operation relies on onCreate having run first.
	 */
	private static UriMatcher uriMatcher = null;
	private void initUriMatcher() {
		uriMatcher = null;
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// MSGS matches the bare table path, and the "#" pattern for MSG matches only a trailing
		// numeric segment.
		uriMatcher.addURI(PROVIDER_NAME, "MSGTABLE", MSGS);
		uriMatcher.addURI(PROVIDER_NAME, "MSGTABLE/#", MSG);
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder)	{
		Cursor mCursor = null;
		String time = "time";
		switch (uriMatcher.match(uri)){
		case MSGS:
			mCursor = dbHelper.getDb().query("MSGTABLE", projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case MSG:
			String segment = uri.getPathSegments().get(1);
			Long id  = Long.parseLong(segment);
			// The placeholder is bound from the caller's selectionArgs, so a caller using this URI
			// must pass the time value as selectionArgs[0].
			mCursor = dbHelper.getDb().query("MSGTABLE", projection, "time =?", selectionArgs, null, null, sortOrder);
			break;
		default:
			throw new IllegalArgumentException("unknown uri"+ uri.toString());
		}
		return mCursor;
	}

	
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		switch (uriMatcher.match(uri)){
		case MSGS:
			break;
		case MSG:
			break;
		default:
			throw new IllegalArgumentException
			("Unknown URI " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return 0;
	}

}

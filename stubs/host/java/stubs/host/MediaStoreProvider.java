// Stand-in (stubs/) for the device's media store, which Robolectric does not have: a
// ContentProvider for authority "media" over one SQLite table of videos, answering queries through
// SQLiteQueryBuilder as a device does. addVideo plays the device's part for a video: the file lies
// on its storage, its media scanner records the file, and its decoder can give its first frame.
package stubs.host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "video";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " bucket_id INTEGER, bucket_display_name TEXT, _data TEXT, artist TEXT, title TEXT,"
                + " _display_name TEXT, duration INTEGER, _size INTEGER, datetaken INTEGER,"
                + " date_added INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE);
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * The columns that a device's scanner derives from the file (_data) are filled in where the
     * values leave them out.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file = new File(values.getAsString(MediaStore.Video.Media.DATA));
        File folder = file.getParentFile();
        putIfAbsent(values, MediaStore.Video.Media.BUCKET_ID, (long) folder.getAbsolutePath().toLowerCase().hashCode());
        putIfAbsent(values, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, folder.getName());
        putIfAbsent(values, MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        putIfAbsent(values, MediaStore.Video.Media.SIZE, file.length());
        putIfAbsent(values, MediaStore.Video.Media.DATE_TAKEN, file.lastModified());
        putIfAbsent(values, MediaStore.Video.Media.DATE_ADDED, file.lastModified() / 1000);
        return ContentUris.withAppendedId(uri, db.insert(TABLE, null, values));
    }

    private static void putIfAbsent(ContentValues values, String key, Object value) {
        if (!values.containsKey(key)) {
            values.put(key, String.valueOf(value));
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/video";
    }

    /**
     * Writes a video file of size bytes, records it as a device's media scanner does, and
     * registers its first frame, a solid colour, with the decoder that ImageLoader asks for
     * thumbnails.
     */
    public static void addVideo(ContentResolver resolver, File file, int size, String title,
                                String artist, long durationMs, int frameColor) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.TITLE, title);
        values.put(MediaStore.Video.Media.ARTIST, artist);
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap frame = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        frame.eraseColor(frameColor);
        ShadowMediaMetadataRetriever.addFrame(file.getAbsolutePath(), 0, frame);
    }
}

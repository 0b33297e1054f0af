package com.syralix.larkc1.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the system photo picker, which Robolectric lacks: it answers the picture request that an activity made
 * (PickVisualMedia's ACTION_PICK_IMAGES, or the document picker it falls back to) with one image file, as the picker
 * does: a content Uri of the picker's provider (authority "media"), whose rows give the MediaStore size and type
 * and whose bytes the content resolver reads.
 */
public final class SystemPhotoPicker {
    private static final List<File> files = new ArrayList<>();
    private static Object registeredFor;

    private SystemPhotoPicker() {
    }

    /**
     * Answers the activity's pending picture request with that file and returns the Uri handed over; throws if the
     * activity asked for none.
     */
    public static Uri pick(Activity activity, File file) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = null;
        for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
            String action = String.valueOf(next.intent.getAction());
            if (action.equals(MediaStore.ACTION_PICK_IMAGES) || action.equals(Intent.ACTION_OPEN_DOCUMENT)
                    || action.equals(Intent.ACTION_GET_CONTENT)) {
                request = next;
            }
        }
        if (request == null) {
            throw new IllegalStateException(activity.getClass().getName() + " asked for no picture");
        }
        if (!file.isFile()) {
            throw new IllegalArgumentException("no image file " + file);
        }
        // the provider of this run's application (each test's application has its own content resolver)
        if (registeredFor != activity.getApplication()) {
            Robolectric.setupContentProvider(Provider.class, "media");
            registeredFor = activity.getApplication();
        }
        Uri uri;
        synchronized (files) {
            files.add(file.getAbsoluteFile());
            uri = Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/" + (files.size() - 1));
        }
        // its bytes, as the content resolver reads them
        File picked = file.getAbsoluteFile();
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(picked);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        shadow.receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        return uri;
    }

    private static File file(Uri uri) throws FileNotFoundException {
        synchronized (files) {
            try {
                return files.get(Integer.parseInt(uri.getLastPathSegment()));
            } catch (RuntimeException notOurs) {
                throw new FileNotFoundException(String.valueOf(uri));
            }
        }
    }

    /** The picker's provider: a picked file's MediaStore row. */
    public static final class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            File file;
            try {
                file = file(uri);
            } catch (FileNotFoundException e) {
                return null;
            }
            String[] columns = projection != null ? projection : new String[] {MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE};
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    case MediaStore.MediaColumns.DISPLAY_NAME: row[i] = file.getName(); break;
                    case MediaStore.MediaColumns.SIZE: row[i] = file.length(); break;
                    case MediaStore.MediaColumns.MIME_TYPE: row[i] = getType(uri); break;
                    default: row[i] = null;
                }
            }
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            try {
                return URLConnection.guessContentTypeFromName(file(uri).getName());
            } catch (FileNotFoundException e) {
                return null;
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

package d.b.k;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's own helpers for captures and the history database.
 */
public class AppHelpers {

    public static class Captures {

        /**
         * The numbered marker icon last rendered by AreaMapClickListener.
         */
        public static Bitmap markerIcon;

        /**
         * Shares the bitmap as a JPEG image through the system chooser, with read access for the
         * receiving app.
         */
        public static void shareImage(Bitmap bitmap, Context context) {
            // One file, replaced by each share
            Uri[] uris = saveImage(bitmap, "Gps_Map_Share.jpeg", "/Share", context);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, uris[1]);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Share image"));
        }

        /**
         * Saves the bitmap as a JPEG named fileName in folder (such as "/GpsMap") of the app's
         * external storage. Returns the file's URI (for list_anh.urimain) and the content URI that
         * other apps are given to open it (for list_anh.uri).
         */
        public static Uri[] saveImage(Bitmap bitmap, String fileName, String folder, Context context) {
            File dir = new File(context.getExternalFilesDir(null) + folder);
            dir.mkdirs();
            File file = new File(dir, fileName);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            return new Uri[]{Uri.fromFile(file), FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)};
        }

        /**
         * Opens (creating when new) the app database of that name with its list_anh table of saved
         * captures.
         */
        public static SQLiteDatabase openDatabase(String name, Context context) throws IOException {
            SQLiteDatabase database = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS list_anh (Id INTEGER PRIMARY KEY AUTOINCREMENT, urimain TEXT, uri TEXT)");
            return database;
        }
    }
}

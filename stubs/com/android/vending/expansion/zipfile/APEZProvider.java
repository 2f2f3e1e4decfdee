// Small working replacement for the APK Expansion Zip library's provider (no registry serves it):
// serves the file named by a URI's path out of the app's main expansion file, a zip whose media
// entries are stored uncompressed, each handed out as a slice of that file.
package com.android.vending.expansion.zipfile;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class APEZProvider extends ContentProvider {

    public abstract String getAuthority();

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        Context context = getContext();
        String packageName = context.getPackageName();
        String name = uri.getPath().substring(1);
        try {
            // Only the main expansion file at the package's own version code is searched; the
            // library's provider also reads a patch file.
            int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            File obb = new File(Environment.getExternalStorageDirectory(),
                    "Android/obb/" + packageName + "/main." + versionCode + "." + packageName + ".obb");
            try (ZipFile zip = ZipFile.builder().setFile(obb).get()) {
                ZipArchiveEntry entry = zip.getEntry(name);
                if (entry == null) throw new FileNotFoundException(name + " is not in " + obb);
                // Opening the raw data locates it, which fills in the entry's data offset.
                zip.getRawInputStream(entry).close();
                ParcelFileDescriptor fd = ParcelFileDescriptor.open(obb, ParcelFileDescriptor.MODE_READ_ONLY);
                return new AssetFileDescriptor(fd, entry.getDataOffset(), entry.getSize());
            }
        } catch (IOException | PackageManager.NameNotFoundException e) {
            throw new FileNotFoundException(e.toString());
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Returns null, where the library's provider answers a query with a cursor listing the
        // zip's entries.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

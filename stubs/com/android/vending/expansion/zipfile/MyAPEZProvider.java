// Small working replacement for the APK Expansion Zip library's content provider (no registry
// serves that library). It serves the file named by a URI's path out of this app's main
// expansion file, main.<versionCode>.<packageName>.obb in the app's OBB folder: a zip whose
// media entries are stored uncompressed, so each is handed out as a slice of that file.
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

public abstract class MyAPEZProvider extends ContentProvider {

    public abstract String getAuthority();

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        File obb = mainExpansionFile(getContext());
        String name = uri.getPath().substring(1);
        ZipArchiveEntry entry;
        try (ZipFile zip = ZipFile.builder().setFile(obb).get()) {
            entry = zip.getEntry(name);
            // Opening the raw data locates it, which fills in the entry's data offset.
            if (entry != null) zip.getRawInputStream(entry).close();
        } catch (IOException e) {
            throw new FileNotFoundException(obb + ": " + e);
        }
        if (entry == null) throw new FileNotFoundException(name + " is not in " + obb);
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(obb, ParcelFileDescriptor.MODE_READ_ONLY);
        return new AssetFileDescriptor(fd, entry.getDataOffset(), entry.getSize());
    }

    private static File mainExpansionFile(Context context) throws FileNotFoundException {
        try {
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + context.getPackageName());
            return new File(obbDir, "main." + versionCode + "." + context.getPackageName() + ".obb");
        } catch (PackageManager.NameNotFoundException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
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

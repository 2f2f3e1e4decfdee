package net.pridefen.ane;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import com.android.vending.expansion.zipfile.APEZProvider;

import java.io.File;

public class YamzVideoContentProvider extends APEZProvider {

    public static String AUTHORITY = null;

    public static Uri buildUri(String filename){

        return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + AUTHORITY + File.separator + filename);
    }

    public static void setAuthority(String packageName){
        // Only the first call sets the authority; later package names are ignored.
        if (AUTHORITY == null) AUTHORITY = packageName + ".YamzVideoContentProvider";
        Log.d("DEBUG", "AUTHORITY:" + packageName + " => " + AUTHORITY);
    }

    @Override
    public String getAuthority(){
        Log.d("DEBUG", "AUTHORITY:" + AUTHORITY);
        return AUTHORITY;
    }
}

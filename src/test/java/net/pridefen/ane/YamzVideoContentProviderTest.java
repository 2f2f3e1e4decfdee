package net.pridefen.ane;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YamzVideoContentProviderTest {

    /** Writes a main expansion file holding the given entries, stored uncompressed. */
    static void writeExpansionFile(Context context, String... namesAndContents) throws IOException {
        File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + context.getPackageName() + "/main.1." + context.getPackageName() + ".obb");
        obb.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                byte[] data = namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8);
                ZipEntry entry = new ZipEntry(namesAndContents[i]);
                CRC32 crc = new CRC32();
                crc.update(data);
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(data.length);
                entry.setCrc(crc.getValue());
                zip.putNextEntry(entry);
                zip.write(data);
            }
        }
    }

    private static byte[] read(Context context, String name) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(YamzVideoContentProvider.buildUri(name))) {
            return in.readAllBytes();
        }
    }

    @Test
    public void servesEachEntryOfTheMainExpansionFile() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        YamzVideoContentProvider.setAuthority(context.getPackageName());
        writeExpansionFile(context, "intro.mp4", "first video", "videos/outro.mp4", "the second one");

        assertArrayEquals("first video".getBytes(StandardCharsets.UTF_8), read(context, "intro.mp4"));
        assertArrayEquals("the second one".getBytes(StandardCharsets.UTF_8), read(context, "videos/outro.mp4"));
        assertThrows(FileNotFoundException.class, () -> read(context, "missing.mp4"));
    }
}

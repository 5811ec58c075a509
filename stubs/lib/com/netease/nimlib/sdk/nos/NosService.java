// Stand-in for the IM SDK's file storage: in tmpdir/nos, written from this app's calls.
package com.netease.nimlib.sdk.nos;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.ResultFuture;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class NosService {
    // Answers the copy's file:// URL; a missing file fails with 400.
    public AbortableFuture<String> upload(File file, String mimeType) {
        if (file == null || !file.isFile()) {
            return ResultFuture.fail(400);
        }
        File dir = new File(System.getProperty("java.io.tmpdir"), "nos");
        dir.mkdirs();
        File copy = new File(dir, UUID.randomUUID() + "_" + file.getName());
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            return ResultFuture.error(e);
        }
        return ResultFuture.ok("file://" + copy.getAbsolutePath());
    }
}

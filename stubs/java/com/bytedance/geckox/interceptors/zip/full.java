/*
 * Stand-in for GeckoX's whole-zip steps (the library is not available here), run in order for a
 * package: c downloads the zip, b checks its size and MD5, a_2 unzips it, e puts it in place under
 * "<offline root>/<access key>/<channel>" and records its version. Each tells its listeners.
 */
package com.bytedance.geckox.interceptors.zip;

import com.bytedance.geckox.f;
import com.bytedance.geckox.model.UpdatePackage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class full {

    private static void fire(Class<?> step, String phase, Map<String, Object> values) {
        com.bytedance.geckox.listener.b.fire(step, phase, values);
    }

    private static Map<String, Object> values(UpdatePackage pkg) {
        return Map.of("channel", pkg.channel, "version", pkg.version);
    }

    private static File work(f client, UpdatePackage pkg, String suffix) {
        return new File(client.getContext().getCacheDir(), "gecko/" + pkg.channel + "-" + pkg.version + suffix);
    }

    static void delete(Path path) throws IOException {
        if (Files.exists(path)) {
            try (Stream<Path> files = Files.walk(path)) {
                for (Path file : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) {
                    Files.delete(file);
                }
            }
        }
    }

    /** Downloads the package's zip. */
    public static final class c {
        public static File run(f client, UpdatePackage pkg) throws IOException {
            fire(c.class, "start", values(pkg));
            String url = pkg.url.contains("://") ? pkg.url : client.host + pkg.url;
            File zip = work(client, pkg, ".zip");
            zip.getParentFile().mkdirs();
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("download " + url + ": " + response.code());
                }
                Files.write(zip.toPath(), response.body().bytes());
            }
            fire(c.class, "end", values(pkg));
            return zip;
        }
    }

    /** Checks the zip's size and MD5 against the package's. */
    public static final class b {
        public static File run(UpdatePackage pkg, File zip) throws IOException {
            fire(full.b.class, "start", values(pkg));
            byte[] bytes = Files.readAllBytes(zip.toPath());
            String md5;
            try {
                md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
            } catch (NoSuchAlgorithmException e) {
                throw new IOException(e);
            }
            if (bytes.length != pkg.size || (pkg.md5 != null && !pkg.md5.equalsIgnoreCase(md5))) {
                throw new IOException(pkg + " is " + bytes.length + " bytes with MD5 " + md5 + ", not " + pkg.size + " bytes with " + pkg.md5);
            }
            fire(full.b.class, "end", values(pkg));
            return zip;
        }
    }

    /** Unzips the package next to its zip. */
    public static final class a_2 {
        public static File run(f client, UpdatePackage pkg, File zip) throws IOException {
            fire(a_2.class, "start", values(pkg));
            File folder = work(client, pkg, "");
            delete(folder.toPath());
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    Path target = folder.toPath().resolve(entry.getName());
                    if (entry.isDirectory()) {
                        Files.createDirectories(target);
                    } else {
                        Files.createDirectories(target.getParent());
                        Files.copy((InputStream) in, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            Files.delete(zip.toPath());
            fire(a_2.class, "end", values(pkg));
            return folder;
        }
    }

    /** Puts the unzipped package in its channel's folder, in place of the one before. */
    public static final class e {
        public static void run(f client, String accessKey, UpdatePackage pkg, File folder) throws IOException {
            fire(e.class, "start", values(pkg));
            Path channel = new File(client.root, accessKey + "/" + pkg.channel).toPath();
            delete(channel);
            Files.createDirectories(channel.getParent());
            Files.move(folder.toPath(), channel);
            client.setLocalVersion(accessKey, pkg.channel, pkg.version);
            fire(e.class, "end", values(pkg));
        }
    }
}

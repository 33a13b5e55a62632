// Stand-in for the com.github.commons library (no registry serves it): ACache, a small file cache
// that keeps Serializable objects and strings under a key, one file per key in a folder.
package com.github.commons.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class ACache {

    /** One cache per folder, so every caller of the same folder shares it. */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    /** The cache in the app's cache folder, under "ACache". */
    public static ACache get(Context context) {
        return get(new File(context.getCacheDir(), "ACache"));
    }

    /** The cache kept in the given folder; the folder is made when missing. */
    public static synchronized ACache get(File dir) {
        String path = dir.getAbsolutePath();
        ACache cache = INSTANCES.get(path);
        if (cache == null) {
            cache = new ACache(dir);
            INSTANCES.put(path, cache);
        }
        return cache;
    }

    public void put(String key, String value) {
        write(key, value.getBytes(StandardCharsets.UTF_8));
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public void put(String key, Serializable value) {
        File file = file(key);
        synchronized (this) {
            dir.mkdirs();
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(value);
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
            }
        }
    }

    /** The object stored under the key, or null when there is none or it can't be read back. */
    public Object getAsObject(String key) {
        File file = file(key);
        synchronized (this) {
            if (!file.exists()) {
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public boolean remove(String key) {
        synchronized (this) {
            return file(key).delete();
        }
    }

    private void write(String key, byte[] data) {
        File file = file(key);
        synchronized (this) {
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
            }
        }
    }

    private byte[] read(String key) {
        File file = file(key);
        synchronized (this) {
            if (!file.exists()) {
                return null;
            }
            try (FileInputStream in = new FileInputStream(file)) {
                return in.readAllBytes();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /** Keys may be long URLs, so the file is named by the key's MD5. */
    private File file(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

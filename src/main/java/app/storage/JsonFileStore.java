/*
 * Persists one Gson-serialized value of type T in the file fileName inside dir. dir is either the
 * app's private local folder or a folder given by the caller. load and save share one read-write
 * lock per instance, so loads may overlap each other but never a save.
 */
package app.storage;

import android.content.Context;

import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.image.AppUtils;

/**
 * Saves and reads json-serializable objects to file in simple way.
 */
public class JsonFileStore<T> {
    public final String fileName;
    /**
     * Held as a Type rather than a Class, so generic values such as lists can be read back.
     */
    public final Type type;
    public final Gson gson;
    public final ReadWriteLock lock = new ReentrantReadWriteLock();

    public File dir;

    public JsonFileStore(Context context, Gson gson, Type type, String fileName) {
        this.fileName = fileName;
        this.type = type;
        this.gson = gson;

        dir = context.getDir("local", Context.MODE_PRIVATE);
    }

    public JsonFileStore(Gson gson, Type type, File dir, String fileName) {
        this.fileName = fileName;
        this.type = type;
        this.gson = gson;

        this.dir = dir;
    }

    public T load() throws IOException {
        lock.readLock().lock();
        try {
            T result = null;
            File file = new File(dir, fileName);
            // A missing file gives null instead of an exception.
            if (file.exists()) {
                try (FileInputStream stream = new FileInputStream(file)) {
                    String json = AppUtils.readText(stream);
                    result = gson.fromJson(json, type);
                }
            }
            return result;
        } finally {
            lock.readLock().unlock();
        }
    }

    public void save(T object) throws IOException {
        lock.writeLock().lock();
        try {
            // Truncates and rewrites the whole file on each save.
            try (BufferedOutputStream stream =
                         new BufferedOutputStream(new FileOutputStream(new File(dir, fileName)))) {
                stream.write(gson.toJson(object).getBytes("UTF8"));
                stream.flush();
            }
        } finally {
            lock.writeLock().unlock();
        }
    }


}

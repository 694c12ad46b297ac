/*
 * Persists session data as text files in the data directory, one file per record type and unique
 * identifier, named as the type key plus the identifier plus ".txt". Clicks, swipes, screen names,
 * client params and image records are appended as one JSON line per object. Activity and crash
 * records are rewritten whole as a single JSON line, and the image list can be rewritten from
 * plain strings. Readers return the raw lines without parsing them, and the clear methods delete
 * the whole file. Screenshots go to a separate images directory, and findFiles and measureSize
 * walk directories breadth-first.
 */
package app.screen;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import pro.userx.ApiConfig;
import pro.userx.server.model.request.ActivityRequest;
import pro.userx.server.model.request.BaseEventRequest;
import pro.userx.server.model.request.ScreenNameRequest;
import pro.userx.server.model.request.SingleCrashRequest;
import pro.userx.server.model.request.SwipeRequest;

public class FileStore {

    /**
     * json serializer
     */
    private static final Gson serializer = new Gson();

    /**
     * clear screen_name
     *
     * @param uniqueId unique identifier
     */
    public static void clearScreenName(String uniqueId) {
        // Uses the same key as appendScreenName and readScreenNames, so deleting the file drops
        // every buffered screen name for this identifier at once.
        String key = "screen_name" + uniqueId;
        deleteRecords(key);
    }

    /**
     * delete screenshot
     */
    public static void deleteImage(String image) {
        String basePath = ApiConfig.getImagesPath();
        // The name is passed without extension and gets the same ".jpg" suffix that saveScreenshot
        // adds, so the name held in SavedImage is what should be passed here.
        boolean result = new File(basePath, image + ".jpg").delete();
        SdkLog.info(">>>>", image + ";" + result);
    }


    /**
     * clear swipe
     *
     * @param uniqueId unique identifier
     */
    public static void clearSwipe(String uniqueId) {
        String key = "swipe" + uniqueId;
        deleteRecords(key);
    }


    /**
     * @param filepath file path
     * @return file contents as base64
     */
    public static  String readFileAsBase64(String filepath) {
        String data ="";
        // try-with-resources closes the stream; any exception, including a missing file, leaves
        // data as the empty string, which is also the result for an empty file.
        try (InputStream inputStream = new FileInputStream(filepath)) {
            byte[] buffer = new byte[1024*8]; // variable with any size
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            int bytesReads; // variable to contain the each stream segment
            // Copies in 8 KB chunks until read returns -1; only the first bytesReads bytes of each
            // chunk are valid, hence the length argument to write.
            while ((bytesReads = inputStream.read (buffer)) != -1)
                { byteStream.write(buffer, 0, bytesReads); }
            // Base64.DEFAULT wraps its output with newlines every 76 characters, so any input over
            // 57 bytes gives a multi-line string.
            data = Base64.encodeToString(byteStream.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) { }
        return data;
    }

    /**
     * @param uniqueId unique identifier
     * @return activity list
     */
    public static List<File> listActivityFiles(String uniqueId) {
        // Passing the current identifier makes findFiles drop that session's own activity file
        // and, when that file exists, any activity file modified after it.
        File dataSource = new File(ApiConfig.getDataPath());
        return FileStore.findFiles(dataSource, false, "activity", uniqueId);
    }

    /**
     * @param uniqueId unique identifier
     * @return unmanaged crash files
     */
    public static List<File> listUnmanagedCrashFiles(String uniqueId) {
        // Applies the same filtering as listActivityFiles to the unmanaged crash files that
        // saveCrash writes.
        File dataSource = new File(ApiConfig.getDataPath());
        return FileStore.findFiles(dataSource, false, "unmanaged_crash", uniqueId);
    }

    /**
     * @param uniqueId unique identifier
     * @return   first line or empty ""
     */
    public static Object readActivity(String uniqueId) {
        String key = "activity" + uniqueId;

        // putActivity rewrites the file as a single JSON line, so the first line is the whole
        // record; a missing or empty file yields the empty string, never null.
        List<String> results = readLines(key);
        if (results.size() > 0) {
            return results.get(0);
        }
        return "";
    }

    /**
     * @param uniqueId unique identifier
     * @return readed clicks
     */
    public static List readClicks(String uniqueId) {
        String key = "click" + uniqueId;
        return readLines(key);
    }

    /**
     * @param uniqueId unique identifier
     * @return readed params
     */
    public static List readClientParams(String uniqueId) {
        String key = "client_params" + uniqueId;
        return readLines(key);
    }

    /**
     * Resolves a record key to the file key plus ".txt" under the data path; a missing file gives
     * an empty list.
     */
    private static List readLines(String key) {
        String basePath = ApiConfig.getDataPath();
        File file = new File(basePath, key + ".txt");
        return readFileLines(file);
    }

    /**
     * Lines come either from appendImage, one JSON object per line, or from saveImages, which
     * rewrites the file with the rows as given, so their format depends on which writer ran last.
     */
    public static List readImages(String uniqueId) {
        String key = "image" + uniqueId;
        return readLines(key);
    }

    /**
     * @param uniqueId unique identifier
     * @return readed crashes
     */
    public static List readManagedCrashes(String uniqueId) {
        String key = "managed_crash" + uniqueId;
        return readLines(key);
    }

    /**
     * @param uniqueId unique identifier
     * @return readed screen names
     */
    public static List readScreenNames(String uniqueId) {
        String key = "screen_name" + uniqueId;
        return readLines(key);
    }

    /**
     * @param uniqueId unique identifier
     * @return readed swipe
     */
    public static List readSwipes(String uniqueId) {
        String key = "swipe" + uniqueId;
        return readLines(key);
    }

    /**
     * @return data size
     */
    public static long getDataSize() {
        try {
            // Measures the storage path rather than the data path used by the record files; -1
            // means measuring threw, while a missing or empty directory gives 0.
            return measureSize(new File(ApiConfig.getStoragePath()));
        } catch (Exception ignore) {
            return -1;
        }
    }

    /**
     * Finding files in the directory
     *
     * @param dataSource starter file
     * @param recursive  need subdirectories
     * @param prefix     file name prefix
     * @param uniqueId   unique identifier
     * @return files list
     */
    public static List<File> findFiles(File dataSource, boolean recursive, final String prefix,final String uniqueId) {
        // A missing source gives a new empty list; a plain file comes back alone in a fixed-size
        // Arrays.asList list, without its name being checked against prefix.
        if (dataSource == null || !dataSource.exists()) {
            return new ArrayList<>();
        }
        if (!dataSource.isDirectory()) {
            return Arrays.asList(dataSource);
        }
        // Breadth-first walk: folders are taken from the front of the queue, so depth never grows
        // the call stack.
        List<File> foldersQueue = new LinkedList<>();
        //noinspection ConstantConditions
        foldersQueue.add(dataSource);

        // The current session's file for this prefix, always built from the data path whatever
        // dataSource is; its modification time is the cut-off for the other files.
        final  File excludedFile = new File(ApiConfig.getDataPath()+ "/" + prefix + uniqueId + ".txt");
        SdkLog.debug(">>excludedFile", excludedFile.getName() + " " + excludedFile.lastModified());
        List<File> fileSet = new ArrayList<>();
        while (!foldersQueue.isEmpty()) {
            File folder = foldersQueue.remove(0);
            if(!folder.exists()) { continue; }
            File[] listed =  folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    boolean result = name.startsWith(prefix);
                    if(uniqueId != null) {
                        // lastModified is 0 when the file does not exist, and then only the prefix
                        // test applies.
                        if(excludedFile.lastModified() != 0) {
                            File tFile = new File(dir + "/" +  name);
                            // Example: with prefix activity and id abc, activityxyz.txt is kept
                            // only if it was modified no later than activityabc.txt,
                            // activityabc.txt itself is dropped, and a file written after it is
                            // left out.
                            result = result && (tFile.lastModified() <= excludedFile.lastModified()) && !name.equals(prefix + uniqueId + ".txt");
                        }
                    }
                    return result;
                }
            });
            //noinspection ConstantConditions
            if (listed == null || listed.length == 0) {
                continue;
            }
            for (File child : listed) {
                fileSet.add(child);
                // Matching directories go into the result as well; only when recursive is true are
                // they queued, and their children must also pass the same filter.
                if (child.isDirectory() && recursive) {
                    foldersQueue.add(child);
                }
            }
        }
        // The result is sorted by modification time through CommonUtils.compareLong, whatever order the
        // directory listing gave.
        Collections.sort(fileSet, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                return CommonUtils.compareLong(lhs.lastModified(), rhs.lastModified());
            }
        });
        return fileSet;
    }

    /**
     * save screenshot
     *
     * @param bitmap  bitmap
     * @param reused  reused
     * @param suggest suggest
     * @param hash    hash
     * @return SavedImage
     */

    public static SavedImage saveScreenshot(Bitmap bitmap, boolean reused, String suggest, String hash) {
        String basePath = ApiConfig.getImagesPath();
        File dir = new File(basePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        SavedImage result = null;
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // The hash is taken over these encoded WEBP bytes at quality 30, so the comparison
            // below is between encoded images, not raw pixels.
            bitmap.compress(Bitmap.CompressFormat.WEBP, 30, output);
            byte[] data = output.toByteArray();
            String newHash = CommonUtils.hash(data);
            // The suggested name is reused only when the caller allows it and the new hash equals
            // the previous one; otherwise a random UUID name gives a fresh file.
            boolean sameHash = reused && newHash.equals(hash);
            String name;
            if (sameHash) {
                name = suggest;
            } else {
                name = UUID.randomUUID().toString();
            }
            File file = new File(basePath, name + ".jpg");
            // An existing file is never overwritten. Example: reused true, hash equal to newHash,
            // suggest img1 and img1.jpg present gives SavedImage(img1, -1, newHash) with nothing
            // written, the -1 showing no new bytes were stored.
            if (!file.exists()) {
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    output.writeTo(fos);
                    fos.flush();
                }
                result = new SavedImage(name, file.length(), newHash);
            } else {
                result = new SavedImage(name, -1, newHash);
            }
            output.flush();
            output.close();
        } catch (Throwable e) {
            result = null;
            SdkLog.error("saveScreenshot", e);
        }
        return result;
    }

    /**
     * delete file or directory
     *
     * @param file file or directory
     */
    public static void deleteFile(File file) {
        // File.delete removes a directory only if it is empty, and its boolean result is dropped
        // here.
        file.delete();
    }

    /**
     * clear activity
     *
     * @param uniqueId unique identifier
     */
    public static void clearActivity(String uniqueId) {
        String key = "activity" + uniqueId;
        deleteRecords(key);
    }



    /**
     * @param key       data key
     * @param arrayList array
     */
    private static void writeLines(String key, List<String> arrayList) {
        String basePath = ApiConfig.getDataPath();
        File dir = new File(basePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(basePath, key + ".txt");
        // FileWriter without the append flag truncates the file, so the list replaces all earlier
        // rows; a row holding a line break would be read back as several rows.
        try (FileWriter wFile = new FileWriter(file)) {
            for (String row : arrayList) {
                wFile.write(row);
                wFile.write("\n");
            }
            wFile.flush();
        } catch (Exception ex) {
            SdkLog.error("saveData", ex);
        }
    }

    /**
     * append obejct
     *
     * @param uniqueId unique identifier
     * @param object   object
     */
    public static void appendClick(String uniqueId, BaseEventRequest object) {
        String key = "click" + uniqueId;
        appendData(key, object);
    }

    /**
     * append obejct
     *
     * @param uniqueId unique identifier
     * @param object   object
     */
    public static void appendScreenName(String uniqueId, ScreenNameRequest object) {
        String key = "screen_name" + uniqueId;
        appendData(key, object);
    }

    /**
     * save crash
     *
     * @param uniqueId  unique identifier
     * @param object    object
     * @param isManaged managed crash
     */
    public static void saveCrash(String uniqueId, SingleCrashRequest object, boolean isManaged) {
        // Both kinds go through writeData, which overwrites, so each file keeps only the latest
        // crash for its kind and identifier.
        String key = (isManaged ? "managed_crash" : "unmanaged_crash") + uniqueId;
        writeData(key, object);
    }

    /**
     * append obejct
     *
     * @param uniqueId unique identifier
     * @param object   object
     */
    public static void appendSwipe(String uniqueId, SwipeRequest object) {
        String key = "swipe" + uniqueId;
        appendData(key, object);
    }

    public static void saveActivity(ActivityRequest activity) {
        // A null activity, or one with an empty unique id, is only logged, since the id is part of
        // the file key.
        if(activity == null || TextUtils.isEmpty(activity.getUniqueId())) {
            SdkLog.warn("You must initialize UserX ");
        } else {
            // refreshEndTimes runs before putActivity so its changes are part of the serialised
            // snapshot.
            activity.refreshEndTimes();
            FileStore.putActivity(activity.getUniqueId(), activity);
        }
    }

    /**
     * append line in file
     *
     * @param key    data key
     * @param object object
     * @return true/false
     */
    private static boolean appendData(String key, Object object) {
        // Each call opens the file in append mode, writes one JSON line and closes it; status
        // becomes false only if that throws, and only appendImage passes it on.
        boolean status = true;
        String basePath = ApiConfig.getDataPath();
        File dir = new File(basePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(basePath, key + ".txt");
        try (FileWriter fileWritter = new FileWriter(file, true)) {
            fileWritter.write(serializer.toJson(object));
            fileWritter.write("\n");
            fileWritter.flush();
        } catch (Exception ex) {
            SdkLog.error("addData", ex);
            status = false;
        }
        return status;
    }

    public static long measureSize(File dataSource) {
        long result = 0;
        if (dataSource == null || !dataSource.exists()) {
            return result;
        }

        if (!dataSource.isDirectory()) {
            return dataSource.length();
        }
        List<File> foldersQueue = new LinkedList<>();
        foldersQueue.add(dataSource);
        // Sums file lengths through every subdirectory; directory entries add nothing, and a
        // folder whose listFiles returns null is skipped instead of failing the sum.
        while (!foldersQueue.isEmpty()) {
            File folder = foldersQueue.remove(0);
            File[] listed = folder.listFiles();
            if (folder == null || !folder.exists() || listed == null || listed.length == 0) {
                continue;
            }
            for (File child : listed) {
                if (child.isDirectory()) {
                    foldersQueue.add(child);
                } else {
                    result += child.length();
                }
            }
        }
        return result;
    }


    /**
     * clear click
     *
     * @param uniqueId unique identifier
     */
    public static void clearClick(String uniqueId) {
        String key = "click" + uniqueId;
        deleteRecords(key);
    }

    /**
     * save object
     *
     * @param uniqueId unique identifier
     * @param object   obje
     */
    public static void putActivity(String uniqueId, Object object) {
        String key = "activity" + uniqueId;
        // The object is serialised whole, replacing any earlier activity snapshot for this
        // identifier.
        writeData(key, object);
    }

    /**
     * save object
     *
     * @param uniqueId unique identifier
     * @param object   obje
     */
    public static void saveImages(String uniqueId, List object) {
        String key = "image" + uniqueId;
        // Rows are written as given, with no JSON conversion, and replace anything appendImage
        // added before.
        writeLines(key, object);
    }


    /**
     * append obejct
     *
     * @param uniqueId unique identifier
     * @param object   object
     */
    public static void appendClientParams(String uniqueId, BaseEventRequest object) {
        String key = "client_params" + uniqueId;
        appendData(key, object);
    }

    /**
     * @param file file
     * @return string
     */
    public static Object readFirstLine(File file) {
        // Reads every line and keeps the first; a missing or empty file gives the empty string.
        List<String> results = readFileLines(file);
        if (results.size() > 0) {
            return results.get(0);
        }
        return "";
    }

    /**
     * clear client params
     *
     * @param uniqueId unique identifier
     */
    public static void clearClientParams(String uniqueId) {
        String key = "client_params" + uniqueId;
        deleteRecords(key);
    }



    /**
     * @param key    object key
     * @param object object
     */
    private static void writeData(String key, Object object) {
        String basePath = ApiConfig.getDataPath();
        File dir = new File(basePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(basePath, key + ".txt");
        // append false truncates on open, so after a successful write the file holds exactly one
        // JSON line; a failure after opening is only logged and leaves the file truncated.
        try (FileWriter wFile = new FileWriter(file, false)) {
            wFile.write(serializer.toJson(object));
            wFile.write("\n");
            wFile.flush();
        } catch (Exception ex) {
            SdkLog.error("putData", ex);
        }
    }

    /**
     * append obejct
     *
     * @param uniqueId unique identifier
     * @param object   object
     */
    public static boolean appendImage(String uniqueId, BaseEventRequest object) {
        String key = "image" + uniqueId;
        return appendData(key, object);
    }

    /**
     * @param file file
     * @return read data
     */
    private static List readFileLines(File file) {
        // Returns a LinkedList of rows without their trailing newlines; if reading throws, the
        // error is logged and the lines read so far are returned.
        List<String> results = new LinkedList<>();
        BufferedReader reader;
        try {
            if (file.exists()) {
                FileReader fReader = new FileReader(file);
                reader = new BufferedReader(fReader);
                String row;
                while ((row = reader.readLine()) != null) {
                    results.add(row);
                }
                fReader.close();
                reader.close();
            }
        } catch (Exception ex) {
            SdkLog.error("readData", ex);
        }
        return results;
    }

    /**
     * @param key data key
     */
    private static void deleteRecords(String key) {
        String basePath = ApiConfig.getDataPath();
        File file = new File(basePath, key + ".txt");
        // delete returns false for a missing file, which is only logged, so clearing a key twice
        // has no further effect.
        boolean result = file.delete();
        SdkLog.info(">>>>", key + ";" + result);
    }

    /**
     * read file
     *
     * @param file file
     * @return read data
     */
    public static List readFile(File file) {
        // Lets callers read any file, such as those listed by findFiles, without going through a
        // record key.
        return FileStore.readFileLines(file);
    }

    /**
     * clear images
     *
     * @param uniqueId unique identifier
     */
    public static void clearImages(String uniqueId) {
        String key = "image" + uniqueId;
        deleteRecords(key);
    }

    /**
     * clear crashes
     *
     * @param uniqueId unique identifier
     */
    public static void clearManagedCrashes(String uniqueId) {
        String key = "managed_crash" + uniqueId;
        deleteRecords(key);
    }

    /**
     * Result of saveScreenshot: the base name without extension, the byte count written or -1 when
     * the file already existed, and the hash of the encoded image.
     */
    public static class SavedImage {

        private String name;
        private long   size;
        private String hash;

        public SavedImage(String name, long size, String hash) {
            this.name = name;
            this.size = size;
            this.hash = hash;
        }

        public String getName() {
            return name;
        }

        public String getHash() {
            return hash;
        }

        public long getSize() {
            return size;
        }

    }
}

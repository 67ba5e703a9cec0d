/*
 * Static helpers for the app's file storage: text files and sizes under the files directory, a
 * Base64-named data directory with a numbered-file subdirectory, external volume discovery,
 * persisted tree-URI grants, writes through ResolverFile, and bitmap load and save in an img
 * folder under ImageUtils' image directory. Profiles round-trip through a JSON array, where
 * profilesToJson marks the one whose id Prefs holds as selected and profilesFromJson normalises
 * end times. getImageFile, getImagePath and getIdFileDir go through getBaseDataDir, which creates
 * the data directory, so callers need not create it first. Many methods catch exceptions and
 * signal failure by returning null, false, an empty string or an empty list instead of throwing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;
import android.util.Base64;

import androidx.documentfile.provider.DocumentFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import securitylock.fingerlock.models.ExDirItem;
import securitylock.fingerlock.models.ProfileInfo;
import securitylock.fingerlock.models.ProfileStyle;
import securitylock.fingerlock.pref.Prefs;

public class StorageUtils {

    /**
     * Picks the unit by thresholds of 1 MiB, 1 GiB and 1 TiB and prints two decimals: 512 bytes
     * gives "0.50 Kb", 1,572,864 bytes gives "1.50 Mb", and a file of 1 TiB or more gives an empty
     * string.
     */
    public static String formatFileSize(File file) {

        long fileSize = file.length();
        String resultFileSize = "";
        DecimalFormat format = new DecimalFormat("0.00");
        if (fileSize < 1024 * 1024) {
            resultFileSize = format.format(fileSize / 1024F) + " Kb";
        } else if (fileSize < 1024 * 1024 * 1024) {
            resultFileSize = format.format(fileSize / 1048576F) + " Mb";
        } else if (fileSize < 1024L * 1024 * 1024 * 1024) {
            resultFileSize = format.format(fileSize / 1073741824F) + " Gb";
        }
        return resultFileSize;
    }

    /**
     * Reads a file relative to getFilesDir and rebuilds it with a newline after every line, so a
     * last line without one gains it; returns null when the file is missing or reading throws.
     */
    public static String readTextFile(Context context, String filePathName) {
        String fileName = context.getFilesDir().getAbsolutePath() + File.separator + filePathName;
        File fileSetting = new File(fileName);
        if (!fileSetting.exists()) {
            return null;
        }
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // Uses the platform default charset, the same one writeTextFile writes with.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileSetting)));
            String putColum;
            while ((putColum = reader.readLine()) != null) {
                stringBuilder.append(putColum).append("\n");
            }
            reader.close();
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces the whole content of the file under getFilesDir with data rather than appending;
     * errors are printed and swallowed, so the caller gets no sign that the write failed.
     */
    public static void writeTextFile(Context context, String fileName, String data) {
        String fileSetting = context.getFilesDir().getAbsolutePath() + File.separator + fileName;
        File file = new File(fileSetting);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file));
            writer.write(data);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the second entry of getExternalStorageDirs, returning its app files dir when
     * useFileDir is true and its volume root otherwise; fewer than two usable volumes give an
     * empty string.
     */
    public static String getStorageRoot(Context context, boolean useFileDir) {
        ArrayList<ExDirItem> listDir = getExternalStorageDirs(context);
        if (listDir.size() < 2) {
            return "";
        } else {
            if (useFileDir) {
                return listDir.get(1).fileDir;
            } else {
                return listDir.get(1).rootDir;
            }
        }
    }

    /**
     * Returns a subdirectory of getFilesDir whose name is decoded from a Base64 constant, creating
     * it on first use; the absolute path is returned whether or not mkdirs succeeded.
     */
    public static String getBaseDataDir(Context context) {
        String path = context.getFilesDir().getPath();
        File file = new File(path, new String(Base64.decode("LmFwcDJiaXRfZG93bmxvYWQ=", 0)));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Accepts only an existing path whose last name component parses as an int above 10000:
     * ".../10001" passes, while ".../10000", a non-numeric name (its NumberFormatException is
     * caught) or a missing file fail.
     */
    public static boolean isValidIdFile(String file) {
        if (TextUtils.isEmpty(file)) {
            return false;
        }
        File imageID = new File(file);
        try {
            int i = Integer.parseInt(imageID.getName());
            return imageID.exists() && i > 10000;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Resolves a name inside the base data dir; getBaseDataDir has already created that directory,
     * so the mkdirs here matters only if it disappeared in between.
     */
    public static File getImageFile(Context context, String file) {
        String dir = getBaseDataDir(context);
        File file1 = new File(dir);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        return new File(file1, file);
    }

    /**
     * With id -1, returns the gallery image named by the last-image preference, falling back to
     * the first-image one when the last is empty; any other id maps to a file named by that number
     * inside getIdFileDir, e.g. id 10005 gives <idDir>/10005, or an empty string when that file is
     * absent.
     */
    public static String getImagePath(Context context, int id) {
        if (id == -1) {
            String last = Prefs.getInstance(context).getLastImageFileGallery();
            String first = Prefs.getInstance(context).getFirstImageFileGallery();
            String mFile = last;
            if (TextUtils.isEmpty(last)) {
                mFile = first;
            }
            return getImageFile(context, mFile).getAbsolutePath();
        } else {
            String mDir = getIdFileDir(context);
            File file = new File(mDir);
            // getIdFileDir has just tried to create this directory, so the check fails only when
            // that creation failed.
            if (file.exists()) {
                String dir = file.getAbsolutePath();
                File lock = new File(dir, id + "");
                if (lock.exists()) {
                    return lock.getAbsolutePath();
                }

            }

        }
        return "";
    }

    /**
     * Deletes through ResolverFile and the given resolver instead of File.delete; any exception,
     * including one from the ResolverFile constructor, is reported as false.
     */
    public static boolean deleteDocumentFile(ContentResolver resolver, File file) {

        try {
            ResolverFile documentFile = new ResolverFile(resolver, file);
            return documentFile.delete();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same pattern for creation: a throwing constructor or create() call yields false instead of
     * propagating.
     */
    public static boolean createDocumentFile(ContentResolver resolver, File file) {
        try {
            ResolverFile documentFile = new ResolverFile(resolver, file);
            return documentFile.create();

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Streams the source, read as a plain file, in 4 KiB chunks into an output stream that
     * ResolverFile opens on the target; try-with-resources closes both streams even when a write
     * throws, and any exception is printed and reported as false.
     */
    public static boolean copyFile(ContentResolver resolver, File sourceFile, File targetFile) {
        try {
            ResolverFile targetDoc = new ResolverFile(resolver, targetFile);

            try (InputStream in = new FileInputStream(sourceFile);
                 OutputStream out = targetDoc.openOutputStream()) {

                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }

                out.close();
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Asks the system to keep read and write access to uri across restarts; a null uri does
     * nothing, and an exception, such as the SecurityException raised when no persistable grant
     * exists, is printed and ignored.
     */
    public static void takePersistablePermission(Context context, Uri uri) {
        if (uri != null) {
            try {
                context.getApplicationContext()
                        .getContentResolver()
                        .takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the first persisted grant is passed to resolvePersistedUri, so null comes back when
     * that grant does not resolve, even if a later grant would.
     */
    public static DocumentFile findPersistedDocument(Context context, String pathFile) {
        List<UriPermission> permissions = context.getApplicationContext().getContentResolver().getPersistedUriPermissions();
        if (permissions == null || permissions.isEmpty()) {
            return null;
        }
        // only the first persisted permission is checked
        Iterator<UriPermission> iterator = permissions.iterator();
        if (iterator.hasNext()) {
            return resolvePersistedUri(context, iterator.next().getUri(), pathFile);
        }
        return null;
    }

    /**
     * Requires pathFile to exist on the file system before wrapping uri as a tree DocumentFile; a
     * null wrapper or one with an empty name is rejected with null, and on success the grant is
     * taken again before returning.
     */
    public static DocumentFile resolvePersistedUri(Context context, Uri uri, String pathFile) {
        if (new File(pathFile).exists()) {
            DocumentFile documentFile = DocumentFile.fromTreeUri(context, uri);

            if (documentFile == null || TextUtils.isEmpty(documentFile.getName())) {
                return null;
            }

            takePersistablePermission(context, uri);
            return documentFile;
        } else {
            return null;
        }
    }


    /**
     * Lists the app-specific external directories, keeping volumes that are mounted, mounted
     * read-only or shared, and records for each its files dir, volume root, a USB flag and whether
     * it came from array index 0, which getExternalFilesDirs reserves for the primary volume.
     */
    public static ArrayList<ExDirItem> getExternalStorageDirs(Context context) {
        ArrayList<ExDirItem> dirs = new ArrayList<>();
        File[] files = null;
        try {
            // A NullPointerException here leaves files null, so an empty list is returned; null
            // entries in the array are skipped one by one below.
            files = context.getExternalFilesDirs(null);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (files == null) return dirs;
        for (int i = 0; i < files.length; i++) {

            try {
                File file = files[i];
                if (file == null) continue;
                String state = Environment.getExternalStorageState(file);
                if (state.equals(Environment.MEDIA_MOUNTED) || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY) || state.equals(Environment.MEDIA_SHARED)) {
                    ExDirItem item = new ExDirItem();
                    String appFilesPath = file.getAbsolutePath();

                    item.fileDir = appFilesPath;
                    // From API 24 the volume description is upper-cased and searched for "USB";
                    // earlier releases always record usb as false. An exception inside this block,
                    // such as a null volume, is caught per entry, so the remaining volumes are
                    // still listed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        StorageManager sm = context.getSystemService(StorageManager.class);
                        StorageVolume sv = sm.getStorageVolume(new File(item.fileDir));
                        String description = sv.getDescription(context).toUpperCase();

                        boolean isUsbMemory = description.contains("USB");
                        item.usb = isUsbMemory;
                    } else item.usb = false;
                    // Only the entry from array index 0 is marked; if that entry was skipped, no
                    // entry in the list is marked.
                    item.intCard = i == 0;

                    // The root is the text before "/Android/", e.g.
                    // "/storage/emulated/0/Android/data/pkg/files" gives "/storage/emulated/0"; a
                    // path without that segment is left out of the list.
                    int index = appFilesPath.indexOf("/Android/");
                    if (index != -1) {
                        item.rootDir = appFilesPath.substring(0, index);

                        dirs.add(item);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return dirs;
    }

    /**
     * Linear search over ProfileStyle by style name; a name that matches none falls back to WORK
     * instead of null.
     */
    public static ProfileStyle styleFromName(String name) {
        for (ProfileStyle item : ProfileStyle.values()) {
            if (TextUtils.equals(item.getNameStyle(), name)) {
                return item;
            }
        }
        return ProfileStyle.WORK;
    }

    /**
     * convert profiles to json
     *
     * @param infoList profile to json
     * @return string json
     */
    public static String profilesToJson(List<ProfileInfo> infoList, Context context) {
        // Only the profile whose id equals the selected id stored in Prefs is written with
        // isSelected true; no other profile state decides that flag.
        String mPackSelected = Prefs.getInstance(context).getProfileCurrentSelected();

        JSONArray jsArray = new JSONArray();
        for (int i = 0; i < infoList.size(); i++) {
            JSONObject mObjectParam = null;
            try {
                ProfileInfo info = infoList.get(i);
                // Profiles without a style or style name are skipped, so the array can be shorter
                // than infoList.
                if (info.getStyle() == null || info.getStyle().getNameStyle() == null) {
                    continue;
                }
                mObjectParam = new JSONObject();

                mObjectParam.put("id", info.getId());

                // getNameDefault is written here, and profilesFromJson hands the same key back
                // through setName.
                mObjectParam.put("name", info.getNameDefault());

                mObjectParam.put("appList", info.getApplist());
                mObjectParam.put("isSelected", TextUtils.equals(mPackSelected, info.getId()));
                mObjectParam.put("type", info.getStyle().getNameStyle());
                mObjectParam.put("isReminded", info.isReminded());
                mObjectParam.put("startTime", info.getStartTime());
                mObjectParam.put("endTime", info.getEndTime());

                jsArray.put(mObjectParam);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return jsArray.toString();
    }

    /**
     * @param profiles String to profile
     * @return List profile
     */
    public static List<ProfileInfo> profilesFromJson(String profiles) {
        // Null or empty input yields an empty list. A missing key or wrong type throws
        // JSONException, which ends the loop, so only the profiles parsed before the bad entry are
        // returned.
        List<ProfileInfo> dataList = new ArrayList<ProfileInfo>();
        if (profiles != null && !profiles.isEmpty()) {
            try {
                JSONArray jsArray = new JSONArray(profiles);

                for (int i = 0; i < jsArray.length(); i++) {
                    JSONObject json = jsArray.getJSONObject(i);
                    ProfileInfo category = new ProfileInfo();
                    category.setId(json.getString("id"));
                    category.setName(json.getString("name"));
                    category.setApplist(json.getString("appList"));
                    category.setSelected(json.getBoolean("isSelected"));
                    String type = json.getString("type");
                    // When no style name matches, setStyle is never called, unlike styleFromName,
                    // which falls back to WORK.
                    for (ProfileStyle style : ProfileStyle.values()) {
                        if (TextUtils.equals(style.getNameStyle(), type)) {
                            category.setStyle(style);
                            break;
                        }
                    }
                    category.setReminded(json.getBoolean("isReminded"));
                    long startTime = json.getLong("startTime");
                    long sendTime = json.getLong("endTime");
                    // An end of 0 or one not after the start becomes 1440; otherwise both times
                    // are kept as stored.
                    if (sendTime == 0 || sendTime <= startTime) {
                        category.setStartTime(startTime);
                        // For a stored start of 600 and end of 300, the profile comes back
                        // spanning 600 to 1440.
                        category.setEndTime(1440);
                    } else {
                        category.setStartTime(startTime);
                        category.setEndTime(sendTime);
                    }

                    dataList.add(category);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return dataList;
    }


    /**
     * Copies the whole stream into memory with 4 KiB reads and returns null on any exception or
     * OutOfMemoryError; it leaves the input stream open for the caller to close.
     */
    public static byte[] readStreamBytes(InputStream inputStream) {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        try {
            int bufferSize = 4096;
            byte[] buffer = new byte[bufferSize];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            byte[] dataBytes = byteBuffer.toByteArray();
            byteBuffer.close();
            return dataBytes;
        } catch (Exception | OutOfMemoryError e) {
            try {
                byteBuffer.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns null for a missing file or a failed read; the stream is closed through closeQuietly
     * after readStreamBytes returns, including when that call returned null.
     */
    public static byte[] readFileBytes(File file) {
        if (!file.exists()) {
            return null;
        }
        FileInputStream iStream;
        try {
            iStream = new FileInputStream(file);
            byte[] data = readStreamBytes(iStream);
            closeQuietly(iStream);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * A null argument is ignored and an IOException from close is swallowed; other runtime
     * exceptions still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ioe) {
                // ignore
            }
        }
    }


    /**
     * Reads <app image dir>/img/name fully and decodes it; when the system reports low memory it
     * decodes at half width and height in RGB_565, and an OutOfMemoryError leads to one retry in
     * ARGB_4444 with the same sample size, whose own OutOfMemoryError is not caught. A missing or
     * unreadable file or an undecodable image gives null.
     */
    @SuppressLint("WrongConstant")
    public static Bitmap loadBitmap(Context context, String name) {
        File file = new File(new File(ImageUtils.getAppImageFile(context), "img"), name);

        byte[] imgBytes = readFileBytes(file);

        Bitmap myBitmap = null;
        if (imgBytes != null) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (mi.lowMemory) {
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = 2;
            }
            try {
                myBitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length, options);
            } catch (OutOfMemoryError err) {
                options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                myBitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length, options);
            }
        }
        return myBitmap;
    }

    /**
     * Writes into the same img folder that loadBitmap reads from, always as JPEG at quality 100
     * whatever the file name's extension; the stream is opened first, so a null or recycled bitmap
     * still leaves an empty file behind.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String filename) {

        File dir = new File(ImageUtils.getAppImageFile(context), "/img");
        File file = new File(dir, filename);
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            }
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sizes the buffer from file.length() and fills it with a single read; a missing file has
     * length 0, so the result encodes an empty array, and Base64.DEFAULT output contains line
     * breaks.
     */
    public static String fileToBase64(String paramFilePath) {
        File file = new File(paramFilePath);
        byte[] buffer = new byte[(int) file.length()];
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));
            inputStream.read(buffer, 0, buffer.length);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }

    /**
     * Reads the duration metadata in milliseconds and formats it with DurationFormatter; a bad
     * path, missing metadata or a non-numeric value leaves duration at 0, which is formatted the
     * same way. The retriever is released in finally whether or not reading failed.
     */
    public static String getVideoDurationText(Context mContext, String path) {
        int duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mContext, Uri.parse(path));
            duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return DurationFormatter.format(duration);
    }

    /**
     * The directory getImagePath searches for numbered files: a subfolder of getBaseDataDir whose
     * name is decoded from a second Base64 constant, with both levels created when absent.
     */
    public static String getIdFileDir(Context context) {
        String path = getBaseDataDir(context);
        File baseExDir = new File(path);
        if (!baseExDir.exists()) {
            baseExDir.mkdirs();
        }
        File exDir = new File(path, new String(Base64.decode("YmFja2dyb3VuZA==", 0)));
        if (!exDir.exists()) {
            exDir.mkdirs();
        }
        return exDir.getAbsolutePath();
    }

    /**
     * Draws random ids until none matches an id among the profiles stored in Prefs; with 25^6 =
     * 244,140,625 possible ids, a clash is rare, so the loop normally runs once.
     */
    public static String generateUniqueProfileId(Context context) {
        List<ProfileInfo> profileInfos = Prefs.getInstance(context).getListProfileInfo();
        boolean duplicate = true;
        String value = "";
        while (duplicate) {
            value = randomString();
            duplicate = false;
            for (ProfileInfo info : profileInfos) {
                if (TextUtils.equals(info.getId(), value)) {
                    duplicate = true;
                    break;
                }
            }
        }
        return value;
    }

    /**
     * Builds a 6-character string from the 25 listed letters, each drawn uniformly from a new
     * java.util.Random created on every call.
     */
    public static String randomString() {
        String SALTCHARS = "abcdefghijklmnopqrstuvwxy";
        StringBuilder salt = new StringBuilder();
        Random rnd = new Random();
        while (salt.length() < 6) { // length of the random string.
            int index = rnd.nextInt(SALTCHARS.length());
            salt.append(SALTCHARS.charAt(index));
        }
        String saltString = salt.toString();
        return saltString;

    }
}

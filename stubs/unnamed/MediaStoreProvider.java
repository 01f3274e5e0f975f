// Stand-in for the host's media store (authority "media"): answers Video and Images queries from the files under external storage.
package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaStoreProvider extends ContentProvider {

    public static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi", "mov");
    public static final List<String> IMAGE_EXTENSIONS = Arrays.asList("png", "jpg", "jpeg", "webp", "gif", "bmp");
    public static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "_size", "mime_type",
            "duration", "date_added", "date_modified", "datetaken", "bucket_display_name", "bucket_id"};
    public static final String[] PUBLIC_DIRECTORIES = {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES,
            Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_DOCUMENTS};
    public static final Pattern CLAUSE = Pattern.compile("^\\s*(\\w+)\\s*(like|=)\\s*\\?\\s*$", Pattern.CASE_INSENSITIVE);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        List<String> segments = uri.getPathSegments();
        // The volume in the first path segment is ignored, so every volume answers from the same
        // files, unlike the device's store, which indexes each volume apart.
        String kind = segments.size() >= 2 ? segments.get(1) : "";
        if (!kind.equals("video") && !kind.equals("images")) {
            return cursor;
        }
        boolean video = kind.equals("video");
        String id = segments.size() >= 4 ? segments.get(3) : null;
        ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
        // Files are found by walking storage on every query instead of reading an index, so new
        // files show at once with no media scan.
        for (File file : mediaFiles(video ? VIDEO_EXTENSIONS : IMAGE_EXTENSIONS)) {
            HashMap<String, Object> row = rowFor(file, video);
            if (id != null && !id.equals(String.valueOf(row.get("_id")))) {
                continue;
            }
            if (matches(row, selection, selectionArgs)) {
                rows.add(row);
            }
        }
        sort(rows, sortOrder);
        for (HashMap<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        if (getContext() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    public static ArrayList<File> mediaFiles(List<String> extensions) {
        ArrayList<File> roots = new ArrayList<>();
        roots.add(Environment.getExternalStorageDirectory());
        for (String type : PUBLIC_DIRECTORIES) {
            roots.add(Environment.getExternalStoragePublicDirectory(type));
        }
        ArrayList<File> found = new ArrayList<>();
        HashSet<String> seen = new HashSet<>();
        for (File root : roots) {
            walk(root, extensions, found, seen);
        }
        return found;
    }

    public static void walk(File file, List<String> extensions, ArrayList<File> found, HashSet<String> seen) {
        if (file == null || file.getName().startsWith(".") || !seen.add(file.getAbsolutePath())) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null) {
                return;
            }
            Arrays.sort(children);
            for (File child : children) {
                walk(child, extensions, found, seen);
            }
        } else if (extensions.contains(extensionOf(file.getName()))) {
            found.add(file);
        }
    }

    public static String extensionOf(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static HashMap<String, Object> rowFor(File file, boolean video) {
        String path = file.getAbsolutePath();
        String name = file.getName();
        String extension = extensionOf(name);
        File parent = file.getParentFile();
        long modified = file.lastModified();
        HashMap<String, Object> row = new HashMap<>();
        // Ids come from the path's hash, not a database row, so two paths can share one id.
        row.put("_id", (long) path.hashCode() & 0xffffffffL);
        row.put("_data", path);
        row.put("_display_name", name);
        row.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        row.put("_size", file.length());
        // Types come from the extension, so mkv gives video/mkv where the device's store reports
        // video/x-matroska.
        row.put("mime_type", (video ? "video/" : "image/") + (extension.equals("jpg") ? "jpeg" : extension));
        row.put("duration", video ? durationOf(path) : null);
        // date_added is the file's change time here, not when the store first indexed the file.
        row.put("date_added", modified / 1000);
        row.put("date_modified", modified / 1000);
        row.put("datetaken", modified);
        row.put("bucket_display_name", parent == null ? null : parent.getName());
        row.put("bucket_id", parent == null ? null : parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        return row;
    }

    public static long durationOf(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    // Clauses "column like ?" and "column = ?", joined by AND, each taking the next argument.
    public static boolean matches(HashMap<String, Object> row, String selection, String[] args) {
        if (selection == null || selection.trim().isEmpty()) {
            return true;
        }
        String[] clauses = selection.split("(?i)\\s+and\\s+");
        for (int i = 0; i < clauses.length; i++) {
            Matcher clause = CLAUSE.matcher(clauses[i]);
            // Any other selection throws, where the device's store accepts general SQL in a
            // selection.
            if (!clause.matches() || args == null || i >= args.length) {
                throw new IllegalArgumentException("Unsupported selection: " + selection);
            }
            Object value = row.get(clause.group(1));
            if (value == null) {
                return false;
            }
            if (clause.group(2).equalsIgnoreCase("like")) {
                if (!likePattern(args[i]).matcher(String.valueOf(value)).matches()) {
                    return false;
                }
            } else if (!String.valueOf(value).equals(args[i])) {
                return false;
            }
        }
        return true;
    }

    public static Pattern likePattern(String like) {
        StringBuilder regex = new StringBuilder();
        for (char c : like.toCharArray()) {
            if (c == '%') {
                regex.append(".*");
            } else if (c == '_') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }

    public static void sort(ArrayList<HashMap<String, Object>> rows, String sortOrder) {
        if (sortOrder == null || sortOrder.trim().isEmpty()) {
            // As the device's store answers: in the order the files were written, oldest first
            // (datetaken is in milliseconds; date_added's whole seconds tie within one capture).
            sortOrder = "datetaken, _data";
        }
        final String[] terms = sortOrder.trim().split("\\s*,\\s*");
        Collections.sort(rows, new Comparator<HashMap<String, Object>>() {
            @Override
            public int compare(HashMap<String, Object> a, HashMap<String, Object> b) {
                for (String term : terms) {
                    String[] parts = term.split("\\s+");
                    int result = compareValues(a.get(parts[0]), b.get(parts[0]));
                    if (parts.length > 1 && parts[1].equalsIgnoreCase("desc")) {
                        result = -result;
                    }
                    if (result != 0) {
                        return result;
                    }
                }
                return 0;
            }
        });
    }

    public static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    @Override
    public String getType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String kind = segments.size() >= 2 && segments.get(1).equals("video") ? "video" : "image";
        return (segments.size() >= 4 ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/") + kind;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is written: insert gives null, and delete and update report zero rows, where the
        // device's store changes its index.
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

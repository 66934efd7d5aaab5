package com.iflytek.base.resource;

import com.iflytek.imageloader.download.ImageUriScheme;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Where a skin or plugin resource lives. Each source turns a resource name into a path or URI
 * the image loader reads (file://, assets://, zip://archive!entry).
 */
public enum ResourceSource {
    ASSETS(ImageUriScheme.ASSETS), FILE(ImageUriScheme.FILE), ZIP(ImageUriScheme.ZIP), ASSETSZIP(ImageUriScheme.ZIP);

    private final ImageUriScheme scheme;

    ResourceSource(ImageUriScheme scheme) {
        this.scheme = scheme;
    }

    public String resolvePath(String path) {
        return path == null ? null : scheme.wrap(path);
    }

    public String getPath(String path) {
        return resolvePath(path);
    }

    /**
     * The first of names found in the archive under dir/subDir (either may be null); entries
     * inside one top-level folder are found as well. Null when the archive holds none of them.
     */
    public String findFile(String zip, String dir, String subDir, String[] names) {
        if (zip == null || names == null) {
            return null;
        }
        if (this == ASSETSZIP) {
            return scheme.wrapEntries(ImageUriScheme.ASSETS.wrap(zip), dir, subDir, names);
        }
        ZipFile file = null;
        try {
            file = new ZipFile(zip);
            ZipEntry entry = findEntry(file, dir, subDir, names);
            return entry == null ? null : scheme.wrapEntries(zip, null, null, new String[] { entry.getName() });
        } catch (Exception e) {
            return null;
        } finally {
            close(file);
        }
    }

    /** Copies the first entry found into dstDir (the temp folder when null); returns its path or null. */
    public String extract(String zip, String dstDir, String subDir, String[] names) {
        if (zip == null || names == null) {
            return null;
        }
        ZipFile file = null;
        try {
            file = new ZipFile(zip);
            ZipEntry entry = findEntry(file, null, subDir, names);
            if (entry == null) {
                return null;
            }
            File dir = new File(dstDir != null ? dstDir : System.getProperty("java.io.tmpdir"));
            dir.mkdirs();
            File out = new File(dir, new File(entry.getName()).getName());
            InputStream in = file.getInputStream(entry);
            OutputStream os = new FileOutputStream(out);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
            } finally {
                os.close();
                in.close();
            }
            return out.getPath();
        } catch (Exception e) {
            return null;
        } finally {
            close(file);
        }
    }

    private static ZipEntry findEntry(ZipFile file, String dir, String subDir, String[] names) {
        String base = (dir != null ? dir + "/" : "") + (subDir != null ? subDir + "/" : "");
        for (String name : names) {
            String wanted = base + name;
            ZipEntry entry = file.getEntry(wanted);
            if (entry != null) {
                return entry;
            }
            Enumeration<? extends ZipEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                ZipEntry candidate = entries.nextElement();
                String entryName = candidate.getName();
                int slash = entryName.indexOf('/');
                if (!candidate.isDirectory() && slash > 0 && entryName.substring(slash + 1).equals(wanted)) {
                    return candidate;
                }
            }
        }
        return null;
    }

    private static void close(ZipFile file) {
        if (file != null) {
            try {
                file.close();
            } catch (Exception e) {
            }
        }
    }
}

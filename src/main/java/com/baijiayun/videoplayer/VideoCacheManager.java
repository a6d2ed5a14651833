/*
 * Keeps a database index of cached video and index files and trims it by age and total size.
 * saveCacheEntry records or refreshes an entry. trimCache then drops expired or over-budget rows,
 * and deleteUnreferenced removes each file under cacheDir that no surviving row names.
 * maxCacheSize, maxCacheAge and cacheDir are static and shared by all callers.
 */
package com.baijiayun.videoplayer;

import android.content.Context;
import android.text.TextUtils;

import com.baijiayun.bjyutils.SDCardUtils;
import com.baijiayun.livebase.utils.FileUtils;
import com.baijiayun.videoplayer.cache.VideoDatabase;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class VideoCacheManager {

    /**
     * Starts at 1000 MiB and only shrinks, via saveCacheEntry.
     */
    public static long maxCacheSize = 1000L * 1024 * 1024;
    public static long maxCacheAge = 7 * 24 * 60 * 60 * 1000; // 7 days

    /**
     * Set lazily by saveCacheEntry; trimCache needs it to be non-null.
     */
    public static String cacheDir;

    public static void saveCacheEntry(Context context, String key, String videoPath, String indexPath) {
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = context.getExternalCacheDir() + "/video_cache/";
        }
        long availableSize = SDCardUtils.getAvailableSize(context.getExternalCacheDir().getPath());
        if (availableSize != 0) {
            // A tenth of the free space; for example, an available size of 4000000000 gives a cap
            // of 400000000. Math.min means the cap never grows back.
            maxCacheSize = Math.min(maxCacheSize, availableSize / 10);
        }
        VideoCacheEntity cacheEntity = VideoDatabase.getInstance(context).getVideoCacheDao().findByKey(key);
        // An existing row for the key is reused with new paths and a new timestamp, and its stored
        // fileSize is kept.
        cacheEntity = cacheEntity != null ? cacheEntity : new VideoCacheEntity();
        cacheEntity.key = key;
        cacheEntity.videoPath = videoPath;
        cacheEntity.indexPath = indexPath;
        cacheEntity.timestamp = System.currentTimeMillis();
        VideoDatabase.getInstance(context).getVideoCacheDao().insert(cacheEntity);

        trimCache(context);
    }

    public static boolean isReferenced(File file, List<VideoCacheEntity> entries) {
        for (VideoCacheEntity entry : entries) {
            // Matches exact absolute path strings, so stored paths must be absolute and in the
            // same form.
            if (file.getAbsolutePath().equals(entry.videoPath)) {
                return true;
            }
            if (file.getAbsolutePath().equals(entry.indexPath)) {
                return true;
            }
        }
        return false;
    }

    public static void removeCacheEntry(Context context, String key) {
        VideoCacheEntity entity = VideoDatabase.getInstance(context).getVideoCacheDao().findByKey(key);
        if (entity != null) {
            VideoDatabase.getInstance(context).getVideoCacheDao().delete(entity);
            // Both files are deleted at once, without waiting for the next trim.
            FileUtils.safeDeleteFile(new File(entity.videoPath));
            FileUtils.safeDeleteFile(new File(entity.indexPath));
        }
    }

    public static void trimCache(Context context) {
        List<VideoCacheEntity> cacheEntities = VideoDatabase.getInstance(context).getVideoCacheDao().getAll();
        if (cacheEntities.isEmpty()){
            return;
        }
        long cacheSize = 0;
        long cacheAge;
        long now = System.currentTimeMillis();
        // Entries are kept greedily in the order getAll returns them. An entry that would push the
        // total past the cap is dropped, but later smaller ones may still fit; for example, a cap
        // of 100 with sizes 60, 50 and 30 keeps 60 and 30.
        for (Iterator<VideoCacheEntity> iterator = cacheEntities.iterator(); iterator.hasNext(); ) {
            VideoCacheEntity entity = iterator.next();
            cacheAge = now - entity.timestamp;
            if (cacheAge > maxCacheAge) {
                // Only the row is deleted here; its files are removed in deleteUnreferenced, since
                // the entry has left the list that check uses.
                VideoDatabase.getInstance(context).getVideoCacheDao().delete(entity);
                iterator.remove();
                continue;
            }
            boolean needUpdate = false;
            // A size of 0 means not yet measured. The size is read from the video file and saved
            // back only if the entry survives the size check.
            if (entity.fileSize == 0) {
                File file = new File(entity.videoPath);
                if (file.exists()) {
                    entity.fileSize = file.length();
                    needUpdate = true;
                } else {
                    VideoDatabase.getInstance(context).getVideoCacheDao().delete(entity);
                    iterator.remove();
                }
            }
            if (cacheSize + entity.fileSize > maxCacheSize) {
                VideoDatabase.getInstance(context).getVideoCacheDao().delete(entity);
                iterator.remove();
            } else {
                if (needUpdate) {
                    VideoDatabase.getInstance(context).getVideoCacheDao().insert(entity);
                }
                cacheSize += entity.fileSize;
            }
        }

        File file = new File(cacheDir);
        // Runs after the loop, so only surviving entries protect their files.
        deleteUnreferenced(file, cacheEntities);
    }

    public static void deleteUnreferenced(File dir, List<VideoCacheEntity> entries) {
        if (!dir.exists()) return;
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteUnreferenced(file, entries);
                }
            }
        } else {
            if (!isReferenced(dir, entries)) {
                // Only files are deleted; directories remain, even when emptied.
                dir.delete();
            }
        }
    }
}

package com.baijiayun.livebase.utils;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.baijiayun.bjyutils.toast.ToastCompat;
import com.baijiayun.livebase.R;
import com.baijiayun.network.OkHttpClientSingleton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;

public class LiveBaseUtils {

    /**
     * Downloads the picture into the device's Pictures folder (under the URL's file name) and has
     * the gallery scan it; emits the file on the main thread. A picture that can't be fetched or
     * written ends in a toast and emits nothing.
     */
    public static Observable<File> savePictureToGallery(Activity activity, String url) {
        return Observable.fromCallable(() -> {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            File file = new File(dir, Uri.parse(url).getLastPathSegment());
            try (Response response = OkHttpClientSingleton.getInstance().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException(response.code() + " " + url);
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(response.body().bytes());
                }
            }
            MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, null, null);
            return file;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> ToastCompat.showToast(activity, activity.getString(R.string.live_image_loading_fail), Toast.LENGTH_SHORT))
                .onErrorResumeNext(Observable.empty());
    }
}

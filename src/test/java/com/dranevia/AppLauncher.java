package com.dranevia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiayun.groupclassui.studyreport.StudyReportActivity;
import com.baijiayun.groupclassui.util.IntentDataHolder;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.LiveRoomImpl;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.server.LiveServers;
import com.baijiayun.livecore.server.Room;
import com.baijiayun.videoplayer.VodServer;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (not part of the test run; see the README):
 * {@code mvn -q test -Dtest=AppLauncher [-Dactivity=CLASS] [-Dextras=key=value,key:long=7,...] [-Dqualifiers=Q]
 * [-Dclick=ID] [-Dcalls=Module.method:arg,...;...] [-Dserve=URL] [-Dpng=PATH]} serves a file it makes at the URL
 * (on this machine), starts the activity on a screen of those qualifiers, clicks the view of that id, calls the
 * named React Native module methods as JS would (a JSON object or array is one argument) and lets each call's
 * main-looper and background work finish; it prints what each call
 * answers, the texts visible on the screen (dialogs included), the toasts shown and the events sent to JS, and
 * writes a PNG of the screen; with a served file, it lists the files downloaded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        // before the threads of the host are taken: the server's own threads are not work of the app's
        VodServer vod = null;
        for (String video : split(System.getProperty("vod", ""), ',')) {
            String[] idAndToken = video.split(":", 2);
            if (idAndToken.length == 2) {
                vod = vod == null ? new VodServer() : vod;
                long id = Long.parseLong(idAndToken[0]);
                vod.addVideo(id, idAndToken[1], "/files/v" + id + ".mp4", 60).videoInfo.title = "video " + id;
            }
        }
        // the device's storage: mounted, as large as this machine's disk
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        int blocks = (int) Math.min(Integer.MAX_VALUE, new File("/").getUsableSpace() / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats("/", blocks, blocks, blocks);
        byte[] served = serve(System.getProperty("serve", ""));
        Set<Thread> host = Thread.getAllStackTraces().keySet();
        // -Dqualifiers=w1024dp-h768dp-land: the device's screen (Robolectric's qualifiers), a pad's for the pad rooms
        String qualifiers = System.getProperty("qualifiers", "");
        if (!qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        String name = System.getProperty("activity", MainActivity.class.getName());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        String extras = System.getProperty("extras", "");
        for (String pair : split(extras, ',')) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                // key:int=2, key:long=7: an extra of the type the screen reads; key=value: a String
                String[] key = pair.substring(0, eq).split(":", 2);
                String value = pair.substring(eq + 1);
                if (key.length == 1) {
                    intent.putExtra(key[0], value);
                } else if (key[1].equals("int")) {
                    intent.putExtra(key[0], Integer.parseInt(value));
                } else if (key[1].equals("long")) {
                    intent.putExtra(key[0], Long.parseLong(value));
                } else {
                    throw new IllegalArgumentException("extra type " + key[1] + ": int or long");
                }
            }
        }
        // a live room that the extras name is first set up on the stand-in live servers, as the partner would
        if (intent.hasExtra("roomId")) {
            LPEnterRoomNative.LPRoomInfo roomInfo = new LPEnterRoomNative.LPRoomInfo();
            roomInfo.roomId = Long.parseLong(intent.getStringExtra("roomId"));
            roomInfo.roomType = LPConstants.LPRoomType.Multi;
            // the partner turns likes on (LikeUI.isSupportLiveLike)
            LPEnterRoomNative.LPPartnerConfig partnerConfig = new LPEnterRoomNative.LPPartnerConfig();
            partnerConfig.enableLiveSellInteractionLike = true;
            Room room = LiveServers.createRoom(roomInfo, partnerConfig);
            // products=N: the partner's shop has N products, all but the last on sale
            int products = Integer.parseInt(intent.hasExtra("products") ? intent.getStringExtra("products") : "0");
            for (int i = 1; i <= products; i++) {
                LPLiveProductModel product = new LPLiveProductModel(String.valueOf(i), "Product " + i, 10 * i, 8 * i, i < products);
                product.setSerialNumber(i);
                room.products.add(product);
            }
            // rewardToken=T: the user's reward account, bound with that token, holds 100.00 yuan
            if (intent.hasExtra("rewardToken")) {
                room.rewardAccounts.put(intent.getStringExtra("rewardToken"), 10000);
            }
            LiveSDK.liveServerDomain = LiveServers.start();
        }
        // pb_room_album_no=A: the video servers hold album A, made of -Dvod's videos, as the partner would make it
        if (vod != null && intent.hasExtra("pb_room_album_no")) {
            vod.addAlbum(intent.getStringExtra("pb_room_album_no"), new TreeSet<>(vod.videos.keySet()));
        }
        // the study report screen is handed the room (IntentDataHolder), entered as the extras' user; it polls
        // the report's making every second
        boolean report = name.equals(StudyReportActivity.class.getName());
        if (report) {
            LPUserModel user = new LPUserModel();
            user.number = intent.getStringExtra("userNumber");
            user.name = intent.getStringExtra("userName");
            user.type = LPConstants.LPUserType.valueOf(intent.getStringExtra("userType"));
            IntentDataHolder.getInstance().setData("liveroom", new LiveRoomImpl(RuntimeEnvironment.getApplication(),
                    Long.parseLong(intent.getStringExtra("roomId")), user).enterRoom().blockingFirst());
        }
        // as on a device, an intent that no installed activity takes fails (there is no app store here)
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup().get();
        settle(host);
        // -Dclick=ID: a click on the view of that id (a resource name), as a user would
        String click = System.getProperty("click", "");
        if (!click.isEmpty()) {
            activity.findViewById(activity.getResources().getIdentifier(click, "id", activity.getPackageName())).performClick();
            settle(host);
        }
        if (report) {
            Thread.sleep(1500);
            settle(host);
        }
        ReactContext context = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        for (String call : split(System.getProperty("calls", ""), ';')) {
            if (!call.isEmpty()) {
                try {
                    callModule(context, call);
                    settle(host);
                } catch (Exception e) {
                    System.out.println("== " + call + " threw "
                            + (e instanceof InvocationTargetException ? e.getCause() : e));
                }
            }
        }

        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        List<View> roots = new ArrayList<>();
        for (String root : windows.getViewRootNames()) {
            roots.add(windows.getRootView(root));
        }
        // the activity's window first, its dialogs over it
        roots.sort(Comparator.comparingInt(root -> ((WindowManager.LayoutParams) root.getLayoutParams()).type));
        View first = roots.get(0);
        Bitmap screen = Bitmap.createBitmap(Math.max(1, first.getWidth()), Math.max(1, first.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(Color.WHITE);
        System.out.println("== " + name + ": texts on screen");
        for (View root : roots) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            if (at[0] == 0 && at[1] == 0) {
                // a dialog's window is centred on the screen
                at[0] = (screen.getWidth() - root.getWidth()) / 2;
                at[1] = (screen.getHeight() - root.getHeight()) / 2;
            }
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
            printTexts(root);
        }
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
        for (Object[] js : context == null ? new ArrayList<Object[]>() : context.getJSCalls()) {
            System.out.println("to JS: " + js[0] + "." + js[1] + Arrays.toString((Object[]) js[2]));
        }
        if (served != null) {
            File[] written = RuntimeEnvironment.getApplication().getExternalFilesDir("FileDownload").listFiles();
            for (File file : written == null ? new File[0] : written) {
                System.out.println("== downloaded: " + file + ", " + file.length() + " bytes"
                        + (Arrays.equals(served, Files.readAllBytes(file.toPath())) ? ", the served file's" : ""));
            }
        }
        File png = new File(System.getProperty("png", "target/screen.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png);
    }

    /**
     * {@code -Dserve=http://127.0.0.1:PORT/NAME}: a file of 256 KB made here, served at that address as a file
     * server serves it (whole or by Range), before the launch, so that its threads are not waited for.
     */
    private static byte[] serve(String address) throws Exception {
        if (address.isEmpty()) {
            return null;
        }
        URL url = new URL(address);
        VodServer server = new VodServer(url.getPort());
        byte[] file = new byte[256 * 1024];
        new Random(url.getPath().hashCode()).nextBytes(file);
        server.files.put(url.getPath(), file);
        server.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return server.dispatch(request).setSocketPolicy(SocketPolicy.DISCONNECT_AT_END);
            }
        });
        System.out.println("== serving " + file.length + " bytes at " + address);
        return file;
    }

    /** {@code Module.method:arg1,arg2}: the registered module's method, with its arguments as JS sends them. */
    private static void callModule(ReactContext context, String call) throws Exception {
        int dot = call.indexOf('.');
        int colon = call.indexOf(':');
        String method = colon < 0 ? call.substring(dot + 1) : call.substring(dot + 1, colon);
        List<String> args = colon < 0 ? new ArrayList<>() : split(call.substring(colon + 1), ',');
        Object module = context.getNativeModule(call.substring(0, dot));
        for (Method m : module.getClass().getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            // a promise is not among the arguments JS passes: the call returns it
            boolean promised = types.length > 0 && types[types.length - 1] == Promise.class;
            if (m.getName().equals(method) && types.length - (promised ? 1 : 0) == args.size()) {
                Object[] values = new Object[types.length];
                for (int i = 0; i < args.size(); i++) {
                    String arg = args.get(i);
                    values[i] = types[i] == boolean.class ? Boolean.valueOf(arg)
                            : types[i] == int.class ? Integer.valueOf(arg)
                            : types[i] == ReadableMap.class ? map(new JSONObject(arg)) : arg;
                }
                if (promised) {
                    values[args.size()] = new Promise() {
                        @Override
                        public void resolve(Object value) {
                            System.out.println("== " + call + " resolved " + value);
                        }

                        @Override
                        public void reject(String code, String message) {
                            System.out.println("== " + call + " rejected " + code + ": " + message);
                        }
                    };
                }
                System.out.println("== " + call + " -> " + m.invoke(module, values));
                return;
            }
        }
        throw new IllegalArgumentException("no method " + call);
    }

    /** The parts of {@code text} between the {@code separator}s that stand outside a JSON object or array. */
    private static List<String> split(String text, char separator) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            depth += c == '{' || c == '[' ? 1 : c == '}' || c == ']' ? -1 : 0;
            if (c == separator && depth == 0) {
                parts.add(text.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(text.substring(start));
        return parts;
    }

    /** A JSON object as the bridge hands it to native code (JS numbers kept as numbers). */
    private static ReadableMap map(JSONObject json) throws Exception {
        WritableMap map = Arguments.createMap();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof Number) {
                map.putInt(key, ((Number) value).intValue());
            } else {
                map.putString(key, String.valueOf(value));
            }
        }
        return map;
    }

    /**
     * Runs the main looper until the Java threads started since {@code host} (Rx schedulers, AsyncTask, plain
     * threads; not the renderer's native thread) all wait and nothing is due on the main looper, for at most ten
     * seconds.
     */
    private static void settle(Set<Thread> host) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        boolean busy;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            // the threads first: one that has just finished may have posted to the main looper
            // (a local server's threads wait for requests in a socket read: they are not the app's work)
            busy = Thread.getAllStackTraces().entrySet().stream().anyMatch(t -> !host.contains(t.getKey())
                    && !t.getKey().getName().startsWith("MockWebServer")
                    && t.getValue().length > 0 && (t.getKey().getState() == Thread.State.RUNNABLE
                    || t.getKey().getState() == Thread.State.BLOCKED));
        } while ((busy || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end);
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

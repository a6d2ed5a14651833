package com.dranevia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;


import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (not part of the test run; see the README):
 * {@code mvn -q test -Dtest=AppLauncher [-Dactivity=CLASS] [-Dextras=key=value,...] [-Dcalls=Module.method:arg,...;...]
 * [-Dpng=PATH]} starts the activity, calls the named React Native module methods as JS would, prints the texts
 * visible on its screen (dialogs included) and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        String name = System.getProperty("activity", MainActivity.class.getName());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        String extras = System.getProperty("extras", "");
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        for (String call : System.getProperty("calls", "").split(";")) {
            if (!call.isEmpty()) {
                callModule(call);
                shadowOf(Looper.getMainLooper()).idle();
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
        File png = new File(System.getProperty("png", "target/screen.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png);
    }

    /** {@code Module.method:arg1,arg2}: the registered module's method, with its arguments as JS sends them. */
    private static void callModule(String call) throws Exception {
        int dot = call.indexOf('.');
        int colon = call.indexOf(':');
        String method = colon < 0 ? call.substring(dot + 1) : call.substring(dot + 1, colon);
        String[] args = colon < 0 ? new String[0] : call.substring(colon + 1).split(",");
        ReactContext context = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        Object module = context.getNativeModule(call.substring(0, dot));
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    Class<?> type = m.getParameterTypes()[i];
                    values[i] = type == boolean.class ? Boolean.valueOf(args[i])
                            : type == int.class ? Integer.valueOf(args[i]) : args[i];
                }
                System.out.println("== " + call + " -> " + m.invoke(module, values));
                return;
            }
        }
        throw new IllegalArgumentException("no method " + call);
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

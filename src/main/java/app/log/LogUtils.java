package app.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import u40.d_2;

import uz.e_2;
import uz.l_2;

import wz.l0_2;

import yy.g0_2;

@g0_2(bv = {1, 0, 3}, d1 = "\0<\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\r\n\0\n\u0002\u0010\u000b\n\u0002\b\u0006\n\u0002\u0010\u0003\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\t\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b$\u0010%J\u0019\u0010\u0005\u001a\u00020\u00042\b\u0010\u0003\u001a\u0004\u0018\u00010\u0002H\u0007\u00a2\u0006\u0004\b\u0005\u0010\u0006J#\u0010\t\u001a\u00020\u00042\b\u0010\u0007\u001a\u0004\u0018\u00010\u00022\b\u0010\b\u001a\u0004\u0018\u00010\u0002H\u0007\u00a2\u0006\u0004\b\t\u0010\nJ\u0019\u0010\u000e\u001a\u00020\r2\b\u0010\f\u001a\u0004\u0018\u00010\u000bH\u0007\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u0017\u0010\u0012\u001a\u00020\r2\u0006\u0010\u0011\u001a\u00020\u0010H\u0007\u00a2\u0006\u0004\b\u0012\u0010\u0013J\u0019\u0010\u0015\u001a\u00020\r2\b\u0010\u0014\u001a\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0004\b\u0015\u0010\u0016J\u001f\u0010\u0007\u001a\u00028\0\"\u0004\b\0\u0010\u00172\b\u0010\u0018\u001a\u0004\u0018\u00018\0H\u0007\u00a2\u0006\u0004\b\u0007\u0010\u0019J\u0017\u0010\b\u001a\u00020\r2\u0006\u0010\u001b\u001a\u00020\u001aH\u0007\u00a2\u0006\u0004\b\b\u0010\u001cJ\u0017\u0010\u001f\u001a\u00020\r2\u0006\u0010\u001e\u001a\u00020\u001dH\u0007\u00a2\u0006\u0004\b\u001f\u0010 R\u001e\u0010#\u001a\n !*\u0004\u0018\u00010\r0\r8\u0006@\u0007X\u0087\u0004\u00a2\u0006\u0006\n\u0004\b\u0007\u0010\"\u00a8\u0006&", d2 = {"Lws/a;",
        "", "", "str", "", "f", "(Ljava/lang/CharSequence;)Z", "a", "b", "c",
        "(Ljava/lang/CharSequence;Ljava/lang/CharSequence;)Z", "", "tr", "", "e",
        "(Ljava/lang/Throwable;)Ljava/lang/String;", "", "value", "g", "(I)Ljava/lang/String;", "object", "h",
        "(Ljava/lang/Object;)Ljava/lang/String;", "T", "obj", "(Ljava/lang/Object;)Ljava/lang/Object;",
        "Ljava/util/Date;", "date", "(Ljava/util/Date;)Ljava/lang/String;", "Landroid/content/Context;", "context", "d",
        "(Landroid/content/Context;)Ljava/lang/String;", "kotlin.jvm.PlatformType", "Ljava/lang/String;",
        "lineSeparator", "<init>", "()V", "logger_release"}, k = 1, mv = {1, 4, 0})
public final class LogUtils {
    public static final LogUtils instance = new LogUtils();
    @e_2
    public static final String lineSeparator = System.lineSeparator();

    private LogUtils() {
    }

    @l_2
    @d_2
    public static final String getAppInfo(@d_2 Context context) throws PackageManager.NameNotFoundException, IllegalAccessException {
        l0_2.q(context, "context");
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 1);
        HashMap hashMap = new HashMap();
        if (info != null) {
            String str = info.versionName;
            l0_2.h(str, "info.versionName");
            hashMap.put("versionName", str);
            hashMap.put("versionCode", String.valueOf(info.versionCode));
        }
        Class<Build> cls = Build.class;
        for (Field field : cls.getDeclaredFields()) {
            l0_2.h(field, "declaredField");
            field.setAccessible(true);
            String name = field.getName();
            l0_2.h(name, "declaredField.name");
            hashMap.put(name, field.get(null).toString());
        }
        String hashMap2 = hashMap.toString();
        l0_2.h(hashMap2, "mapInfo.toString()");
        return hashMap2;
    }

    @l_2
    @d_2
    public static final String getLevelName(int i) {
        switch (i) {
            case 2:
                return "VERBOSE";
            case 3:
                return "DEBUG";
            case 4:
                return "INFO";
            case 5:
                return "WARN";
            case 6:
                return "ERROR";
            case 7:
                return "ASSERT";
            default:
                return "UNKNOWN";
        }
    }

    @l_2
    @d_2
    public static final String getStackTraceString(@u40.e_2 Throwable th) {
        if (th == null) {
            return "";
        }
        Throwable th2 = th;
        while (th2 != null) {
            if (th2 instanceof UnknownHostException) {
                return "";
            }
            th2 = th2.getCause();
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        th.printStackTrace(printWriter);
        printWriter.flush();
        String stringWriter2 = stringWriter.toString();
        l0_2.h(stringWriter2, "sw.toString()");
        return stringWriter2;
    }

    @l_2
    public static final <T> T requireNonNull(@u40.e_2 T t) {
        Objects.requireNonNull(t);
        return t;
    }

    @l_2
    @d_2
    public static final String formatDate(@d_2 Date date) {
        l0_2.q(date, "date");
        String format = new SimpleDateFormat("yyyy-MM-dd").format(date);
        l0_2.h(format, "SimpleDateFormat(\"yyyy-MM-dd\").format(date)");
        return format;
    }

    @l_2
    public static final boolean contentEquals(@u40.e_2 CharSequence charSequence, @u40.e_2 CharSequence charSequence2) {
        if (charSequence == charSequence2) {
            return true;
        }
        if (charSequence == null || charSequence2 == null) {
            return false;
        }
        int length = charSequence.length();
        if (length != charSequence2.length()) {
            return false;
        }
        if (charSequence instanceof String && charSequence2 instanceof String) {
            return l0_2.g(charSequence, charSequence2);
        }
        int i = 0;
        while (i < length) {
            if (charSequence.charAt(i) != charSequence2.charAt(i)) {
                return false;
            }
            i++;
        }
        return true;
    }

    @l_2
    public static final boolean isEmpty(@u40.e_2 CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    @l_2
    @d_2
    public static final String toPrintableString(@u40.e_2 Object obj) {
        if (obj == null) {
            return "null";
        }
        if (!obj.getClass().isArray()) {
            return obj.toString();
        }
        if (obj instanceof boolean[]) {
            String arrays = Arrays.toString((boolean[]) obj);
            l0_2.h(arrays, "Arrays.toString(`object` as BooleanArray?)");
            return arrays;
        } else if (obj instanceof byte[]) {
            String arrays2 = Arrays.toString((byte[]) obj);
            l0_2.h(arrays2, "Arrays.toString(`object` as ByteArray?)");
            return arrays2;
        } else if (obj instanceof char[]) {
            String arrays3 = Arrays.toString((char[]) obj);
            l0_2.h(arrays3, "Arrays.toString(`object` as CharArray?)");
            return arrays3;
        } else if (obj instanceof short[]) {
            String arrays4 = Arrays.toString((short[]) obj);
            l0_2.h(arrays4, "Arrays.toString(`object` as ShortArray?)");
            return arrays4;
        } else if (obj instanceof int[]) {
            String arrays5 = Arrays.toString((int[]) obj);
            l0_2.h(arrays5, "Arrays.toString(`object` as IntArray?)");
            return arrays5;
        } else if (obj instanceof long[]) {
            String arrays6 = Arrays.toString((long[]) obj);
            l0_2.h(arrays6, "Arrays.toString(`object` as LongArray?)");
            return arrays6;
        } else if (obj instanceof float[]) {
            String arrays7 = Arrays.toString((float[]) obj);
            l0_2.h(arrays7, "Arrays.toString(`object` as FloatArray?)");
            return arrays7;
        } else if (obj instanceof double[]) {
            String arrays8 = Arrays.toString((double[]) obj);
            l0_2.h(arrays8, "Arrays.toString(`object` as DoubleArray?)");
            return arrays8;
        } else if (!(obj instanceof Object[])) {
            return "Couldn't find a correct type for the object";
        } else {
            String deepToString = Arrays.deepToString((Object[]) obj);
            l0_2.h(deepToString, "Arrays.deepToString(`object` as Array<Any>?)");
            return deepToString;
        }
    }
}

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

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0<\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\r\n\0\n\u0002\u0010\u000b\n\u0002\b\u0006\n\u0002\u0010\u0003\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\t\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b$\u0010%J\u0019\u0010\u0005\u001a\u00020\u00042\b\u0010\u0003\u001a\u0004\u0018\u00010\u0002H\u0007\u00a2\u0006\u0004\b\u0005\u0010\u0006J#\u0010\t\u001a\u00020\u00042\b\u0010\u0007\u001a\u0004\u0018\u00010\u00022\b\u0010\b\u001a\u0004\u0018\u00010\u0002H\u0007\u00a2\u0006\u0004\b\t\u0010\nJ\u0019\u0010\u000e\u001a\u00020\r2\b\u0010\f\u001a\u0004\u0018\u00010\u000bH\u0007\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u0017\u0010\u0012\u001a\u00020\r2\u0006\u0010\u0011\u001a\u00020\u0010H\u0007\u00a2\u0006\u0004\b\u0012\u0010\u0013J\u0019\u0010\u0015\u001a\u00020\r2\b\u0010\u0014\u001a\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0004\b\u0015\u0010\u0016J\u001f\u0010\u0007\u001a\u00028\0\"\u0004\b\0\u0010\u00172\b\u0010\u0018\u001a\u0004\u0018\u00018\0H\u0007\u00a2\u0006\u0004\b\u0007\u0010\u0019J\u0017\u0010\b\u001a\u00020\r2\u0006\u0010\u001b\u001a\u00020\u001aH\u0007\u00a2\u0006\u0004\b\b\u0010\u001cJ\u0017\u0010\u001f\u001a\u00020\r2\u0006\u0010\u001e\u001a\u00020\u001dH\u0007\u00a2\u0006\u0004\b\u001f\u0010 R\u001e\u0010#\u001a\n !*\u0004\u0018\u00010\r0\r8\u0006@\u0007X\u0087\u0004\u00a2\u0006\u0006\n\u0004\b\u0007\u0010\"\u00a8\u0006&", d2 = {"Lws/a;",
        "", "", "str", "", "f", "(Ljava/lang/CharSequence;)Z", "a", "b", "c",
        "(Ljava/lang/CharSequence;Ljava/lang/CharSequence;)Z", "", "tr", "", "e",
        "(Ljava/lang/Throwable;)Ljava/lang/String;", "", "value", "g", "(I)Ljava/lang/String;", "object", "h",
        "(Ljava/lang/Object;)Ljava/lang/String;", "T", "obj", "(Ljava/lang/Object;)Ljava/lang/Object;",
        "Ljava/util/Date;", "date", "(Ljava/util/Date;)Ljava/lang/String;", "Landroid/content/Context;", "context", "d",
        "(Landroid/content/Context;)Ljava/lang/String;", "kotlin.jvm.PlatformType", "Ljava/lang/String;",
        "lineSeparator", "<init>", "()V", "logger_release"}, k = 1, mv = {1, 4, 0})
public final class LogUtils {
    public static final LogUtils instance = new LogUtils();
    @JvmField
    public static final String lineSeparator = System.lineSeparator();

    private LogUtils() {
    }

    @JvmStatic
    @NotNull
    public static final String getAppInfo(@NotNull Context context) throws PackageManager.NameNotFoundException, IllegalAccessException {
        Intrinsics.checkNotNullParameter(context, "context");
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 1);
        HashMap hashMap = new HashMap();
        if (info != null) {
            String str = info.versionName;
            Intrinsics.checkNotNullExpressionValue(str, "info.versionName");
            hashMap.put("versionName", str);
            hashMap.put("versionCode", String.valueOf(info.versionCode));
        }
        Class<Build> cls = Build.class;
        for (Field field : cls.getDeclaredFields()) {
            Intrinsics.checkNotNullExpressionValue(field, "declaredField");
            field.setAccessible(true);
            String name = field.getName();
            Intrinsics.checkNotNullExpressionValue(name, "declaredField.name");
            hashMap.put(name, field.get(null).toString());
        }
        String hashMap2 = hashMap.toString();
        Intrinsics.checkNotNullExpressionValue(hashMap2, "mapInfo.toString()");
        return hashMap2;
    }

    @JvmStatic
    @NotNull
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

    @JvmStatic
    @NotNull
    public static final String getStackTraceString(@org.jetbrains.annotations.Nullable Throwable th) {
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
        Intrinsics.checkNotNullExpressionValue(stringWriter2, "sw.toString()");
        return stringWriter2;
    }

    @JvmStatic
    public static final <T> T requireNonNull(@org.jetbrains.annotations.Nullable T t) {
        Objects.requireNonNull(t);
        return t;
    }

    @JvmStatic
    @NotNull
    public static final String formatDate(@NotNull Date date) {
        Intrinsics.checkNotNullParameter(date, "date");
        String format = new SimpleDateFormat("yyyy-MM-dd").format(date);
        Intrinsics.checkNotNullExpressionValue(format, "SimpleDateFormat(\"yyyy-MM-dd\").format(date)");
        return format;
    }

    @JvmStatic
    public static final boolean contentEquals(@org.jetbrains.annotations.Nullable CharSequence charSequence, @org.jetbrains.annotations.Nullable CharSequence charSequence2) {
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
            return Intrinsics.areEqual(charSequence, charSequence2);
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

    @JvmStatic
    public static final boolean isEmpty(@org.jetbrains.annotations.Nullable CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    @JvmStatic
    @NotNull
    public static final String toPrintableString(@org.jetbrains.annotations.Nullable Object obj) {
        if (obj == null) {
            return "null";
        }
        if (!obj.getClass().isArray()) {
            return obj.toString();
        }
        if (obj instanceof boolean[]) {
            String arrays = Arrays.toString((boolean[]) obj);
            Intrinsics.checkNotNullExpressionValue(arrays, "Arrays.toString(`object` as BooleanArray?)");
            return arrays;
        } else if (obj instanceof byte[]) {
            String arrays2 = Arrays.toString((byte[]) obj);
            Intrinsics.checkNotNullExpressionValue(arrays2, "Arrays.toString(`object` as ByteArray?)");
            return arrays2;
        } else if (obj instanceof char[]) {
            String arrays3 = Arrays.toString((char[]) obj);
            Intrinsics.checkNotNullExpressionValue(arrays3, "Arrays.toString(`object` as CharArray?)");
            return arrays3;
        } else if (obj instanceof short[]) {
            String arrays4 = Arrays.toString((short[]) obj);
            Intrinsics.checkNotNullExpressionValue(arrays4, "Arrays.toString(`object` as ShortArray?)");
            return arrays4;
        } else if (obj instanceof int[]) {
            String arrays5 = Arrays.toString((int[]) obj);
            Intrinsics.checkNotNullExpressionValue(arrays5, "Arrays.toString(`object` as IntArray?)");
            return arrays5;
        } else if (obj instanceof long[]) {
            String arrays6 = Arrays.toString((long[]) obj);
            Intrinsics.checkNotNullExpressionValue(arrays6, "Arrays.toString(`object` as LongArray?)");
            return arrays6;
        } else if (obj instanceof float[]) {
            String arrays7 = Arrays.toString((float[]) obj);
            Intrinsics.checkNotNullExpressionValue(arrays7, "Arrays.toString(`object` as FloatArray?)");
            return arrays7;
        } else if (obj instanceof double[]) {
            String arrays8 = Arrays.toString((double[]) obj);
            Intrinsics.checkNotNullExpressionValue(arrays8, "Arrays.toString(`object` as DoubleArray?)");
            return arrays8;
        } else if (!(obj instanceof Object[])) {
            return "Couldn't find a correct type for the object";
        } else {
            String deepToString = Arrays.deepToString((Object[]) obj);
            Intrinsics.checkNotNullExpressionValue(deepToString, "Arrays.deepToString(`object` as Array<Any>?)");
            return deepToString;
        }
    }
}

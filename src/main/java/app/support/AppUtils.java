/*
 * Static helpers for a background-work layer, a SQLite schema reader and a remote-config loader.
 * One group turns small integer codes into other codes and rejects unknown ones. Another reads
 * serialized content-URI triggers, zigzag-encoded numbers, and foreign-key and index rows from
 * cursors. isTracingEnabled caches a reflective lookup in the two static fields, so those fields
 * are shared by every caller. defaultConfig and parseConfig use the same fallback values, so
 * parsing an empty JSON object gives a RemoteConfig with the same field values as the default.
 */
package app.support;

import kotlin.Result.Failure;
import kotlin.NoWhenBranchMatchedException;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.builders.SetBuilder;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.CoroutineContext.Key;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Trace;
import android.util.Log;
import android.view.View;

import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import common.StateMapper;

import androidx.work.Constraints.ContentUriTrigger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import kotlin.io.CloseableKt;

import org.json.JSONArray;
import org.json.JSONObject;

import app.remoteconfig.ApkConfig;
import app.remoteconfig.MaintenanceConfig;
import app.remoteconfig.OfflineCfg;
import app.remoteconfig.RemoteConfig;
import app.remoteconfig.SplashCfg;
import app.remoteconfig.ThemeConfig;
import app.remoteconfig.WebViewCfg;

import util.HashCombiner;

/**
 * The two abstract instance methods have no body here; every static helper below can be called
 * without an instance.
 */
public abstract class AppUtils {
    public abstract boolean isSupported();
    public abstract View findViewById(int viewId);
    
    /**
     * Builds a fixed-size pool whose size follows the device's processor count, kept between 2 and
     * 4 threads; the flag is only passed on to the thread factory.
     */
    public static final ExecutorService createExecutor(boolean isLongRunning) {
        NamedThreadFactory factory = new NamedThreadFactory(isLongRunning);
        // One core is left free, then the count is clamped; 8 processors give min(7, 4) = 4
        // threads, and 2 processors give min(1, 4) = 1, raised to 2.
        int nThreads = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4));
        ExecutorService service = Executors.newFixedThreadPool(nThreads, factory);
        Intrinsics.checkNotNullExpressionValue(service, "newFixedThreadPool(\n    \u2026)),\n        factory\n    )");
        return service;
    }
    
    /**
     * Shifts codes 0 to 5 up by one, so 0 becomes 1 and 5 becomes 6; any other input throws
     * IllegalArgumentException.
     */
    public static final int toWorkState(final int state) {
        switch (state) {
            case 0: return 1;
            case 1: return 2;
            case 2: return 3;
            case 3: return 4;
            case 4: return 5;
            case 5: return 6;
            default: throw new IllegalArgumentException(
                HashCombiner.i(state, "Could not convert ", " to State"));
        }
    }
    
    /**
     * Maps codes 0 to 5 onto 1 to 6 in the same way, but code 5 is accepted only on API level 30
     * or higher.
     */
    public static final int toNetworkType(final int networkType) {
        switch (networkType) {
            case 0: return 1;
            case 1: return 2;
            case 2: return 3;
            case 3: return 4;
            case 4: return 5;
            case 5:
                // Below API 30 code 5 takes the same error path as an unknown code, so callers on
                // older devices must not pass it.
                if (Build.VERSION.SDK_INT >= 30) {
                    return 6;
                }
                throw new IllegalArgumentException(
                    HashCombiner.i(networkType, "Could not convert ", " to NetworkType"));
            default: throw new IllegalArgumentException(
                HashCombiner.i(networkType, "Could not convert ", " to NetworkType"));
        }
    }
    
    /**
     * Only 0 and 1 are valid, and they map to 1 and 2; anything else throws.
     */
    public static final int toOutOfQuotaPolicy(final int policy) {
        switch (policy) {
            case 0: return 1;
            case 1: return 2;
            default: throw new IllegalArgumentException(
                HashCombiner.i(policy, "Could not convert ", " to OutOfQuotaPolicy"));
        }
    }
    
    /**
     * Same two-value mapping as the quota policy: 0 becomes 1, 1 becomes 2, and any other value
     * throws.
     */
    public static final int toBackoffPolicy(final int policy) {
        switch (policy) {
            case 0: return 1;
            case 1: return 2;
            default: throw new IllegalArgumentException(
                HashCombiner.i(policy, "Could not convert ", " to BackoffPolicy"));
        }
    }
    
    /**
     * Reverses zigzag encoding: the low bit holds the sign and the other bits hold the magnitude,
     * for example 2 gives 1, 3 gives -2 and 4 gives 2.
     */
    public static int decodeZigZag(int n) {
        // The unsigned shift binds tighter than XOR, so the magnitude n >>> 1 is XORed with 0 for
        // even n or all ones for odd n.
        return -(n & 1) ^ n >>> 1;
    }
    
    public static long decodeZigZagLong(long n) {
        // 64-bit form of the same decoding; 5L gives -(1) ^ 2 = -3.
        return -(n & 1L) ^ n >>> 1;
    }
    
    /**
     * Expects an object-stream payload: an int count followed by that many pairs of a UTF string
     * and a boolean, each pair becoming one trigger in insertion order.
     */
    public static final LinkedHashSet deserializeContentUris(final byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        LinkedHashSet set = new LinkedHashSet<>();
        // An empty array returns at once, because building an ObjectInputStream needs a stream
        // header and would fail with an EOFException.
        if (bytes.length == 0) return set;
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        Throwable streamFailure = null;
        try {
            try {
                ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
                Throwable readFailure = null;
                try {
                    // The count comes from the data itself; a count larger than the stored pairs
                    // ends in an EOFException while reading.
                    int count = objectInputStream.readInt();
                    for (int i = 0; i < count; ++i) {
                        String url = objectInputStream.readUTF();
                        boolean flag = objectInputStream.readBoolean();
                        // Each string is parsed as a URI as it stands; the boolean is stored with
                        // it unchanged.
                        Uri parse = Uri.parse(url);
                        Intrinsics.checkNotNullExpressionValue(parse, "uri");
                        set.add(new ContentUriTrigger(parse, flag));
                    }
                } catch (Throwable t) {
                    readFailure = t;
                    throw t;
                } finally {
                    // Closes the object stream and, if reading failed, attaches any close error to
                    // that failure instead of replacing it.
                    CloseableKt.closeFinally(objectInputStream, readFailure);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } catch (Throwable t) {
            streamFailure = t;
            throw t;
        } finally {
            // The byte stream is closed last; only non-IO throwables get here and propagate after
            // it is closed.
            CloseableKt.closeFinally(byteArrayInputStream, streamFailure);
        }
        return set;
    }

    /**
     * Value of Trace.TRACE_TAG_APP, read through reflection the first time the fallback path runs
     * and reused afterwards.
     */
    public static long sTraceTagApp;
    /**
     * Cached Trace.isTagEnabled(long) handle; while it is null, the direct Trace.isEnabled() call
     * is tried first.
     */
    public static Method sIsTagEnabledMethod;

    /**
     * Whether tracing is enabled, falling back to reflection on {@code Trace.isTagEnabled}
     * when {@link Trace#isEnabled()} is unavailable.
     */
    public static boolean isTracingEnabled() {
        try {
            // Once the reflective handle has been cached, this direct call is skipped on every
            // later call.
            if (sIsTagEnabledMethod == null) {
                return Trace.isEnabled();
            }
        } catch (NoSuchMethodError | NoClassDefFoundError ignored) {
            // platform lacks Trace.isEnabled(); use the reflective path below
        }
        try {
            if (sIsTagEnabledMethod == null) {
                // The field and the method are looked up together and only while the handle is
                // null; two threads racing here would only repeat the same lookup.
                sTraceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                sIsTagEnabledMethod = Trace.class.getMethod("isTagEnabled", long.class);
            }
            // Static invocation with a null receiver; the boxed result is unboxed to the boolean
            // return.
            return (Boolean) sIsTagEnabledMethod.invoke(null, sTraceTagApp);
        } catch (Exception exception) {
            // An exception thrown by isTagEnabled itself is unwrapped; a runtime cause is rethrown
            // as is, and a checked cause is wrapped in RuntimeException.
            if (exception instanceof InvocationTargetException) {
                final Throwable cause = exception.getCause();
                if (cause instanceof RuntimeException) {
                    throw ((RuntimeException) cause);
                } else {
                    throw new RuntimeException(cause);
                }
            }
            // A failed lookup or access is logged at verbose level and reported as tracing
            // disabled.
            Log.v("Trace",
                    "Unable to call isTagEnabled via reflection",
                    exception);
            return false;
        }
    }

    /**
     * Lenient variant of {@link String#format} that does not fail on malformed format
     * strings.
     *
     * @param format a format string
     * @param args arguments, potentially mismatched against the format
     * @return a formatted string, with special handling of formatting issues
     */
    public static String lenientFormat(String format, Object... args) {
        // convert every argument up front, since its toString() may throw
        for (int i = 0; i < args.length; i++) {
            // A null argument becomes the text "null", so it still fills a placeholder.
            Object o = args[i];
            if (o == null) {
                o = "null";
            } else {
                try {
                    o = o.toString();
                } catch (Exception e) {
                    // Default toString() behavior - see Object.toString()
                    String objectToString =
                            o.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(o));
                    Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for " + objectToString, e);
                    // A failing toString is replaced by a marker built from the class name, the
                    // identity hash and the exception class, and formatting goes on.
                    o = "<" + objectToString + " threw " + e.getClass().getName() + ">";
                }
            }
            // The caller's array is overwritten in place with these strings.
            args[i] = o;
        }

        // Reserves about 16 characters for each argument on top of the template length; a null
        // format throws NullPointerException here.
        StringBuilder builder = new StringBuilder(format.length() + 16 * args.length);
        int templateStart = 0;
        int i = 0;
        while (i < args.length) {
            // Only the literal "%s" counts as a placeholder; other percent sequences are copied as
            // text.
            int placeholderStart = format.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(format, templateStart, placeholderStart);
            builder.append(args[i++]);
            // Skips the two characters of "%s"; for example "%s and %s" with the single argument a
            // gives "a and %s", because the loop stops when the arguments run out.
            templateStart = placeholderStart + 2;
        }
        // The rest of the template after the last filled placeholder is copied unchanged.
        builder.append(format, templateStart, format.length());

        // if we run out of placeholders, append the extra args in square braces
        if (i < args.length) {
            // Extra arguments are listed after the text, so "x=%s" with 1 and 2 gives "x=1 [2]".
            builder.append(" [");
            builder.append(args[i++]);
            while (i < args.length) {
                builder.append(", ");
                builder.append(args[i++]);
            }
            builder.append(']');
        }

        return builder.toString();
    }

    public static CoroutineContext plus(Element coroutineContext, CoroutineContext context) {
        // Delegates to Kotlin's default element plus, which merges this single element with the
        // given context.
        return CoroutineContext.Element.DefaultImpls.plus(coroutineContext, context);
    }

    /**
     * For a context made of one element: removing its own key leaves the empty context, and any
     * other key leaves it unchanged.
     */
    public static CoroutineContext minusKey(Element coroutineContext, Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return Intrinsics.areEqual(coroutineContext.getKey(), key) ? EmptyCoroutineContext.INSTANCE : coroutineContext;
    }

    /**
     * Returns this element when the key matches and null otherwise; the caller casts the result.
     */
    public static Element getElement(Element coroutineContext, Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (!Intrinsics.areEqual(coroutineContext.getKey(), key)) {
            return null;
        }
        return coroutineContext;
    }

    /**
     * Checks the input through HashCombiner.u, then passes through the 0 to 5 result of
     * StateMapper.b unchanged; any other result throws NoWhenBranchMatchedException.
     */
    public static final int toStateCode(int state) {
        HashCombiner.u("state", state);
        switch (StateMapper.b(state)) {
            case 0: return 0;
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: throw new NoWhenBranchMatchedException();
        }
    }
    
    /**
     * Checks a boxed Kotlin Result value; a Failure has its stored exception rethrown, and any
     * other value means success and returns normally.
     */
    public static final void throwOnFailure(final Object o) {
        if (o instanceof Failure) {
            // sneakyThrow never returns; the throw keyword only tells the compiler that this path
            // ends.
            throw sneakyThrow(((Failure)o).exception);
        }
    }
    
    /**
     * Wraps the exception in the failure form that throwOnFailure recognizes.
     */
    public static final Failure toFailure(final Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Failure(exception);
    }

    /**
     * Fallback configuration; every value matches the default that parseConfig uses for a missing
     * key, so the two must be changed together.
     */
    public static RemoteConfig defaultConfig() {
        return new RemoteConfig(
            0,
            "1.0.0",
            false,
            CollectionsKt.listOf("https://app.example"),
            new ApkConfig("1.0.0", "", ""),
            new app.remoteconfig.MaintenanceConfig("Manutenção", "Voltamos em breve", false),
            new app.remoteconfig.ThemeConfig("#0F1923", "portrait", false),
            new app.remoteconfig.WebViewCfg(null, true, false, true),
            new app.remoteconfig.OfflineCfg("Sem Conexão", "Verifique sua internet", true, 5000L),
            new app.remoteconfig.SplashCfg("#0F1923", "", true, "", 100, true, "O melhor jogo do bicho online!", "#FFFFFF", 20, true, "#FFFFFF", 1500L, "")
        );
    }

    /**
     * Reads a JSON document into RemoteConfig; missing sections or keys take their defaults, and
     * malformed JSON or any other exception makes the whole result null.
     */
    public static RemoteConfig parseConfig(final String jsonString) {
        try {
            final JSONObject jsonObj = new JSONObject(jsonString);
            final JSONArray urlsApp = jsonObj.optJSONArray("urls_app");
            List urls;
            if (urlsApp != null) {
                // Each array entry is read as a string, with "" for entries that cannot be read,
                // before the blank filter below.
                final ArrayList<String> list = new ArrayList<String>(urlsApp.length());
                for (int n = urlsApp.length(), i = 0; i < n; ++i) {
                    list.add(urlsApp.optString(i, ""));
                }
                urls = new ArrayList<String>();
                for (Object o : list) {
                    String s = (String)o;
                    Intrinsics.checkNotNull(s);
                    // Blank entries are dropped from the URL list.
                    if (!StringsKt.isBlank(s)) {
                        urls.add((String)o);
                    }
                }
            } else {
                // A missing urls_app array is treated like an array with only blank entries.
                urls = EmptyList.INSTANCE;
            }

            final JSONObject apkJson = jsonObj.optJSONObject("apk");
            final JSONObject manutencao = jsonObj.optJSONObject("manutencao");
            final JSONObject iface = jsonObj.optJSONObject("interface");
            final JSONObject webview = jsonObj.optJSONObject("webview");
            final JSONObject offline = jsonObj.optJSONObject("offline");
            final JSONObject splash = jsonObj.optJSONObject("splash");

            int versaoConfig = jsonObj.optInt("versao_config", 0);
            String versaoApp = jsonObj.optString("versao_app", "1.0.0");
            Intrinsics.checkNotNullExpressionValue(versaoApp, "optString(...)");
            boolean atualizacaoObrigatoria = jsonObj.optBoolean("atualizacao_obrigatoria", false);
            List urlsAppFinal = urls.isEmpty() ? CollectionsKt.listOf("https://app.example") : urls;

            String apkVersion = "1.0.0";
            if (apkJson != null) {
                // The same pattern follows for every string: the default stays when the section is
                // missing, and the null check guards the optString result.
                String value = apkJson.optString("versao", "1.0.0");
                if (value != null) {
                    apkVersion = value;
                }
            }
            String apkUrl = "";
            if (apkJson != null) {
                String value = apkJson.optString("url", "");
                if (value != null) {
                    apkUrl = value;
                }
            }
            String apkSha256 = "";
            if (apkJson != null) {
                String value = apkJson.optString("sha256", "");
                if (value != null) {
                    apkSha256 = value;
                }
            }

            ApkConfig apk = new ApkConfig(apkVersion, apkUrl, apkSha256);

            boolean maintenanceActive = false;
            if (manutencao != null) {
                // Booleans, ints and longs use the typed opt getters, which return the given
                // fallback when a key is missing or cannot be read as that type.
                maintenanceActive = manutencao.optBoolean("ativa", false);
            }
            String maintenanceTitle = "Manutenção";
            if (manutencao != null) {
                String value = manutencao.optString("titulo", "Manutenção");
                if (value != null) {
                    maintenanceTitle = value;
                }
            }
            String maintenanceMessage = "Voltamos em breve";
            if (manutencao != null) {
                String value = manutencao.optString("mensagem", "Voltamos em breve");
                if (value != null) {
                    maintenanceMessage = value;
                }
            }
            MaintenanceConfig maintenance = new MaintenanceConfig(maintenanceTitle, maintenanceMessage, maintenanceActive);

            String barColor = "#0F1923";
            if (iface != null) {
                String value = iface.optString("cor_barra", "#0F1923");
                if (value != null) {
                    barColor = value;
                }
            }
            String orientation = "portrait";
            if (iface != null) {
                String value = iface.optString("orientacao", "portrait");
                if (value != null) {
                    orientation = value;
                }
            }

            boolean blockScreenshot = false;
            if (iface != null) {
                blockScreenshot = iface.optBoolean("bloquear_screenshot", false);
            }
            ThemeConfig theme = new ThemeConfig(barColor, orientation, blockScreenshot);

            String userAgent;
            // A missing section, a missing key, or a blank value leaves
            // userAgent null instead of an empty string.
            if (webview == null || (userAgent = webview.optString("user_agent", "")) == null || StringsKt.isBlank(userAgent)) {
                userAgent = null;
            }

            boolean cookiesEnabled = true;
            if (webview != null) {
                cookiesEnabled = webview.optBoolean("cookies_enabled", true);
            }

            boolean zoomEnabled = false;
            if (webview != null) {
                zoomEnabled = webview.optBoolean("zoom_enabled", false);
            }

            boolean hardwareAcceleration = true;
            if (webview != null) {
                hardwareAcceleration = webview.optBoolean("hardware_acceleration", true);
            }

            // The four WebView values are passed in this fixed order: user agent, cookies, zoom,
            // hardware acceleration.
            WebViewCfg webviewCfg = new WebViewCfg(userAgent, cookiesEnabled, zoomEnabled, hardwareAcceleration);

            String offlineTitle = "Sem Conexão";
            if (offline != null) {
                String value = offline.optString("titulo", "Sem Conexão");
                if (value != null) {
                    offlineTitle = value;
                }
            }
            String offlineMessage = "Verifique sua internet";
            if (offline != null) {
                String value = offline.optString("mensagem", "Verifique sua internet");
                if (value != null) {
                    offlineMessage = value;
                }
            }
            boolean autoRetry = true;
            if (offline != null) {
                autoRetry = offline.optBoolean("auto_retry", true);
            }
            long autoRetryInterval = 5000L;
            if (offline != null) {
                // The retry interval is taken as given; no range check is done on it here.
                autoRetryInterval = offline.optLong("auto_retry_interval", 5000L);
            }

            OfflineCfg offlineCfg = new OfflineCfg(offlineTitle, offlineMessage, autoRetry, autoRetryInterval);

            String backgroundColor = "#0F1923";
            if (splash != null) {
                String value = splash.optString("fundo_cor", "#0F1923");
                if (value != null) {
                    backgroundColor = value;
                }
            }
            String backgroundImageUrl = "";
            if (splash != null) {
                String value = splash.optString("fundo_imagem_url", "");
                if (value != null) {
                    backgroundImageUrl = value;
                }
            }
            boolean showLogo = true;
            if (splash != null) {
                showLogo = splash.optBoolean("mostrar_logo", true);
            }
            String logoUrl = "";
            if (splash != null) {
                String value = splash.optString("logo_url", "");
                if (value != null) {
                    logoUrl = value;
                }
            }
            int logoSize = 100;
            if (splash != null) {
                // Sizes such as logo_tamanho and texto_tamanho are also used without a bounds
                // check.
                logoSize = splash.optInt("logo_tamanho", 100);
            }
            boolean showText = true;
            if (splash != null) {
                showText = splash.optBoolean("mostrar_texto", true);
            }
            String splashText = "O melhor jogo do bicho online!";
            if (splash != null) {
                String value = splash.optString("texto", "O melhor jogo do bicho online!");
                if (value != null) {
                    splashText = value;
                }
            }
            String textColor = "#FFFFFF";
            if (splash != null) {
                String value = splash.optString("texto_cor", "#FFFFFF");
                if (value != null) {
                    textColor = value;
                }
            }
            int textSize = 20;
            if (splash != null) {
                textSize = splash.optInt("texto_tamanho", 20);
            }
            boolean showLoading = true;
            if (splash != null) {
                showLoading = splash.optBoolean("mostrar_loading", true);
            }
            String loadingColor = "#FFFFFF";
            if (splash != null) {
                String value = splash.optString("loading_cor", "#FFFFFF");
                if (value != null) {
                    loadingColor = value;
                }
            }
            long splashDuration = 1500L;
            if (splash != null) {
                splashDuration = splash.optLong("tempo_ms", 1500L);
            }
            String targetUrl = "";
            if (splash != null) {
                String value = splash.optString("url_destino", "");
                if (value != null) {
                    targetUrl = value;
                }
            }
            // Thirteen splash values are passed by position in the same order as in defaultConfig,
            // so a change in SplashCfg's parameter order must be made in both places.
            SplashCfg splashCfg = new SplashCfg(backgroundColor, backgroundImageUrl, showLogo, logoUrl, logoSize, showText, splashText, textColor, textSize, showLoading, loadingColor, splashDuration, targetUrl);

            // The ten parts are passed by position in the same order as in defaultConfig.
            return new RemoteConfig(versaoConfig, versaoApp, atualizacaoObrigatoria, urlsAppFinal, apk, maintenance, theme, webviewCfg, offlineCfg, splashCfg);
        } catch (Exception unused) {
            // Callers get null instead of an exception, so they must fall back, for example to
            // defaultConfig.
            return null;
        }
    }

    /**
     * Reads foreign-key rows with id, seq, from and to columns from the cursor's current position
     * to its end, and returns them sorted.
     */
    public static final List readForeignKeys(final Cursor cursor) {
        final int idColumn = cursor.getColumnIndex("id");
        final int seqColumn = cursor.getColumnIndex("seq");
        final int fromColumn = cursor.getColumnIndex("from");
        final int toColumn = cursor.getColumnIndex("to");
        // Rows are collected in a Kotlin SetBuilder, so entries the set counts as equal are kept
        // once.
        SetBuilder builder = new SetBuilder(10);
        while (cursor.moveToNext()) {
            final int id = cursor.getInt(idColumn);
            final int seq = cursor.getInt(seqColumn);
            final String from = cursor.getString(fromColumn);
            Intrinsics.checkNotNullExpressionValue(from, "cursor.getString(fromColumnIndex)");
            final String to = cursor.getString(toColumn);
            Intrinsics.checkNotNullExpressionValue(to, "cursor.getString(toColumnIndex)");
            // Each row is turned into a Room ForeignKeyWithSequence through reflection.
            builder.add(newForeignKeyWithSequence(id, seq, from, to));
        }
        Set set = builder.build();
        Intrinsics.checkNotNullParameter(set, "<this>");

        List sortedList;
        // A set of zero or one elements is copied as is, with no sorting.
        if (set.size() <= 1) {
            sortedList = CollectionsKt.toList(set);
        } else {
            // The elements are sorted by their natural order, so every element must be Comparable.
            Comparable[] array = (Comparable[]) set.toArray(new Comparable[0]);
            if (array.length > 1) {
                Arrays.sort(array);
            }
            // The list is a view over the sorted array.
            sortedList = ArraysKt.asList(array);
        }
        return sortedList;
    }

    public static final TableInfo.Index readIndexInfo(final SupportSQLiteDatabase supportSQLiteDatabase, final String indexName, final boolean unique) {
        // The index name is placed inside backticks as given, without escaping.
        final Cursor query = supportSQLiteDatabase.query("PRAGMA index_xinfo(`" + indexName + "`)");
        Throwable failure = null;
        try {
            final Cursor cursor = query;
            int seqnoColumn;
            // A result without any one of seqno, cid, name or desc returns null; the cursor is
            // still closed by the finally block.
            if ((seqnoColumn = cursor.getColumnIndex("seqno")) == -1) {
                return null;
            }
            int cidColumn;
            if ((cidColumn = cursor.getColumnIndex("cid")) == -1) {
                return null;
            }
            int nameColumn;
            if ((nameColumn = cursor.getColumnIndex("name")) == -1) {
                return null;
            }
            int descColumn;
            if ((descColumn = cursor.getColumnIndex("desc")) == -1) {
                return null;
            }
            // Two maps keyed by seqno keep column names and sort orders aligned and ordered by
            // position, whatever order the rows arrive in.
            final TreeMap treeMap = new TreeMap();
            final TreeMap treeMap2 = new TreeMap();
            while (cursor.moveToNext()) {
                // Rows with a negative cid are skipped; in SQLite these are the rowid (-1) and
                // expression columns (-2).
                if (cursor.getInt(cidColumn) < 0) {
                    continue;
                }
                final int seqno = cursor.getInt(seqnoColumn);
                final String columnName = cursor.getString(nameColumn);
                String order;
                // A positive desc flag means descending order; zero gives ASC.
                if (cursor.getInt(descColumn) > 0) {
                    order = "DESC";
                } else {
                    order = "ASC";
                }
                final Integer key = seqno;
                Intrinsics.checkNotNullExpressionValue(columnName, "columnName");
                treeMap.put(key, columnName);
                treeMap2.put(key, order);
            }
            final Collection values = treeMap.values();
            Intrinsics.checkNotNullExpressionValue(values, "columnsMap.values");
            final List columns = CollectionsKt.toList(values);
            final Collection values2 = treeMap2.values();
            Intrinsics.checkNotNullExpressionValue(values2, "ordersMap.values");
            // Both lists come from the maps' values in ascending seqno order, so entry i of
            // columns pairs with entry i of orders.
            return new TableInfo.Index(indexName, unique, columns, CollectionsKt.toList(values2));
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            CloseableKt.closeFinally(query, failure);
        }
    }

    // Room keeps ForeignKeyWithSequence package-private, so it is made through reflection.
    private static Object newForeignKeyWithSequence(int id, int seq, String from, String to) {
        try {
            // The class and constructor are looked up again on every call, that is once for each
            // foreign-key row.
            Constructor<?> constructor = Class.forName("androidx.room.util.ForeignKeyWithSequence")
                    .getDeclaredConstructor(int.class, int.class, String.class, String.class);
            // Needed because the constructor is not public; without it newInstance throws
            // IllegalAccessException.
            constructor.setAccessible(true);
            return constructor.newInstance(id, seq, from, to);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure, such as a missing class or constructor, is wrapped in an
            // unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    // throws a checked Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown unchanged; the
        // method never returns normally.
        throw (T) thrown;
    }

}

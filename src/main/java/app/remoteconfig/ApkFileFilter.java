/*
 * Accepts files whose extension is exactly "apk", leaving out the one named brivino_update.apk.
 */
package app.remoteconfig;

import java.io.File;
import java.io.FileFilter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ApkFileFilter implements FileFilter {
    // Aceita arquivos .apk, exceto o próprio arquivo de update
    @Override
    public final boolean accept(File file) {
        String name = file.getName();
        // A name with no dot gives "" and is rejected. The comparison is case-sensitive, so ".APK"
        // fails.
        return StringsKt.substringAfterLast(name, '.', "").equals("apk") && !Intrinsics.areEqual(file.getName(), "brivino_update.apk");
    }
}

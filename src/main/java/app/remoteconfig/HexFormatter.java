/*
 * Function1 whose kind picks the behaviour. Kind 0 takes a File and returns Unit, and any other
 * value formats a Byte.
 */
package app.remoteconfig;

import java.io.File;
import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class HexFormatter implements Function1 {
    public final int kind;

    public HexFormatter(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                File file = (File) obj;
                return Unit.INSTANCE;
            // %x on a negative Byte adds 256, so (byte) -1 gives "ff" and (byte) 10 gives "0a".
            default:
                // Formata um byte como dois dígitos hexadecimais
                return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
        }
    }
}

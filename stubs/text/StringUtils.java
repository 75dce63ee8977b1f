package text;

import kotlin.text.StringsKt;

/** Stand-in for the string helpers under their shortened name; hands on to kotlin-stdlib. */
public final class StringUtils {
    public static boolean isBlank(CharSequence text) {
        return text == null || StringsKt.isBlank(text);
    }
}

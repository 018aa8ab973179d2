package L4;

/**
 * Build-only name for the default exclusion settings handed to {@link com.google.gson.c_2}; the
 * defaults are Gson's own, so the instance carries no state.
 */
public final class g_2 {
    public static final g_2 c = new g_2();

    private g_2() {
    }
}

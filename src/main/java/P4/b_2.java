package P4;

/**
 * Build-only name that tells whether the java.sql types are present.
 */
public final class b_2 {
    public static final boolean a = present();

    private b_2() {
    }

    private static boolean present() {
        try {
            Class.forName("java.sql.Date");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}

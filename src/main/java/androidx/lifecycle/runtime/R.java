package androidx.lifecycle.runtime;

/**
 * Class to provide access to identifiers for the current project's resources.
 *
 * <p>Defines resource identifiers at the java level, so they have actual values at compile time
 * and can be used in select case statements.
 */
public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static final int view_tree_lifecycle_owner = 2131296877;
    }
}

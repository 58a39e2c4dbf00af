package androidx.lifecycle.viewmodel.savedstate;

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

        public static final int view_tree_saved_state_registry_owner = 2131296878;
        public static final int view_tree_view_model_store_owner = 2131296879;
    }
}

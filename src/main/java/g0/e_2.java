/*
 * Exposes one integer constant as a public static final field.
 */
package g0;

public final class e_2 {

    public static final int view_tree_view_model_store_owner = 2131297351;
}

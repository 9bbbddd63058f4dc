/*
 * Holds the app's custom permission name as a constant.
 */
package eup.game.pickword;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="eup.game.pickword.permission.C2D_MESSAGE";
    }
}

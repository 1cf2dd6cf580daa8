/*
 * Holds one permission name as a static string constant for other code to reference.
 */
package fr.welriren;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="fr.welriren.permission.C2D_MESSAGE";
  }
}

/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package app.ralbetia.guysgrooming;

public final class Manifest 
{
    public static final class permission 
    {
        public static final String C2D_MESSAGE="app.ralbetia.guysgrooming.permission.C2D_MESSAGE";
    }
}

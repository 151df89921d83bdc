/*
 * Static helpers that cast an Object to android.graphics.drawable.Icon and return one of its
 * properties; a non-Icon argument raises ClassCastException and null raises NullPointerException.
 */
package unnamed;

import android.graphics.drawable.Icon;
import android.net.Uri;

public abstract class IconAccessor
{
    public static Uri getUri(Object icon)
    {
        return ((Icon) icon).getUri();
    }

    public static int getResId(Object icon)
    {
        return ((Icon) icon).getResId();
    }

    public static int getType(Object icon)
    {
        return ((Icon) icon).getType();
    }

    public static String getResPackage(Object icon)
    {
        return ((Icon) icon).getResPackage();
    }
}

package unnamed;

import android.graphics.drawable.Icon;
import android.net.Uri;

public abstract class IconAccessor
{
    public static Uri getUri2(Object o)
    {
        return ((Icon) o).getUri();
    }

    public static int getResId2(Object o)
    {
        return ((Icon) o).getResId();
    }

    public static int getType2(Object o)
    {
        return ((Icon) o).getType();
    }

    public static String getResPackage2(Object o)
    {
        return ((Icon) o).getResPackage();
    }
}

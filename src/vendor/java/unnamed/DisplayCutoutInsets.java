/*
 * Adds display-cutout support on top of ApiWindowInsets by reading and consuming the cutout of the
 * wrapped platform WindowInsets and wrapping the results in compat types.
 */
package unnamed;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public class DisplayCutoutInsets extends ApiWindowInsets
{

    public DisplayCutoutInsets(InsetsCompat host, WindowInsets windowinsets)
    {
        super(host, windowinsets);
    }

    @Override
    public InsetsCompat consumeDisplayCutout()
    {
        // Consuming returns a fresh compat wrapper around the platform's new insets object, with
        // null as the second argument to toCompat.
        return InsetsCompat.toCompat(platformInsets.consumeDisplayCutout(), null);
    }

    @Override
    public CutoutCompat getDisplayCutout()
    {
        DisplayCutout displayCutout = platformInsets.getDisplayCutout();
        if (displayCutout == null)
        {
            // When the platform reports no cutout, this returns null rather than an empty
            // CutoutCompat.
            return null;
        }
        return new CutoutCompat(displayCutout);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof DisplayCutoutInsets))
        {
            return false;
        } else
        {
            BaseWindowInsets other = (DisplayCutoutInsets)obj;
            // Equality compares both platformInsets and cachedInsets, while hashCode uses
            // platformInsets alone. This stays consistent because equal objects always have equal
            // platform insets.
            return Objects.equals(platformInsets, other.platformInsets) && Objects.equals(cachedInsets, other.cachedInsets);
        }
    }

    @Override
    public int hashCode()
    {
        return platformInsets.hashCode();
    }
}

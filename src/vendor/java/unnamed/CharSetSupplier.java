/*
 * Computes one of several unrelated values on demand, chosen by the kind number passed with the
 * payload. The result is the payload itself as a List, the List from another supplier with a
 * fallback, a reflective check of the window extensions API, a converted item, or a BigInteger
 * assembled from three parts. compute casts value to the type its branch needs, so the pair given
 * to the constructor must agree. Any Throwable, checked or not, is rethrown unchanged through
 * sneakyThrow.
 */
package unnamed;

import com.lanredor.kyc.mrz.CharClass;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class CharSetSupplier extends ArityLambda implements ValueSupplier
{
    public final int kind;
    public final Object value;

    public CharSetSupplier(Object value, int kind)
    {
        super(0);
        this.kind = kind;
        this.value = value;
    }

    @SuppressWarnings({ "uncheck", "unchecked" })
    @Override
    public Object compute()
    {
        try
        {
            switch(kind)
            {
                case 1:
                    // No copy is made: the caller gets the same List object that was passed in.
                    return (List) this.value;

                case 2:
                {
                    List list;
                    try
                    {
                        // Delegates to the nested supplier; its checked exceptions reach the catch
                        // below.
                        list = (List) ((ValueSupplier) this.value).compute();
                    }
                    catch (Exception e)
                    {
                        // an unverified peer yields an empty list, anything else goes on
                        if (!(e instanceof SSLPeerUnverifiedException))
                        {
                            throw e;
                        }
                        // EmptyLists.INSTANCE is one shared object, so every caller that hits this
                        // case receives the same list.
                        list = EmptyLists.INSTANCE;
                    }
                    return list;
                }

                case 3:
                {
                    ExtensionLoader loader = (ExtensionLoader) this.value;
                    // Both classes are loaded through the loader held by ExtensionLoader;
                    // ClassNotFoundException or NoSuchMethodException is not caught here and
                    // reaches the caller through sneakyThrow.
                    Class<?> providerClass = ((ClassLoader) loader.classLoader)
                        .loadClass("androidx.window.extensions.WindowExtensionsProvider");
                    Method getter = providerClass.getDeclaredMethod("getWindowExtensions");
                    Class<?> extensionsClass = ((ClassLoader) loader.classLoader)
                        .loadClass("androidx.window.extensions.WindowExtensions");

                    // Yields Boolean true only when getWindowExtensions is public and declared to
                    // return exactly WindowExtensions, compared as Class objects from the same
                    // loader.
                    return getter.getReturnType().equals(extensionsClass)
                        && Modifier.isPublic(getter.getModifiers());
                }

                case 4:
                    return ItemConverters.convert((ConvertibleItem) this.value);

                default:
                {
                    // Kind 0 and every unlisted kind land here, so an unexpected kind fails with
                    // ClassCastException unless the payload is a NumberTriple.
                    NumberTriple triple = (NumberTriple) this.value;
                    // Packs the parts as high·2^64 + middle·2^32 + low when middle and low are
                    // below 2^32; e.g. high 1, middle 2, low 3 gives 18446744073709551616 +
                    // 8589934592 + 3 = 18446744082299486211.
                    return BigInteger.valueOf(triple.high).shiftLeft(32).or(BigInteger.valueOf(triple.middle)).shiftLeft(32)
                        .or(BigInteger.valueOf(triple.low));
                }
            }
        }
        catch (Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}

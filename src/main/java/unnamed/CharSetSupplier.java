/*
 * Supplies, as a Kotlin zero-argument function, the list of characters allowed for a given
 * CharClass, with the filler '<' first wherever it is allowed. The constructor stores a payload
 * and a kind selector, and invoke switches on kind. Only kind 0, whose payload must be a
 * CharClass, is handled; any other kind raises IllegalArgumentException. Every failure leaves
 * through sneakyThrow, which rethrows the original Throwable unchanged.
 */
package unnamed;

import com.lanredor.kyc.mrz.CharClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.CharRange;

public final class CharSetSupplier extends Lambda implements Function0
{
    /**
     * Selects the branch in invoke; only 0 is handled here.
     */
    public final int kind;
    /**
     * Payload read by the chosen branch; kind 0 casts it to CharClass, so another type raises
     * ClassCastException.
     */
    public final Object value;

    public CharSetSupplier(Object value, int kind)
    {
        // Arity 0 for the Kotlin Lambda base, matching Function0.
        super(0);
        this.kind = kind;
        this.value = value;
    }

    @SuppressWarnings({ "uncheck", "unchecked" })
    @Override
    public Object invoke()
    {
        try
        {
            switch(kind)
            {
                case 0:
                {
                    Character filler = '<';
                    List list = null;
                    switch ((CharClass) this.value)
                    {
                        case ALPHA:
                            // 27 entries: '<' followed by 'A' to 'Z'.
                            list = CollectionsKt.toList(CollectionsKt.plus((Collection) CollectionsKt.listOf(filler), (Iterable) new CharRange('A', 'Z')));
                            break;
                        case DIGIT:
                            list = CollectionsKt.toList(new CharRange('0', '9'));
                            break;
                        case DIGIT_OR_FILLER:
                            // 11 entries: '<' then the ten digits.
                            list = CollectionsKt.plus((Collection) CollectionsKt.listOf(filler), (Iterable) CollectionsKt.toList(new CharRange('0', '9')));
                            break;
                        case SEX:
                            // Three entries in the order '<', 'M', 'F'.
                            list = CollectionsKt.listOf(new Character[]{filler, 'M', 'F'});
                            break;
                        case ANY:
                        {
                            // 37 is 1 filler plus 26 letters plus 10 digits, the length of the
                            // string read below, so every index from 0 to 36 is in range.
                            ArrayList<Character> all = new ArrayList<>(37);
                            for (int i = 0; i < 37; i++)
                            {
                                all.add(Character.valueOf("<ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(i)));
                            }
                            list = all;
                            break;
                        }
                        default:
                            // Reached only by a CharClass constant not listed above; a null value
                            // fails earlier, in the enum switch itself, with NullPointerException.
                            throw new NoWhenBranchMatchedException();
                    }
                    return list;
                }

                default:
                    throw new IllegalArgumentException("kind " + kind);
            }
        }
        catch (Throwable t)
        {
            // sneakyThrow always throws, so this throw only satisfies the compiler; the caller
            // receives t itself, not a wrapper.
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Erasure turns the cast into a no-op, and T is inferred as RuntimeException at the call
        // site, so a checked exception escapes without being declared.
        throw (T) thrown;
    }
}

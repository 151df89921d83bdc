/*
 * Abstract subclass of BaseValue that adds no members of its own.
 */
package unnamed;

public abstract class AbstractBaseValue extends BaseValue {
}

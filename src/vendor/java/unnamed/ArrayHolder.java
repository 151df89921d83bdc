/*
 * Holds a publicly assignable array of ArrayItem values as a Holder.
 */
package unnamed;

public final class ArrayHolder implements Holder {
	public ArrayItem[] items;
}

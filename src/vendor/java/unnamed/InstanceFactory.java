/*
 * Wraps one fixed object: create ignores the container, and both create and get return that same
 * value.
 */
package unnamed;

public final class InstanceFactory implements ComponentFactory, InstanceProvider {
   public final Object value;

   @Override
   public Object create(ComponentContainer container) {
      return this.value;
   }

   @Override
   public Object get() {
      return this.value;
   }

   public InstanceFactory(Object value) {
      this.value = value;
   }
}

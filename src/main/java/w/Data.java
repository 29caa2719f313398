/*
 * Wraps a stored value with the hash taken when it was stored. checkHashCode recomputes the hash,
 * counting null as 0, and throws if the value has changed since.
 */
package w;

final class Data<T> extends State<T> {
   private final T value;
   private final int hashCode;

   public Data(T value, int hashCode) {
      super(null);
      this.value = value;
      this.hashCode = hashCode;
   }

   public final void checkHashCode() {
      T value = this.value;
      int hash = value != null ? value.hashCode() : 0;
      if (hash != this.hashCode) {
         throw new IllegalStateException("Data in DataStore was mutated but DataStore is only compatible with Immutable types.");
      }
   }

   public final T getValue() {
      return this.value;
   }
}

package w;

final class b_2<T> extends m_2<T> {
   private final T a;
   private final int b;

   public b_2(T value, int expectedHash) {
      super(null);
      this.a = value;
      this.b = expectedHash;
   }

   /**
    * Rehashes the held value and throws if the hash differs from the one captured at construction.
    * A null value hashes as 0.
    */
   public final void a() {
      T value = this.a;
      int hash = value != null ? value.hashCode() : 0;
      if (hash != this.b) {
         throw new IllegalStateException("Data in DataStore was mutated but DataStore is only compatible with Immutable types.");
      }
   }

   public final T b() {
      return this.a;
   }
}

/*
 * Function object that casts its argument to Throwable, passes it to the receiver's ErrorSink and
 * returns the unit value.
 */
package unnamed;

public final class ThrowableHandler extends AdaptedFunction implements ThrowingFunction {
   public ThrowableHandler(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
      super(arity, receiver, owner, name, signature, flags, kind);
   }

   @Override
   public final Object invoke(Object value) {
      Throwable error = (Throwable) value;
      ((ErrorSink) this.receiver).handle(error);
      return UnitValue.INSTANCE;
   }
}

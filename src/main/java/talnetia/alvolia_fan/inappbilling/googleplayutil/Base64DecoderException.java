/*
 * Checked exception type that carries no message or cause of its own.
 */
package talnetia.alvolia_fan.inappbilling.googleplayutil;

public class Base64DecoderException extends Exception {
    public Base64DecoderException() {
        super();
    }

}

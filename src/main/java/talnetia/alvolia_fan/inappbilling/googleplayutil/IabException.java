/*
 * Checked exception type whose only constructor sets no message or cause.
 */
package talnetia.alvolia_fan.inappbilling.googleplayutil;

public class IabException extends Exception {
    public IabException() {
        super();
    }

}

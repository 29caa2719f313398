/*
 * Checks that Data holds its value and a hash code given at construction. checkHashCode throws
 * IllegalStateException once the value's current hash differs from that code.
 */
package w;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DataStateTest {
    @Test
    public void dataThatChangesAfterItWasStoredFailsTheCheck() {
        List<String> value = new ArrayList<>();
        value.add("a");
        Data<List<String>> data = new Data<>(value, value.hashCode());
        data.checkHashCode();
        assertSame(value, data.getValue());
        // A null value paired with hash 0 must pass.
        new Data<Object>(null, 0).checkHashCode();
        // Adding "b" changes the list's hashCode, so the stored code no longer matches.
        value.add("b");
        try {
            data.checkHashCode();
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}

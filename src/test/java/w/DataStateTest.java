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
        b_2<List<String>> data = new b_2<>(value, value.hashCode());
        data.a();
        assertSame(value, data.b());
        new b_2<Object>(null, 0).a();
        value.add("b");
        try {
            data.a();
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}

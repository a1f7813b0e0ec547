/*
 * Checks the arity helpers. A Lambda declared with arity 2 passes only for 2, and a plain string
 * never passes. checkFunctionOfArity throws a ClassCastException that names the required FunctionN
 * interface, and the top frame of its stack trace lies outside TypeIntrinsicsKt.
 */
package galvevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TypeIntrinsicsKtTest {
    @Test
    public void checksArity() {
        Lambda lambda = new Lambda(2) {
        };
        assertTrue(TypeIntrinsicsKt.isFunctionOfArity(2, lambda));
        assertFalse(TypeIntrinsicsKt.isFunctionOfArity(1, lambda));
        assertFalse(TypeIntrinsicsKt.isFunctionOfArity(0, "text"));
        TypeIntrinsicsKt.checkFunctionOfArity(2, lambda);
        try {
            TypeIntrinsicsKt.checkFunctionOfArity(1, "text");
            throw new AssertionError();
        } catch (ClassCastException e) {
            assertEquals("java.lang.String cannot be cast to kotlin.jvm.functions.Function1", e.getMessage());
            assertFalse(e.getStackTrace()[0].getClassName().equals(TypeIntrinsicsKt.class.getName()));
        }
    }
}

/*
 * Runtime checks that a value is a Kotlin function of a given arity; when it is not, a
 * ClassCastException with the usual cast message is thrown.
 */
package galvevio;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function6;

import kotlin.jvm.functions.Function4;

import kotlin.Function;

public abstract class TypeIntrinsicsKt {
    public static void checkFunctionOfArity(int i, Object obj) {
        if (isFunctionOfArity(i, obj)) {
            return;
        }
        // For a String and arity 2, the message reads "java.lang.String cannot be cast to
        // kotlin.jvm.functions.Function2"; the throw null after this call is never reached.
        throwClassCastException(obj, "kotlin.jvm.functions.Function" + i);
        throw null;
    }

    public static boolean isFunctionOfArity(int i, Object obj) {
        if (!(obj instanceof Function)) {
            return false;
        }
        // arity stays -1 for a Function that implements none of the listed types, so no i matches
        // it; FunctionWithArity is checked ahead of the fixed interfaces.
        int arity = -1;
        if (obj instanceof FunctionWithArity) {
            arity = ((FunctionWithArity) obj).getArity();
        } else if (obj instanceof Function0) {
            arity = 0;
        } else if (obj instanceof Function1) {
            arity = 1;
        } else if (obj instanceof Function2) {
            arity = 2;
        } else if (obj instanceof Function3) {
            arity = 3;
        } else if (obj instanceof Function4) {
            arity = 4;
        } else if (obj instanceof Function6) {
            arity = 6;
        }
        return arity == i;
    }

    public static void throwClassCastException(Object obj, String str) {
        String name;
        if (obj == null) {
            name = "null";
        } else {
            name = obj.getClass().getName();
        }
        ClassCastException classCastException = new ClassCastException(name + " cannot be cast to " + str);
        // Before the throw, the stack trace is passed through sanitizeStackTrace with this class's
        // name.
        IntrinsicsKt.sanitizeStackTrace(classCastException, TypeIntrinsicsKt.class.getName());
        throw classCastException;
    }
}

package com.ixmebex.tracking;

import java.lang.reflect.Method;
import java.util.Comparator;

/**
 * Orders methods of the same name based on which
 * one is most "specific" (i.e. it "covers" the other).
 */
public class MethodSpecificityComparator implements Comparator {
    public final Reflector reflector;

    public MethodSpecificityComparator(Reflector reflector) {
        this.reflector = reflector;
    }

    @Override
    public int compare(final Object left, final Object right) {
        final Method leftMethod = (Method) left;
        final Method rightMethod = (Method) right;

        final Class[] leftTypes = leftMethod.getParameterTypes();
        final Class[] rightTypes = rightMethod.getParameterTypes();
        // Lengths are equal here because findMethod sorts only candidates that passed
        // argumentsMatch.
        final int length = leftTypes.length;

        for (int i = 0; i < length; i++) {
            // The first differing parameter decides. A left type that, once boxed, accepts the
            // right type is less specific and sorts after it. Unrelated types compare equal.
            if (!leftTypes[i].equals(rightTypes[i])) {
                return reflector.boxed(leftTypes[i]).isAssignableFrom(reflector.boxed(rightTypes[i])) ?
                        1 :
                        reflector.boxed(rightTypes[i]).isAssignableFrom(reflector.boxed(leftTypes[i])) ? -1 : 0;
            }
        }

        return 0;
    }
}

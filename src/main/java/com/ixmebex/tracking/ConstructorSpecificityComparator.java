package com.ixmebex.tracking;

import java.lang.reflect.Constructor;
import java.util.Comparator;

/**
 * Orders constructors of the same name based on which
 * one is most "specific" (i.e. it "covers" the other).
 */
public class ConstructorSpecificityComparator implements Comparator {
    public final Reflector reflector;

    public ConstructorSpecificityComparator(Reflector reflector) {
        this.reflector = reflector;
    }

    @Override
    public int compare(final Object left, final Object right) {
        final Constructor leftConstruct = (Constructor) left;
        final Constructor rightConstruct = (Constructor) right;

        final Class[] leftTypes = leftConstruct.getParameterTypes();
        final Class[] rightTypes = rightConstruct.getParameterTypes();
        // Only the left length is walked; Reflector sorts only candidates that passed
        // argumentsMatch, so all have the same number of parameters.
        final int length = leftTypes.length;

        for (int i = 0; i < length; i++) {
            if (!leftTypes[i].equals(rightTypes[i])) {
                // The first differing parameter decides. If the boxed left type accepts the right
                // one, left is wider and sorts later, so the narrowest constructor comes first.
                // Unrelated types compare equal.
                return reflector.boxed(leftTypes[i]).isAssignableFrom(reflector.boxed(rightTypes[i])) ?
                        1 :
                        reflector.boxed(rightTypes[i]).isAssignableFrom(reflector.boxed(leftTypes[i])) ? -1 : 0;
            }
        }

        return 0;
    }
}

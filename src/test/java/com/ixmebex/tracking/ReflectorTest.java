/*
 * Pins down how Reflector behaves. It creates an instance through a private no-argument
 * constructor, picks methods by name and argument types up the class hierarchy, and wraps a null
 * result. It fails with ReflectionException when no constructor or method matches.
 */
package com.ixmebex.tracking;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

public class ReflectorTest {

    public static class Base {
        private String secret() {
            return "base secret";
        }
    }

    public static class Child extends Base {
        public String name = "child";

        /**
         * Private, yet newInstance is expected to succeed.
         */
        private Child() {
        }

        public String take(Object value) {
            return "object";
        }

        public String take(Number value) {
            return "number";
        }

        public int add(int a, int b) {
            return a + b;
        }

        public String none() {
            return null;
        }

        public void rename(String name) {
            this.name = name;
        }
    }

    public static class NoDefault {
        public NoDefault(String value) {
        }
    }

    @Test
    public void callMethodLookupRules() {
        Reflector child = Reflector.forName(Child.class.getName()).newInstance();
        assertEquals(Child.class, child.type);
        // exact public; a void method answers the receiver
        assertSame(child.target, child.callMethod("rename", "renamed").target);
        assertEquals("renamed", ((Child) child.target).name);
        // declared, up the hierarchy
        assertEquals("base secret", child.callMethod("secret").target);
        // boxed fallback, the most specific candidate first
        assertEquals(5, child.callMethod("add", 2, 3).target);
        // An Integer fits both take overloads; Number is the more specific, so "number" is
        // expected.
        assertEquals("number", child.callMethod("take", 1).target);
        // a null result is still a wrapper that compares, hashes and prints
        Reflector none = child.callMethod("none");
        assertEquals(Reflector.wrap(null), none);
        assertEquals(0, none.hashCode());
        assertEquals("null", none.toString());
        try {
            // No take has two parameters, so the lookup must fail.
            child.callMethod("take", 1, 2);
            fail();
        } catch (Reflector.ReflectionException expected) {
        }
    }

    @Test
    public void newInstanceWithoutANoArgumentConstructorFails() {
        try {
            Reflector.forName(NoDefault.class.getName()).newInstance();
            fail();
        } catch (Reflector.ReflectionException e) {
            // NoDefault has only a String constructor, so the cause is the NoSuchMethodException
            // from looking up the no-argument one.
            assertEquals(NoSuchMethodException.class, e.getCause().getClass());
        }
    }
}

/*
 * Wraps a class and an optional target object so that constructors and methods can be found and
 * invoked reflectively, with each result wrapped again for chaining. Calls try an exact
 * parameter-type lookup first. When that fails they fall back to signature matching: toClasses
 * maps the arguments to classes, argumentsMatch accepts boxed-compatible or null arguments, and a
 * specificity comparator sorts the candidates so the narrowest one is used. makeAccessible opens
 * non-public members before invocation, and every reflective failure surfaces as the unchecked
 * ReflectionException.
 */
package com.ixmebex.tracking;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A simple wrapper around an object or a class for reflective
 * construction and method calls.
 */
public class Reflector {
    public final Class<?> type;
    public final Object target;

    public Reflector(Class<?> type, Object target) {
        this.type = type;
        this.target = target;
    }

    public static Reflector wrap(Object target) {
        // A null target is wrapped with Object as its type.
        return new Reflector((target == null ? Object.class : target.getClass()), target);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hashing use only the target, so two wrappers of the same object with
        // different types are equal.
        return (obj instanceof Reflector) && Objects.equals(target, ((Reflector) obj).target);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(target);
    }

    @Override
    public String toString() {
        return String.valueOf(target);
    }

    /**
     * Unchecked wrapper, so callers need not handle the checked reflection exceptions.
     */
    public static class ReflectionException extends RuntimeException {

        public ReflectionException(Throwable t) {
            super(t);
        }
    }

    public static Reflector forName(String className) {
        Class<?> c = null;
        try {
            c = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new ReflectionException(e);
        }
        // The Class object itself becomes the target, so calls suit static methods, for which
        // Method.invoke ignores the instance.
        return new Reflector(c, c);
    }

    public Reflector newInstance() {
        final Object[] args = {};
        // With no arguments this is the empty array, so the exact lookup asks for the
        // zero-parameter constructor, and in the fallback only zero-parameter constructors can
        // match.
        final Class<?>[] params = toClasses(args);

        try {
            final Constructor<?> c = type.getDeclaredConstructor(params);
            try {
                return new Reflector(c.getDeclaringClass(), makeAccessible(c).newInstance(args));
            } catch (Exception ex) {
                throw new ReflectionException(ex);
            }

        } catch (NoSuchMethodException e) {
            // Fall back to signature checking.
            final List<Constructor<?>> candidates = new ArrayList<>();

            for (Constructor con : type.getDeclaredConstructors()) {
                final Class<?>[] conParams = con.getParameterTypes();

                if (argumentsMatch(conParams, params)) {
                    // if the passed in constructors parameter types are
                    // assignable to this constructors parameter types.
                    candidates.add(con);
                }
            }

            // even after signature, there is no exact match.
            if (candidates.isEmpty()) {
                throw new ReflectionException(e);
            }
            // The comparator sorts narrower parameter types first, so index 0 holds the most
            // specific match.
            Collections.sort(candidates, new ConstructorSpecificityComparator(this));
            final Constructor<?> c = candidates.get(0);

            try {
                return new Reflector(c.getDeclaringClass(), makeAccessible(c).newInstance(args));
            } catch (Exception ex) {
                throw new ReflectionException(ex);
            }

        }
    }

    public final Class<?>[] toClasses(Object... args) {

        if (args == null) {
            return new Class<?>[0];
        }

        final Class<?>[] classes = new Class<?>[args.length];

        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            // Null arguments become NullPlaceholder so that matching can treat them as fitting any
            // parameter; for example, ("a", null, 3) gives String, NullPlaceholder, Integer.
            classes[i] = (arg == null) ? NullPlaceholder.class : arg.getClass();
        }

        return classes;
    }

    public Reflector callMethod(String methodName,
                                Object... args) {
        final Class<?>[] params = toClasses(args);
        try {
            // Check for exact match, starting at the top class
            Class<?> startClass = type;

            Method m;

            // The exact lookups need the argument classes to equal the declared types. So foo(int)
            // called with 3 misses here, because 3 arrives as Integer, and is found only by
            // findMethod, where boxed(int) is Integer.
            try {
                // try the public lookup.
                m = startClass.getMethod(methodName, params);

            } catch (NoSuchMethodException e) {
                do {
                    try {
                        // no public method matched, so look for a declared one
                        // on this class and then on its superclasses.
                        m = startClass.getDeclaredMethod(methodName, params);
                        break;
                    } catch (NoSuchMethodException ex) {
                        // Walks up one superclass per miss; passing Object ends the search, and
                        // the bare exception below sends control to the fallback.
                        startClass = startClass.getSuperclass();
                        if (startClass == null) {
                            throw new NoSuchMethodException();
                        }
                    }
                } while (true);
            }

            return invokeMethod(m, target, args);

        } catch (NoSuchMethodException e) {
            // Fall back to signature checking
            try {
                Method m = findMethod(methodName, params);
                return invokeMethod(m, target, args);
            } catch (NoSuchMethodException ex) {
                throw new ReflectionException(ex);
            }
        }
    }

    public final Reflector invokeMethod(Method method, Object instance, Object... args) {
        try {

            makeAccessible(method);

            // A void method returns a wrapper of the instance, allowing further calls on it.
            // Otherwise the result is wrapped, and a null result becomes a wrapper typed as
            // Object.
            if (method.getReturnType() == void.class) {
                method.invoke(instance, args);
                return Reflector.wrap(instance);
            } else {
                Object invoke = method.invoke(instance, args);
                return Reflector.wrap(invoke);
            }
        } catch (Exception e) {
            throw new ReflectionException(e);
        }

    }

    public final boolean argumentsMatch(Class<?>[] mappedTypes, Class<?>[] argTypes) {
        if (mappedTypes.length == argTypes.length) {
            for (int i = 0; i < argTypes.length; i++) {
                // Both sides are boxed, so an int parameter accepts Integer, but no widening
                // applies: a long parameter rejects an Integer because Long is not assignable from
                // Integer. NullPlaceholder matches any parameter.
                if (argTypes[i] != NullPlaceholder.class && !(boxed(mappedTypes[i]).isAssignableFrom(boxed(argTypes[i])))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public final <T extends AccessibleObject> T makeAccessible(T object) {

        if (object == null) {
            return null;
        }

        if (object instanceof Member) {
            Member member = (Member) object;
            // A public member of a public class is returned without calling setAccessible.
            if (Modifier.isPublic(member.getModifiers()) && Modifier.isPublic(member.getDeclaringClass().getModifiers())) {
                return object;
            }
        }

        if (!object.isAccessible()) {
            object.setAccessible(true);
        }

        return object;
    }

    public final Method findMethod(String methodName, Class<?>[] params) throws NoSuchMethodException {
        Method matchingMethod = null;
        // Check for signature compatibility, starting at the top
        Class<?> startClass = type;

        // Public methods, including inherited ones, are tried first; declared non-public methods
        // are searched only when no public one fits.
        final List<Method> candidates = new ArrayList<>();

        // first try the public methods globally
        for (Method m : startClass.getMethods()) {
            if (m.getName().equals(methodName) &&
                    argumentsMatch(m.getParameterTypes(), params)) {
                candidates.add(m);
            }
        }

        if (!candidates.isEmpty()) {
            // return the most specific of the compatible public methods.
            Collections.sort(candidates, new MethodSpecificityComparator(this));
            // For foo(Object) and foo(String) called with a String argument, both match, and the
            // comparator returns 1 for Object against String, so foo(String) sorts first.
            matchingMethod = candidates.get(0);

        } else {
            // no public method is compatible, so check the declared methods
            // of the class and then of each superclass in turn.
            do {
                for (Method m : startClass.getDeclaredMethods()) {
                    if (m.getName().equals(methodName) &&
                            argumentsMatch(m.getParameterTypes(), params)) {
                        candidates.add(m);
                    }
                }
                // The first class up the hierarchy with any candidate wins, even if a superclass
                // declares a closer match.
                if (!candidates.isEmpty()) {
                    // we found our compatible target
                    Collections.sort(candidates, new MethodSpecificityComparator(this));
                    matchingMethod = candidates.get(0);
                    break;
                } else {
                    startClass = startClass.getSuperclass();
                }
            } while (startClass != null);

            // startClass is null only when the loop climbed past Object without finding a
            // candidate.
            if (startClass == null) {
                throw new NoSuchMethodException("No similar method " + methodName
                        + " with params " + Arrays.toString(params) + " could be found on type " + type + ".");
            }
        }

        return matchingMethod;
    }

    public final Class<?> boxed(Class<?> primitiveType) {
        if (primitiveType == null) {
            return null;
        }

        // Non-primitive and null inputs pass through unchanged, and void maps to Void.
        if (primitiveType.isPrimitive()) {
            if (boolean.class == primitiveType) {
                return Boolean.class;
            } else if (int.class == primitiveType) {
                return Integer.class;
            } else if (long.class == primitiveType) {
                return Long.class;
            } else if (short.class == primitiveType) {
                return Short.class;
            } else if (byte.class == primitiveType) {
                return Byte.class;
            } else if (double.class == primitiveType) {
                return Double.class;
            } else if (float.class == primitiveType) {
                return Float.class;
            } else if (char.class == primitiveType) {
                return Character.class;
            } else if (void.class == primitiveType) {
                return Void.class;
            }
        }
        return primitiveType;
    }

    /**
     * Marker class standing for a null argument during signature matching.
     */
    public static class NullPlaceholder {

    }
}

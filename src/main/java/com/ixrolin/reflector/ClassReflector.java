/*
 * Reflection helpers that share one lookup rule: findMethod takes the first public method,
 * declared or inherited, with the right name and number of parameters, whatever their types.
 * setPropertyValue and invokeStaticMethod both rely on it. With overloads of equal arity, the
 * choice follows the order of getMethods, which Java doesn't specify.
 */
package com.ixrolin.reflector;

import com.ixrolin.exception.IxrolinException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ClassReflector {

	/**
	 * The fields the class itself declares, private ones included, but not inherited ones.
	 */
	public Field[] getDeclaredFields(Class<?> cls) {
		return cls.getDeclaredFields();
	}

	/**
	 * Reads a field the object's class declares, private or not.
	 */
	public Object getFieldValue(Object obj, String fieldName) {
		try {
			// Only the object's own class is searched, not its superclasses; a missing field
			// becomes an IxrolinException.
			Field field = obj.getClass().getDeclaredField(fieldName);
			field.setAccessible(true);
			return field.get(obj);
		} catch (ReflectiveOperationException e) {
			throw new IxrolinException("Can't read field " + fieldName + " of " + obj.getClass().getName(), e);
		}
	}

	/**
	 * Creates an instance through the no-argument constructor.
	 */
	public static Object createClassInstance(Class<?> cls) throws ReflectiveOperationException {
		return cls.getDeclaredConstructor().newInstance();
	}

	/**
	 * Calls the public setter of the property (setName for "name") when there is one, else sets
	 * the declared field of that name directly.
	 */
	public static void setPropertyValue(String name, Object value, Object instance) throws ReflectiveOperationException {
		// Only the first letter is upper-cased: "name" gives setName and "uRL" gives setURL; an
		// empty name throws StringIndexOutOfBoundsException.
		String setter = "set" + name.substring(0, 1).toUpperCase() + name.substring(1);
		Method method = findMethod(instance.getClass(), setter, 1);
		if (method != null) {
			// invoke accepts only values that reflection can pass or unbox, so a String given to
			// an int setter throws IllegalArgumentException.
			method.invoke(instance, value);
		} else {
			// Without a setter, the field must be declared by the instance's own class, or
			// NoSuchFieldException follows.
			Field field = instance.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(instance, value);
		}
	}

	/**
	 * Calls the public static method of that name that takes as many parameters as there are
	 * arguments.
	 */
	public static Object invokeStaticMethod(Class<?> cls, String methodName, Object[] args) throws ReflectiveOperationException {
		Method method = findMethod(cls, methodName, args.length);
		if (method == null) {
			throw new NoSuchMethodException(cls.getName() + "." + methodName);
		}
		// A null target is what static methods take; for example, Convert.class, "toInt" and
		// {"3.7"} give 3.
		return method.invoke(null, args);
	}

	private static Method findMethod(Class<?> cls, String methodName, int parameterCount) {
		// getMethods lists public methods only, inherited ones included.
		for (Method method : cls.getMethods()) {
			if (method.getName().equals(methodName) && method.getParameterCount() == parameterCount) {
				return method;
			}
		}
		return null;
	}
}

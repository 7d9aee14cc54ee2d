package com.pelberel.tools;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;

/**
 * Builds objects from a Class or a class name: through a public one-argument constructor that
 * accepts the argument, else through a public no-argument constructor. Null when the class is
 * absent, abstract or cannot be built.
 */
public class ClassHelpers {

	private ClassHelpers() {
	}

	public static Object newInstance(Class type, Object arg) {
		if (type == null || Modifier.isAbstract(type.getModifiers()))
			return null;
		try {
			Constructor[] constructors = type.getConstructors();
			for (int i = 0; i < constructors.length; i++) {
				Class[] params = constructors[i].getParameterTypes();
				if (params.length == 1 && params[0].isInstance(arg))
					return constructors[i].newInstance(new Object[] { arg });
			}
			return type.getConstructor(new Class[0]).newInstance(new Object[0]);
		} catch (Exception e) {
			return null;
		}
	}

	public static Object createFromName(String className, Object arg) {
		try {
			return newInstance(Class.forName(className), arg);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}

package com.dorvivo.util.model;

import com.dorvivo.util.ClassArgs;

/** A class that ClassArgs builds by name in the tests */
public class Model
{
	public final ClassArgs m_args;

	public Model (ClassArgs args)
	{
		// Keeps the arguments as built, so tests can check what ClassArgs passed.
		m_args = args;
	}
}

/*
 * Reads an expression and a file name from the command line through two argument definitions, each
 * with a default for when the key is absent. It then prints the expression's value, a message
 * built with the library's map type beside a JDK number element, and whether the name matches a
 * pattern. Finally it prints the generator's name and five values from nextInt(100).
 */
import com.dorvivo.maths.Rnd;
import com.dorvivo.text.MyMessageFormat;
import com.dorvivo.util.ArgDef;
import com.dorvivo.util.Args;
import com.dorvivo.util.Evaluator;
import com.dorvivo.util.ParamDef;
import com.dorvivo.util.RandomFactory;
import com.dorvivo.util.WildcardMatcher;

/**
 * A caller of the library: reads its command line, evaluates an expression, formats a message,
 * matches a name and draws a few random numbers.
 */
public class Example
{
	/**
	 * The two keys are read independently of each other. The 0 passed to Args.getValue picks the
	 * key's first parameter.
	 */
	static final ArgDef EXPRESSION = new ArgDef ("expr", false, false, "Expression to evaluate",
			ParamDef.stringInstance ("expression", true, "the arithmetic expression"));
	static final ArgDef NAME = new ArgDef ("name", false, false, "Name to match against log{0}.txt",
			ParamDef.stringInstance ("name", true, "the file name"));

	public static void main (String[] astrArgs) throws Exception
	{
		// Under the rules in Grammar, '^' binds tighter than '*' and '/'. The default therefore
		// reads as (1+2)*(3^2)/4.
		String strExpression = Args.getValue (EXPRESSION, astrArgs, "(1+2)*3^2/4", 0);
		String strName = Args.getValue (NAME, astrArgs, "log7.txt", 0);

		System.out.println (strExpression + " = " + Evaluator.eval (strExpression));
		// The map style pairs keys with texts, so "F" prints as "female".
		System.out.println (MyMessageFormat.format ("{0} is {1,map,M:male,F:female}, {2,number,integer} points", "Ann", "F", 42));
		System.out.println (strName + " matches log{0}.txt: " + new WildcardMatcher ("log{0}.txt").isStringMatching (strName));

		// Defaults are set before getInstance is called, so the instance is requested after them.
		RandomFactory.setDefaults ("R250");
		Rnd rnd = RandomFactory.getInstance (42);
		StringBuilder buf = new StringBuilder (rnd.getName()).append (" draws:");
		for (int i = 0; i < 5; i++)
		{
			buf.append (' ').append (rnd.nextInt (100));
		}
		System.out.println (buf);
	}
}

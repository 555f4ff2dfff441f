/*
 * Chooses which kind of Rnd generator to create, based on static defaults that every getInstance
 * call reads. The setDefaults overloads store an algorithm name, a provider name and a flag. When
 * an algorithm comes without a provider, they also resolve it to a Rnd subclass found in
 * com.dorvivo.maths. getInstance then builds that subclass, a plain Rnd, or a SecureRandom wrapped
 * in WrapperRnd, depending on which of these values are set. The subclass list is searched on
 * first need and cached in CONSTRUCTORS.
 */
package com.dorvivo.util;

import com.dorvivo.maths.Rnd;
import com.dorvivo.maths.WrapperRnd;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**Constructs random generators.
 * <p>After setting the defaults all instances of a generator are created with that type
 */
public final class RandomFactory {

  //--------------------------------------------------------- Properties/Flags
  public static final ArgDef KEY_RANDOM =
    new ArgDef(
        "rnd",
        false, false,
        "Set the default algorithm and provider",
        ParamDef.stringInstance(
          "algorithm",
          false, false,
          "algorithm for the random generator",
          new String[]{}
        ),
        ParamDef.stringInstance(
          "provider",
          false, false,
          "provider for the random generator",
          new String[]{}
        )
    );

  //----------------------------------------------------- Member Variables
  private static boolean m_sbUseDefault;
  private static String m_sstrRndAlgorithm;
  private static String m_sstrRndProvider;
  private static AlgorithmData m_sConstructor;

  //------------------------------------------------------------------ STATICs
  public static synchronized boolean setDefaults (String[] astrArgs)
  throws MultilanguageException {
    boolean bSet = false;
    // Nothing changes and false is returned unless the "rnd" flag appears among the arguments.
    if (Args.exists(astrArgs, new ArgDef[]{KEY_RANDOM})) {
      Args args = new Args(KEY_RANDOM, astrArgs);
      m_sstrRndAlgorithm = args.getArg(0, null);
      m_sstrRndProvider = args.getArg(1, null);
      // If the flag is given without an algorithm, the flag is set, so later getInstance calls
      // build a SecureRandom instead of a plain Rnd.
      m_sbUseDefault = (m_sstrRndAlgorithm == null);
      bSet = true;

      // A provider forces the SecureRandom path, so any cached subclass is dropped; an algorithm
      // alone is first looked up among the Rnd subclasses.
      if (m_sstrRndProvider != null) {
        m_sConstructor = null;
        Verbose.cfg("Random generator set to algorithm {0} and provider {1}", m_sstrRndAlgorithm, m_sstrRndProvider);
      } else if (m_sstrRndAlgorithm != null) {
        // get returns null when no subclass matches, and getInstance then falls back to
        // SecureRandom with this algorithm name.
        m_sConstructor = get(m_sstrRndAlgorithm);
        Verbose.cfg("Random generator set to algorithm {0}", m_sstrRndAlgorithm);
      } else if (m_sbUseDefault) {
        Verbose.cfg("Random generator set to SecureRandom");
      } else {
        Verbose.cfg("Random generator set to Random");
      }
    }
    return bSet;
  }

  /**
   * m_sbUseDefault is left as it was; only the String[] overload changes it.
   */
  public static synchronized void setDefaults (String strRndAlgorithm) {
    Verbose.log("Set default RND algorithm to " +strRndAlgorithm);
    m_sstrRndAlgorithm = strRndAlgorithm;
    m_sstrRndProvider = null;

    if (strRndAlgorithm != null) {
      m_sConstructor = get(m_sstrRndAlgorithm);
      Verbose.cfg("Random generator set to algorithm {0}", m_sstrRndAlgorithm);
    } else {
      // Clearing the algorithm also clears the Rnd subclass, so the choice falls back to
      // m_sbUseDefault.
      m_sConstructor = null;
      if (m_sbUseDefault) {
        Verbose.cfg("Random generator set to SecureRandom");
      } else {
        Verbose.cfg("Random generator set to Random");
      }
    }
  }

  /**
   * Not synchronized, unlike the other setDefaults overloads.
   */
  public static void setDefaults (String strRndAlgorithm, String strRndProvider) {
    if (strRndProvider != null) {
      Verbose.log("Set default RND algorithm to " +strRndAlgorithm
          +"\nSet default RND provider to " +strRndProvider);
      m_sstrRndAlgorithm = strRndAlgorithm;
      m_sstrRndProvider = strRndProvider;
      m_sConstructor = null;
    } else {
      setDefaults(strRndAlgorithm);
    }
  }

  /**Creates the default random generator with the seed specified
   */
  public static Rnd getInstance (long lSeed)
  throws MultilanguageException {
    // Algorithm with a matching subclass: that subclass, seeded. Algorithm without one: a
    // SecureRandom of that algorithm. No algorithm and a false flag, the starting state: new
    // Rnd(lSeed). No algorithm and a true flag: a new default SecureRandom.
    if (m_sstrRndAlgorithm != null) {
      if (m_sConstructor != null) {
        try {
          Rnd rnd = m_sConstructor.newInstance();
          rnd.setSeed(lSeed);
          return rnd;
        }
        catch (Exception excp) {
          throw new MultilanguageException("Failed to build number Random generator", excp);
        }
      }
    } else if (m_sbUseDefault == false) {
      return new Rnd(lSeed);
    }

    // Reached when an algorithm has no matching subclass, or when no algorithm is set and the flag
    // is true.
    return getInstance(lSeed, m_sstrRndAlgorithm, m_sstrRndProvider);
  }

  public static Rnd getInstance()
  throws MultilanguageException {
    if (m_sstrRndAlgorithm != null) {
      if (m_sConstructor != null) {
        try {
          return m_sConstructor.newInstance();
        }
        catch (Exception excp) {
          throw new MultilanguageException("Failed to build number Random generator", excp);
        }
      }
    } else if (m_sbUseDefault == false) {
      return new Rnd();
    }
    return getInstance(m_sstrRndAlgorithm, m_sstrRndProvider);
  }

  public static Rnd getInstance(String strRndAlgorithm)
  throws MultilanguageException {
    return getInstance(strRndAlgorithm, null);
  }

  public static Rnd getInstance(long lSeed, String strRndAlgorithm)
  throws MultilanguageException {
    return getInstance(lSeed, strRndAlgorithm, null);
  }

  public static Rnd getInstance(String strRndAlgorithm, String strProvider)
  throws MultilanguageException {
    try {
      // Without an algorithm the provider is ignored and a default SecureRandom is built.
      if (strRndAlgorithm == null)
        return new WrapperRnd(new SecureRandom());

      if (strProvider == null)
        return new WrapperRnd(SecureRandom.getInstance(strRndAlgorithm));
      else
        return new WrapperRnd(SecureRandom.getInstance(strRndAlgorithm, strProvider));
    }
    catch (GeneralSecurityException nsae) {
      // An unknown algorithm or provider raises a subclass of GeneralSecurityException, which
      // surfaces here as a MultilanguageException.
      throw new MultilanguageException("Failed to generate RND number generator", nsae);
    }
  }

  public static Rnd getInstance(long lSeed, String strRndAlgorithm, String strProvider)
  throws MultilanguageException {
    // The seed is applied after construction, so this holds for each of the three ways of building
    // the generator.
    Rnd rnd = getInstance(strRndAlgorithm, strProvider);
    rnd.setSeed(lSeed);
    return rnd;
  }

  public static String getArgorithm() {
    return m_sstrRndAlgorithm;
  }

  public static String getProvider() {
    return m_sstrRndProvider;
  }

  private static List<AlgorithmData> getConstructors() {
    return getConstructors("com.dorvivo.maths", "com.dorvivo.maths.Rnd");
  }

  private static List<AlgorithmData> getConstructors(String strPath, String strFQCN) {
    List<AlgorithmData> classes = new ArrayList<AlgorithmData>();

    // WrapperRnd and SecureRandom are excluded from the candidates. Any class whose AlgorithmData
    // construction throws NoSuchMethodException is logged at FINE and left out.
    List<Class<?>> cList = ClassFinder.findSubclasses(strPath, strFQCN);
    for (Class<?> c : cList) {
      if (c == WrapperRnd.class)
        continue;
      if (c == SecureRandom.class)
        continue;
      try {
        classes.add(new AlgorithmData(c));
      }
      catch (NoSuchMethodException nsme) {
        Verbose.log(Level.FINE, "Random class doesn't have default constructor" +nsme, nsme);
      }
    }

    // An empty list is only logged, not thrown; every later get then returns null.
    if (classes.size() == 0)
      Verbose.log(Level.SEVERE, "Failed to load random constructors");

    return classes;
  }

  //---------------------------------------------------------- private methods

  private RandomFactory() {
  }

  private static List<AlgorithmData> CONSTRUCTORS;
  private static AlgorithmData get (String strAlgorithm) {
    // The list is built once, inside the lock on KEY_RANDOM; later calls see it non-null and skip
    // the lock.
    if (CONSTRUCTORS == null) {
      synchronized (KEY_RANDOM) {
        if (CONSTRUCTORS == null) {
          CONSTRUCTORS = getConstructors();
        }
      }
    }

    // The first class accepted by isThisOne wins, in the order ClassFinder returned them.
    for (AlgorithmData alg : CONSTRUCTORS) {
      if (alg.isThisOne(strAlgorithm))
        return alg;
    }
    return null;
  }
}

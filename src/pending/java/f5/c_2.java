/*
 * Static forwarders: each method passes its arguments unchanged to the same-named static method of
 * another class and returns that result. Method a goes to k_2 and e goes to l_2, while every other
 * method goes to m_2.
 */
package f5;

public final class c_2 extends o_2 {

  /**
   * No checks or defaults are added, so flags and defaultArgs reach the target exactly as the
   * caller passed them.
   */
  public static String A(String input, String delimiter, String replacement, int flags,
      Object defaultArgs) {
    return m_2.A(input, delimiter, replacement, flags, defaultArgs);
  }

  public static CharSequence B(CharSequence value) {
    return m_2.B(value);
  }

  public static Long a(String value) {
    return k_2.a(value);
  }

  public static boolean e(String input, String prefix, boolean ignoreCase, int flags, Object defaultArgs) {
    return l_2.e(input, prefix, ignoreCase, flags, defaultArgs);
  }

  public static boolean g(CharSequence charSequence, CharSequence other, boolean ignoreCase, int flags,
      Object defaultArgs) {
    return m_2.g(charSequence, other, ignoreCase, flags, defaultArgs);
  }

  public static String u(String input, String delimiter, String replacement, int flags,
      Object defaultArgs) {
    return m_2.u(input, delimiter, replacement, flags, defaultArgs);
  }

  public static String w(String input, char delimiter, String replacement, int flags,
      Object defaultArgs) {
    return m_2.w(input, delimiter, replacement, flags, defaultArgs);
  }

  public static String z(String input, char delimiter, String replacement, int flags,
      Object defaultArgs) {
    return m_2.z(input, delimiter, replacement, flags, defaultArgs);
  }
}

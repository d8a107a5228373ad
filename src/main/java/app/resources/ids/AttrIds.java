package app.resources.ids;

/**
 * Contains the constant values for attributes, assisting with
 * fetching attributes from a theme.
 */
public final class AttrIds {

    /**
     * Material design elevation
     */
    public static final int elevation = 0x7f040199;
    /**
     * These attributes carry no doc of their own. The six font provider values below form one
     * unbroken run, 0x7f040219 to 0x7f04021e.
     */
    public static final int alpha = 0x7f04002b;
    public static final int drawerLayoutStyle = 0x7f040190;
    public static final int fontProviderAuthority = 0x7f040219;
    public static final int fontProviderCerts = 0x7f04021a;
    public static final int fontProviderFetchStrategy = 0x7f04021b;
    public static final int fontProviderFetchTimeout = 0x7f04021c;
    public static final int fontProviderPackage = 0x7f04021d;
    public static final int fontProviderQuery = 0x7f04021e;
    /**
     * The font file used to display text.
     */
    public static final int font = 0x7f040217;
    /**
     * Style for font, such as normal or italic.
     */
    public static final int fontStyle = 0x7f040220;
    /**
     * The variation settings applied to text
     */
    public static final int fontVariationSettings = 0x7f040221;
    /**
     * Weight of font.
     */
    public static final int fontWeight = 0x7f040222;
    public static final int ttcIndex = 0x7f0404f4;
}

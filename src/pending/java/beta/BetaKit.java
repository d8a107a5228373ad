/*
 * Subclass whose f() logs an initializing message under the tag Beta and returns true. m() and p()
 * return fixed strings, and b() returns an empty map.
 */
package beta;

import c4.c_2;
import c4.i_2;

import e4.n_2;
import e4.s_2;

import java.util.Collections;
import java.util.Map;

public class BetaKit extends i_2<Boolean> implements n_2 {
    @Override
    protected Boolean f() {
        c_2.p().f("Beta", "Beta kit initializing...");
        return Boolean.TRUE;
    }

    @Override
    public String m() {
        return "com.crashlytics.sdk.android:beta";
    }

    @Override
    public String p() {
        return "1.2.10.27";
    }

    @Override
    public Map<s_2.a_2, String> b() {
        // Collections.emptyMap is an immutable shared map, so callers cannot add entries to it.
        return Collections.emptyMap();
    }
}

// Stand-in for Fabric (io.fabric.sdk.android.Fabric), compile only: the project never starts Fabric.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private Fabric() { }

    public static Fabric with(Context context, Kit... kits) { return new Fabric(); }
}
